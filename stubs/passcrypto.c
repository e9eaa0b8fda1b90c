/*
 * Stand-in for the native passcrypto library of PassCrypto, which can't be had here. It keeps the
 * library's contract: encryption turns the password bytes into base64 text, decryption gives the
 * bytes back, and either returns null when it fails. The cipher is a plain reversible keystream,
 * not the product's own. The Maven build compiles it into stubs/install/bin.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
static const unsigned char KEY[] = "configwizzard-wallet";

/* The same keystream both ways, so applying it twice restores the input. */
static void crypt(unsigned char *buf, size_t len) {
    size_t keylen = sizeof(KEY) - 1;
    for (size_t i = 0; i < len; i++)
        buf[i] ^= (unsigned char) (KEY[i % keylen] ^ (i * 31 + 7));
}

static int b64value(unsigned char c) {
    const char *p = c ? strchr(B64, c) : NULL;
    return p ? (int) (p - B64) : -1;
}

static jbyteArray toJava(JNIEnv *env, const unsigned char *buf, size_t len) {
    jbyteArray out = (*env)->NewByteArray(env, (jsize) len);
    if (out != NULL)
        (*env)->SetByteArrayRegion(env, out, 0, (jsize) len, (const jbyte *) buf);
    return out;
}

static unsigned char *fromJava(JNIEnv *env, jbyteArray in, size_t *len) {
    *len = (size_t) (*env)->GetArrayLength(env, in);
    unsigned char *buf = malloc(*len + 1);
    if (buf != NULL)
        (*env)->GetByteArrayRegion(env, in, 0, (jsize) *len, (jbyte *) buf);
    return buf;
}

JNIEXPORT jbyteArray JNICALL
Java_com_fenvevo_configwizzard_PassCrypto_passEncryptoNative(JNIEnv *env, jobject self, jbyteArray passwd) {
    if (passwd == NULL || (*env)->GetArrayLength(env, passwd) == 0)
        return NULL;
    size_t len;
    unsigned char *plain = fromJava(env, passwd, &len);
    char *text = malloc((len + 2) / 3 * 4);
    if (plain == NULL || text == NULL) {
        free(plain);
        free(text);
        return NULL;
    }
    crypt(plain, len);
    size_t n = 0;
    for (size_t i = 0; i < len; i += 3) {
        unsigned long v = (unsigned long) plain[i] << 16;
        if (i + 1 < len) v |= (unsigned long) plain[i + 1] << 8;
        if (i + 2 < len) v |= plain[i + 2];
        text[n++] = B64[(v >> 18) & 63];
        text[n++] = B64[(v >> 12) & 63];
        text[n++] = i + 1 < len ? B64[(v >> 6) & 63] : '=';
        text[n++] = i + 2 < len ? B64[v & 63] : '=';
    }
    jbyteArray out = toJava(env, (unsigned char *) text, n);
    free(plain);
    free(text);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_com_fenvevo_configwizzard_PassCrypto_passDecryptoNative(JNIEnv *env, jobject self, jbyteArray cryptotext) {
    if (cryptotext == NULL)
        return NULL;
    size_t len;
    unsigned char *text = fromJava(env, cryptotext, &len);
    if (text == NULL || len == 0 || len % 4 != 0) {
        free(text);
        return NULL;
    }
    unsigned char *plain = malloc(len / 4 * 3);
    size_t n = 0;
    jbyteArray out = NULL;
    for (size_t i = 0; plain != NULL && i < len; i += 4) {
        int pad = (text[i + 3] == '=') + (text[i + 2] == '=');
        int a = b64value(text[i]), b = b64value(text[i + 1]);
        int c = text[i + 2] == '=' ? 0 : b64value(text[i + 2]);
        int d = text[i + 3] == '=' ? 0 : b64value(text[i + 3]);
        /* padding only at the end, and "x=y" is not padding */
        if (a < 0 || b < 0 || c < 0 || d < 0 || (pad && i + 4 < len) || (text[i + 2] == '=' && text[i + 3] != '='))
            goto done;
        unsigned long v = ((unsigned long) a << 18) | ((unsigned long) b << 12) | ((unsigned long) c << 6) | (unsigned long) d;
        plain[n++] = (unsigned char) (v >> 16);
        if (pad < 2) plain[n++] = (unsigned char) (v >> 8);
        if (pad < 1) plain[n++] = (unsigned char) v;
    }
    if (plain != NULL) {
        crypt(plain, n);
        out = toJava(env, plain, n);
    }
done:
    free(plain);
    free(text);
    return out;
}
