package app.amap

/** An animation of a map marker: one of the Amap*AnimationCBO kinds or a set of them played together. */
sealed class MarkerAnimation

/** Animations played together on one marker (MarkerAnimations.buildAnimation). */
data class MarkerAnimationSet(
    val animations: List<MarkerAnimation> = emptyList(),
) : MarkerAnimation()
