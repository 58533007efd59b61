/* Stand-in for the game's native library libgame.so: logs a finished purchase through android.util.Log. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_game_pop_Bubble_nativeBuyItemFinished(JNIEnv *env, jobject self, jstring itemId) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "nativeBuyItemFinished"), itemId);
}
