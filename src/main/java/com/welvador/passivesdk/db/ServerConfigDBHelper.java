/*
 * Stores the SDK's server settings in the passive_server_config_from_nv table through the shared
 * PassiveDataDbHelper: base and upload URLs, configuration URLs, four flags, the SDK version and
 * the raw JSON configuration. Both writers update every existing row by id, or insert a row when
 * the table is empty. As a result, updateServerConfig and updateBaseUrls fill different columns of
 * the same record and can run in either order. The string getters keep the last row's value, and
 * the flag getters return on the first row read. Each method logs and swallows its own exceptions,
 * so a failure shows up only as a default or null.
 */
package com.welvador.passivesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.welvador.netvelocity.holders.PassiveSdkConfiguration;
import com.welvador.passivesdk.logging.SdkLogger;

/**
 * Handles server config DB related operations.
 */

public class ServerConfigDBHelper {
    private String tag = ServerConfigDBHelper.class.getSimpleName();
    private PassiveDataDbHelper controller;
    private static ServerConfigDBHelper instance;
    private String tableName = "passive_server_config_from_nv";

    private ServerConfigDBHelper(Context context) {
        controller = PassiveDataDbHelper.getInstance(context);
    }

    /**
     * This is a lazily created singleton. The context of the first call decides which
     * PassiveDataDbHelper is used, and later contexts are ignored.
     */
    public static ServerConfigDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ServerConfigDBHelper(context);
        }
        return instance;
    }

    /**
     * Create table in DB
     *
     * @return the CREATE TABLE statement
     */
    public final String createTable() {
        // Only builds the statement. The flag defaults here match what the flag getters return
        // when no row can be read: is_testing_config, is_ssl_pinning and is_rcp_sendbox_build
        // default to 0, and is_server_configuration defaults to 1.
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(tableName);
        sb.append(" ( ");
        sb.append("id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(", ");
        sb.append("base_url_nv").append(" TEXT").append(",");
        sb.append("upload_base_url_nv").append(" TEXT").append(",");
        sb.append("server_configuration_url").append(" TEXT").append(",");
        sb.append("operator_configuration_url").append(" TEXT").append(",");
        sb.append("is_testing_config").append(" INTEGER DEFAULT 0").append(",");
        sb.append("is_server_configuration").append(" INTEGER DEFAULT 1").append(",");
        sb.append("is_ssl_pinning").append(" INTEGER DEFAULT 0").append(",");
        sb.append("log_level").append(" TEXT").append(",");
        sb.append("SdkVersion").append(" TEXT").append(",");
        sb.append("is_rcp_sendbox_build").append(" INTEGER DEFAULT 0").append(",");
        sb.append("passive_sdk_config_from_nv").append(" TEXT");
        sb.append(")");
        return sb.toString();
    }

    /**
     * Updates parameters in database.
     *
     * @param passiveSdkConfiguration Provide PassiveSdkConfiguration.
     * @param jsonConfiguration       Provide PassiveSdkConfiguration in json format.
     */
    public final void updateServerConfig(PassiveSdkConfiguration passiveSdkConfiguration, String jsonConfiguration) {
        SdkLogger.debug(tag, "Updating server config info into database : " + jsonConfiguration);
        ContentValues updatedValues = new ContentValues();
        try {
            // Empty or null URLs are left out. On an update they keep their stored value, and on
            // an insert they stay NULL. The same rule applies to an empty jsonConfiguration.
            if (!TextUtils.isEmpty(passiveSdkConfiguration.getServerConfigurationUrl())) {
                updatedValues.put("server_configuration_url", passiveSdkConfiguration.getServerConfigurationUrl());
            }
            if (!TextUtils.isEmpty(passiveSdkConfiguration.getOperatorConfigurationUrl())) {
                updatedValues.put("operator_configuration_url", passiveSdkConfiguration.getOperatorConfigurationUrl());
            }
            // The four flags are always written, as 1 for true and 0 for false, so each call
            // overwrites all of them. SdkVersion is put even when it is null, which sets the
            // stored version to NULL on update.
            updatedValues.put("is_testing_config", passiveSdkConfiguration.isTestingConfig() ? 1 : 0);
            updatedValues.put("is_server_configuration", passiveSdkConfiguration.isServerConfiguration() ? 1 : 0);
            updatedValues.put("SdkVersion", passiveSdkConfiguration.getSdkVersion());
            updatedValues.put("is_ssl_pinning", passiveSdkConfiguration.isSslPinning() ? 1 : 0);
            updatedValues.put("is_rcp_sendbox_build", passiveSdkConfiguration.isRcpSendBoxBuild() ? 1 : 0);
            if (!TextUtils.isEmpty(jsonConfiguration)) {
                updatedValues.put("passive_sdk_config_from_nv", jsonConfiguration);
            }
            // The values are built before the table is read, so the same ContentValues goes to
            // every row's update2 call and, when no row exists, to the insert. A null
            // passiveSdkConfiguration throws at its first getter and ends in the outer catch with
            // nothing written.
            Cursor cursor = controller.selectAll(tableName);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int no = cursor.getInt(cursor.getColumnIndex("id"));
                    controller.update2(tableName, updatedValues, "id=?", new String[]{no + ""});
                }
            } else {
                try {
                    SdkLogger.debug(tag, "Inserting server config info into database");
                    controller.getWritableDatabase().insert(tableName, null, updatedValues);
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
     * Updates Base URL in database
     *
     * @param baseUrl       Provide Base Url.
     * @param uploadBaseUrl Provide Base Url for upload.
     */
    public final void updateBaseUrls(String baseUrl, String uploadBaseUrl) {
        SdkLogger.debug(tag, "Updating Base URLs into database : " + baseUrl + ", " + uploadBaseUrl);
        try {
            ContentValues updatedValues = new ContentValues();

            Cursor cursor = controller.selectAll(tableName);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int no = cursor.getInt(cursor.getColumnIndex("id"));
                    // Only non-empty arguments are put, so passing null for one URL updates just
                    // the other.
                    if (!TextUtils.isEmpty(baseUrl)) {
                        updatedValues.put("base_url_nv", baseUrl);
                    }
                    if (!TextUtils.isEmpty(uploadBaseUrl)) {
                        updatedValues.put("upload_base_url_nv", uploadBaseUrl);
                    }

                    controller.update2(tableName, updatedValues, "id=?", new String[]{no + ""});
                }
            } else {
                // The insert path puts both values even when they are null or empty, so the row's
                // other columns take their defaults. A later updateServerConfig then updates this
                // row rather than adding another.
                ContentValues contentValues = new ContentValues();
                try {
                    SdkLogger.debug(tag, "Inserting Base ULRs into database");
                    contentValues.put("base_url_nv", baseUrl);
                    contentValues.put("upload_base_url_nv", uploadBaseUrl);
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
     * Retrieves Base Url from database.
     *
     * @return returns Base Url.
     */
    public final String getBaseUrl2() {
        // Returns the last row's base_url_nv. It returns null when the table is empty, the cursor
        // is null or the query throws. A failure reading one row is logged and the previous value
        // is kept.
        String baseUrl = null;
        try {
            SdkLogger.debug(tag, "Retrieve Server Config URL from database");

            Cursor cursor;
            cursor = controller.selectAll(tableName);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        baseUrl = cursor.getString(cursor.getColumnIndex("base_url_nv"));
                    } catch (Exception e) {
                        SdkLogger.error(tag, "Exception: getBaseUrl() :" + e.getMessage());
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            SdkLogger.debug(tag, "getBaseUrl(), Base Url is : " + baseUrl);
        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in getBaseUrl : " + e.getMessage());
        }
        return baseUrl;
    }

    /**
     * Retrieves Base Url for upload url from database.
     *
     * @return returns Base Url for upload url.
     */
    public final String getUploadBaseUrl2() {
        // This is the same scan as getBaseUrl2, run over upload_base_url_nv. It stays null until
        // updateBaseUrls has stored a non-null value, because updateServerConfig never writes this
        // column.
        String uploadBaseUrl = null;
        try {
            SdkLogger.debug(tag, "Retrieve Server Config URL from database");

            Cursor cursor;
            cursor = controller.selectAll(tableName);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        uploadBaseUrl = cursor.getString(cursor.getColumnIndex("upload_base_url_nv"));
                    } catch (Exception e) {
                        SdkLogger.error(tag, "Exception: getUploadBaseUrl() :" + e.getMessage());
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            SdkLogger.debug(tag, "getUploadBaseUrl(), Base Url upload is : " + uploadBaseUrl);
        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in getUploadBaseUrl : " + e.getMessage());
        }
        return uploadBaseUrl;
    }

    /**
     * Retrieves server config URL from database.
     *
     * @return returns server config URL.
     */
    public final String getServerConfigUrl2() {
        // updateServerConfig writes this column only when the URL is non-empty, so an empty URL in
        // a later configuration leaves the earlier one in place.
        String serverConfig = null;
        try {
            SdkLogger.debug(tag, "Retrieve Server Config URL from database");

            Cursor cursor;
            cursor = controller.selectAll(tableName);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        serverConfig = cursor.getString(cursor.getColumnIndex("server_configuration_url"));
                    } catch (Exception e) {
                        SdkLogger.error(tag, "Exception: getServerConfigUrl() :" + e.getMessage());
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            SdkLogger.debug(tag, "getServerConfigUrl(), Server Configuration Url is : " + serverConfig);
        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in getServerConfigUrl : " + e.getMessage());
        }
        return serverConfig;
    }

    /**
     * Retrieves Operator Config URL from database.
     *
     * @return returns Operator config URL.
     */
    public final String getOperatorConfigUrl2() {
        // The same pattern and the same non-empty write rule apply to operator_configuration_url.
        String operatorConfigUrl = null;
        try {
            SdkLogger.debug(tag, "Retrieve Operator Config URL from database");

            Cursor cursor;
            cursor = controller.selectAll(tableName);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        operatorConfigUrl = cursor.getString(cursor.getColumnIndex("operator_configuration_url"));
                    } catch (Exception e) {
                        SdkLogger.error(tag, "Exception: getOperatorConfigUrl() : " + e.getMessage());
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            SdkLogger.debug(tag, "getOperatorConfigUrl(), Operator Configuration Url is : " + operatorConfigUrl);
        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in getOperatorConfigUrl : " + e.getMessage());
        }
        return operatorConfigUrl;
    }

    /**
     * Retrieves Testing Config status from database.
     *
     * @return returns Testing Config status.
     */
    public final boolean isTestingConfig2() {
        // Reads the first row only and returns at once, treating any non-zero value as true; the
        // cursor is closed before returning. It returns false when there are no rows, the cursor
        // is null or the query throws, matching the column default of 0.
        try {
            SdkLogger.debug(tag, "Retrieve Testing Config Status from database");

            Cursor cursor;
            cursor = controller.selectAll(tableName);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        int isTestingConfig = cursor.getInt(cursor.getColumnIndex("is_testing_config"));
                        cursor.close();
                        return isTestingConfig != 0;
                    } catch (Exception e) {
                        SdkLogger.warn(tag, "Exception: isTestingConfig() : " + e.getMessage());
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in isTestingConfig : " + e.getMessage());
        }
        return false;
    }

    /**
     * Retrieves Server Config status from database.
     *
     * @return returns Server Config status.
     */
    public final boolean isServerConfiguration() {
        // This uses the same first-row read as isTestingConfig2, but the fallback is true,
        // matching the column default of 1. For example, a table holding only a row inserted by
        // updateBaseUrls reads 1 here and returns true.
        try {
            SdkLogger.debug(tag, "Retrieve Server Config Status from database");

            Cursor cursor;
            cursor = controller.selectAll(tableName);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        int isServerConfig = cursor.getInt(cursor.getColumnIndex("is_server_configuration"));
                        cursor.close();
                        return isServerConfig != 0;
                    } catch (Exception e) {
                        SdkLogger.warn(tag, "Exception: isServerConfig() : " + e.getMessage());
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in isServerConfig : " + e.getMessage());
        }
        return true;
    }

    /**
     * Retrieves SDK Version from database.
     *
     * @return returns SDK Version.
     */
    public final String getSdkVersion2() {
        // Keeps the last row's SdkVersion. It is null when there is no row or when
        // updateServerConfig stored a null version. The result is logged outside the try, so a
        // failed read is still logged, as null.
        String sdkVersion = null;
        try {
            SdkLogger.debug(tag, "Retrieve SDK Version from database");

            Cursor cursor;
            cursor = controller.selectAll(tableName);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        sdkVersion = cursor.getString(cursor.getColumnIndex("SdkVersion"));
                    } catch (Exception e) {
                        SdkLogger.error(tag, "Exception: getSdkVersion() : " + e.getMessage());
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in getSdkVersion : " + e.getMessage());
        }
        SdkLogger.debug(tag, "getSdkVersion(), Sdk Version is : " + sdkVersion);
        return sdkVersion;
    }

    /**
     * Retrieves SSL Pinning Status from database.
     *
     * @return returns SSL Pinning Status.
     */
    public final boolean isSslPinning2() {
        // This is a first-row read in which any non-zero value counts as on. It returns false when
        // nothing can be read, matching the column default of 0.
        try {
            SdkLogger.debug(tag, "Retrieve SSL Pinning Status from database");

            Cursor cursor;
            cursor = controller.selectAll(tableName);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        int isSslPinning = cursor.getInt(cursor.getColumnIndex("is_ssl_pinning"));
                        cursor.close();
                        return isSslPinning != 0;
                    } catch (Exception e) {
                        SdkLogger.warn(tag, "Exception: isSslPinning() : " + e.getMessage());
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in isSslPinning : " + e.getMessage());
        }
        return false;
    }


    /**
     * Retrieves Sendbox Build Status from database.
     *
     * @return returns Sendbox Build Status.
     */
    public final boolean isRcpSendBoxBuild2() {
        // Unlike the other flag getters, this compares with 1, so only a stored 1 reads as true.
        // updateServerConfig writes only 1 or 0, so both tests agree on values it stores. The
        // fallback is false, matching the default of 0.
        try {
            SdkLogger.debug(tag, "Retrieve SSL Pinning Status from database");

            Cursor cursor;
            cursor = controller.selectAll(tableName);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        int isSbuild = cursor.getInt(cursor.getColumnIndex("is_rcp_sendbox_build"));
                        cursor.close();
                        return isSbuild == 1;
                    } catch (Exception e) {
                        SdkLogger.warn(tag, "Exception: isRcpSendBoxBuild() : " + e.getMessage());
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SdkLogger.warn(tag, "Exception in isRcpSendBoxBuild : " + e.getMessage());
        }
        return false;
    }
}
