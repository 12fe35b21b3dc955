/* native-lib: JNIDefine.shortToByte, 16-bit PCM samples to bytes, little-endian as WAV stores them. */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL
Java_com_project_sejong_expert_jni_JNIDefine_shortToByte(JNIEnv *env, jclass clazz, jshortArray array)
{
    jsize count = (*env)->GetArrayLength(env, array);
    jbyteArray result = (*env)->NewByteArray(env, count * 2);
    if (result == NULL) {
        return NULL;
    }
    jshort *samples = (*env)->GetShortArrayElements(env, array, NULL);
    jbyte *bytes = (*env)->GetByteArrayElements(env, result, NULL);
    for (jsize i = 0; i < count; i++) {
        bytes[i * 2] = (jbyte) (samples[i] & 0xff);
        bytes[i * 2 + 1] = (jbyte) ((samples[i] >> 8) & 0xff);
    }
    (*env)->ReleaseByteArrayElements(env, result, bytes, 0);
    (*env)->ReleaseShortArrayElements(env, array, samples, JNI_ABORT);
    return result;
}
