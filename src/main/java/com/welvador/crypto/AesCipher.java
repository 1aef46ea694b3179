package com.welvador.crypto;

import android.util.Base64;

import androidx.annotation.RestrictTo;

import com.welvador.logging.AppLogger;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AesCipher is the class used to encrypt and decrypt strings
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AesCipher {
    private static String TAG = "a";

    /**
     * Encrypt String using a random 16-character key that is embedded in the result
     *
     * @param text           plain text to encrypt
     * @param transformation cipher transformation, AES/CBC/PKCS5Padding when null or empty
     * @return encrypted String, or an empty String on failure
     */
    public static String encrypt(String text, String transformation) {
        try {
            if (transformation == null || transformation.isEmpty()) {
                transformation = "AES/CBC/PKCS5Padding";
            }

            // Here we are generating random text as the key
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder(16);
            for (int i = 0; i < 16; i++)
                sb.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
                        .charAt(random.nextInt("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".length())));
            String keyString = sb.toString();

            if (keyString.length() == 0) {
                throw new NullPointerException("Please give Password");
            }
            if (text == null || text.length() == 0) {
                throw new NullPointerException("Please give text");
            }
            //creating aes key here
            SecretKeySpec key = createKey(keyString);
            byte[] clear = text.getBytes("UTF-8");
            byte[] ivBytes = new byte[16];
            Arrays.fill(ivBytes, (byte) 0x00);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            byte[] encrypted = cipher.doFinal(clear);
            String encryptedTxt = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            //inserting the 16 key characters in the middle of the encrypted String
            return encryptedTxt.substring(0, encryptedTxt.length() / 2) + keyString + encryptedTxt.substring(encryptedTxt.length() / 2, encryptedTxt.length());
        } catch (Exception e) {
            AppLogger.warn(TAG, "Exception in encode : " + e.getMessage());
        }
        return "";
    }

    private static SecretKeySpec createKey(String password) throws UnsupportedEncodingException {
        byte[] data = password.getBytes("UTF-8");
        return new SecretKeySpec(data, "AES");
    }

    public static String decrypt(String text, String transformation) {
        try {
            if (transformation == null || transformation.isEmpty()) {
                transformation = "AES/CBC/PKCS5Padding";
            }
            //extracting 16 characters from the middle of the encrypted String
            String keyString = text.substring((text.length() - 16) / 2, ((text.length() - 16) / 2) + 16);
            text = new StringBuilder(text).delete((text.length() - 16) / 2, ((text.length() - 16) / 2) + 16).toString();
            if (text.length() == 0) {
                throw new NullPointerException("Please give text");
            }
            if (keyString.length() == 0) {
                throw new NullPointerException("Please give Password");
            }
            SecretKeySpec key = createKey(keyString);
            byte[] ivBytes = new byte[16];
            Arrays.fill(ivBytes, (byte) 0x00);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            byte[] encrypted = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted);
        } catch (Exception e) {
            AppLogger.warn(TAG, "Exception in decode : " + e.getMessage());
        }
        return "";
    }
}
