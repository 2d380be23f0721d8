/*
 * One server-list entry: a url, empty by default, and a retry count starting at zero.
 */
package coil.base2;

public final class BindMqttServer {
    public String url = "";
    public int retryCount = 0;
}
