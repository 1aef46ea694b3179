package com.welvador.link.callanalytics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.link.callanalytics.CallAnalyticsNonSyncData;
import com.welvador.link.callanalytics.service.PassiveService;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.helper.manager.PassiveData;
import com.welvador.passivesdk.logging.SdkLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton store for the call analytics non-sync table and for call rows in passive_data. Queries
 * go through PassiveDataDbHelper with the context from the latest getInstance call.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class CallAnalyticsDataStore {
    private static CallAnalyticsDataStore instance = null;
    private static boolean isBuildingCsv = false;
    private static Context appContext;
    private String logTag = CallAnalyticsDataStore.class.getSimpleName();
    private PassiveDataDbHelper dbHelper;
    private String tableName = "call_analytics_non_sync_data_table";

    private CallAnalyticsDataStore(Context context) {
        dbHelper = PassiveDataDbHelper.getInstance(context);

    }

    /**
     * appContext is replaced on every call, while dbHelper keeps the context of the first call.
     * Static updatePassiveRowStatus relies on appContext, so getInstance must run before it.
     */
    public static CallAnalyticsDataStore getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new CallAnalyticsDataStore(context);
        }

        return instance;
    }

    /**
     * <p>prepare query to create a table for given tablename</p>
     *
     * @return createrQuery to build a table.
     */
    public String getCreateTableSql() {
        // callAnalyticsCallId is an INTEGER PRIMARY KEY, so there is one row per call id.
        // timestamp and expiredInterval are TEXT and are parsed back to long in readEntries.
        return "CREATE TABLE IF NOT EXISTS " + tableName +
                " ( " + "callAnalyticsCallId" + " INTEGER PRIMARY KEY, " +
                "timestamp" + " TEXT" +
                "," + "expiredInterval" + " TEXT" +
                "," + "call_analytics_zip_path" + " TEXT)";
    }

    /**
     * This method will store the call analytics non-sync data for upload purpose, unless an entry
     * for the same call id is already available
     *
     * @param callAnalyticsNonSyncData This model class contains callAnalyticsCallId, expiredInterval, timestamp
     */
    public void insertNonSyncData(CallAnalyticsNonSyncData callAnalyticsNonSyncData) {
        ContentValues row = new ContentValues();
        try {
            // countEntriesForCallId takes an int, so a null call id throws NullPointerException on
            // unboxing; the catch below logs it.
            int count = countEntriesForCallId(callAnalyticsNonSyncData.getCallAnalyticsId());
            if (count == 0) {
                // Null fields are left out of the row, so those columns stay NULL.
                if (callAnalyticsNonSyncData.getCallAnalyticsId() != null)
                    row.put("callAnalyticsCallId", callAnalyticsNonSyncData.getCallAnalyticsId());
                if (callAnalyticsNonSyncData.getExpiredInterval() != null)
                    row.put("expiredInterval", callAnalyticsNonSyncData.getExpiredInterval());
                if (callAnalyticsNonSyncData.getTimestamp() != null)
                    row.put("timestamp", callAnalyticsNonSyncData.getTimestamp());
                if (callAnalyticsNonSyncData.getZipFilepath() != null)
                    row.put("call_analytics_zip_path", callAnalyticsNonSyncData.getZipFilepath());
            } else {
                SdkLogger.info2(logTag, "insertNonSyncCallAnalyticsData() Non sync data already available for call id : " + callAnalyticsNonSyncData.getCallAnalyticsId());
            }
        } catch (JsonIOException exp2) {
            SdkLogger.error2(logTag, "Exception in insertNonSyncCallAnalyticsData() :" + exp2.getMessage());
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception: insertNonSyncCallAnalyticsData() :" + e.getMessage());
        }

        SdkLogger.debug2(logTag, "row : " + row);
        PassiveDataDbHelper.getInstance(appContext).insert3(tableName, row);
    }


    /**
     * This method will count the available non-sync entries for a single call
     *
     * @param callAnalyticsCallId This will represent call id
     * @return This will give the number of entries for given call id
     */
    private int countEntriesForCallId(int callAnalyticsCallId) {
        int count = 0;
        try {
            // Counts by stepping through the cursor. Any failure returns 0, which the caller reads
            // as no existing entry for the call.
            Cursor cursor = PassiveDataDbHelper.getInstance(appContext).selectWhere(tableName, "callAnalyticsCallId=?", new String[]{callAnalyticsCallId + ""});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ++count;
                }
                cursor.close();
            }
        } catch (Exception e) {
            SdkLogger.debug2(logTag, "Exception in getEntryForCallAnalyticsCallId : " + e.getMessage());
        }
        return count;
    }

    /**
     * This will fetched all the saved call analytics non sync data entries from db
     *
     * @return This will return list of call analytics non sync data
     */
    public List<CallAnalyticsNonSyncData> getNonSyncDataList() {
        // Null is returned if the query throws; a table with no rows gives an empty list.
        List<CallAnalyticsNonSyncData> callAnalyticsNonSyncDataList = null;
        try {
            Cursor cursor = PassiveDataDbHelper.getInstance(appContext).getReadableDatabase().rawQuery("SELECT * FROM " + tableName, null);
            callAnalyticsNonSyncDataList = readEntries(cursor);
            cursor.close();
        } catch (Exception exp) {
            SdkLogger.error2(logTag, "Exception in getCallAnalyticsNonSyncDataList()" + exp.getMessage());
        }
        return callAnalyticsNonSyncDataList;
    }

    /**
     * This will read entries from cursor and will prepare all the entries in the list of CallAnalyticsNonSyncData
     *
     * @param cursor This will contains db entries
     * @return This will return list of call analytics non sync data
     */
    private List<CallAnalyticsNonSyncData> readEntries(Cursor cursor) {

        List<CallAnalyticsNonSyncData> callAnalyticsNonSyncDataList = new ArrayList();
        // A row that fails to parse, such as a non-numeric timestamp, is logged and skipped, and
        // the remaining rows are still read.
        while (cursor.moveToNext()) {
            try {
                CallAnalyticsNonSyncData callAnalyticsNonSyncData = new CallAnalyticsNonSyncData();

                if (PassiveDataDbHelper.getInstance(appContext).isColumnNull(cursor, "callAnalyticsCallId")) {
                    callAnalyticsNonSyncData.setCallAnalyticsId(null);
                } else {
                    callAnalyticsNonSyncData.setCallAnalyticsId(cursor.getInt(cursor.getColumnIndex("callAnalyticsCallId")));
                }

                if (PassiveDataDbHelper.getInstance(appContext).isColumnNull(cursor, "expiredInterval")) {
                    callAnalyticsNonSyncData.setExpiredInterval(null);
                } else {
                    // trim() is needed because Long.parseLong rejects surrounding whitespace; for
                    // example " 1500 " would throw without it.
                    callAnalyticsNonSyncData.setExpiredInterval(Long.parseLong(cursor.getString(cursor.getColumnIndex("expiredInterval")).trim()));
                }

                if (PassiveDataDbHelper.getInstance(appContext).isColumnNull(cursor, "timestamp")) {
                    callAnalyticsNonSyncData.setTimestamp(null);
                } else {
                    callAnalyticsNonSyncData.setTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndex("timestamp")).trim()));
                }

                if (PassiveDataDbHelper.getInstance(appContext).isColumnNull(cursor, "call_analytics_zip_path")) {
                    callAnalyticsNonSyncData.setZipFilepath(null);
                } else {
                    callAnalyticsNonSyncData.setZipFilepath(cursor.getString(cursor.getColumnIndex("call_analytics_zip_path")).trim());
                }


                callAnalyticsNonSyncDataList.add(callAnalyticsNonSyncData);
            } catch (Exception e) {
                SdkLogger.error2(logTag, "Exception: getCallAnalyticsNonSyncData() :" + e.getMessage());
            }
        }
        return callAnalyticsNonSyncDataList;
    }

    /**
     * This method will delete all the entries from the passive data table associated with the given call analytics call id
     *
     * @param callAnalyticsCallId This will represent a unique id of a call.
     */
    public void deletePassiveDataForCallId(int callAnalyticsCallId) {
        try {
            SdkLogger.debug2(logTag, "deleteDeviceIdEntry() " + callAnalyticsCallId);
            // Errors are swallowed, so callers such as deleteAllEntries never see a failure from
            // here.
            PassiveDataDbHelper.getInstance(appContext).delete2("passive_data", new String[]{"callAnalyticsCallId"}, new String[]{callAnalyticsCallId + ""});
        } catch (Exception e) {

        }
    }

    /**
     * This method will insert a copy of the last passive_data row of the call with updated
     * timestamp, status, reason and webRtc file path
     *
     * @param callAnalyticsCallId This will represent call id
     * @param filePath            Path of the webRtc file
     * @param status              This will represent the status of webrtc call
     * @param callReason          Reason of call end
     */
    public void insertLastRow2(int callAnalyticsCallId, String filePath, String status, String callReason) {
        // Uses the last row of the call that has a device_id. There is no ORDER BY, so "last"
        // follows the order SQLite returns the rows in.
        Cursor cursorPassive = PassiveDataDbHelper.getInstance(appContext).getReadableDatabase().rawQuery("SELECT * FROM " + "passive_data" + " WHERE device_id IS NOT NULL AND callAnalyticsCallId = " + callAnalyticsCallId, null);
        if (cursorPassive != null && cursorPassive.moveToLast()) {
            PassiveData passiveData = PassiveDataDbHelper.getInstance(appContext).cursorToPassiveData(cursorPassive);

            // The row and its network params get the same current time, so both timestamps of the
            // copy agree.
            long timeStamp = System.currentTimeMillis();
            passiveData.setTimestamp(timeStamp);
            passiveData.getNetworkParams().setCapturedOn(timeStamp);
            passiveData.getCallAnalyticsData().setCallAnalyticsCallEvent(callReason);
            // A null status is stored as "Error".
            if (status != null)
                passiveData.getCallAnalyticsData().setCallReleaseType(status);
            else
                passiveData.getCallAnalyticsData().setCallReleaseType("Error");

            passiveData.setWebRtcFilepath(filePath);
            // Written through insertPassiveData2 rather than an update, with the webRtc file path
            // set on the copy.
            PassiveDataDbHelper.getInstance(appContext).insertPassiveData2(passiveData);
        } else {
            SdkLogger.debug2(logTag, "insertLastRow(): No data available in Cursor");
        }
        if (cursorPassive != null)
            cursorPassive.close();
    }

    /**
     * This method will update Passive data table
     *
     * @param status              This will represent the status of webrtc call
     * @param callAnalyticsCallId This will represent call id
     * @param callReason          Reason of call end
     */
    public static void updatePassiveRowStatus(int callAnalyticsCallId, String status, String callReason) {
        // Same row selection as insertLastRow2, but this method is static and depends on
        // appContext from an earlier getInstance call.
        Cursor cursorPassive = PassiveDataDbHelper.getInstance(appContext).getReadableDatabase().rawQuery("SELECT * FROM " + "passive_data" + " WHERE device_id IS NOT NULL AND callAnalyticsCallId = " + callAnalyticsCallId, null);
        if (cursorPassive != null) {
            if (cursorPassive.moveToLast()) {
                PassiveData passiveData = PassiveDataDbHelper.getInstance(appContext).cursorToPassiveData(cursorPassive);
                long timeStamp = System.currentTimeMillis();
                passiveData.setTimestamp(timeStamp);
                passiveData.getNetworkParams().setCapturedOn(timeStamp);
                passiveData.getCallAnalyticsData().setCallAnalyticsCallEvent(callReason);
                if (status != null)
                    passiveData.getCallAnalyticsData().setCallReleaseType(status);
                else
                    passiveData.getCallAnalyticsData().setCallReleaseType("Error");

                // Unlike insertLastRow2, this keeps the webRtc file path already stored in the
                // row.
                PassiveDataDbHelper.getInstance(appContext).insertPassiveData2(passiveData);
            }
        }
        if (cursorPassive != null)
            cursorPassive.close();
    }

    /**
     * This method will delete all the entries from the table associated with the given zip path
     *
     * @param zipPath This will represent zip path
     */
    public void deleteZipEntry(String zipPath) {
        SdkLogger.debug2(logTag, "deleteDeviceIdZipEntry() " + zipPath);
        // Removes every non-sync row whose zip path equals zipPath.
        PassiveDataDbHelper.getInstance(appContext).delete2(tableName, new String[]{"call_analytics_zip_path"}, new String[]{zipPath});
    }

    /**
     * This method will delete the call analytics non sync data entries for passed call id
     *
     * @param callAnalyticsCallId the row id
     */
    public void deleteNonSyncEntryForId(int callAnalyticsCallId) {
        try {
            SdkLogger.debug2("CallAnalytics", "deleteDeviceIdEntry() " + callAnalyticsCallId);
            PassiveDataDbHelper.getInstance(appContext).delete2(tableName, new String[]{"callAnalyticsCallId"}, new String[]{callAnalyticsCallId + ""});
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception: deleteNonSyncCallAnalyticsEntryForId() :" + e.getMessage());
        }
    }

    /**
     * This method provide a csv file to be synced into server for given call analytics id
     *
     * @param callAnalyticsId This will represent the call id.
     * @return the csv file
     */
    public synchronized File getPassiveDataFileForCallId(int callAnalyticsId) {
        Gson gson = new Gson();
        final SQLiteDatabase db = PassiveDataDbHelper.getInstance(appContext).getReadableDatabase();
        // "group by timestamp" returns one row per distinct timestamp, so passive_data rows of the
        // call that share a millisecond give a single line.
        final Cursor cursor = db.rawQuery("SELECT * FROM " + "passive_data" + " WHERE device_id IS NOT NULL AND callAnalyticsCallId = " + callAnalyticsId + " group by " + "timestamp", null);
        File file = null;
        CallAnalyticsManager.getInstance(appContext).deletePassiveDataFile();
        SdkLogger.info2(logTag, "Preparing passive csv file ..." + isBuildingCsv);
        if (!isBuildingCsv) {
            while (cursor.moveToNext()) {
                try {
                    // The static flag is set while rows are written and reset after the loop. It
                    // picks which PassiveService method builds the file.
                    isBuildingCsv = true;
                    final PassiveData data = PassiveDataDbHelper.getInstance(appContext).cursorToPassiveData(cursor);
                    file = PassiveService.getPassiveCsvFile2(appContext, data, file);
                } catch (Exception exp) {
                    SdkLogger.error2(logTag, "Exception: getPassiveDataFileFromCallAnalyticsId() :" + exp.getMessage());
                }
            }
            isBuildingCsv = false;
            cursor.close();
        } else {
            while (cursor.moveToNext()) {
                try {
                    final PassiveData data = PassiveDataDbHelper.getInstance(appContext).cursorToPassiveData(cursor);
                    file = PassiveService.getPassiveCsvFileForSync(appContext, data, file);
                } catch (Exception exp) {
                    SdkLogger.error2(logTag, "Exception: getPassiveDataFileFromCallAnalyticsId() :" + exp.getMessage());
                }
            }

        }
        if (cursor != null)
            cursor.close();
        return file;
    }

    /**
     * <p>this method will delete the passive data rows of every call id stored in the non-sync table</p>
     */
    public void deleteAllEntries() {
        // Only the passive_data rows of each listed call id are deleted; the non-sync table itself
        // is left unchanged.
        final SQLiteDatabase db = PassiveDataDbHelper.getInstance(appContext).getReadableDatabase();
        final Cursor cursor = db.rawQuery("SELECT callAnalyticsCallId FROM " + tableName, null);
        while (cursor.moveToNext()) {
            try {
                // A failure for one call id is logged, and the loop goes on to the next id.
                deletePassiveDataForCallId(cursor.getInt(cursor.getColumnIndex("callAnalyticsCallId")));
            } catch (Exception exp) {
                SdkLogger.error2(logTag, "Exception: getCallAnalyticsNonSyncDataList() :" + exp.getMessage());
            }
        }
        cursor.close();
    }
}
