/*
 * Keeps one SecureStorage per process. Its AES key is read once, at the first getInstance, from a
 * private preferences file, or generated and stored there; encrypt and decrypt then use it for
 * every value. encrypt puts a fresh random IV in front of the GCM output, and decrypt takes the
 * first IV_LENGTH bytes back as that IV, so both methods depend on the same 12-byte prefix and
 * 128-bit tag. Cipher failures caught as GeneralSecurityException leave both methods as
 * IllegalStateException.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values with this installation's own AES key (AES/GCM, random IV in front of the
 * cipher text, Base64). The key is made on first use and kept in the app's private preferences,
 * so a value can only be read back on the device that wrote it. A null input gives null.
 */
public final class SecureStorage {

    private static final String PREFS = "secure_storage";
    private static final String KEY_NAME = "key";
    /**
     * encrypt and decrypt both use this size to split the IV from the cipher text.
     */
    private static final int IV_LENGTH = 12;

    private static SecureStorage instance;

    /**
     * Set once in the constructor and shared by every encrypt and decrypt call, so a different key
     * would make all earlier values unreadable.
     */
    private final SecretKey key;

    private SecureStorage(Context context) {
        this.key = loadOrCreateKey(context.getApplicationContext());
    }

    /**
     * synchronized so that two first callers cannot each generate and store a key. Later calls
     * return the first instance and ignore their context.
     */
    public static synchronized SecureStorage getInstance(Context context) {
        if (instance == null) {
            instance = new SecureStorage(context);
        }
        return instance;
    }

    public String encrypt(Context context, String plainText) throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException,
            BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on every call, so the same text encrypted twice gives different output.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // For example, "abc" is 3 UTF-8 bytes and GCM adds a 16-byte tag, so out is 12 + 19 =
            // 31 bytes and the Base64 text is 44 characters.
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(Context context, String cipherText) throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException,
            BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        if (cipherText == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 decoded bytes are the IV and the rest is cipher text plus tag. A
            // changed value, or one written with another key, fails the tag check and ends as
            // IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKey loadOrCreateKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_NAME, null);
        if (stored != null) {
            // A stored key is rebuilt from its raw bytes, so values written in earlier runs stay
            // readable.
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey created = generator.generateKey();
            // apply writes in the background. The key is returned straight away, and the next
            // process finds it under KEY_NAME.
            prefs.edit().putString(KEY_NAME, Base64.encodeToString(created.getEncoded(), Base64.NO_WRAP)).apply();
            return created;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
