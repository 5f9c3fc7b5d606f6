/*
 * Encrypts and decrypts strings with AES in CBC mode under a 32-byte key, the SHA-256 digest of
 * the UTF-8 passphrase, so any passphrase length gives an AES-256 key. encrypt draws a fresh
 * random IV on each call, so the same text gives a different output every time; decrypt reads the
 * IV back from the first 16 bytes. Security exceptions from the cipher calls are rethrown as
 * IllegalStateException.
 */
package app.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key derived from a passphrase (SHA-256 of it): the output is Base64 of a random IV
 * followed by the AES/CBC/PKCS5 cipher text. A null input gives null.
 */
public final class AesCipher {

    /**
     * One AES block, the size CBC needs for its IV.
     */
    private static final int IV_LENGTH = 16;

    private AesCipher() {
    }

    public static String encrypt(String key, String plainText) throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException,
            BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            // For 5 bytes of text, padding fills one 16-byte block, so the output is 16 + 16 = 32
            // bytes, and Base64 without line breaks gives 44 characters.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String key, String cipherText) throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException,
            BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        if (cipherText == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The input must hold at least the 16 IV bytes; the rest, a multiple of 16 when it
            // comes from encrypt, is the cipher text.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        // The same passphrase always gives the same key, which is what lets decrypt undo encrypt.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
