/*
 * Int status codes: zero for success and -1 through -8 for failure kinds; the private constructor
 * blocks instantiation.
 */
package coil.base2;

public final class BindMqttResult {
    public static final int OK = 0;
    public static final int INVALID_ARGUMENT = -1;
    public static final int NO_MEMORY = -2;
    public static final int STATE = -3;
    public static final int TRANSPORT = -4;
    public static final int PROTOCOL = -5;
    public static final int AUTH = -6;
    public static final int TIMEOUT = -7;
    public static final int UNSUPPORTED = -8;

    private BindMqttResult() {
    }
}
