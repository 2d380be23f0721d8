/*
 * Client contract with int status returns; close is redeclared without checked exceptions, so
 * try-with-resources needs no catch.
 */
package coil.base2;

public interface IBindMqttClient extends AutoCloseable {
    int connect();

    int disconnect();

    boolean isConnected();

    int subscribe(String topicFilter, int qos);

    int unsubscribe(String topicFilter);

    int publish(String topic, byte[] payload, int qos, boolean retain);

    String getLastError();

    void setListener(IBindMqttListener listener);

    @Override
    void close();
}
