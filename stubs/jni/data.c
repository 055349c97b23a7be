/*
 * Stand-in for the native library "data" (FirstActivity.data), which can't be had here.
 * The real library hides its value; this one decodes nothing and returns a fixed placeholder
 * of the length asked for (Crypto asks for 4 characters, so its AES key is 16 bytes).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_torlaza_Activity_FirstActivity_data(JNIEnv *env, jclass cls, jobject context, jint length)
{
    char buf[65];
    int n = length < 0 ? 0 : (length > 64 ? 64 : length);
    for (int i = 0; i < n; i++) {
        buf[i] = 'x';
    }
    buf[n] = '\0';
    return (*env)->NewStringUTF(env, buf);
}
