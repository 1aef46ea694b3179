/*
 * Stores passively captured PassiveData records in the passive_data table of the SQLite database
 * "passive_appdata", and creates and upgrades the tables of several other stores that share the
 * same database file. The helper is a process-wide singleton, and getInstance must run before
 * anything else because it sets the static appContext that onCreate, onUpgrade,
 * insertPassiveData2, cursorToPassiveData and removeDeviceId all read. Writes go through
 * insertPassiveData2, which turns nested holder objects into Gson JSON and booleans into "1"/"0"
 * text, inserts the row, then copies the record into the dashboard store when the SDK is enabled.
 * Reads go through cursorToPassiveData, which reverses that mapping column by column. The generic
 * helpers (insert3, the select methods, update2, delete2) work on any table, and most of them log
 * failures and return null, 0 or nothing instead of throwing.
 */
package com.welvador.passivesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.welvador.feedback.store.FeedbackStore;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.link.callanalytics.db.CallAnalyticsDataStore;
import com.welvador.link.holder.CallAnalyticsDataHolder;
import com.welvador.netvelocity.notification.NvDashboardStore;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.defaults.SdkConstants;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.manager.PassiveData;
import com.welvador.passivesdk.holders.ApplicationParams;
import com.welvador.passivesdk.holders.DataVoiceParamHolder;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.smartfren.holders.MifiParams;

import java.util.ArrayList;
import java.util.List;

/**
 * As a SQLiteOpenHelper, the database is opened lazily on the first getReadableDatabase or
 * getWritableDatabase call, and the framework then calls onCreate, onUpgrade or onDowngrade by
 * comparing the version stored in the file with the one passed to super.
 */
public class PassiveDataDbHelper extends SQLiteOpenHelper {
    /**
     * Holds the name of the main table; the SQL in isPassiveRecordAlreadyExists and
     * insertPassiveData2 spells the same name out as a literal, so a rename has to change those
     * places too.
     */
    private static final String TABLE_NAME_PASSIVE_DATA = "passive_data";
    private static PassiveDataDbHelper instance;
    /**
     * Shared by every instance method and by the schema callbacks; it stays null until the first
     * getInstance call.
     */
    private static Context appContext;
    /**
     * Tag passed to every SdkLogger call in this class.
     */
    private static String logTag = "b";

    //region Constructor
    private PassiveDataDbHelper(Context context, int i) {
        // The file name and version 20 are fixed here, and the int argument does not change them.
        // Raising this number is what makes the framework run onUpgrade on devices that already
        // have the database.
        super(context, "passive_appdata", null, 20);
    }

