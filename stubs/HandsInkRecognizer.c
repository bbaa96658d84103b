/*
 * Stand-in for the native HandsInkRecognizer library (libHandsInkRecognizer.so), which is not to
 * be had. It implements only the natives of belrodor.recognizer.HandsInkRecognizer that
 * BridgeUnity calls, and hands the recognition on to zinnia with its Japanese model.
 */
#include <jni.h>
#include <iconv.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <zinnia.h>

#define MODEL "/usr/share/tegaki/models/zinnia/handwriting-ja.model"
#define MAX_CANDIDATES 10

enum { HIRAGANA, KATAKANA, JIS1, JIS2, ALPHABET, NUMERIC, SYMBOL, GREEK, PUNCTUATION, CATEGORIES };

static char *dictionary_path;
static zinnia_recognizer_t *recognizer;
static int enabled[CATEGORIES];
static int *xs, *ys, *ids, count, capacity, strokes;
static jchar best[MAX_CANDIDATES];
static double scores[MAX_CANDIDATES];
static int found, recognized;

static int category(const char *utf8) {
    unsigned char *s = (unsigned char *) utf8;
    unsigned int c = s[0] < 0x80 ? s[0] : s[0] < 0xE0 ? (s[0] & 0x1F) << 6 | (s[1] & 0x3F)
            : (s[0] & 0x0F) << 12 | (s[1] & 0x3F) << 6 | (s[2] & 0x3F);
    if (c >= 0x3041 && c <= 0x309F) return HIRAGANA;
    if (c >= 0x30A0 && c <= 0x30FF) return KATAKANA;
    if ((c | 0x20) >= 'a' && (c | 0x20) <= 'z') return ALPHABET;
    if ((c >= 0xFF21 && c <= 0xFF3A) || (c >= 0xFF41 && c <= 0xFF5A)) return ALPHABET;
    if ((c >= '0' && c <= '9') || (c >= 0xFF10 && c <= 0xFF19)) return NUMERIC;
    if (c >= 0x370 && c <= 0x3FF) return GREEK;
    if (c >= 0x3000 && c <= 0x303F) return PUNCTUATION;
    char euc[8] = {0}, *in = (char *) utf8, *out = euc;
    size_t in_left = strlen(utf8), out_left = sizeof euc - 1;
    iconv_t cd = iconv_open("EUC-JP", "UTF-8");
    size_t done = iconv(cd, &in, &in_left, &out, &out_left);
    iconv_close(cd);
    unsigned char row = (unsigned char) euc[0];
    if (done != (size_t) -1 && out - euc == 2 && row >= 0xB0 && row <= 0xCF) return JIS1;
    if (done != (size_t) -1 && out - euc == 2 && row >= 0xD0 && row <= 0xF4) return JIS2;
    return SYMBOL;
}

static jobject status(JNIEnv *env, const char *name) {
    jclass cls = (*env)->FindClass(env, "belrodor/recognizer/ProcessingStatus");
    jfieldID id = (*env)->GetStaticFieldID(env, cls, name, "Lbelrodor/recognizer/ProcessingStatus;");
    return (*env)->GetStaticObjectField(env, cls, id);
}

/* The bounding box of all points so far; zeros when there are none. */
static void bounds(int *left, int *top, int *right, int *bottom) {
    *left = *top = *right = *bottom = 0;
    for (int i = 0; i < count; i++) {
        if (i == 0 || xs[i] < *left) *left = xs[i];
        if (i == 0 || xs[i] > *right) *right = xs[i];
        if (i == 0 || ys[i] < *top) *top = ys[i];
        if (i == 0 || ys[i] > *bottom) *bottom = ys[i];
    }
}

static jstring recognize(JNIEnv *env) {
    found = 0;
    recognized = 1;
    if (recognizer && count > 0) {
        int min_x, min_y, max_x, max_y;
        bounds(&min_x, &min_y, &max_x, &max_y);
        /* The character is centred in a square a little larger than its bounding box. */
        int w = max_x - min_x, h = max_y - min_y, side = (w > h ? w : h) * 5 / 4 + 1;
        zinnia_character_t *character = zinnia_character_new();
        zinnia_character_set_width(character, side);
        zinnia_character_set_height(character, side);
        for (int i = 0; i < count; i++)
            zinnia_character_add(character, ids[i], xs[i] - min_x + (side - w) / 2,
                                 ys[i] - min_y + (side - h) / 2);
        zinnia_result_t *result = zinnia_recognizer_classify(recognizer, character,
                                                             zinnia_recognizer_size(recognizer));
        for (size_t i = 0; result && i < zinnia_result_size(result) && found < MAX_CANDIDATES; i++) {
            const char *value = zinnia_result_value(result, i);
            jstring text = (*env)->NewStringUTF(env, value);
            if ((*env)->GetStringLength(env, text) == 1 && enabled[category(value)]) {
                (*env)->GetStringRegion(env, text, 0, 1, &best[found]);
                scores[found++] = zinnia_result_score(result, i);
            }
            (*env)->DeleteLocalRef(env, text);
        }
        if (result) zinnia_result_destroy(result);
        zinnia_character_destroy(character);
    }
    return (*env)->NewString(env, best, found ? 1 : 0);
}

JNIEXPORT jint JNICALL Java_belrodor_recognizer_HandsInkRecognizer_HandsInkSetDictionaryPath(
        JNIEnv *env, jobject self, jstring path) {
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    free(dictionary_path);
    dictionary_path = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    return 0;
}

