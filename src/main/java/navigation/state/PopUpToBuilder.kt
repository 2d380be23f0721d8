package navigation.state

/**
 * Holds two boolean option flags.
 */
class PopUpToBuilder {

    /**
     * Both flags start false and change only when set.
     */
    public var isInclusive: Boolean = false

    public var isEnabled: Boolean = false
}
