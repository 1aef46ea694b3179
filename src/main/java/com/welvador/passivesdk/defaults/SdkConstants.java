package com.welvador.passivesdk.defaults;

import android.os.Environment;

import com.welvador.crypto.AesCipher;

import java.io.File;

/**
 * Interface holding various SDK related constants
 */
public interface SdkConstants {

    /**
     * Storage path for passive sdk files
     */
    String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + ".PASSIVE_SDK";

    /**
     * Null place holder
     */
    String placeholder = null;
    CharSequence brandName = "acmetel";

    /**
     * Fields of an interface are implicitly public, static and final. These constants are boxed
     * Integer and Long objects, so compare them with equals rather than ==.
     */
    Integer indonesiaMcc = 510;
    Integer japanMcc = 440;
    Integer japanSecondMcc = 441;
    Long zeroValue = 0L;
    Integer errorCodeD = 405;
    Integer errorCodeE = 404;

    Integer limitValue = 863;
    Integer sizeValue = 78;
    Integer timeoutValue = 22;
    String cipherSeptenary = AesCipher.decrypt("D8PoU9Ry19fFFYzaakpCnNU3Twl48xxZH953K8GPdIVLA9GB87l1KICzGpk=", "AES/CBC/PKCS5Padding");
    String cipherOctonary = AesCipher.decrypt("lTY88LMueFukVycb9/3xDZHNm1UMJuMo7RU4uvh7YecjjWWkZCpnIAIRL9c=", "AES/CBC/PKCS5Padding");
    String cipherNonary = AesCipher.decrypt("qFLkfx2Eh4w3YrDSjjeFcKT3rovH1b0UEtWZKA==", "AES/CBC/PKCS5Padding");
}
