package com.welvador.passivesdk.defaults;

import android.content.Context;

import com.welvador.crypto.AesCipher;
import com.welvador.passivesdk.prefs.PassivePreferences;

/**
 * The class Passive Config
 */
public final class PassiveConfig {
    /**
     * Static object holding this class object
     */
    private static PassiveConfig instance;


    /**
     * Context
     */
    private static Context context;

    /**
     * The private constructor
     */
    private PassiveConfig() {
    }

    /**
     * @param appContext the {@link Context} object
     * @return instance of the class
     */
    public static PassiveConfig getInstance(Context appContext) {
        // Only the first caller's context is kept. Later calls return the same instance and ignore
        // their argument.
        if (instance == null) {
            context = appContext;
            instance = new PassiveConfig();
            baseUrl = PassivePreferences.getInstance(context).getBaseUrlDefault();
            uploadBaseUrl = PassivePreferences.getInstance(context).getBaseUrlUploadDefault();
        }
        return instance;
    }

    /**
     * Values loaded from preferences by the first getInstance, once the context is known (a class
     * initializer would run before it and build PassivePreferences with a null context);
     * replaceable through the setters below.
     */
    private static String baseUrl;
    private static String uploadBaseUrl;

    /**
     * This replaces the value read from preferences when the class was initialised. It lasts for
     * this process only, since nothing here writes it back to preferences.
     */
    public static void setBaseUrl(String baseUrl) {
        PassiveConfig.baseUrl = baseUrl;
    }

    public static void setUploadBaseUrl(String uploadBaseUrl) {
        PassiveConfig.uploadBaseUrl = uploadBaseUrl;
    }

    /**
     * Each of these is decrypted once, when the class is first initialised, and stays fixed for
     * the life of the process.
     */
    public static final String cipherPrimary = AesCipher.decrypt("ozer9ESk217rlNJ7HS+Hc/Dr0T7LCvGkpOlm55/9VAV6dpDGxXMt1Ci6Coh1CcU2YTqmc5NobEUnHvMDaFVvIkFKKmEUojRZVOPyag==", "AES/CBC/PKCS5Padding");
    public static final String cipherSecondary = AesCipher.decrypt("Qmvy8CSLiLP8hcncEI5vtdkbsFLosHWzyYYhPPpNYVypRKLvtYay7aER6GDzL31HO/t8VSNRMMWOV82I", "AES/CBC/PKCS5Padding");
    public static final String cipherTertiary = AesCipher.decrypt("G+NGqc0GWPBNnfdfQ5gjdZ08luIfDeSO4UhCjbt5WDG3bjZMR3DYe/2XanCghoog764Ds9C4AjYmkg3S", "AES/CBC/PKCS5Padding");
    public static final String cipherQuaternary = AesCipher.decrypt("+cVC00YSARmXWmecbcSyTef3WEd5pQ1iuFIgAw==", "AES/CBC/PKCS5Padding");
    public static final String cipherQuinary = AesCipher.decrypt("FE0dPPOVt5o5hLJy4bsOCVsGDzTf96WAL8smFJ+vYrIsgo3dASuf3uZqLJu2tJ4h2cWw8H+zMKay7TyZWWs9376+B/qy3nC1S/mqPw==", "AES/CBC/PKCS5Padding");
    public static final String cipherSenary = AesCipher.decrypt("qE+w69CDWdzfPGww/SNSf+fCYu6qMqpoU6T9ai9ZkDLDrZA69pfCheFO8RqnSvz9xYplPZargDlx8QWj", "AES/CBC/PKCS5Padding");

}
