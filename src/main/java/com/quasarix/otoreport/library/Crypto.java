/*
 * Encrypts and decrypts single text fields with AES-GCM. cipher derives the AES key by hashing the
 * key text with SHA-256, using the built-in key when the text is null or empty. encrypt puts a
 * fresh random nonce in front of the output, and decrypt splits it off again and lets GCM verify
 * the tag. encode turns the bytes into Base64 for the form fields.
 */
package com.quasarix.otoreport.library;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's field encryption, shared by the app and its server: AES-GCM under the SHA-256 of
 * the key text. An empty key text stands for the app's own key; any other is the user's secret
 * key. The encrypted form is a random 12-byte nonce followed by the ciphertext and its tag, so a
 * wrong key always fails to decrypt.
 */
public class Crypto {
    private static final String APP_KEY = "quasarix.otoreport/protocol-1";
    private static final int NONCE_BYTES = 12;
    /**
     * 128 bits is a 16-byte tag, which GCM appends after the ciphertext.
     */
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A null text, such as a registration id that was never stored, encrypts to no bytes, which
     * encode to "".
     */
    public byte[] encrypt(String text, String key) throws GeneralSecurityException {
        if (text == null) {
            return new byte[0];
        }
        byte[] nonce = new byte[NONCE_BYTES];
        // A fresh nonce on every call means the same text and key encrypt differently each time.
        RANDOM.nextBytes(nonce);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, nonce).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // For "abc", 3 bytes become 19 with the tag and 31 with the nonce in front, which encode
        // as 44 Base64 characters.
        byte[] out = Arrays.copyOf(nonce, NONCE_BYTES + sealed.length);
        System.arraycopy(sealed, 0, out, NONCE_BYTES, sealed.length);
        return out;
    }

    /**
     * Returns the UTF-8 bytes of the text that encode(encrypt(text, key)) gave; "" gives no bytes.
     * Throws when the key is not the one the text was encrypted with or the text is damaged.
     */
    public byte[] decrypt(String encoded, String key) throws GeneralSecurityException {
        if (encoded == null || encoded.isEmpty()) {
            return new byte[0];
        }
        byte[] data;
        try {
            data = Base64.getDecoder().decode(encoded);
        } catch (IllegalArgumentException e) {
            // Bad Base64 is reported as the same exception as a failed tag, so callers handle only
            // one kind.
            throw new AEADBadTagException("not an encrypted text");
        }
        // Fewer than 28 bytes cannot hold the 12-byte nonce and the 16-byte tag.
        if (data.length < NONCE_BYTES + TAG_BITS / 8) {
            throw new AEADBadTagException("encrypted text too short");
        }
        return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, NONCE_BYTES))
                .doFinal(data, NONCE_BYTES, data.length - NONCE_BYTES);
    }

    /** The text form of encrypted bytes (Base64). */
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    private static Cipher cipher(int mode, String key, byte[] nonce) throws GeneralSecurityException {
        String material = key == null || key.isEmpty() ? APP_KEY : key;
        // SHA-256 always yields 32 bytes, so the cipher is AES-256 whatever the length of the key
        // text.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(material.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(digest, "AES"), new GCMParameterSpec(TAG_BITS, nonce));
        return cipher;
    }
}
