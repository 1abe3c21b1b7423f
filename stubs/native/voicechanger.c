/* Plain stand-in for the native voice engine behind com.torridex.voicechanger.JNIInterface (not the real
 * engine): it keeps a playing state and "saves" by copying the source file's bytes to the destination. */
#include <jni.h>
#include <stdio.h>

/* A sound was opened by playSound and not stopped since. */
static volatile int has_sound = 0;
static volatile int playing = 0;
static volatile int saving = 0;

JNIEXPORT jint JNICALL Java_com_torridex_voicechanger_JNIInterface_freeAll(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_torridex_voicechanger_JNIInterface_initFmod(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_torridex_voicechanger_JNIInterface_releaseFmod(JNIEnv *env, jobject thiz)
{
    return 0;
}

/* Plays nothing: succeeds (and counts as playing) when the file can be opened, else returns -1. */
JNIEXPORT jint JNICALL Java_com_torridex_voicechanger_JNIInterface_playSound(JNIEnv *env, jobject thiz,
                                                                            jstring path, jint effect)
{
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(name, "rb");
    (*env)->ReleaseStringUTFChars(env, path, name);
    has_sound = f != NULL;
    playing = has_sound;
    if (f == NULL) {
        return -1;
    }
    fclose(f);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_torridex_voicechanger_JNIInterface_pauseSound(JNIEnv *env, jobject thiz)
{
    playing = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_torridex_voicechanger_JNIInterface_resumeSound(JNIEnv *env, jobject thiz)
{
    playing = has_sound;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_torridex_voicechanger_JNIInterface_stopSound(JNIEnv *env, jobject thiz)
{
    has_sound = 0;
    playing = 0;
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_torridex_voicechanger_JNIInterface_isPlaying(JNIEnv *env, jobject thiz)
{
    return playing ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_torridex_voicechanger_JNIInterface_finishPlay(JNIEnv *env, jobject thiz)
{
    has_sound = 0;
    playing = 0;
    return 0;
}

/* Copies src to dest while the saving flag is set; -1 (and no dest file) when src can't be opened. */
JNIEXPORT jint JNICALL Java_com_torridex_voicechanger_JNIInterface_saveSound(JNIEnv *env, jobject thiz,
                                                                            jstring src, jstring dest, jint effect)
{
    const char *src_name = (*env)->GetStringUTFChars(env, src, NULL);
    const char *dest_name = (*env)->GetStringUTFChars(env, dest, NULL);
    FILE *in;
    FILE *out = NULL;
    char buf[8192];
    size_t n;
    int result = 0;

    saving = 1;
    in = fopen(src_name, "rb");
    if (in != NULL) {
        out = fopen(dest_name, "wb");
    }
    (*env)->ReleaseStringUTFChars(env, src, src_name);
    (*env)->ReleaseStringUTFChars(env, dest, dest_name);
    if (in == NULL || out == NULL) {
        result = -1;
    } else {
        while ((n = fread(buf, 1, sizeof buf, in)) > 0) {
            if (fwrite(buf, 1, n, out) != n) {
                result = -1;
                break;
            }
        }
        if (ferror(in)) {
            result = -1;
        }
    }
    if (in != NULL) {
        fclose(in);
    }
    if (out != NULL && fclose(out) != 0) {
        result = -1;
    }
    saving = 0;
    return result;
}

JNIEXPORT jboolean JNICALL Java_com_torridex_voicechanger_JNIInterface_isSaving(JNIEnv *env, jobject thiz)
{
    return saving ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_torridex_voicechanger_JNIInterface_finishSave(JNIEnv *env, jobject thiz)
{
    saving = 0;
    return 0;
}
