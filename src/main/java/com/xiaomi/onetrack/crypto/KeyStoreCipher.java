/*
 * Encrypts and decrypts short strings with an asymmetric key pair kept in a platform KeyStore.
 * Both public methods load the store and call ensureKeyPair so that a pair exists before use.
 * Encryption then takes the public key from the stored certificate, and decryption takes the
 * private key. ensureKeyPair creates the pair only when its alias is missing and the API level is
 * at least 18, using KeyPairGeneratorSpec below API 23 and a reflection path from API 23 on.
 * Ciphertext travels as default Base64 text, and both public methods are synchronized on the class
 * so that key creation and use by concurrent callers do not interleave.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCipher {
    private static final String unusedTextFour = HexDecryptUtils.decrypt(new byte[]{}, 226);
    private static final String unusedTextOne = HexDecryptUtils.decrypt(new byte[]{}, 228);
    private static final String unusedTextThree = HexDecryptUtils.decrypt(new byte[]{}, 253);
    private static final String unusedTextTwo = HexDecryptUtils.decrypt(new byte[]{}, 249);
    /**
     * Computed once at class load; AesUtil.sortAndHash appends it to its input.
     */
    public static final String emptyString = createEmptyString();

    /**
     * Builds a String from a zero-length byte array in a named charset. If that charset is
     * rejected, the exception is logged and "" is used instead.
     */
    private static String createEmptyString() {
        String e;
        try {
            e = new String(new byte[]{}, HexDecryptUtils.decrypt(new byte[]{}, 165));
        } catch (Exception ex) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 42), ex.getMessage());
            e = "";
        }
        return e;
    }

    /**
     * Does nothing when the alias already exists or the device runs below API 18. Any Throwable,
     * including a LinkageError from the reflective path, is logged and swallowed. Callers carry on
     * and learn of the failure only when the certificate or key lookup comes back empty.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(HexDecryptUtils.decrypt(new byte[]{}, 51)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    generateKeyPairApi18(context);
                } else {
                    generateKeyPairReflective();
                }
            }
        } catch (Throwable th) {
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 95), th);
        }
    }

    @TargetApi(18)
    private static void generateKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar startCalendar = new GregorianCalendar();
        Calendar endCalendar = new GregorianCalendar();
        // Field 1 of Calendar.add is Calendar.YEAR, so the certificate is valid from now until one
        // year later.
        endCalendar.add(1, 1);
        // KeyPairGeneratorSpec needs the Context and fixes the alias, subject, serial number and
        // validity window of the generated certificate.
        KeyPairGeneratorSpec build = new KeyPairGeneratorSpec.Builder(context).setAlias(Base64DecryptUtils.decrypt(new byte[]{}, 206)).setSubject(new X500Principal(HexDecryptUtils.decrypt(new byte[]{}, 118))).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(startCalendar.getTime()).setEndDate(endCalendar.getTime()).build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 136));
        generator.initialize(build);
        // The pair is not returned; ensureKeyPair relies on generation leaving the pair in the
        // store rather than on a return value.
        generator.generateKeyPair();
    }

    /**
     * Drives the key-generation builder entirely by reflection. It looks up the builder class by
     * name and calls its (String, int) constructor with an alias and the OR of two static int
     * flags read from a constants class. It then passes string arrays of constant values to two
     * setter methods and calls a no-argument build method to get the parameter spec. A static
     * two-String factory on another class supplies the KeyPairGenerator, which is initialized with
     * that spec before generating. Any missing class, field or method throws, and ensureKeyPair
     * catches it.
     */
    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class<?> builderClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 224));
        if (builderClass != null) {
            Constructor<?> constructor = builderClass.getConstructor(String.class, Integer.TYPE);
            Class<?> constantsClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 52));
            int firstFlag = constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 223)).getInt((Object) null);
            int secondFlag = constantsClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 53)).getInt((Object) null);
            // Bitwise OR merges the two flags so that both apply to the one builder.
            Object newInstance = constructor.newInstance(new Object[]{Base64DecryptUtils.decrypt(new byte[]{}, 252), Integer.valueOf(secondFlag | firstFlag)});
            builderClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 65), new Class[]{String[].class}).invoke(newInstance, new Object[]{new String[]{(String) constantsClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 8)).get((Object) null), (String) constantsClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 137)).get((Object) null)}});
            builderClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 126), new Class[]{String[].class}).invoke(newInstance, new Object[]{new String[]{(String) constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 32)).get((Object) null)}});
            Object parameterSpec = builderClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 135)).invoke(newInstance);
            Class<?> generatorClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 77));
            if (generatorClass != null) {
                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) generatorClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 92), new Class[]{String.class, String.class}).invoke((Object) null, new Object[]{HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 1)});
                generatorClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 189), new Class[]{AlgorithmParameterSpec.class}).invoke(keyPairGenerator, parameterSpec);
                keyPairGenerator.generateKeyPair();
            }
        }
    }

    public static synchronized String encryptWithKeyStore(Context context, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 12));
        KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 45));
        // A KeyStore must be loaded before any lookup; null supplies no stream or password.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        Certificate certificate = keyStore.getCertificate(Base64DecryptUtils.decrypt(new byte[]{}, 111));
        // If generation failed or the alias holds no certificate, null is returned instead of
        // ciphertext.
        if (certificate == null) {
            return null;
        }
        // Mode 1 is ENCRYPT_MODE with the certificate's public key, so only the matching private
        // key can decrypt the result.
        cipher.init(1, certificate.getPublicKey());
        // Flag 0 is Base64.DEFAULT, which pads and wraps lines; decryptWithKeyStore decodes with
        // the same flag.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 170))), 0);
    }

    public static synchronized String decryptWithKeyStore(Context context, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 210));
        KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 91));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        // Mode 2 is DECRYPT_MODE. getKey is called with a null password, and its result is cast to
        // PrivateKey.
        cipher.init(2, (PrivateKey) keyStore.getKey(HexDecryptUtils.decrypt(new byte[]{}, 196), null));
        // The plaintext bytes are decoded in a named charset, so a round trip needs it to match
        // the charset used when encrypting.
        return new String(cipher.doFinal(Base64.decode(text, 0)), Base64DecryptUtils.decrypt(new byte[]{}, 196));
    }
}
