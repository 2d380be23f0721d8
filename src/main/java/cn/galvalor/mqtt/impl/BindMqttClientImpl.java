/*
 * Wraps a native MQTT client loaded through JNI: the constructor hands the config to nativeCreate
 * and keeps the returned handle, and each synchronized method forwards to a native call with that
 * handle. When TLS is needed but no CA file is given, the Android system CA store is written once
 * as a PEM bundle in the temp directory. The config's tlsCaFile points at that bundle only while
 * nativeCreate runs. After close, methods using requireHandle throw IllegalStateException, while
 * isConnected and getLastError report the closed state. onNativeEvent and onNativeMessage relay to
 * whatever listener is current.
 */
package cn.galvalor.mqtt.impl;

import android.util.Base64;

import coil.base2.BindMqttConfig;
import coil.base2.BindMqttServer;
import coil.base2.IBindMqttClient;
import coil.base2.IBindMqttListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Enumeration;

public final class BindMqttClientImpl implements IBindMqttClient {
    static {
        // System.loadLibrary throws UnsatisfiedLinkError if the library is absent, so class
        // initialization fails before any instance exists.
        System.loadLibrary("bind_mqtt_jni");
    }

    private static final String SECURE_WEBSOCKET_SCHEME = "wss://";
    private static final String SSL_SCHEME = "ssl://";
    private static final String QUIC_SCHEME = "quic://";
    private static final String CA_BUNDLE_FILE_NAME = "bind-mqtt-system-ca.pem";
    private static final String ANDROID_CA_STORE_TYPE = "AndroidCAStore";
    private static final String CERTIFICATE_BEGIN = "-----BEGIN CERTIFICATE-----";
    private static final String CERTIFICATE_END = "-----END CERTIFICATE-----";
    /**
     * Guards systemCaBundlePath and the bundle file write so concurrent constructors don't write
     * the file at the same time.
     */
    private static final Object CA_BUNDLE_LOCK = new Object();

    /**
     * Zero means creation failed or close already ran; every native call takes this value.
     */
    private long nativeHandle;
    /**
     * Shared by all instances and reused as long as the file still exists.
     */
    private static String systemCaBundlePath;
    /**
     * Volatile so the relay methods can read the latest listener without taking the instance lock.
     */
    private volatile IBindMqttListener listener;

    public BindMqttClientImpl(BindMqttConfig config) {
        long handle;
        // Locking the config keeps two constructors sharing one config from seeing each other's
        // temporary tlsCaFile.
        synchronized (config) {
            // The system CA bundle path is only handed to the native side; the caller's config is restored afterwards.
            String previousCaFile = config.tlsCaFile;
            try {
                if (requiresSystemCaBundle(config)) {
                    config.tlsCaFile = getSystemCaBundlePath();
                }
                handle = nativeCreate(config);
                nativeHandle = handle;
            } finally {
                config.tlsCaFile = previousCaFile;
            }
        }
        // A zero handle means native creation failed, so the object is rejected instead of being
        // left half-built.
        if (handle == 0) {
            throw new IllegalArgumentException("Unable to create Bind MQTT client");
        }
    }

    @Override
    public synchronized int connect() {
        return nativeConnect(requireHandle());
    }

    @Override
    public synchronized int disconnect() {
        return nativeDisconnect(requireHandle());
    }

    @Override
    public synchronized boolean isConnected() {
        // Reads the field directly instead of calling requireHandle, so a closed client returns
        // false rather than throwing.
        long handle = nativeHandle;
        return handle != 0L && nativeIsConnected(handle);
    }

    @Override
    public synchronized int subscribe(String topicFilter, int qos) {
        return nativeSubscribe(requireHandle(), topicFilter, qos);
    }

    @Override
    public synchronized int unsubscribe(String topicFilter) {
        return nativeUnsubscribe(requireHandle(), topicFilter);
    }

    @Override
    public synchronized int publish(String topic, byte[] payload, int qos, boolean retain) {
        return nativePublish(requireHandle(), topic, payload, qos, retain);
    }

    @Override
    public synchronized String getLastError() {
        long handle = nativeHandle;
        return handle == 0L ? "client is closed" : nativeLastError(handle);
    }

    @Override
    public synchronized void setListener(IBindMqttListener value) {
        listener = value;
    }

