// Stand-in (Java half) for the native MQTT client library bind_mqtt_jni (its maker's, can't be had): the native
// methods of BindMqttClientImpl land in stubs/native/bind_mqtt_jni.c, which hands each one on to an object of this
// class. It speaks MQTT 3.1.1 over tcp/ssl/ws/wss through the served Eclipse Paho client (no QUIC: quic:// servers
// are skipped) and reports back through BindMqttClientImpl's own callbacks, onNativeEvent and onNativeMessage,
// with the codes of BindMqttEvent and BindMqttResult.
package cn.galvalor.mqtt.impl;

import coil.base2.BindMqttConfig;
import coil.base2.BindMqttEvent;
import coil.base2.BindMqttResult;
import coil.base2.BindMqttServer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.internal.NetworkModuleService;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

final class BindMqttJni implements MqttCallbackExtended {
    private final Object owner;
    private final Method onEvent;
    private final Method onMessage;
    private final MqttAsyncClient client;
    private final MqttConnectOptions options = new MqttConnectOptions();
    private final long timeoutMs;
    private volatile String lastError = "";
    private volatile boolean closed;

    BindMqttJni(Object owner, BindMqttConfig config) throws Exception {
        this.owner = owner;
        onEvent = owner.getClass().getDeclaredMethod("onNativeEvent", int.class, int.class, String.class);
        onMessage = owner.getClass().getDeclaredMethod("onNativeMessage", byte[].class, byte[].class, int.class, boolean.class);
        onEvent.setAccessible(true);
        onMessage.setAccessible(true);
        List<String> urls = new ArrayList<>();
        addUrl(urls, config.url);
        if (config.servers != null) {
            for (BindMqttServer server : config.servers) {
                if (server != null) addUrl(urls, server.url);
            }
        }
        if (urls.isEmpty() || config.clientId == null || config.clientId.isEmpty()) {
            throw new IllegalArgumentException("no usable server or no client id");
        }
        options.setServerURIs(urls.toArray(new String[0]));
        options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        options.setCleanSession(config.cleanStart);
        options.setKeepAliveInterval(config.keepAliveSeconds);
        options.setConnectionTimeout(Math.max(1, config.timeoutMs / 1000));
        options.setAutomaticReconnect(true);
        if (config.username != null) options.setUserName(config.username);
        if (config.password != null) options.setPassword(config.password.toCharArray());
        timeoutMs = config.timeoutMs;
        client = new MqttAsyncClient(urls.get(0), config.clientId, new MemoryPersistence());
        client.setCallback(this);
    }

    private static void addUrl(List<String> urls, String url) {
        if (url == null || url.isEmpty()) return;
        try {
            NetworkModuleService.validateURI(url);
            urls.add(url);
        } catch (IllegalArgumentException unsupported) {
            // a scheme Paho can't speak (quic://): the other servers are tried
        }
    }

    int connect() {
        try {
            client.connect(options).waitForCompletion(timeoutMs);
            return succeeded();
        } catch (MqttException e) {
            return failed(e);
        }
    }

    int disconnect() {
        try {
            client.disconnect().waitForCompletion(timeoutMs);
            return succeeded();
        } catch (MqttException e) {
            return failed(e);
        }
    }

    boolean isConnected() {
        return client.isConnected();
    }

    int subscribe(String topicFilter, int qos) {
        try {
            IMqttToken token = client.subscribe(topicFilter, qos);
            token.waitForCompletion(timeoutMs);
            int[] granted = token.getGrantedQos();
            if (granted != null && granted.length > 0 && granted[0] == 0x80) {
                lastError = "subscription refused: " + topicFilter;
                event(BindMqttEvent.SUBSCRIBE_FAILED, BindMqttResult.PROTOCOL, topicFilter);
                return BindMqttResult.PROTOCOL;
            }
            event(BindMqttEvent.SUBSCRIBED, BindMqttResult.OK, topicFilter);
            return succeeded();
        } catch (IllegalArgumentException e) {
            lastError = String.valueOf(e.getMessage());
            return BindMqttResult.INVALID_ARGUMENT;
        } catch (MqttException e) {
            event(BindMqttEvent.SUBSCRIBE_FAILED, code(e), topicFilter);
            return failed(e);
        }
    }

