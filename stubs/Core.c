/*
 * Stand-in for the app's native library Core (JNI), whose source and keys are not part of this
 * project. app() always refuses, so the signature check stays in force; decrypt() hands its
 * argument back unchanged (no key is known here and no decoder is written); signature(),
 * authorize() and ads() return null.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_uk_galbefen_now_android_cyrosE_utility_Core_app(JNIEnv *env, jclass cls, jobject context) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL
Java_uk_galbefen_now_android_cyrosE_utility_Core_signature(JNIEnv *env, jclass cls, jobject context,
                                                           jstring token) {
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_uk_galbefen_now_android_cyrosE_utility_Core_authorize(JNIEnv *env, jclass cls, jobject context,
                                                           jstring u, jstring p, jstring token) {
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_uk_galbefen_now_android_cyrosE_utility_Core_ads(JNIEnv *env, jclass cls, jobject context,
                                                     jstring token) {
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_uk_galbefen_now_android_cyrosE_utility_Core_decrypt(JNIEnv *env, jclass cls, jobject context,
                                                         jstring token) {
    return token;
}
