/*
 * Ten int event-kind constants numbered 1 through 10; the private constructor keeps the class from
 * being instantiated.
 */
package coil.base2;

public final class BindMqttEvent {
    public static final int TRANSPORT_CONNECTED = 1;
    public static final int CONNECTED = 2;
    public static final int DISCONNECTED = 3;
    public static final int SUBSCRIBED = 4;
    public static final int UNSUBSCRIBED = 5;
    public static final int PUBLISHED = 6;
    public static final int QOS2_PUBREC = 7;
    public static final int NODE_SWITCHED = 8;
    public static final int DIAGNOSTIC = 9;
    public static final int SUBSCRIBE_FAILED = 10;

    private BindMqttEvent() {
    }
}
