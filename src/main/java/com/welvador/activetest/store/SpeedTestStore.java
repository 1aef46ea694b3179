package com.welvador.activetest.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.welvador.activetest.SpeedTestManager2;
import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.passivesdk.db.PassiveDataDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the speed test history table: every finished test is stored here, the ones cleared for
 * upload are read by the result sync and deleted once synced, and the newest one is the last
 * result given to the app.
 */
public class SpeedTestStore {

    private static final String TAG = "SpeedTest";
    /**
     * One shared instance. Once it exists, later context arguments have no effect.
     */
    private static SpeedTestStore instance;
    private final String tableName = "passive_speed_test_history";
    private final Context context;
    private final PassiveDataDbHelper controller;

    private SpeedTestStore(Context context) {
        this.context = context;
        controller = PassiveDataDbHelper.getInstance(context);
        try {
            controller.getWritableDatabase().execSQL(createTable());
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in SpeedTestStore createTable : " + e.getMessage());
        }
    }

    public static SpeedTestStore getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedTestStore(context);
        }
        return instance;
    }

    /**
     * upload_pending is 1 for a test cleared for upload and not yet synced. The test itself is
     * kept as the Gson JSON of its TestHistory.
     */
    private String createTable() {
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(tableName);
        sb.append(" ( ");
        sb.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(", ");
        sb.append("upload_pending").append(" INTEGER DEFAULT 0").append(",");
        sb.append("test_history").append(" TEXT");
        sb.append(")");
        return sb.toString();
    }

    /**
     * Stores a finished test and gives it its row id. Older rows that wait for no upload were kept
     * only as the last result, so they are dropped first.
     */
    public final void addSpeedTest(TestHistory testHistory) {
        if (testHistory == null) {
            return;
        }
        try {
            controller.getWritableDatabase().delete(tableName, "upload_pending = ?", new String[]{"0"});
            ContentValues values = new ContentValues();
            values.put("upload_pending", 0);
            // toString gives the Gson JSON of the test.
            values.put("test_history", testHistory.toString());
            long rowId = controller.insert3(tableName, values);
            if (rowId > 0) {
                testHistory.setId((int) rowId);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in addSpeedTest : " + e.getMessage());
        }
    }

    /**
     * Clears a stored test for upload; the next result sync sends it.
     */
    public final void uploadTestHistory(TestHistory testHistory) {
        try {
            if (testHistory != null && testHistory.getId() > 0) {
                ContentValues values = new ContentValues();
                values.put("upload_pending", 1);
                controller.update2(tableName, values, "id = ?", new String[]{String.valueOf(testHistory.getId())});
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in uploadTestHistory : " + e.getMessage());
        }
    }

    /**
     * The tests waiting for upload, oldest first, each with its row id.
     */
    public final List<TestHistory> getAllTestHistory() {
        List<TestHistory> testHistories = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = controller.selectWhere(tableName, "upload_pending = ? ORDER BY id", new String[]{"1"});
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                TestHistory testHistory = gson.fromJson(cursor.getString(cursor.getColumnIndex("test_history")), TestHistory.class);
                if (testHistory != null) {
                    testHistory.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    testHistories.add(testHistory);
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in getAllTestHistory : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return testHistories;
    }

    /**
     * Removes a synced test. The newest test stays, no longer pending, as the last result.
     */
    public final void deleteSyncedResult(int id) {
        try {
            String[] args = new String[]{String.valueOf(id)};
            ContentValues values = new ContentValues();
            values.put("upload_pending", 0);
            controller.update2(tableName, values, "id = ?", args);
            controller.getWritableDatabase().delete(tableName, "id = ? AND id < (SELECT MAX(id) FROM " + tableName + ")", args);
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in deleteSyncedResult : " + e.getMessage());
        }
    }

    /**
     * The last finished test, or null when none is stored.
     */
    public final SpeedTestData getSpeedTestData() {
        Cursor cursor = null;
        try {
            cursor = controller.selectWhere(tableName, "id = (SELECT MAX(id) FROM " + tableName + ")", new String[0]);
            if (cursor.moveToFirst()) {
                TestHistory testHistory = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("test_history")), TestHistory.class);
                if (testHistory != null) {
                    String resultJson = SpeedTestManager2.getInstance(context).toResultJson(testHistory);
                    return new Gson().fromJson(resultJson, SpeedTestData.class);
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in getSpeedTestData : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
