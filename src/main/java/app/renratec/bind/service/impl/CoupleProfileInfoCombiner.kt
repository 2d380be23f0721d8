/*
 * Pairs two profile strings in the order given, first argument first.
 */
package app.renratec.bind.service.impl

private object CoupleProfileInfoCombiner {
    fun createProfilePair(
        firstProfile: String,
        secondProfile: String,
    ): Pair<String, String> = Pair(firstProfile, secondProfile)
}