    int unsubscribe(String topicFilter) {
        try {
            client.unsubscribe(topicFilter).waitForCompletion(timeoutMs);
            event(BindMqttEvent.UNSUBSCRIBED, BindMqttResult.OK, topicFilter);
            return succeeded();
        } catch (IllegalArgumentException e) {
            lastError = String.valueOf(e.getMessage());
            return BindMqttResult.INVALID_ARGUMENT;
        } catch (MqttException e) {
            return failed(e);
        }
    }

    int publish(String topic, byte[] payload, int qos, boolean retained) {
        try {
            client.publish(topic, payload, qos, retained).waitForCompletion(timeoutMs);
            return succeeded();
        } catch (IllegalArgumentException e) {
            lastError = String.valueOf(e.getMessage());
            return BindMqttResult.INVALID_ARGUMENT;
        } catch (MqttException e) {
            return failed(e);
        }
    }

    String lastError() {
        return lastError;
    }

    void destroy() {
        closed = true;
        try {
            if (client.isConnected()) client.disconnectForcibly(0, timeoutMs);
        } catch (MqttException ignored) {
            // the connection is dropped by close below
        }
        try {
            client.close(true);
        } catch (MqttException ignored) {
            // already closed
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        event(BindMqttEvent.TRANSPORT_CONNECTED, BindMqttResult.OK, serverURI);
        event(BindMqttEvent.CONNECTED, BindMqttResult.OK, serverURI);
    }

    @Override
    public void connectionLost(Throwable cause) {
        lastError = cause == null ? "connection lost" : String.valueOf(cause.getMessage());
        event(BindMqttEvent.DISCONNECTED, BindMqttResult.TRANSPORT, lastError);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        if (closed) return;
        try {
            onMessage.invoke(owner, topic.getBytes(java.nio.charset.StandardCharsets.UTF_8), message.getPayload(),
                message.getQos(), message.isRetained());
        } catch (ReflectiveOperationException e) {
            lastError = String.valueOf(e.getMessage());
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        event(BindMqttEvent.PUBLISHED, BindMqttResult.OK, "");
    }

    private void event(int type, int code, String message) {
        if (closed) return;
        try {
            onEvent.invoke(owner, type, code, message == null ? "" : message);
        } catch (ReflectiveOperationException e) {
            lastError = String.valueOf(e.getMessage());
        }
    }

    private int succeeded() {
        lastError = "";
        return BindMqttResult.OK;
    }

    private int failed(MqttException e) {
        lastError = e.getReasonCode() + " " + e.getMessage();
        return code(e);
    }

    private static int code(MqttException e) {
        switch (e.getReasonCode()) {
            case MqttException.REASON_CODE_FAILED_AUTHENTICATION:
            case MqttException.REASON_CODE_NOT_AUTHORIZED:
                return BindMqttResult.AUTH;
            case MqttException.REASON_CODE_CLIENT_TIMEOUT:
                return BindMqttResult.TIMEOUT;
            case MqttException.REASON_CODE_INVALID_PROTOCOL_VERSION:
            case MqttException.REASON_CODE_INVALID_CLIENT_ID:
            case MqttException.REASON_CODE_UNEXPECTED_ERROR:
                return BindMqttResult.PROTOCOL;
            case MqttException.REASON_CODE_CLIENT_CONNECTED:
            case MqttException.REASON_CODE_CLIENT_ALREADY_DISCONNECTED:
            case MqttException.REASON_CODE_CLIENT_DISCONNECTING:
            case MqttException.REASON_CODE_CLIENT_NOT_CONNECTED:
            case MqttException.REASON_CODE_CONNECT_IN_PROGRESS:
            case MqttException.REASON_CODE_CLIENT_CLOSED:
                return BindMqttResult.STATE;
            default:
                return BindMqttResult.TRANSPORT;
        }
    }
}
