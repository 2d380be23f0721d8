/*
 * Contract for objects that expose a read-only enabled flag, which UserHolder implements.
 */
package state

interface Toggleable {

    val isEnabled: Boolean
}
