/*
 * Stand-in for libbind_mqtt_jni.so, the native MQTT client behind cn.galvalor.mqtt.impl.BindMqttClientImpl
 * (its maker's library, which can't be had). BindMqttClientImpl loads it with System.loadLibrary("bind_mqtt_jni");
 * the build compiles this file with gcc into target/native, the tests' java.library.path. Each native method
 * hands on to the Java half of the stand-in, cn.galvalor.mqtt.impl.BindMqttJni (stubs/), which speaks MQTT
 * through the served Eclipse Paho client; the handle is a global reference to that object.
 * It needs the JDK's jni.h (gcc -I $JAVA_HOME/include -I $JAVA_HOME/include/linux, or CPATH); without it the
 * library builds empty and the client can't be created.
 */
#if __has_include(<jni.h>)
#include <jni.h>
#include <stdint.h>

#define ENGINE "cn/galvalor/mqtt/impl/BindMqttJni"

static jobject engine_of(jlong handle) {
    return (jobject) (intptr_t) handle;
}

static jmethodID method(JNIEnv *env, jobject engine, const char *name, const char *signature) {
    jclass type = (*env)->GetObjectClass(env, engine);
    jmethodID id = (*env)->GetMethodID(env, type, name, signature);
    (*env)->DeleteLocalRef(env, type);
    return id;
}

static jint call_int(JNIEnv *env, jlong handle, const char *name) {
    jobject engine = engine_of(handle);
    return (*env)->CallIntMethod(env, engine, method(env, engine, name, "()I"));
}

JNIEXPORT jlong JNICALL Java_cn_galvalor_mqtt_impl_BindMqttClientImpl_nativeCreate(JNIEnv *env, jobject self, jobject config) {
    jclass type = (*env)->FindClass(env, ENGINE);
    if (type == NULL) return 0;
    jmethodID create = (*env)->GetMethodID(env, type, "<init>", "(Ljava/lang/Object;Lcoil/base2/BindMqttConfig;)V");
    if (create == NULL) return 0;
    jobject engine = (*env)->NewObject(env, type, create, self, config);
    if ((*env)->ExceptionCheck(env) || engine == NULL) {
        /* a config the client can't use gives no handle, as the library does */
        (*env)->ExceptionClear(env);
        return 0;
    }
    jobject global = (*env)->NewGlobalRef(env, engine);
    (*env)->DeleteLocalRef(env, engine);
    return (jlong) (intptr_t) global;
}

JNIEXPORT jint JNICALL Java_cn_galvalor_mqtt_impl_BindMqttClientImpl_nativeConnect(JNIEnv *env, jobject self, jlong handle) {
    return call_int(env, handle, "connect");
}

JNIEXPORT jint JNICALL Java_cn_galvalor_mqtt_impl_BindMqttClientImpl_nativeDisconnect(JNIEnv *env, jobject self, jlong handle) {
    return call_int(env, handle, "disconnect");
}

JNIEXPORT jboolean JNICALL Java_cn_galvalor_mqtt_impl_BindMqttClientImpl_nativeIsConnected(JNIEnv *env, jobject self, jlong handle) {
    jobject engine = engine_of(handle);
    return (*env)->CallBooleanMethod(env, engine, method(env, engine, "isConnected", "()Z"));
}

JNIEXPORT jint JNICALL Java_cn_galvalor_mqtt_impl_BindMqttClientImpl_nativeSubscribe(JNIEnv *env, jobject self, jlong handle, jstring topicFilter, jint qos) {
    jobject engine = engine_of(handle);
    return (*env)->CallIntMethod(env, engine, method(env, engine, "subscribe", "(Ljava/lang/String;I)I"), topicFilter, qos);
}

JNIEXPORT jint JNICALL Java_cn_galvalor_mqtt_impl_BindMqttClientImpl_nativeUnsubscribe(JNIEnv *env, jobject self, jlong handle, jstring topicFilter) {
    jobject engine = engine_of(handle);
    return (*env)->CallIntMethod(env, engine, method(env, engine, "unsubscribe", "(Ljava/lang/String;)I"), topicFilter);
}

JNIEXPORT jint JNICALL Java_cn_galvalor_mqtt_impl_BindMqttClientImpl_nativePublish(JNIEnv *env, jobject self, jlong handle, jstring topic, jbyteArray payload, jint qos, jboolean retained) {
    jobject engine = engine_of(handle);
    return (*env)->CallIntMethod(env, engine, method(env, engine, "publish", "(Ljava/lang/String;[BIZ)I"), topic, payload, qos, retained);
}

JNIEXPORT jstring JNICALL Java_cn_galvalor_mqtt_impl_BindMqttClientImpl_nativeLastError(JNIEnv *env, jobject self, jlong handle) {
    jobject engine = engine_of(handle);
    return (jstring) (*env)->CallObjectMethod(env, engine, method(env, engine, "lastError", "()Ljava/lang/String;"));
}

JNIEXPORT void JNICALL Java_cn_galvalor_mqtt_impl_BindMqttClientImpl_nativeDestroy(JNIEnv *env, jobject self, jlong handle) {
    jobject engine = engine_of(handle);
    (*env)->CallVoidMethod(env, engine, method(env, engine, "destroy", "()V"));
    (*env)->ExceptionClear(env);
    (*env)->DeleteGlobalRef(env, engine);
}
#else
int bind_mqtt_jni_without_jni_h;
#endif
