/* Stand-in for the Cocos2d-x game's native library (libgame.so): the engine is not rebuilt.
 * It implements PlatformHandler's five native methods and reports each call and its arguments
 * through android.util.Log with tag "game". */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *what, jstring arg, const char *extra) {
  char buf[2048];
  const char *s = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
  snprintf(buf, sizeof buf, "%s(%s%s%s)", what, s ? s : "", extra ? ", " : "", extra ? extra : "");
  if (s) (*env)->ReleaseStringUTFChars(env, arg, s);
  jclass log = (*env)->FindClass(env, "android/util/Log");
  jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
  (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, buf));
}

JNIEXPORT void JNICALL Java_com_zenranex_comm_PlatformHandler_iflytekResultCallBack(JNIEnv *env, jclass c, jstring result, jboolean last) {
  report(env, "iflytekResultCallBack", result, last ? "true" : "false");
}
JNIEXPORT void JNICALL Java_com_zenranex_comm_PlatformHandler_backKeyEventCallBack(JNIEnv *env, jclass c) {
  report(env, "backKeyEventCallBack", NULL, NULL);
}
JNIEXPORT void JNICALL Java_com_zenranex_comm_PlatformHandler_setExResourcePath(JNIEnv *env, jclass c, jstring path) {
  report(env, "setExResourcePath", path, NULL);
}
JNIEXPORT void JNICALL Java_com_zenranex_comm_PlatformHandler_setExStorageDirectoryPath(JNIEnv *env, jclass c, jstring path) {
  report(env, "setExStorageDirectoryPath", path, NULL);
}
JNIEXPORT void JNICALL Java_com_zenranex_comm_PlatformHandler_requistPermissionSetting(JNIEnv *env, jclass c, jstring info) {
  report(env, "requistPermissionSetting", info, NULL);
}
