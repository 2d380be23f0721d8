/*
 * Holds one mutable static int identifier set to a fixed value.
 */
package coil.base;

public final class R$id {
  public static int coil_request_manager = 2131296397;
}