JNIEXPORT void JNICALL Java_belrodor_recognizer_HandsInkRecognizer_HandsInkClose(
        JNIEnv *env, jobject self) {
    if (recognizer) zinnia_recognizer_destroy(recognizer);
    recognizer = NULL;
}

JNIEXPORT jboolean JNICALL Java_belrodor_recognizer_HandsInkRecognizer_HandsInkInitialize(
        JNIEnv *env, jobject self) {
    struct stat st;
    count = strokes = found = recognized = 0;
    Java_belrodor_recognizer_HandsInkRecognizer_HandsInkClose(env, self);
    if (!dictionary_path || stat(dictionary_path, &st) != 0 || !S_ISDIR(st.st_mode))
        return JNI_FALSE;
    recognizer = zinnia_recognizer_new();
    if (!zinnia_recognizer_open(recognizer, MODEL)) {
        Java_belrodor_recognizer_HandsInkRecognizer_HandsInkClose(env, self);
        return JNI_FALSE;
    }
    for (int i = 0; i < CATEGORIES; i++) enabled[i] = i != PUNCTUATION;
    return JNI_TRUE;
}

#define SET(NAME, INDEX) \
    JNIEXPORT void JNICALL Java_belrodor_recognizer_HandsInkRecognizer_HandsInkSet##NAME( \
            JNIEnv *env, jobject self, jboolean enable) { enabled[INDEX] = enable; }
#define GET(NAME, INDEX) \
    JNIEXPORT jboolean JNICALL Java_belrodor_recognizer_HandsInkRecognizer_HandsInkGet##NAME( \
            JNIEnv *env, jobject self) { return enabled[INDEX]; }

SET(Hiragana, HIRAGANA) GET(Hiragana, HIRAGANA)
SET(Katakana, KATAKANA) GET(Katakana, KATAKANA)
SET(Jis1Kanji, JIS1) GET(Jis1Kanji, JIS1)
SET(Jis2Kanji, JIS2)
SET(Alphabet, ALPHABET)
SET(Numeric, NUMERIC)
SET(Symbol, SYMBOL)
SET(Greek, GREEK)
SET(Punctuation, PUNCTUATION) GET(Punctuation, PUNCTUATION)

JNIEXPORT jobject JNICALL Java_belrodor_recognizer_HandsInkRecognizer_HandsInkAddStroke(
        JNIEnv *env, jobject self, jobjectArray points) {
    jsize n = points ? (*env)->GetArrayLength(env, points) : 0;
    if (n == 0) return status(env, "SRE_IllegalArg");
    if (count + n > capacity) {
        capacity = (count + n) * 2;
        xs = realloc(xs, capacity * sizeof(int));
        ys = realloc(ys, capacity * sizeof(int));
        ids = realloc(ids, capacity * sizeof(int));
    }
    for (jsize i = 0; i < n; i++) {
        jobject point = (*env)->GetObjectArrayElement(env, points, i);
        jclass cls = (*env)->GetObjectClass(env, point);
        xs[count] = (*env)->GetIntField(env, point, (*env)->GetFieldID(env, cls, "x", "I"));
        ys[count] = (*env)->GetIntField(env, point, (*env)->GetFieldID(env, cls, "y", "I"));
        ids[count++] = strokes;
        (*env)->DeleteLocalRef(env, cls);
        (*env)->DeleteLocalRef(env, point);
    }
    strokes++;
    return status(env, "SRE_NoMatter");
}

JNIEXPORT jobject JNICALL Java_belrodor_recognizer_HandsInkRecognizer_HandsInkClear(
        JNIEnv *env, jobject self) {
    count = strokes = 0;
    return status(env, "SRE_NoMatter");
}

JNIEXPORT jstring JNICALL Java_belrodor_recognizer_HandsInkRecognizer_HandsInkRecognize(
        JNIEnv *env, jobject self) {
    return recognize(env);
}

JNIEXPORT jstring JNICALL Java_belrodor_recognizer_HandsInkRecognizer_HandsInkRecognizeAsSingleCharacter(
        JNIEnv *env, jobject self) {
    return recognize(env);
}

JNIEXPORT jobject JNICALL Java_belrodor_recognizer_HandsInkRecognizer_HandsInkGetRecognitionResult(
        JNIEnv *env, jobject self) {
    jclass candidate_class = (*env)->FindClass(env, "belrodor/recognizer/RecognitionCandidate");
    jobjectArray candidates = (*env)->NewObjectArray(env, recognized, candidate_class, NULL);
    if (recognized) {
        int left, top, right, bottom;
        bounds(&left, &top, &right, &bottom);
        jcharArray characters = (*env)->NewCharArray(env, found);
        (*env)->SetCharArrayRegion(env, characters, 0, found, best);
        jdoubleArray values = (*env)->NewDoubleArray(env, found);
        (*env)->SetDoubleArrayRegion(env, values, 0, found, scores);
        jmethodID init = (*env)->GetMethodID(env, candidate_class, "<init>", "(II[C[DIIII)V");
        jobject candidate = (*env)->NewObject(env, candidate_class, init, 0, strokes - 1,
                                              characters, values, left, top, right, bottom);
        (*env)->SetObjectArrayElement(env, candidates, 0, candidate);
    }
    jclass result_class = (*env)->FindClass(env, "belrodor/recognizer/RecognitionResult");
    jmethodID init = (*env)->GetMethodID(env, result_class, "<init>",
                                         "(Ljava/lang/String;[Lbelrodor/recognizer/RecognitionCandidate;)V");
    return (*env)->NewObject(env, result_class, init, (*env)->NewString(env, best, found ? 1 : 0),
                             candidates);
}
