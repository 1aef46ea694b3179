package com.welvador.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void decryptsWhatItEncryptedAndNotWithAnotherKey() {
        String line = "2026-12-16 10:00:00,LTE,-95,-11,404,45";
        String encrypted = AesCipher.encrypt(line, null);
        assertNotEquals(line, encrypted);
        assertEquals(line, AesCipher.decrypt(encrypted, null));

        int keyStart = (encrypted.length() - 16) / 2;
        char first = encrypted.charAt(keyStart);
        String otherKey = encrypted.substring(0, keyStart) + (first == 'A' ? 'B' : 'A') + encrypted.substring(keyStart + 1);
        assertNotEquals(line, AesCipher.decrypt(otherKey, null));
    }
}
