/*
 * Keeps the device id, profile id, previous SIM combination and configuration status in the
 * passive_device_info table, reached through the shared PassiveDataDbHelper. The writers follow
 * one pattern: when the table already has rows they update each row by its id, otherwise they
 * insert a new row, so the table is handled as one record. The readers walk every row and keep the
 * value from the last one. Device ids pass through AesCipher.encrypt before they are stored, and
 * getDeviceId2 returns the stored form without decrypting it. createTable only builds the
 * statement, and the caller runs it.
 */
package com.welvador.passivesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.welvador.crypto.AesCipher;
import com.welvador.passivesdk.logging.SdkLogger;

/**
 * Handles Device Information DB related operations.
 */

public class DeviceInfoDBHelper {

    private String tag = DeviceInfoDBHelper.class.getSimpleName();
    private static DeviceInfoDBHelper instance;
    private String tableName = "passive_device_info";
    private PassiveDataDbHelper controller;

    private DeviceInfoDBHelper(Context context) {
        controller = PassiveDataDbHelper.getInstance(context);
    }

    /**
     * The instance is created on the first call; contexts passed to later calls are not used.
     */
    public static DeviceInfoDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoDBHelper(context);
        }
        return instance;
    }

    /**
     * Creates table in DB
     *
     * @return the CREATE TABLE statement
     */
    public final String createTable() {
        // Builds the DDL text only. The defaults matter to the readers: a row inserted without
        // config_status reads as configured (1), and last_syn_time_try_count starts at 0.
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(tableName);
        sb.append(" ( ");
        sb.append("id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(", ");
        sb.append("device_id").append(" TEXT").append(",");
        sb.append("profile_id").append(" TEXT").append(",");
        sb.append("previous_combination").append(" TEXT").append(",");
        sb.append("last_syn_time_try_count").append(" INTEGER DEFAULT 0").append(",");
        sb.append("config_status").append(" INTEGER DEFAULT 1").append(",");
        sb.append("log_level").append(" TEXT");
        sb.append(")");
        return sb.toString();
    }

    /**
     * Update Device id into database.
     *
     * @param deviceId Provide Device id.
     */
    public final void updateDeviceId(String deviceId) {
        SdkLogger.info(tag, "Updating Device ID into database : " + deviceId);
        ContentValues updatedValues = new ContentValues();
        try {
            Cursor cursor = controller.selectAll(tableName);
            if (cursor != null && cursor.getCount() > 0) {
                // Every existing row gets the same encrypted id. Reusing one ContentValues across
                // rows is harmless because the same key and value are put on each pass.
                while (cursor.moveToNext()) {
                    int no = cursor.getInt(cursor.getColumnIndex("id"));
                    updatedValues.put("device_id", AesCipher.encrypt(deviceId, "AES/CBC/PKCS5Padding"));
                    controller.update2(tableName, updatedValues, "id=?", new String[]{no + ""});

                }
            } else {
                // With no rows, a new row is inserted that holds only device_id.
                insertDeviceId(deviceId);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure, including one thrown by the encryption, is logged and swallowed, so
            // callers get no signal that the id was not saved.
            SdkLogger.error(tag, "Exception: updateDeviceId() : " + e.getMessage());
        }
    }

    /**
     * Inserts a row holding only the encrypted device_id, so the other columns take their defaults
     * or NULL. Errors are logged, not thrown.
     */
    private void insertDeviceId(String deviceId) {
        ContentValues contentValues = new ContentValues();
        try {
            SdkLogger.info(tag, "insertDeviceId, Inserting Device ID into database");
            contentValues.put("device_id", AesCipher.encrypt(deviceId, "AES/CBC/PKCS5Padding"));
            controller.getWritableDatabase().insert(tableName, null, contentValues);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: insertDeviceId() : " + e.getMessage());
        }
    }

    /**
     * Update previous sim combination into database.
     *
     * @param deviceId              Provide Device id.
     * @param previousSimCombi Provide combination.
     */
    public final void updatePreviousCombination(String deviceId, String previousSimCombi) {
        ContentValues updateValues = new ContentValues();
        // A null deviceId makes the call do nothing. The id is matched as given against device_id,
        // which this class fills with encrypted values, so the value read back by getDeviceId2 is
        // the one that matches.
        if (deviceId != null) {
            try {
                SdkLogger.info(tag, "Inserting combination for device registration : " + previousSimCombi);
                updateValues.put("previous_combination", previousSimCombi);
                controller.update2(tableName, updateValues, "device_id=?", new String[]{deviceId + ""});
            } catch (Exception e) {
                SdkLogger.error(tag, "Exception: insertCombination() : " + e.getMessage());
            }
        }
    }


    /**
     * Update Device id, profile id or configuration status into database.
     *
     * @param deviceId                 Provide Device id.
     * @param profileId                Provide profile id.
     * @param isConfigurationCompleted Provide configuration status.
     */
    public final void updateDeviceInfo(String deviceId, String profileId, Boolean isConfigurationCompleted) {
        SdkLogger.info(tag, "Updating device info into database : " + deviceId + ", " + profileId + ", " + isConfigurationCompleted);
        ContentValues updatedValues = new ContentValues();
        try {
            Cursor cursor = controller.selectAll(tableName);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int no = cursor.getInt(cursor.getColumnIndex("id"));
                    // The else-if chain writes at most one field per call: a non-empty deviceId
                    // wins, then a non-empty profileId, then a non-null isConfigurationCompleted.
                    // For example, ("abc", "p1", true) on an existing row changes only device_id.
                    if (!TextUtils.isEmpty(deviceId)) {
                        updatedValues.put("device_id", AesCipher.encrypt(deviceId, "AES/CBC/PKCS5Padding"));
                    } else if (!TextUtils.isEmpty(profileId)) {
                        updatedValues.put("profile_id", profileId);
                    } else if (isConfigurationCompleted != null) {
                        updatedValues.put("config_status", isConfigurationCompleted ? 1 : 0);
                    }
                    controller.update2(tableName, updatedValues, "id=?", new String[]{no + ""});
                }
            } else {
                // The insert path stores every supplied value at once. A null deviceId or
                // isConfigurationCompleted leaves that column out, so config_status falls back to
                // its default of 1. profileId is put even when it is null.
                ContentValues contentValues = new ContentValues();
                try {
                    SdkLogger.info(tag, "Inserting device info into database");
                    if (deviceId != null) {
                        contentValues.put("device_id", AesCipher.encrypt(deviceId, "AES/CBC/PKCS5Padding"));
                    }
                    contentValues.put("profile_id", profileId);
                    if (isConfigurationCompleted != null) {
                        contentValues.put("config_status", isConfigurationCompleted ? 1 : 0);
                    }
                    controller.getWritableDatabase().insert(tableName, null, contentValues);
                } catch (Exception e) {
                    SdkLogger.error(tag, "Exception: insert() : " + e.getMessage());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: update() : " + e.getMessage());
        }
    }

    /**
     * Retrieves Device id from database.
     *
     * @return returns Device id.
     */
    public final String getDeviceId2() {
        String deviceId = null;
        SdkLogger.info(tag, "Retrieve Device id from database");

        Cursor cursor;
        // Returns null when the cursor is null or the table is empty. With several rows, the last
        // row's value wins. A failed column read is logged and the earlier value is kept.
        cursor = controller.selectAll(tableName);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
                } catch (Exception e) {
                    SdkLogger.error(tag, "Exception: getDeviceId() :" + e.getMessage());
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        SdkLogger.debug(tag, "getDeviceId(), Device Id is : " + deviceId);
        return deviceId;
    }

    /**
     * Retrieves profile Id from database.
     *
     * @return returns profile id.
     */
    public final String getProfileId2() {
        String profileId = null;
        SdkLogger.info(tag, "Retrieve Profile id from database");

        Cursor cursor;
        // This is the same scan as getDeviceId2, run over profile_id.
        cursor = controller.selectAll(tableName);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    profileId = cursor.getString(cursor.getColumnIndex("profile_id"));
                } catch (Exception e) {
                    SdkLogger.error(tag, "Exception: getProfileId() : " + e.getMessage());
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        SdkLogger.debug(tag, "getProfileId(), Profile Id is : " + profileId);
        return profileId;

    }

    /**
     * Retrieves configuration status from database.
     *
     * @return returns Configuration status
     */

    public final boolean getConfigStatus2() {
        SdkLogger.info(tag, "Retrieve ConfigStatus from database");
        Cursor cursor;
        // Reads only the first row. The cursor is closed and the method returns as soon as a value
        // is read, and any non-zero value means configured. An empty table yields true, matching
        // the column default of 1.
        cursor = controller.selectAll(tableName);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    int isConfigCompleted = cursor.getInt(cursor.getColumnIndex("config_status"));
                    cursor.close();
                    return isConfigCompleted != 0;
                } catch (Exception e) {
                    SdkLogger.warn(tag, "Exception: getConfigStatus() : " + e.getMessage());
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return true;
    }

    /**
     * Retrieves previous Combination from database.
     *
     * @return returns previous Combination.
     */
    public final String getPreviousCombination2() {
        String prevComb = null;

        try {
            // One try covers the whole scan, so a failure on any row stops the scan and returns
            // what was read so far, or null.
            Cursor cursor = controller.selectAll(tableName);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    prevComb = cursor.getString(cursor.getColumnIndex("previous_combination"));
                }

            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getPreviousCombination() : " + e.getMessage());
        }
        return prevComb;
    }
}
