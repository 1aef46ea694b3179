/*
 * Keeps pending feedback in the passive_data_feedback SQLite table through PassiveDataDbHelper.
 * Each row holds the raw feedback JSON, its feedback data id, device and profile ids, a retry
 * count and an upload status. The cursor helpers rebuild FeedBack or RcpFeedback objects by
 * parsing the JSON column and then overwriting its ids with the row's own columns, so table values
 * win over values inside the JSON. The sync flow reads a record by feedback data id, fills in
 * missing device ids, and deletes the row by its numeric id once it is uploaded. Several methods
 * log their own failures and fall back to null, an empty list or a default.
 */
package com.welvador.feedback.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.feedback.holder.FeedBack;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.rcp.holder.feedback.RcpFeedback;

import java.util.ArrayList;
import java.util.List;

public class FeedbackStore {

    private String tag = FeedbackStore.class.getSimpleName();
    private PassiveDataDbHelper database;
    /**
     * Static and replaced on every getInstance call; insert2 reads the retry configuration through
     * it, while the database helper stays bound to the first context.
     */
    private static Context context;
    private static FeedbackStore instance;

    private FeedbackStore(Context context) {
        database = PassiveDataDbHelper.getInstance(context);
    }

    public static FeedbackStore getInstance(Context context1) {
        context = context1;
        if (instance == null) {
            instance = new FeedbackStore(context);
        }
        return instance;
    }

    /**
     * Returns null when the JSON parses to null or when any column read or parse throws. The row
     * id and feedback_data_id are always written over the JSON values; device and profile ids are
     * overwritten only when non-empty.
     */
    private FeedBack cursorToFeedBack(Cursor cursor) {
        FeedBack data = null;
        try {
            SdkActiveLogging.i(tag, "Preparing FeedBack object from JSON data");
            String json = "";

            String deviceId;
            String profileId;
            String parentFeedbackId;
            int feedbackId;

            feedbackId = cursor.getInt(cursor.getColumnIndex("id"));
            deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
            profileId = cursor.getString(cursor.getColumnIndex("profile_id"));
            json = cursor.getString(cursor.getColumnIndex("feedback_data_json"));
            parentFeedbackId = cursor.getString(cursor.getColumnIndex("feedback_data_id"));

            // A null or empty JSON column makes Gson return null, so no ids are applied and null
            // is returned.
            data = new Gson().fromJson(json, FeedBack.class);

            if (data != null) {
                data.setParentFeedbackId(parentFeedbackId);
                data.setFeedBackId(feedbackId);

                // An empty column keeps the device id from the JSON rather than blanking it.
                if (!TextUtils.isEmpty(deviceId)) {
                    data.setDeviceId(deviceId);
                }
                if (!TextUtils.isEmpty(profileId)) {
                    data.setProfileId(profileId);
                }
            }

        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in cursorToData : " + e.getMessage());
        }
        return data;
    }

    /**
     * RcpFeedback counterpart of cursorToFeedBack. Its feedback id is a string, so the integer row
     * id is stored as decimal text; for example, row 42 becomes "42", which
     * syncRcpFeedbackDataForRcs parses back for deleteById.
     */
    private RcpFeedback cursorToRcpFeedback(Cursor cursor) {
        RcpFeedback data = null;
        try {
            SdkActiveLogging.i(tag, "Preparing FeedBack object from JSON data");
            String json = "";

            String deviceId;
            String parentFeedbackId;
            int feedbackId;

            feedbackId = cursor.getInt(cursor.getColumnIndex("id"));
            deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
            // the profile id column is read but not applied to RCP feedback
            cursor.getString(cursor.getColumnIndex("profile_id"));
            json = cursor.getString(cursor.getColumnIndex("feedback_data_json"));
            parentFeedbackId = cursor.getString(cursor.getColumnIndex("feedback_data_id"));

            data = new Gson().fromJson(json, RcpFeedback.class);

            if (data != null) {
                data.setParentFeedbackId(parentFeedbackId);
                data.setFeedbackId(String.valueOf(feedbackId));

                if (!TextUtils.isEmpty(deviceId)) {
                    data.setDeviceId(deviceId);
                }
            }

        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in cursorToDataRcp : " + e.getMessage());
        }
        return data;
    }

