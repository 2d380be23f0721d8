package tristate

/**
 * Indeterminate lets an item be neither On nor Off, for partial selections.
 */
public enum class TriState {
  /**
   * The selectable item is selected.
   */
  On,

  /**
   * The selectable item is not selected.
   */
  Off,

  /**
   * The selectable item is in an indeterminate state.
   */
  Indeterminate;
}
