/*
 * Callbacks for events as type, code and message, and for incoming messages with a byte-array
 * topic.
 */
package coil.base2;

public interface IBindMqttListener {
    void onEvent(int type, int code, String message);

    void onMessage(byte[] topic, byte[] payload, int qos, boolean retain);
}