    /**
     * IF NOT EXISTS lets this statement run on every open without error. The AUTOINCREMENT id is
     * the key used by deleteById and the retry methods, while feedback_data_id is the sync lookup
     * key and is not unique.
     */
    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS passive_data_feedback ( id INTEGER PRIMARY KEY AUTOINCREMENT, feedback_data_id TEXT,feedback_data_json TEXT,device_id TEXT,profile_id TEXT,feedback_retry_upload_count INTEGER DEFAULT 0,upload_status INTEGER DEFAULT 0)";
    }

    /**
     * callback holds the feedback JSON that the cursor helpers parse later. Each call adds a new
     * row, even if feedbackDataId already exists, and exceptions are logged instead of thrown.
     */
    public final void insert2(String callback, String deviceId, String profileId, String feedbackDataId) {
        ContentValues values = new ContentValues();
        try {
            SdkActiveLogging.i(tag, "Inserting FeedBack data into database");
            values.put("feedback_data_json", callback);
            values.put("feedback_data_id", feedbackDataId);
            values.put("device_id", deviceId);
            values.put("profile_id", profileId);
            values.put("upload_status", 0);
            // The retry budget starts at the configured count instead of the column default of 0.
            values.put("feedback_retry_upload_count", PassivePreferences.getInstance(context).getRetryUploadCountByConfig());
            database.getWritableDatabase().insert("passive_data_feedback", null, values);
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception: insert() : " + e.getMessage());
        }
    }

    /**
     * Always returns a list, which is empty when selectAll gives null or no rows. Rows whose
     * conversion fails or yields null are left out.
     */
    public final List<FeedBack> getFeedBackList() {
        List<FeedBack> dataList = null;
        SdkActiveLogging.i(tag, "Retrieve FeedBack data from database to sync");
        Cursor cursor = database.selectAll("passive_data_feedback");
        FeedBack data;
        dataList = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    data = cursorToFeedBack(cursor);
                    if (data != null) {
                        dataList.add(data);
                    }
                } catch (Exception e) {
                    SdkActiveLogging.e(tag, "Exception: getFeedBackDataList() :" + e.getMessage());
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        SdkActiveLogging.d(tag, "getFeedBackDataList() : " + dataList.toString());
        return dataList;
    }

    /**
     * Reads the same table as getFeedBackList; the caller chooses the RCP or plain form, since the
     * row does not record it.
     */
    public final List<RcpFeedback> getRcpFeedbackList() {
        List<RcpFeedback> dataList = null;
        SdkActiveLogging.i(tag, "Retrieve FeedBack data from database to sync");
        Cursor cursor = database.selectAll("passive_data_feedback");
        RcpFeedback data;
        dataList = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    data = cursorToRcpFeedback(cursor);
                    if (data != null) {
                        dataList.add(data);
                    }
                } catch (Exception e) {
                    SdkActiveLogging.e(tag, "Exception: getRcpFeedBackDataList() :" + e.getMessage());
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        SdkActiveLogging.d(tag, "getRcpFeedBackDataList() : " + dataList.toString());
        return dataList;
    }

    /**
     * If several rows share feedback_data_id, only the first row the query returns is used. A null
     * id matches the rows stored without one (insert2 stores a null id as NULL).
     */
    public final FeedBack getFeedBackByDataId(String feedbackDataId) {
        SdkActiveLogging.i(tag, "Retrieve FeedBack data from database to sync");
        Cursor cursor = feedbackDataId == null ? database.selectWhere("passive_data_feedback", "feedback_data_id IS NULL", null)
                : database.selectWhere("passive_data_feedback", "feedback_data_id=?", new String[]{feedbackDataId});
        FeedBack data = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                data = cursorToFeedBack(cursor);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * Same lookup as getFeedBackByDataId, but converts the first matching row with
     * cursorToRcpFeedback.
     */
    public final RcpFeedback getRcpFeedbackByDataId(String feedbackDataId) {
        SdkActiveLogging.i(tag, "Retrieve FeedBack data from database to sync");
        Cursor cursor = feedbackDataId == null ? database.selectWhere("passive_data_feedback", "feedback_data_id IS NULL", null)
                : database.selectWhere("passive_data_feedback", "feedback_data_id=?", new String[]{feedbackDataId});
        RcpFeedback data = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                data = cursorToRcpFeedback(cursor);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * Returns the stored count for row FB_ID, or 1 when no row matches or the query throws before
     * the read. A row stored with count 0 returns 0, not 1. A null FB_ID becomes the text "null",
     * which matches no integer id, so it yields 1.
     */
    public final int getRetryUploadCount(Integer FB_ID) {
        int retryCount = 1;
        try {
            Cursor cursor = database.selectWhere("passive_data_feedback", "id=?", new String[]{FB_ID + ""});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                retryCount = cursor.getInt(cursor.getColumnIndex("feedback_retry_upload_count"));
                SdkActiveLogging.d(tag, "getRetryUploadCount, Retry upload count is : " + retryCount);
            } else {
                retryCount = 1;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getRetryUploadCount : " + e.getMessage());
        }
        return retryCount;
    }

    /**
     * Overwrites the count with retryCount rather than adding to it, so the caller computes the
     * new value.
     */
    public final void updateRetryUploadCount(Integer FB_ID, int retryCount) {
        try {
            ContentValues values = new ContentValues();
            values.put("feedback_retry_upload_count", retryCount);
            database.update2("passive_data_feedback", values, "id=?", new String[]{FB_ID + ""});
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in updateRetryUploadCountByFeedbackId : " + e.getMessage());
        }
    }

    /**
     * Backfills device_id, and profile_id when one is given, on each row whose device_id is NULL.
     * Rows that already carry an id, including an empty string, stay unchanged. A null deviceId
     * returns before any query.
     */
    public final void updateDeviceIdIfNull(String deviceId, String profileId) {
        try {
            SdkActiveLogging.i(tag, "Update DeviceID if null into database : " + deviceId);
            if (deviceId == null) {
                return;
            }

            Cursor cursor = database.selectAll("passive_data_feedback");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // A try per row, so one failing row does not stop the others from being
                    // updated.
                    try {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String did = cursor.getString(cursor.getColumnIndex("device_id"));

                        if (did == null) {

                            ContentValues values = new ContentValues();
                            values.put("device_id", deviceId);
                            // An empty profileId leaves the row's stored profile_id as it was
                            // instead of blanking it.
                            if (!TextUtils.isEmpty(profileId)) {
                                values.put("profile_id", profileId);
                            }
                            database.update2("passive_data_feedback", values, "id=?", new String[]{id + ""});
                        }
                    } catch (Exception e) {
                        SdkActiveLogging.e(tag, "Exception: updateDeviceIdIfNull() :" + e.getMessage());
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception: updateDeviceIdIfNull() :" + e.getMessage());
        }
    }

    /**
     * FB_ID is the row's primary key id, not the feedback data id, and it is passed as its decimal
     * text.
     */
    public final void deleteById(int FB_ID) {
        SdkActiveLogging.i(tag, "Delete FeedBack from database which had been synced for selected ID");
        database.delete2("passive_data_feedback", new String[]{"id"}, new String[]{String.valueOf(FB_ID)});
    }
}