    @Override
    public synchronized void close() {
        // The guard makes a second close a no-op, and resetting to zero makes later calls through
        // requireHandle throw.
        if (nativeHandle != 0L) {
            nativeDestroy(nativeHandle);
            nativeHandle = 0L;
        }
    }

    /**
     * Every caller is synchronized, so close can't reset the handle between this check and the
     * native call.
     */
    private long requireHandle() {
        if (nativeHandle == 0L) {
            throw new IllegalStateException("Bind MQTT client is closed");
        }
        return nativeHandle;
    }

    private static boolean requiresSystemCaBundle(BindMqttConfig config) {
        return !config.tlsInsecure
            && (config.tlsCaFile == null || config.tlsCaFile.isEmpty())
            && containsSecureServer(config);
    }

    /**
     * Checks the primary url first, then each server entry, skipping a null array and null
     * entries.
     */
    private static boolean containsSecureServer(BindMqttConfig config) {
        if (isSecureUrl(config.url)) {
            return true;
        }
        if (config.servers == null) {
            return false;
        }
        for (BindMqttServer server : config.servers) {
            if (server != null && isSecureUrl(server.url)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSecureUrl(String url) {
        return url != null && (url.startsWith(SECURE_WEBSOCKET_SCHEME)
            || url.startsWith(SSL_SCHEME)
            || url.startsWith(QUIC_SCHEME));
    }

    private static String getSystemCaBundlePath() {
        synchronized (CA_BUNDLE_LOCK) {
            // If the cached file was deleted from the temp directory, it is written again rather
            // than returning a dead path.
            if (systemCaBundlePath != null && new File(systemCaBundlePath).isFile()) {
                return systemCaBundlePath;
            }
            try {
                File tempDirectory = new File(System.getProperty("java.io.tmpdir"));
                // The fixed file name means every write in this temp directory replaces the same
                // file.
                File bundleFile = new File(tempDirectory, CA_BUNDLE_FILE_NAME);
                writeSystemCaBundle(bundleFile);
                systemCaBundlePath = bundleFile.getAbsolutePath();
                return systemCaBundlePath;
            } catch (Exception exception) {
                // Keystore or write failures surface from the constructor, whose finally block
                // still restores tlsCaFile.
                throw new IllegalStateException("Unable to load Android system CA certificates", exception);
            }
        }
    }

    private static void writeSystemCaBundle(File destination) throws Exception {
        KeyStore store = KeyStore.getInstance(ANDROID_CA_STORE_TYPE);
        // The Android CA store loads from the platform, so no input stream is passed.
        store.load(null);
        try (BufferedWriter writer = new BufferedWriter(
            new OutputStreamWriter(new FileOutputStream(destination, false), StandardCharsets.US_ASCII)
        )) {
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                Certificate certificate = store.getCertificate(aliases.nextElement());
                // Aliases with no certificate are skipped, so they produce no empty PEM block.
                if (certificate == null) {
                    continue;
                }
                writer.write(CERTIFICATE_BEGIN);
                writer.newLine();
                // The DER encoding goes out as one base64 line between the markers, because
                // NO_WRAP adds no line breaks.
                writer.write(Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP));
                writer.newLine();
                writer.write(CERTIFICATE_END);
                writer.newLine();
            }
        }
    }

    private void onNativeEvent(int type, int code, String message) {
        // Copying the field once means a concurrent setListener(null) after the check can't cause
        // a NullPointerException.
        IBindMqttListener current = listener;
        if (current != null) {
            current.onEvent(type, code, message);
        }
    }

    /**
     * The topic arrives as bytes and is passed on unchanged, with no string decoding here.
     */
    private void onNativeMessage(byte[] topic, byte[] payload, int qos, boolean retained) {
        IBindMqttListener current = listener;
        if (current != null) {
            current.onMessage(topic, payload, qos, retained);
        }
    }

    /**
     * The constructor treats a zero return as failure.
     */
    private native long nativeCreate(BindMqttConfig config);

    private native int nativeConnect(long handle);

    private native int nativeDisconnect(long handle);

    private native boolean nativeIsConnected(long handle);

    private native int nativeSubscribe(long handle, String topicFilter, int qos);

    private native int nativeUnsubscribe(long handle, String topicFilter);

    private native int nativePublish(long handle, String topic, byte[] payload, int qos, boolean retained);

    private native String nativeLastError(long handle);

    private native void nativeDestroy(long handle);
}
