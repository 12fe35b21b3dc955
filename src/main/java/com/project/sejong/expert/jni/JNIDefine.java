/*
 * Declares a native short-array-to-byte-array conversion; the static initializer loads its library
 * before any call.
 */
package com.project.sejong.expert.jni;

public class JNIDefine {

    static {
        System.loadLibrary("native-lib");
    }

    public static native byte[] shortToByte(short[] array);
}
