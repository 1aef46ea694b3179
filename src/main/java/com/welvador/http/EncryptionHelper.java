package com.welvador.http;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.welvador.crypto.AesCipher;
import com.welvador.logging.AppLogger;

/**
 * This class encrypts data and checks that the encrypted data can be decrypted again.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EncryptionHelper {

    private static String logTag = "b";

    private static EncryptionHelper instance;

    /**
     * private constructor, use getInstance
     */
    private EncryptionHelper() {
    }

    /**
     * method used to instantiate this class
     * @param context - application context
     * @return - instance of this class
     */
    public static EncryptionHelper getInstance(Context context) {
        // The context is not used, and the same instance is returned whatever context is passed.
        if (instance == null) {
            instance = new EncryptionHelper();
        }
        return instance;
    }

    /**
     * this uses AesCipher to verify if the data we are encrypting is properly encrypting to avoid
     * adding unwanted characters
     *
     * @param transformation - cipher transformation handed to AesCipher
     * @param value - value being encrypted
     * @return - return true or false if decodable
     */
    public static boolean isDecodable(String value, String transformation) {
        String decrypt = null;
        try {
            if (value != null) {
                decrypt = AesCipher.decrypt(value, transformation);
            }

            // Only a non-null, non-empty decryption counts as decodable. A null value, an
            // exception from AesCipher, or empty output all give false.
            if (decrypt != null && decrypt.length() > 0 && !decrypt.equalsIgnoreCase("")) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "Exception in isDecodableSecurity128 : " + e.getMessage());
        }
        return false;
    }

    /**
     * method to encrypt the data using AesCipher and checking if decodable
     *
     * @param oldValue - string to be encypted
     * @return - return the encrypted string
     */
    public final String encodeData(String oldValue, String transformation) {
        String encodeValue = null;
        // There are at most 6 encrypt calls: the first one plus 5 in the loop. null is returned if
        // the value is still not decodable when count reaches 5, or if an encrypt call throws.
        int count = 0;
        try {
            encodeValue = AesCipher.encrypt(oldValue, transformation);

            // this code checks if we are able to decrypt data, which ensures that
            // data is properly encrypted. It keeps trying to encrypt it, and after
            // 5 failed retries it returns a null value.
            while (!isDecodable(encodeValue, transformation)) {
                encodeValue = AesCipher.encrypt(oldValue, transformation);
                if (++count >= 5 && !isDecodable(encodeValue, transformation))
                    return null;
            }

        } catch (Exception e) {
            AppLogger.error(logTag, "Exception in encodeDataSecurity128 : " + e.getMessage());
            encodeValue = null;
        }
        return encodeValue;
    }
}
