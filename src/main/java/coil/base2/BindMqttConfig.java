/*
 * Plain mutable settings handed to nativeCreate. Defaults are: empty url, no servers, a 5000 ms
 * timeout, 60 s keep-alive, MQTT version 5 and clean start, with QUIC values for idle, keep-alive
 * and connect timeouts. BindMqttClientImpl may swap tlsCaFile briefly during creation.
 */
package coil.base2;

public final class BindMqttConfig {
    public String url = "";
    public BindMqttServer[] servers = new BindMqttServer[0];
    public String clientId = "";
    public String username = null;
    public String password = null;
    public String websocketProtocol = "mqtt";
    public String tlsServerName = null;
    public String tlsCaFile = null;
    public int timeoutMs = 5000;
    public long sessionExpiryInterval = 0L;
    public int keepAliveSeconds = 60;
    public int mqttVersion = 5;
    public boolean cleanStart = true;
    public boolean tlsInsecure = false;
    public boolean quicEnable0Rtt = false;
    public boolean quicEnableMultistream = false;
    public boolean quicCongestionCubic = false;
    public int quicIdleTimeoutSeconds = 90;
    public int quicKeepAliveSeconds = 20;
    public int quicConnectTimeoutSeconds = 5;
}
