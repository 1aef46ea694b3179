package com.welvador.passivesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvador.passivesdk.holders.CallDetails;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles CallDetails DB related operation
 */
public class CallDetailDBHelper {

    private String tag = CallDetailDBHelper.class.getSimpleName();
    /**
     * One shared instance. Its controller is bound to the context from the first call only.
     */
    private static CallDetailDBHelper instance;
    private static Context mContext;
    private String tableName = "passive_call_detail";
    private PassiveDataDbHelper controller;

    private CallDetailDBHelper(Context context) {
        controller = PassiveDataDbHelper.getInstance(context);
    }

    public static CallDetailDBHelper getInstance(Context context) {
        // This is overwritten on every call. The typed insert reads preferences through the most
        // recent context, which need not be the one the controller was built with.
        mContext = context;
        if (instance == null) {
            instance = new CallDetailDBHelper(context);
        }
        return instance;
    }

    /**
     * Formats a time in milliseconds as a date-time string
     *
     * @param milliSec Provide milliSec
     * @return returns the formatted date-time string
     */
    private String longToString(long milliSec) {
        Date date = new Date(milliSec);
        // Uses a 12-hour clock with an AM/PM marker, in the default locale and time zone, so
        // 13:05:09 prints as "01:05:09 PM". Strings in this day-first form do not sort
        // chronologically as text.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
        return format.format(date);
    }

    /**
     * Creates table in DB
     *
     * @return the CREATE TABLE statement
     */
    public String createTable() {
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(tableName);
        sb.append(" ( ");
        sb.append("id");
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(", ");
        // SQLite gives the declared type LONG NUMERIC affinity and DOUBLE REAL affinity, so epoch
        // milliseconds are kept as integers.
        sb.append("call_time").append(" LONG").append(",");
        sb.append("call_name").append(" TEXT").append(",");
        sb.append("call_type").append(" TEXT").append(",");
        sb.append("call_status").append(" TEXT").append(",");
        // Holds the display string from longToString, not epoch milliseconds.
        sb.append("next_alarm_time").append(" TEXT").append(",");
        sb.append("latitude").append(" DOUBLE").append(",");
        sb.append("longitude").append(" DOUBLE");
        sb.append(")");
        return sb.toString();
    }

    /**
     * Deletes all records from table; the given id is only logged.
     *
     * @param deviceId Provide Device id.
     */
    public void delete(int deviceId) {
        SdkLogger.info(tag, "delete(), Delete Device id from database : " + deviceId);
        controller.delete2(tableName, null, null);
    }

    /**
     * Deletes all records from table
     */
    public void deleteAll() {
        SdkLogger.info(tag, "deleteAll(), Delete CallDetails record from database");
        controller.delete2(tableName, null, null);

    }

    /**
     * Retrieves Call Details from database.
     *
     * @return returns Call Details.
     */
    public List<CallDetails> getCallDetailList() {
        List<CallDetails> callDetailsList = new ArrayList<>();
        SdkLogger.info(tag, "Retrieve Call Details from database");
        Cursor cursor;
        cursor = controller.selectAllOrdered(tableName, "call_time");
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // call_time is stored as milliseconds and turned into display text only here.
                long callTime = cursor.getLong(cursor.getColumnIndex("call_time"));
                String name = cursor.getString(cursor.getColumnIndex("call_name"));
                String type = cursor.getString(cursor.getColumnIndex("call_type"));
                String status = cursor.getString(cursor.getColumnIndex("call_status"));
                String nextAlarmtime = cursor.getString(cursor.getColumnIndex("next_alarm_time"));
                Double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
                Double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
                CallDetails callDetails = new CallDetails();
                callDetails.setCallTime(longToString(callTime));
                callDetails.setCallName(name);
                callDetails.setCallType(type);
                callDetails.setCallStatus(status);
                callDetails.setNextAlarmTime(nextAlarmtime);
                callDetails.setLatitude(latitude);
                callDetails.setLongitude(longitude);
                callDetailsList.add(callDetails);
            }
        }
        cursor.close();
        SdkLogger.debug(tag, "getDeviceId(), Device Id is : " + callDetailsList);
        return callDetailsList;
    }

    /**
     * Inserts Call Details into database.
     *
     * @param callDateTime Provide DateTime of the call.
     * @param name         Provide name of the call.
     * @param latitude     Provide Latitude of the call.
     * @param longitude    Provide Longitude of the call.
     */
    public void insert(long callDateTime, String name, double latitude, double longitude) {
        ContentValues contentValues = new ContentValues();
        SdkLogger.info(tag, "Inserting call details into database, Name : " + name + ", Latitude : " + latitude + ", Longitude : " + longitude);
        // With this overload, call_type, call_status and next_alarm_time stay NULL for the row.
        contentValues.put("call_time", callDateTime);
        contentValues.put("call_name", name);
        contentValues.put("latitude", latitude);
        contentValues.put("longitude", longitude);
        controller.getWritableDatabase().insert(tableName, null, contentValues);
    }

    /**
     * Insert Call details into database.
     *
     * @param callDateTime Provide DateTime on of the call.
     * @param name         Provide name of the call.
     * @param type         Provide type for the call.
     */
    public void insert(long callDateTime, String name, String type) {
        ContentValues contentValues = new ContentValues();
        SdkLogger.info(tag, "Inserting call details into database, Name : " + name + ", Type : " + type);
        contentValues.put("call_time", callDateTime);
        contentValues.put("call_name", name);
        contentValues.put("call_type", type);
        // "-" marks a status not yet known. update() later replaces it on the row matching time,
        // name and type.
        contentValues.put("call_status", "-");
        // This is a snapshot of the preference at insert time. updateNextAlarmTime rewrites it
        // later for every row.
        contentValues.put("next_alarm_time", longToString(PassivePreferences.getInstance(mContext).getNextAlarmTriggerTime()));
        controller.getWritableDatabase().insert(tableName, null, contentValues);
    }

    /**
     * Updates call Details into database.
     *
     * @param callDateTime Provide Call DateTime.
     * @param name         Provide name.
     * @param type         Provide type.
     * @param status       Provide status.
     */
    public void update(long callDateTime, String name, String type, String status) {
        SdkLogger.info(tag, "Updating call details into database, Name : " + name + ", Type : " + type + ", Status : " + status);
        ContentValues updatedValues = new ContentValues();
        updatedValues.put("call_status", status);
        // A row must match all three keys. The call_time string is compared under the column's
        // NUMERIC affinity, so it matches the stored integer. A null name or type is bound as the
        // text "null" and so never matches a NULL column.
        controller.update2(tableName, updatedValues, "call_time=? AND call_name=? AND call_type=?", new String[]{callDateTime + "", name + "", type + ""});
    }

    /**
     * Updates alarm time in local database
     *
     * @param newAlarmTime Provide next alarm time.
     */
    public void updateNextAlarmTime(long newAlarmTime) {
        SdkLogger.info(tag, "Updating NextAlarmTime into database : " + newAlarmTime);
        ContentValues updatedValues = new ContentValues();
        updatedValues.put("next_alarm_time", longToString(newAlarmTime));
        // There is no where clause, so every row gets the same next alarm time.
        controller.update2(tableName, updatedValues, null, null);
    }
}