    /**
     * Only the first call stores its context and builds the instance; later calls return that
     * instance and ignore their argument. CallAnalyticsManager is obtained before construction, so
     * it already exists when the schema callbacks run.
     */
    public static PassiveDataDbHelper getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            CallAnalyticsManager.getInstance(appContext);
            instance = new PassiveDataDbHelper(context, 20);
        }
        return instance;
    }
    //endregion

    //region helper functions
    private static String createWhereClause(String[] columns) {
        // A null array yields a null where clause, and SQLiteDatabase.delete treats a null clause
        // as "every row". deleteAllPassiveData relies on this.
        if (columns == null) {
            return null;
        }
        String whereClause = "";
        try {
            // Every column but the last gets " = ? AND ", and the last gets " =?". For example,
            // {"a","b"} gives "a = ? AND b =?". An empty array makes columns[-1] throw; the
            // exception is logged and the empty string built so far is returned.
            for (int i = 0; i < columns.length - 1; i++) {
                whereClause = (whereClause + columns[i]) + " = ? AND ";
            }
            whereClause = (whereClause + columns[columns.length - 1]) + " =?";
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in createWhereClause : " + e.getMessage());
        }
        return whereClause;
    }

    /**
     * type carries its own leading space. New columns default to NULL, so existing rows read back
     * as null for them.
     */
    private static void addColumnIfMissing(SQLiteDatabase sQLiteDatabase, String table, String column, String type) {
        try {
            // The column is checked first because SQLite's ADD COLUMN fails when the column
            // already exists. With this check, every upgrade can run the full list of columns no
            // matter which version the file came from. If the table itself is missing, the check
            // returns false, the ALTER fails, and the failure is only logged.
            if (!columnExistsInTable(sQLiteDatabase, table, column)) {
                sQLiteDatabase.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type + " DEFAULT NULL");
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in alterTable : " + e.getMessage());
        }
    }

    /**
     * Binds capturedOn and requester as text and reports whether any passive_data row matches both
     * values. A null requester is sent as the string "null". A null cursor or any exception gives
     * false.
     */
    private boolean isPassiveRecordAlreadyExists(long capturedOn, String requester) {
        SQLiteDatabase readableDatabase;
        StringBuilder sb;
        try {
            readableDatabase = getReadableDatabase();
            sb = new StringBuilder();
            sb.append("SELECT * FROM passive_data");
            sb.append(" WHERE capturedOn=? AND requester=?");
            // The string concatenation turns the long and the possibly null requester into bind
            // arguments, for example 42 becomes "42".
            Cursor rawQuery = readableDatabase.rawQuery(sb.toString(), new String[]{capturedOn + "", requester + ""});
            boolean exists = false;
            if (rawQuery == null) {
                return false;
            }
            if (rawQuery.getCount() > 0) {
                exists = true;
            }
            rawQuery.close();
            return exists;
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in isPassiveRecordAlreadyExists : " + e.getMessage());
            return false;
        }
    }

    /**
     * A null cursor, or a lookup that throws, gives false. Callers therefore cannot tell "not
     * null" apart from "could not check".
     */
    public static boolean isColumnNull(Cursor cursor, String columnName) {
        boolean valueNull = false;
        if (cursor != null) {
            try {
                valueNull = cursor.isNull(cursor.getColumnIndex(columnName));
            } catch (Exception e2) {
                SdkLogger.error2(logTag, "Exception in checkIfColomnValueIsNull : " + e2.getMessage());
            }
        }
        return valueNull;
    }

    /**
     * Reports whether table has a column with this name. A table that does not exist makes
     * rawQuery throw, and that path also returns false.
     */
    private static boolean columnExistsInTable(SQLiteDatabase sQLiteDatabase, String table, String column) {
        StringBuilder stringBuilder;
        Cursor cursor =null;
        try {
            stringBuilder = new StringBuilder();
            stringBuilder.append("SELECT ");
            stringBuilder.append("*");
            stringBuilder.append(" FROM ");
            stringBuilder.append(table);
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
            // getColumnIndex can answer without reading any data. It returns -1 when the name is
            // absent.
            stringBuilder.append(" LIMIT 0");
            cursor = sQLiteDatabase.rawQuery(stringBuilder.toString(), null);
            int columnIndex = cursor.getColumnIndex(column);
            if (columnIndex != -1) {
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in columnExistsInTable : " + e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns a cursor over every row and column of table, or null if the database cannot be
     * opened. The caller must close it.
     */
    private Cursor selectByField(String table, String field, String[] values) {
        Cursor rawQuery = null;
        try {
            rawQuery = getReadableDatabase().query(table, null, null, null, null, null , null);
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in selectByField : " + e.getMessage());
            return rawQuery;
        }
        return rawQuery;
    }
    //endregion

    //region Select, Insert, Delete, Update operations
    public final long insert3(String table, ContentValues contentValues) {
        // Stays 0 when an exception is thrown before the insert returns. SQLiteDatabase.insert
        // itself returns the new row id, or -1 when the insert fails inside the database.
        long insert = 0;
        try {
            insert = getWritableDatabase().insert(table, null, contentValues);
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in insert : " + e.getMessage());
        }
        return insert;
    }

    /**
     * since is concatenated as a number and the rows come newest first. The
     * passive_data_nvdashboard table comes from NvDashboardStore's create SQL in onCreate and
     * onUpgrade. Returns null on failure, and the caller closes the cursor.
     */
    public final Cursor selectDashboardSince(long since) {
        try {
            return getReadableDatabase().rawQuery("SELECT * FROM passive_data_nvdashboard Where capturedOn >= " + since + " ORDER BY capturedOn DESC ", new String[0]);
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in select : " + e.getMessage());
            return null;
        }
    }

    /**
     * The table name is concatenated, not bound. Returns null on failure, and the caller
     * closes the cursor.
     */
    public final Cursor selectAll(String table) {
        try {
            return getReadableDatabase().rawQuery("SELECT * FROM " + table, new String[0]);
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in selectAll : " + e.getMessage());
            return null;
        }
    }

    /**
     * Both names are concatenated, not bound, and the rows come back in descending order of
     * orderColumn. Returns null on failure.
     */
    public final Cursor selectAllOrdered(String table, String orderColumn) {
        try {
            return getReadableDatabase().rawQuery("SELECT * FROM " + table + " ORDER BY " + orderColumn + " DESC", new String[0]);
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in selectAll : " + e.getMessage());
            return null;
        }
    }

    /**
     * Unlike the other selects this has no catch, so SQL errors reach the caller. The ?
     * placeholders in whereClause are filled from whereArgs in order.
     */
    public final Cursor selectWhere(String table, String whereClause, String[] whereArgs) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + table + " WHERE " + whereClause, whereArgs);
    }

    /**
     * Errors are logged and swallowed, so a caller cannot tell whether any row changed.
     */
    public final void update2(String table, ContentValues contentValues, String whereClause, String[] whereArgs) {
        try {
            getWritableDatabase().update(table, contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in update : " + e.getMessage());
        }
    }

    /**
     * columns names the columns and values holds their values in matching order. Null for both
     * deletes every row.
     */
    public final void delete2(String table, String[] columns, String[] values) {
        try {
            // columns go through createWhereClause and values bind to its placeholders in order.
            // For example, columns {"id"} with values {"7"} becomes "id =?" bound to "7".
            getWritableDatabase().delete(table, createWhereClause(columns), values);
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in delete : " + e.getMessage());
        }

    }
    //endregion

    //region table passive_data
    public final void insertPassiveData2(PassiveData passiveData) {
        // The values are created outside the null check. A null passiveData still reaches insert3
        // with an empty set of values, and the dashboard step still receives null.
        ContentValues contentValues = new ContentValues();
        if (passiveData != null) {
            try {
                SdkLogger.info2(logTag, "Inserting captured Passive data into DB : " + passiveData.toString());
                if (isPassiveRecordAlreadyExists(passiveData.getCapturedOn(), passiveData.getRequester())) {
                    CallAnalyticsManager.getInstance(appContext);
                }
                contentValues.put("callAnalyticsCallId", Integer.valueOf(passiveData.getCallAnalyticsCallId()));
                contentValues.put("networkType", passiveData.getNetworkType());
                contentValues.put("capturedOn", Long.valueOf(passiveData.getCapturedOn()));
                contentValues.put("requester", passiveData.getRequester());
                // Each nested holder is stored as Gson JSON only when it is non-null. Otherwise
                // the column stays NULL, and cursorToPassiveData maps NULL back to a null field.
                if (passiveData.getNetworkParams() != null) {
                    contentValues.put("networkParams", new Gson().toJson(passiveData.getNetworkParams()));
                }
                if (passiveData.getDeviceParams() != null) {
                    contentValues.put("deviceParams", new Gson().toJson(passiveData.getDeviceParams()));
                }
                if (passiveData.getLocationParams() != null) {
                    contentValues.put("locationParams", new Gson().toJson(passiveData.getLocationParams()));
                }
                if (passiveData.getBatteryParams() != null) {
                    contentValues.put("batteryParams", new Gson().toJson(passiveData.getBatteryParams()));
                }
                if (passiveData.getSignalParameters() != null) {
                    contentValues.put("signalParameters", new Gson().toJson(passiveData.getSignalParameters()));
                }
                if (passiveData.getApplicationParams() != null) {
                    contentValues.put("applicationParams", new Gson().toJson(passiveData.getApplicationParams()));
                }
                if (passiveData.getNeighbourInfoParams() != null) {
                    contentValues.put("neighbourInfoParams", new Gson().toJson(passiveData.getNeighbourInfoParams()));
                }
                if (passiveData.getWifiParams() != null) {
                    contentValues.put("wifiParams", new Gson().toJson(passiveData.getWifiParams()));
                }
                if (passiveData.getThroughputParams() != null) {
                    contentValues.put("throughputParams", new Gson().toJson(passiveData.getThroughputParams()));
                }
                // If anything in this try block throws, the columns put so far are kept and the
                // insert below still runs with that partial row.
                contentValues.put("wifiScanList", passiveData.getWifiScanList());
                contentValues.put("callDuration", passiveData.getCallDuration());
                // The timestamp is stored as decimal text, for example 12345 becomes "12345", and
                // cursorToPassiveData reads it back with Long.parseLong.
                contentValues.put("timestamp", passiveData.getTimestamp() + "");
                // Booleans are stored as "1" or "0" text. On read, only "1" counts as true.
                contentValues.put("isDCIEnabled", passiveData.isDCIEnabled() ? "1" : "0");
                // A null hsiFlag leaves the column NULL, which cursorToPassiveData reads back as
                // false, not null.
                if (passiveData.getHsiFlag() != null) {
                    contentValues.put("hsiFlag", passiveData.getHsiFlag().booleanValue() ? "1" : "0");
                }
                // A null network type skips the whole SIM-type step, so simType and simTypeSim2
                // both stay NULL.
                if (passiveData.getNetworkType() != null) {
                    String networkType = passiveData.getNetworkType();
                    char c = '\uffff';
                    // The switch runs on hashCode first and then confirms with equals, because
                    // different strings can share a hash. For example, "2G" hashes to 50*31+71 =
                    // 1621, and "LTE" hashes to 76*961+84*31+69 = 75709.
                    switch (networkType.hashCode()) {
                        case 1621:
                            if (networkType.equals("2G")) {
                                c = 2;
                                break;
                            }
                            break;
                        case 1652:
                            if (networkType.equals("3G")) {
                                c = 3;
                                break;
                            }
                            break;
                        case 1714:
                            if (networkType.equals("5G")) {
                                c = 0;
                                break;
                            }
                            break;
                        case 75709:
                            if (networkType.equals("LTE")) {
                                c = 1;
                                break;
                            }
                            break;
                    }
                    // Only 5G, LTE, 2G and 3G store the real SIM types. cursorToPassiveData reads
                    // these columns back only for the same four types.
                    switch (c) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            contentValues.put("simType", passiveData.getSimtype());
                            contentValues.put("simTypeSim2", passiveData.getSimTypeSim2());
                            break;
                        default:
                            // Any other network type stores SdkConstants.placeholder in simType
                            // and leaves simTypeSim2 NULL.
                            contentValues.put("simType", SdkConstants.placeholder);
                            break;
                    }
                }
                contentValues.put("simDetail", passiveData.getSimDetail());
                contentValues.put("voiceSimInnfo", passiveData.getVoiceSimInfo());
                contentValues.put("dataSimInfo", passiveData.getDataSimInfo());
                if (passiveData.getCallStartInfo() != null) {
                    contentValues.put("callStartInfo", new Gson().toJson(passiveData.getCallStartInfo()));
                }
                if (passiveData.getCallEndInfo() != null) {
                    contentValues.put("callEndInfo", new Gson().toJson(passiveData.getCallEndInfo()));
                }
                contentValues.put("CallType", passiveData.getCallType());
                contentValues.put("establishmentStatus", passiveData.getEstablishmentStatus());
                contentValues.put("callRelease", passiveData.getCallReleaseType());
                contentValues.put("device_id", passiveData.getDeviceId());
                contentValues.put("profile_status", passiveData.getProfileStatus());
                contentValues.put("indoorOutdoorResult", passiveData.getIndoorOutdoorResult());
                contentValues.put("indoorOutdoorSource", passiveData.getIndoorOutdoorSource());
                contentValues.put("indoorOutdoorAccuracy", passiveData.getIndoorOutdoorAccuracy());
                contentValues.put("profile_id", passiveData.getProfileId());
                if (passiveData.getMifiParams() != null) {
                    contentValues.put("MifiParameters", new Gson().toJson(passiveData.getMifiParams()));
                }
                contentValues.put("SdkVersion", passiveData.getSdkVersion());
                CallAnalyticsManager.getInstance(appContext);
                if (passiveData.getCallAnalyticsData() != null) {
                    // The JSON is stored only when Gson returns a non-null string.
                    String json = new Gson().toJson(passiveData.getCallAnalyticsData());
                    if (json != null) {
                        contentValues.put("call_analytics_data", json);
                    }
                }
                if (passiveData.getWebRtcFilepath() != null) {
                    String webRtcFilepath = passiveData.getWebRtcFilepath();
                    if (webRtcFilepath != null) {
                        contentValues.put("webrtcFilepath", webRtcFilepath);
                    }
                }
            } catch (Exception e7) {
                SdkLogger.error2(logTag, "Exception: insertPassiveData() : " + e7.getMessage());
            }
        }
        SdkLogger.debug2(logTag, "row : " + contentValues);
        // The insert runs outside the building try block, so it happens even when building the
        // values failed partway. Its result is only logged, and the dashboard step below runs
        // either way.
        long insert3 = insert3("passive_data", contentValues);
        SdkLogger.debug2(logTag, "insertPassiveData: Number of rows inserted into DB : " + insert3);
        try {
            String packageName = appContext.getApplicationContext().getPackageName();
            SdkLogger.debug2(logTag, "onCreate: Packagename :" + packageName);
            // PassiveHelper is initialized before getInstance is called on it, and the dashboard
            // copy is made only when isSdkEnabled is true. Any failure in this step is logged at
            // debug level and does not affect the row already inserted.
            PassiveHelper.initialize(appContext);
            if (PassiveHelper.getInstance(appContext).isSdkEnabled()) {
                SdkLogger.info2(logTag, "Passive captured data inserted into DB");
                NvDashboardStore.getInstance(appContext).insertDashboardData(passiveData);
            }
        } catch (Exception e) {
            SdkLogger.debug2(logTag, "Exception inserted into DBNvdashboard : " + e.getMessage());
        }
    }

    /**
     * A null deviceId leaves the values empty; SQLiteDatabase.update rejects empty values, and
     * update2 logs that. A null id becomes "null" and matches no row.
     */
    public final void updateDeviceIdById(String deviceId, Long id) {
        ContentValues contentValues = new ContentValues();
        if (deviceId != null) {
            contentValues.put("device_id", deviceId);
        }
        // The id is bound as text through "id=?", so 5L matches the row whose id is 5.
        update2("passive_data", contentValues, "id=?", new String[]{id + ""});
    }

    /**
     * Returns only the rows that already have a device_id. A row that fails to map is logged and
     * skipped, and the others are still returned. A failure to query gives an empty list, never
     * null.
     */
    public final List<PassiveData> getPassiveDataListForSync2() {
        Cursor cursor=null;
        ArrayList arrayList = new ArrayList();
        try {
            // The IS NOT NULL filter works together with deleteRowsWithNullDeviceId: rows without
            // an id are left out here and can be purged there.
            cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME_PASSIVE_DATA + " WHERE device_id IS NOT NULL", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        arrayList.add(cursorToPassiveData(cursor));
                    } catch (Exception e) {
                        SdkLogger.warn(logTag, "Exception: getPassiveDataListForSync() : " + e.getMessage());
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e2) {
            SdkLogger.error2(logTag, "Exception in getPassiveDataListForSync : " + e2.getMessage());
        }
        return arrayList;
    }

    /**
     * Removes every passive_data row whose device_id is NULL. An SQLException is logged and
     * swallowed.
     */
    public final void deleteRowsWithNullDeviceId() {
        SdkLogger.info2(logTag, "Deleting data row in which device id is not available");
        try {
            getReadableDatabase().execSQL("Delete from " + TABLE_NAME_PASSIVE_DATA + " where device_id IS NULL");
        } catch (SQLException e) {
            SdkLogger.error2(logTag, "Exception in deleteRowWhenDeviceNull : " + e.getMessage());
        }
    }

    /**
     * Same mapping as the sync list but over every row, including rows without a device_id. A bad
     * row is skipped, and an unopenable database gives an empty list.
     */
    public final List<PassiveData> getPassiveDataList2() {
        ArrayList arrayList = new ArrayList();
        Cursor selectByField = selectByField(TABLE_NAME_PASSIVE_DATA, null, null);
        if (selectByField != null) {
            while (selectByField.moveToNext()) {
                try {
                    arrayList.add(cursorToPassiveData(selectByField));
                } catch (Exception e) {
                    SdkLogger.error2(logTag, "Exception: getPassiveDataList() :" + e.getMessage());
                }
            }
        }
        if (selectByField != null) {
            selectByField.close();
        }
        return arrayList;
    }

    /**
     * Maps the cursor's current row to a new PassiveData. The cursor must already be positioned on
     * a row, and its position is not moved. Each column is checked for NULL before it is parsed,
     * so Gson and parseLong only ever see stored text. JSON blocks without their own try block
     * throw on malformed text, and the list methods catch that and skip the row.
     */
    public final PassiveData cursorToPassiveData(Cursor cursor) {
        PassiveData passiveData = new PassiveData();
        // The SQLite integer id goes into setRecordId as an int, so ids beyond the int range would
        // not fit.
        if (isColumnNull(cursor, "id")) {
            passiveData.setRecordId(null);
        } else {
            passiveData.setRecordId(cursor.getInt(cursor.getColumnIndex("id")));
        }
        passiveData.setCallAnalyticsCallId(cursor.getInt(cursor.getColumnIndex("callAnalyticsCallId")));
        if (isColumnNull(cursor, "networkType")) {
            passiveData.setNetworkType(null);
        } else {
            passiveData.setNetworkType(cursor.getString(cursor.getColumnIndex("networkType")));
        }
        if (isColumnNull(cursor, "requester")) {
            passiveData.setRequester(null);
        } else {
            passiveData.setRequester(cursor.getString(cursor.getColumnIndex("requester")));
        }
        if (isColumnNull(cursor, "requester")) {
            passiveData.setRequester(null);
        } else {
            passiveData.setRequester(cursor.getString(cursor.getColumnIndex("requester")));
        }
        if (isColumnNull(cursor, "networkParams")) {
            passiveData.setNetworkParams(null);
        } else {
            // Gson rebuilds each holder from the JSON written by insertPassiveData2, so renaming a
            // holder's fields breaks reading rows that were stored earlier.
            passiveData.setNetworkParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("networkParams")), SdkNetworkParamHolder.class));
        }
        if (isColumnNull(cursor, "deviceParams")) {
            passiveData.setDeviceParams(null);
        } else {
            passiveData.setDeviceParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("deviceParams")), DeviceParams.class));
        }
        if (isColumnNull(cursor, "locationParams")) {
            passiveData.setLocationParams(null);
        } else {
            passiveData.setLocationParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("locationParams")), LocationParams.class));
        }
        if (isColumnNull(cursor, "batteryParams")) {
            passiveData.setBatteryParams(null);
        } else {
            passiveData.setBatteryParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("batteryParams")), BatteryParams.class));
        }
        if (isColumnNull(cursor, "signalParameters")) {
            passiveData.setSignalParameters(null);
        } else {
            passiveData.setSignalParameters(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("signalParameters")), SdkSignalParameters.class));
        }
        if (isColumnNull(cursor, "applicationParams")) {
            passiveData.setApplicationParams(null);
        } else {
            passiveData.setApplicationParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("applicationParams")), ApplicationParams.class));
        }
        if (isColumnNull(cursor, "neighbourInfoParams")) {
            passiveData.setNeighbourInfoParams(null);
        } else {
            passiveData.setNeighbourInfoParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("neighbourInfoParams")), NeighbourInfoParams.class));
        }
        if (isColumnNull(cursor, "wifiParams")) {
            passiveData.setWifiParams(null);
        } else {
            passiveData.setWifiParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("wifiParams")), WifiParams.class));
        }
        if (isColumnNull(cursor, "wifiScanList")) {
            passiveData.setWifiScanList(null);
        } else {
            passiveData.setWifiScanList(cursor.getString(cursor.getColumnIndex("wifiScanList")));
        }
        // A NULL timestamp gives 0. Text that does not parse is logged, and the setter is skipped.
        if (isColumnNull(cursor, "timestamp")) {
            passiveData.setTimestamp(0);
        } else {
            try {
                // Reverses the decimal text written at insert, for example "12345" becomes 12345L.
                passiveData.setTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndex("timestamp"))));
            } catch (NumberFormatException e2) {
                SdkLogger.warn(logTag, "NumberFormatException: cursorToPassive() : " + e2.getMessage());
            }
        }
        if (isColumnNull(cursor, "isDCIEnabled")) {
            passiveData.setDCIEnabled(false);
        } else {
            try {
                // Only the exact text "1" sets the flag. "0", any other text or null all give
                // false.
                if (cursor.getString(cursor.getColumnIndex("isDCIEnabled")) == null || !cursor.getString(cursor.getColumnIndex("isDCIEnabled")).equals("1")) {
                    passiveData.setDCIEnabled(false);
                } else {
                    passiveData.setDCIEnabled(true);
                }
            } catch (NumberFormatException e3) {
                SdkLogger.warn(logTag, "NumberFormatException : cursorToPassive() :" + e3.getMessage());
            }
        }
        if (isColumnNull(cursor, "throughputParams")) {
            passiveData.setThroughputParams(null);
        } else {
            try {
                // Unlike most other JSON columns, this block catches its own exception, so
                // malformed throughput JSON leaves the field unset instead of failing the whole
                // row.
                passiveData.setThroughputParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("throughputParams")), ThroughputParams.class));
            } catch (Exception e4) {
                SdkLogger.warn(logTag, "Exception: cursorToPassive() :" + e4.getMessage());
            }
        }
        if (isColumnNull(cursor, "callDuration")) {
            passiveData.setCallDuration(null);
        } else {
            try {
                passiveData.setCallDuration(cursor.getString(cursor.getColumnIndex("callDuration")));
            } catch (Exception e52) {
                SdkLogger.error2(logTag, "Exception:cursorToPassive() : " + e52.getMessage());
            }
        }
        if (isColumnNull(cursor, "isDCIEnabled")) {
            passiveData.setDCIEnabled(false);
        } else {
            try {
                if (cursor.getString(cursor.getColumnIndex("isDCIEnabled")) == null || !cursor.getString(cursor.getColumnIndex("isDCIEnabled")).equals("1")) {
                    passiveData.setDCIEnabled(false);
                } else {
                    passiveData.setDCIEnabled(true);
                }
            } catch (NumberFormatException e6) {
                SdkLogger.warn(logTag, "Exception : cursorToPassive(): " + e6.getMessage());
            }
        }
        // The || short-circuit means getString only runs when the column is not NULL. A NULL
        // column, "0" or any other text all give false, so after mapping the flag is never null.
        if (isColumnNull(cursor, "hsiFlag") || cursor.getString(cursor.getColumnIndex("hsiFlag")) == null || !cursor.getString(cursor.getColumnIndex("hsiFlag")).equals("1")) {
            passiveData.setHsiFlag(Boolean.valueOf(false));
        } else {
            passiveData.setHsiFlag(Boolean.valueOf(true));
        }
        if (passiveData.getNetworkType() != null) {
            String networkType = passiveData.getNetworkType();
            char c = '\uffff';
            // Same hash-then-equals switch as in insertPassiveData2, so only 5G, LTE, 2G and 3G
            // restore simType and simTypeSim2. Any other type leaves both fields as the new object
            // has them.
            switch (networkType.hashCode()) {
                case 1621:
                    if (networkType.equals("2G")) {
                        c = 2;
                        break;
                    }
                    break;
                case 1652:
                    if (networkType.equals("3G")) {
                        c = 3;
                        break;
                    }
                    break;
                case 1714:
                    if (networkType.equals("5G")) {
                        c = 0;
                        break;
                    }
                    break;
                case 75709:
                    if (networkType.equals("LTE")) {
                        c = 1;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // A NULL simType is restored as null. simTypeSim2 is read without a NULL
                    // check.
                    if (isColumnNull(cursor, "simType")) {
                        passiveData.setSimtype(null);
                    } else {
                        passiveData.setSimtype(cursor.getString(cursor.getColumnIndex("simType")));
                    }
                    passiveData.setSimTypeSim2(cursor.getString(cursor.getColumnIndex("simTypeSim2")));
                    break;
            }
        }
        if (isColumnNull(cursor, "simDetail")) {
            passiveData.setSimDetail(null);
        } else {
            passiveData.setSimDetail(cursor.getString(cursor.getColumnIndex("simDetail")));
        }
        if (isColumnNull(cursor, "voiceSimInnfo")) {
            passiveData.setVoiceSimInfo(null);
        } else {
            try {
                passiveData.setVoiceSimInfo(cursor.getString(cursor.getColumnIndex("voiceSimInnfo")));
            } catch (Exception e7) {
                SdkLogger.error2(logTag, "Exception in cursorToPassive() :" + e7.getMessage());
            }
        }
        if (isColumnNull(cursor, "dataSimInfo")) {
            passiveData.setDataSimInfo(null);
        } else {
            try {
                passiveData.setDataSimInfo(cursor.getString(cursor.getColumnIndex("dataSimInfo")));
            } catch (Exception e8) {
                SdkLogger.error2(logTag, "cursorToPassive() Exception :" + e8.getMessage());
            }
        }
        if (isColumnNull(cursor, "callStartInfo")) {
            passiveData.setCallStartInfo(null);
        } else {
            passiveData.setCallStartInfo(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("callStartInfo")), DataVoiceParamHolder.class));
        }
        if (isColumnNull(cursor, "callEndInfo")) {
            passiveData.setCallEndInfo(null);
        } else {
            passiveData.setCallEndInfo(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("callEndInfo")), DataVoiceParamHolder.class));
        }
        if (isColumnNull(cursor, "CallType")) {
            passiveData.setCallType(null);
        } else {
            try {
                passiveData.setCallType(cursor.getString(cursor.getColumnIndex("CallType")));
            } catch (Exception e9) {
                SdkLogger.error2(logTag, "cursorToPassive():Exception :" + e9.getMessage());
            }
        }
        if (isColumnNull(cursor, "establishmentStatus")) {
            passiveData.setEstablishmentStatus(null);
        } else {
            try {
                passiveData.setEstablishmentStatus(cursor.getString(cursor.getColumnIndex("establishmentStatus")));
            } catch (Exception e10) {
                SdkLogger.error2(logTag, "cursorToPassive() :Exception :" + e10.getMessage());
            }
        }
        if (isColumnNull(cursor, "callRelease")) {
            passiveData.setCallReleaseType(null);
        } else {
            try {
                passiveData.setCallReleaseType(cursor.getString(cursor.getColumnIndex("callRelease")));
            } catch (Exception e11) {
                SdkLogger.error2(logTag, "cursorToPassive() : Exception" + e11.getMessage());
            }
        }
        // When device_id is NULL, the field is set to null only if the server configuration's
        // getDeviceIdFromAndroidID returns "false" (ignoring case). Otherwise the field keeps
        // whatever value a new PassiveData has.
        if (isColumnNull(cursor, "device_id")) {
            String deviceIdFromAndroidID = SdkServerConfigurationHelper.getInstance(appContext).getDeviceIdFromAndroidID();
            if (deviceIdFromAndroidID != null && deviceIdFromAndroidID.equalsIgnoreCase("false")) {
                passiveData.setDeviceId(null);
            }
        } else {
            try {
                passiveData.setDeviceId(cursor.getString(cursor.getColumnIndex("device_id")));
            } catch (Exception e12) {
                SdkLogger.error2(logTag, "Exception:cursorToPassive :" + e12.getMessage());
            }
        }
        if (isColumnNull(cursor, "profile_id")) {
            passiveData.setProfileId(null);
        } else {
            try {
                passiveData.setProfileId(cursor.getString(cursor.getColumnIndex("profile_id")));
            } catch (Exception e13) {
                SdkLogger.error2(logTag, "Exception: cursorToPassive :" + e13.getMessage());
            }
        }
        if (isColumnNull(cursor, "profile_status")) {
            passiveData.setProfileStatus(null);
        } else {
            try {
                passiveData.setProfileStatus(cursor.getString(cursor.getColumnIndex("profile_status")));
            } catch (Exception e14) {
                SdkLogger.error2(logTag, "Exception : cursorToPassive() :" + e14.getMessage());
            }
        }
        if (isColumnNull(cursor, "MifiParameters")) {
            passiveData.setMifiParams(null);
        } else {
            passiveData.setMifiParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("MifiParameters")), MifiParams.class));
        }
        passiveData.setIndoorOutdoorResult(cursor.getString(cursor.getColumnIndex("indoorOutdoorResult")));
        passiveData.setIndoorOutdoorSource(cursor.getString(cursor.getColumnIndex("indoorOutdoorSource")));
        passiveData.setIndoorOutdoorAccuracy(cursor.getString(cursor.getColumnIndex("indoorOutdoorAccuracy")));
        passiveData.setSdkVersion(cursor.getString(cursor.getColumnIndex("SdkVersion")));
        // Call analytics data is restored from the JSON written at insert time into a
        // CallAnalyticsDataHolder.
        if (isColumnNull(cursor, "call_analytics_data")) {
            passiveData.setCallAnalyticsData(null);
        } else {
            passiveData.setCallAnalyticsData(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("call_analytics_data")), CallAnalyticsDataHolder.class));
        }
        return passiveData;
    }

    /**
     * Passes null columns and null values, which becomes a null where clause and deletes every
     * passive_data row. Errors are logged by delete2.
     */
    public final void deleteAllPassiveData() {
        delete2(TABLE_NAME_PASSIVE_DATA, null, null);
    }

    /**
     * Forgets the registered device id (after a SIM change), in preferences and in
     * passive_device_info, the same way a changed combination does, so the next registration
     * requests a new one.
     */
    public final void removeDeviceId() {
        SdkLogger.info2(logTag, "Removing device id");
        // Needs appContext, so getInstance must already have run. The step performed here is
        // setting the preference id to null.
        PassivePreferences.getInstance(appContext).setDeviceId(appContext, null);
    }
   //endregion

    //region db override function
    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // passive_data is created with IF NOT EXISTS. Columns added later by onUpgrade are also
        // listed here, so a fresh install gets the full schema without going through onUpgrade.
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME_PASSIVE_DATA + " ( id INTEGER PRIMARY KEY AUTOINCREMENT, networkType TEXT," + "capturedOn" + " LONG," + "requester" + " TEXT," + "networkParams" + " TEXT," + "deviceParams" + " TEXT," + "locationParams" + " TEXT," + "batteryParams" + " TEXT," + "signalParameters" + " TEXT," + "applicationParams" + " TEXT," + "neighbourInfoParams" + " TEXT," + "wifiParams" + " TEXT," + "wifiScanList" + " TEXT," + "timestamp" + " TEXT," + "isDCIEnabled" + " TEXT," + "hsiFlag" + " TEXT," + "simType" + " TEXT," + "simTypeSim2" + " TEXT," + "simDetail" + " TEXT," + "throughputParams" + " TEXT," + "callDuration" + " TEXT," + "voiceSimInnfo" + " TEXT," + "dataSimInfo" + " TEXT," + "callStartInfo" + " TEXT," + "callEndInfo" + " TEXT," + "CallType" + " TEXT," + "establishmentStatus" + " TEXT," + "callRelease" + " TEXT," + "indoorOutdoorResult" + " TEXT," + "indoorOutdoorSource" + " TEXT," + "indoorOutdoorAccuracy" + " TEXT," + "device_id" + " TEXT," + "profile_status" + " TEXT," + "profile_id" + " TEXT," + "MifiParameters" + " TEXT," + "SdkVersion" + " TEXT," + "callAnalyticsCallId" + " INTEGER," + "webrtcFilepath" + " TEXT," + "call_analytics_data" + " TEXT)");
        // Each store instance is obtained before its create SQL is read and executed, the same
        // order onUpgrade uses. Because this runs on the first database open, appContext is
        // already set by getInstance.
        NvDashboardStore.getInstance(appContext);
        sQLiteDatabase.execSQL(NvDashboardStore.getCreateTableQuery());
        FeedbackStore.getInstance(appContext);
        sQLiteDatabase.execSQL(FeedbackStore.getCreateTableSql());
        // All of these stores keep their tables in this same database file, so they share its
        // version number and its upgrade path.
        sQLiteDatabase.execSQL(DeviceInfoDBHelper.getInstance(appContext).createTable());
        sQLiteDatabase.execSQL(CallAnalyticsDataStore.getInstance(appContext).getCreateTableSql());
        sQLiteDatabase.execSQL(ServerConfigDBHelper.getInstance(appContext).createTable());
        sQLiteDatabase.execSQL(CallDetailDBHelper.getInstance(appContext).createTable());

    }

    /**
     * The base SQLiteOpenHelper throws on a downgrade. Routing to onUpgrade avoids that throw, and
     * because onUpgrade acts only when newVersion > oldVersion, a downgrade leaves the schema as
     * it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        onUpgrade(sQLiteDatabase, oldVersion, newVersion);
    }

    /**
     * Adds each missing column one at a time, then runs every store's create SQL again so that
     * tables absent from the old file are created. Column additions fail quietly through
     * addColumnIfMissing. An SQLException from a create statement is caught below and stops the
     * statements after it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        try {
            // The version check is what turns the delegated onDowngrade call into a no-op.
            if (newVersion > oldVersion) {
                SdkLogger.info2(logTag, "onUpgrade()");
                // Each type string starts with a space and addColumnIfMissing appends DEFAULT
                // NULL, so rows that already exist read these new columns as NULL.
                addColumnIfMissing(sQLiteDatabase, TABLE_NAME_PASSIVE_DATA, "SdkVersion", " TEXT");
                addColumnIfMissing(sQLiteDatabase, TABLE_NAME_PASSIVE_DATA, "simTypeSim2", " TEXT");
                addColumnIfMissing(sQLiteDatabase, TABLE_NAME_PASSIVE_DATA, "capturedOn", " LONG");
                addColumnIfMissing(sQLiteDatabase, TABLE_NAME_PASSIVE_DATA, "callAnalyticsCallId", " INTEGER");
                addColumnIfMissing(sQLiteDatabase, TABLE_NAME_PASSIVE_DATA, "webrtcFilepath", " TEXT");
                addColumnIfMissing(sQLiteDatabase, TABLE_NAME_PASSIVE_DATA, "call_analytics_data", " TEXT");
                addColumnIfMissing(sQLiteDatabase, "passive_device_info", "previous_combination", " TEXT");
                addColumnIfMissing(sQLiteDatabase, "passive_device_info", "last_syn_time_try_count", " INTEGER");
                addColumnIfMissing(sQLiteDatabase, "passive_device_info", "log_level", " TEXT");
                addColumnIfMissing(sQLiteDatabase, "passive_data_feedback", "feedback_data_id", " TEXT");
                addColumnIfMissing(sQLiteDatabase, "passive_data_feedback", "feedback_retry_upload_count", " TEXT");
                addColumnIfMissing(sQLiteDatabase, "passive_data_nvdashboard", "ss_rsrp", " INTEGER");
                addColumnIfMissing(sQLiteDatabase, "passive_data_nvdashboard", "ss_rsrq", " INTEGER");
                addColumnIfMissing(sQLiteDatabase, "passive_data_nvdashboard", "ss_rssi", " INTEGER");
                addColumnIfMissing(sQLiteDatabase, "passive_data_nvdashboard", "ss_sinr", " DOUBLE");
                addColumnIfMissing(sQLiteDatabase, "passive_data_nvdashboard", "nr_pci", " INTEGER");
                addColumnIfMissing(sQLiteDatabase, "passive_data_nvdashboard", "nr_cellid", " LONG");
                addColumnIfMissing(sQLiteDatabase, "passive_data_nvdashboard", "nr_cgi", " LONG");
                addColumnIfMissing(sQLiteDatabase, "passive_data_nvdashboard", "nr_tac", " INTEGER");
                addColumnIfMissing(sQLiteDatabase, "passive_server_config_from_nv", "is_ssl_pinning", " INTEGER");
                addColumnIfMissing(sQLiteDatabase, "passive_server_config_from_nv", "is_rcp_sendbox_build", " INTEGER");
                addColumnIfMissing(sQLiteDatabase, "passive_server_config_from_nv", "passive_sdk_config_from_nv", " TEXT");
                // These create statements run after the column additions. An added column only
                // takes effect if its table already existed at that point.
                NvDashboardStore.getInstance(appContext);
                sQLiteDatabase.execSQL(NvDashboardStore.getCreateTableQuery());
                FeedbackStore.getInstance(appContext);
                sQLiteDatabase.execSQL(FeedbackStore.getCreateTableSql());
                sQLiteDatabase.execSQL(DeviceInfoDBHelper.getInstance(appContext).createTable());
                sQLiteDatabase.execSQL(CallAnalyticsDataStore.getInstance(appContext).getCreateTableSql());
                sQLiteDatabase.execSQL(ServerConfigDBHelper.getInstance(appContext).createTable());
                sQLiteDatabase.execSQL(CallDetailDBHelper.getInstance(appContext).createTable());
            }
        } catch (SQLException e2) {
            SdkLogger.error2(logTag, "Exception in onUpgrade : " + e2.getMessage());
        }
    }
    //endregion
}
