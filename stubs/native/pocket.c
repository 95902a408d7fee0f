/*
 * Stand-in for libpocket, the offline recognizer behind
 * com.evrovan.speech.pocketapi.PocketJNIInterface (native library, not available).
 *
 * It recognizes by the stand-in speech convention (stubs/standin/StandInSpeech.java): every run of
 * equal non-zero 16-bit samples is one UTF-16 code unit of the text, runs being told apart by a
 * change of value or by silence (zero samples). pocketSetData decodes the audio as it comes and
 * reports the endpoint (1) after half a second (8000 samples at 16 kHz) of silence following
 * speech, or when the time limit is reached; pocketGetResult writes the text as UTF-8 and a score
 * of 1.0 (0.0 when nothing was heard).
 *
 * The "model": pocketLoadModel needs a readable descriptor (R.raw.model), the name lists are kept,
 * pocketSaveModel writes them under a header line, and pocketDecoderInit accepts only a file that
 * pocketSaveModel wrote.
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *        stubs/native/pocket.c -o <dir>/libpocket.so
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <stdlib.h>
#include <unistd.h>

#define MAGIC "POCKET-STANDIN-MODEL 1\n"
#define ENDPOINT_SILENCE 8000
#define SAMPLES_PER_MS 16
#define MAX_UNITS 4096

static int model_loaded = 0;
static int name_counts[4];
static int decoder_inited = 0;
static int max_ms = 8000;

static unsigned short units[MAX_UNITS];
static int unit_count = 0;
static short prev = 0;
static int voiced_seen = 0;
static long silence_run = 0;
static long total_samples = 0;

static int fd_of(JNIEnv *env, jobject fdobj) {
    if (fdobj == NULL) return -1;
    jclass cls = (*env)->GetObjectClass(env, fdobj);
    jfieldID fid = (*env)->GetFieldID(env, cls, "fd", "I");
    if (fid == NULL) return -1;
    return (*env)->GetIntField(env, fdobj, fid);
}

static void reset_session(void) {
    unit_count = 0;
    prev = 0;
    voiced_seen = 0;
    silence_run = 0;
    total_samples = 0;
}

JNIEXPORT jint JNICALL Java_com_evrovan_speech_pocketapi_PocketJNIInterface_pocketLoadModel(
        JNIEnv *env, jclass cls, jobject fdobj, jlong offset) {
    char c;
    int fd = fd_of(env, fdobj);
    if (fd < 0 || pread(fd, &c, 1, (off_t) offset) != 1) return -1;
    memset(name_counts, 0, sizeof name_counts);
    model_loaded = 1;
    return 0;
}

static jint set_names(JNIEnv *env, jobjectArray names, int kind) {
    if (!model_loaded) return -1;
    name_counts[kind] = names == NULL ? 0 : (*env)->GetArrayLength(env, names);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evrovan_speech_pocketapi_PocketJNIInterface_pocketSetContactName(
        JNIEnv *env, jclass cls, jobjectArray names) { return set_names(env, names, 0); }

JNIEXPORT jint JNICALL Java_com_evrovan_speech_pocketapi_PocketJNIInterface_pocketSetAppName(
        JNIEnv *env, jclass cls, jobjectArray names) { return set_names(env, names, 1); }

JNIEXPORT jint JNICALL Java_com_evrovan_speech_pocketapi_PocketJNIInterface_pocketSetMusic(
        JNIEnv *env, jclass cls, jobjectArray names) { return set_names(env, names, 2); }

JNIEXPORT jint JNICALL Java_com_evrovan_speech_pocketapi_PocketJNIInterface_pocketSetMusician(
        JNIEnv *env, jclass cls, jobjectArray names) { return set_names(env, names, 3); }

JNIEXPORT jint JNICALL Java_com_evrovan_speech_pocketapi_PocketJNIInterface_pocketSaveModel(
        JNIEnv *env, jclass cls, jobject fdobj) {
    char line[128];
    int fd = fd_of(env, fdobj);
    if (!model_loaded || fd < 0) return -1;
    if (write(fd, MAGIC, strlen(MAGIC)) != (ssize_t) strlen(MAGIC)) return -1;
    int n = snprintf(line, sizeof line, "contacts %d apps %d music %d musicians %d\n",
                     name_counts[0], name_counts[1], name_counts[2], name_counts[3]);
    if (write(fd, line, n) != n) return -1;
    return 0;
}

JNIEXPORT void JNICALL Java_com_evrovan_speech_pocketapi_PocketJNIInterface_pocketDestroyModel(
        JNIEnv *env, jclass cls) {
    model_loaded = 0;
}

JNIEXPORT jint JNICALL Java_com_evrovan_speech_pocketapi_PocketJNIInterface_pocketDecoderInit(
        JNIEnv *env, jclass cls, jobject fdobj, jlong offset) {
    char head[sizeof MAGIC];
    int fd = fd_of(env, fdobj);
    size_t len = strlen(MAGIC);
    if (fd < 0 || pread(fd, head, len, (off_t) offset) != (ssize_t) len) return -1;
    if (memcmp(head, MAGIC, len) != 0) return -1;
    decoder_inited = 1;
    reset_session();
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evrovan_speech_pocketapi_PocketJNIInterface_pocketStartDecode(
        JNIEnv *env, jclass cls) {
    if (!decoder_inited) return -1;
    reset_session();
    return 0;
}

JNIEXPORT void JNICALL Java_com_evrovan_speech_pocketapi_PocketJNIInterface_pocketSetMaxTimeInMilliSec(
        JNIEnv *env, jclass cls, jint ms) {
    max_ms = ms;
}

JNIEXPORT jint JNICALL Java_com_evrovan_speech_pocketapi_PocketJNIInterface_pocketSetData(
        JNIEnv *env, jclass cls, jshortArray data, jint len, jint idx) {
    if (!decoder_inited || data == NULL) return -1;
    jsize n = (*env)->GetArrayLength(env, data);
    if (len < n) n = len;
    jshort *pcm = (*env)->GetShortArrayElements(env, data, NULL);
    int endpoint = 0;
    for (jsize i = 0; i < n; i++) {
        short s = pcm[i];
        if (s != 0) {
            if (s != prev && unit_count < MAX_UNITS) units[unit_count++] = (unsigned short) s;
            voiced_seen = 1;
            silence_run = 0;
        } else if (voiced_seen && ++silence_run >= ENDPOINT_SILENCE) {
            endpoint = 1;
        }
        prev = s;
    }
    total_samples += n;
    (*env)->ReleaseShortArrayElements(env, data, pcm, JNI_ABORT);
    if (max_ms > 0 && total_samples >= (long) max_ms * SAMPLES_PER_MS) endpoint = 1;
    return endpoint;
}

/* UTF-16 code units to UTF-8, whole characters only, at most cap bytes. */
static int to_utf8(unsigned char *out, int cap) {
    int o = 0;
    for (int i = 0; i < unit_count; i++) {
        unsigned int c = units[i];
        if (c >= 0xD800 && c <= 0xDBFF && i + 1 < unit_count
                && units[i + 1] >= 0xDC00 && units[i + 1] <= 0xDFFF) {
            c = 0x10000 + ((c - 0xD800) << 10) + (units[i + 1] - 0xDC00);
            i++;
        }
        unsigned char b[4];
        int k;
        if (c < 0x80) { b[0] = c; k = 1; }
        else if (c < 0x800) { b[0] = 0xC0 | (c >> 6); b[1] = 0x80 | (c & 0x3F); k = 2; }
        else if (c < 0x10000) { b[0] = 0xE0 | (c >> 12); b[1] = 0x80 | ((c >> 6) & 0x3F); b[2] = 0x80 | (c & 0x3F); k = 3; }
        else { b[0] = 0xF0 | (c >> 18); b[1] = 0x80 | ((c >> 12) & 0x3F); b[2] = 0x80 | ((c >> 6) & 0x3F); b[3] = 0x80 | (c & 0x3F); k = 4; }
        if (o + k > cap) break;
        memcpy(out + o, b, k);
        o += k;
    }
    return o;
}

JNIEXPORT jint JNICALL Java_com_evrovan_speech_pocketapi_PocketJNIInterface_pocketGetResult(
        JNIEnv *env, jclass cls, jbyteArray result, jintArray ints, jfloatArray score) {
    if (!decoder_inited || result == NULL) return -1;
    jsize cap = (*env)->GetArrayLength(env, result);
    unsigned char *buf = calloc(cap > 0 ? cap : 1, 1);
    int n = to_utf8(buf, cap - 1);
    (*env)->SetByteArrayRegion(env, result, 0, n, (jbyte *) buf);
    free(buf);
    if (ints != NULL && (*env)->GetArrayLength(env, ints) >= 2) {
        jint v[2] = { unit_count, 0 };
        (*env)->SetIntArrayRegion(env, ints, 0, 2, v);
    }
    if (score != NULL && (*env)->GetArrayLength(env, score) >= 1) {
        jfloat s = unit_count > 0 ? 1.0f : 0.0f;
        (*env)->SetFloatArrayRegion(env, score, 0, 1, &s);
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_evrovan_speech_pocketapi_PocketJNIInterface_pocketDecoderDestroy(
        JNIEnv *env, jclass cls) {
    decoder_inited = 0;
    reset_session();
}
