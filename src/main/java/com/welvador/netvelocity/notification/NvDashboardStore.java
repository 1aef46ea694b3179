/*
 * Keeps a local SQLite table of mobile signal samples for a dashboard and reads them back as lists
 * or as per-period sums. insertDashboardData first reduces a PassiveData to the one SIM that has a
 * mobile connection through copyParams, filters it by network type and operator, and writes one
 * row. getDataList and getHourlyAverages pick a cursor, turn each row into an
 * SdkNvDashBoardParameters through cursorToData, and either list the rows or group them by the key
 * from getTimeKey. The column names used in the writes, reads and raw query must match
 * getCreateTableQuery. Errors are logged and swallowed, so callers get empty or partial results
 * rather than exceptions.
 */
package com.welvador.netvelocity.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvador.netvelocity.holders.SdkNvDashBoardParameters;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.helper.manager.PassiveData;
import com.welvador.passivesdk.logging.SdkLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NvDashboardStore {

    /**
     * Created on the first getInstance call and reused after that, so only the first Context
     * passed in reaches PassiveDataDbHelper.
     */
    private static NvDashboardStore instance;
    private String tag = NvDashboardStore.class.getSimpleName();
    private PassiveDataDbHelper dbHelper;
    /**
     * Bucket key of the row most recently folded by getHourlyAverages. It lives on the instance
     * and survives between calls, but each call's first usable row overwrites it before it is
     * compared.
     */
    private String lastHourKey;

    private NvDashboardStore(Context context) {
        this.dbHelper = PassiveDataDbHelper.getInstance(context);
    }

    public static NvDashboardStore getInstance(Context context) {
        if (instance == null) {
            instance = new NvDashboardStore(context);
        }
        return instance;
    }

    /**
     * Copies the row the cursor is already on into a new SdkNvDashBoardParameters and does not
     * move the cursor. Any exception, such as from a column the query did not return, stops the
     * copy, and the object is returned with the fields read so far.
     */
    private SdkNvDashBoardParameters cursorToData(Cursor cursor) {
        SdkNvDashBoardParameters data = new SdkNvDashBoardParameters();
        try {
            data.setCapturedOn(cursor.getLong(cursor.getColumnIndex("capturedOn")));
            data.setRxLevel(cursor.getInt(cursor.getColumnIndex("rxLevel")));
            data.setRxquality(cursor.getInt(cursor.getColumnIndex("rxQuality")));

            // For rsrp, rsrq, rssi, sinr and the four ss_ columns, a stored 0 is taken as no
            // reading and the setter is skipped. Rows written for a NONE network never fill the
            // LTE and NR columns.
            if (cursor.getInt(cursor.getColumnIndex("rsrp")) != 0) {
                data.setRsrp(cursor.getInt(cursor.getColumnIndex("rsrp")));
            }

            if (cursor.getInt(cursor.getColumnIndex("rsrq")) != 0) {
                data.setRsrq(cursor.getInt(cursor.getColumnIndex("rsrq")));
            }

            if (cursor.getInt(cursor.getColumnIndex("rssi")) != 0) {
                data.setRssi(cursor.getInt(cursor.getColumnIndex("rssi")));
            }

            if (cursor.getFloat(cursor.getColumnIndex("sinr")) != 0) {
                data.setSinr(cursor.getFloat(cursor.getColumnIndex("sinr")));
            }

            data.setRscp(cursor.getInt(cursor.getColumnIndex("rscp")));
            data.setEcNo(cursor.getInt(cursor.getColumnIndex("ecno")));
            data.setMcc(cursor.getInt(cursor.getColumnIndex("mcc")));
            data.setMnc(cursor.getInt(cursor.getColumnIndex("mnc")));
            data.setNetworkType(cursor.getString(cursor.getColumnIndex("networkType")));
            data.setPci(cursor.getInt(cursor.getColumnIndex("pci")));
            data.setCellId(cursor.getInt(cursor.getColumnIndex("cellid")));
            data.setTac(cursor.getInt(cursor.getColumnIndex("tac")));
            data.setLac(cursor.getInt(cursor.getColumnIndex("lac")));
            data.setPsc(cursor.getInt(cursor.getColumnIndex("psc")));
            data.setLac(cursor.getInt(cursor.getColumnIndex("lac")));
            data.setRequester(cursor.getString(cursor.getColumnIndex("resuester")));

            if (cursor.getInt(cursor.getColumnIndex("ss_rsrp")) != 0) {
                data.setSsRsrp(cursor.getInt(cursor.getColumnIndex("ss_rsrp")));
            }

            if (cursor.getInt(cursor.getColumnIndex("ss_rsrq")) != 0) {
                data.setSsRsrq(cursor.getInt(cursor.getColumnIndex("ss_rsrq")));
            }

            if (cursor.getInt(cursor.getColumnIndex("ss_rssi")) != 0) {
                data.setSsRssi(cursor.getInt(cursor.getColumnIndex("ss_rssi")));
            }

            if (cursor.getDouble(cursor.getColumnIndex("ss_sinr")) != 0) {
                data.setSsSinr(cursor.getDouble(cursor.getColumnIndex("ss_sinr")));
            }

            data.setNrPci(cursor.getInt(cursor.getColumnIndex("nr_pci")));
            // The NR cell identity and CGI are read with getLong to match their LONG columns, so
            // values above Integer.MAX_VALUE are not cut down to int.
            data.setNrCellId(cursor.getLong(cursor.getColumnIndex("nr_cellid")));
            data.setNrCgi(cursor.getLong(cursor.getColumnIndex("nr_cgi")));
            data.setNrTac(cursor.getInt(cursor.getColumnIndex("nr_tac")));

        } catch (Exception ex) {
            SdkLogger.error2(tag, "Exception in cursorToData : " + ex.getMessage());
        }
        return data;
    }

    /**
     * Stores one dashboard sample built from a SIM-reduced copy of passiveData. Only copies that
     * pass the filter below are written. Anything else is dropped without notice, including a
     * sample where neither SIM is Mobile, because copyParams then leaves the network type unset.
     */
    public final void insertDashboardData(PassiveData passiveData) {
        PassiveData data = copyParams(passiveData);
        try {
            // By operator precedence this reads as (network params present AND type LTE or 5G AND
            // operator name equal, ignoring case, to one of four listed names) OR (network params
            // present AND type NONE). A NONE sample is therefore stored for any operator, while
            // LTE and 5G samples are stored only for the listed operators. No other network type
            // is ever stored.
            if (data.getNetworkParams() != null && (("LTE".equalsIgnoreCase(data.getNetworkParams().getNetworkType()) || "5G".equalsIgnoreCase(data.getNetworkParams().getNetworkType()))) &&
                    data.getNetworkParams().getOperatorName() != null && (data.getNetworkParams().getOperatorName().equalsIgnoreCase("rakuten") || data.getNetworkParams().getOperatorName().equalsIgnoreCase("smartfren")
                    || data.getNetworkParams().getOperatorName().equalsIgnoreCase("jio 4g") || data.getNetworkParams().getOperatorName().equalsIgnoreCase("idea")) || (data.getNetworkParams() != null && "NONE".equalsIgnoreCase(data.getNetworkParams().getNetworkType()))) {


                SdkLogger.info2(tag, "insertNvDashboardData : Passive data inserting into DB : " + data.toString());
                ContentValues row = new ContentValues();
                // Without signal parameters the row is still inserted, carrying only the network
                // columns and leaving every signal column NULL.
                if (data.getSignalParameters() != null) {
                    SdkLogger.info2(tag, "insertNvDashboardData : NrRsrpSim1 : " + data.getSignalParameters().getNrRsrpSim1() + ", NrRsrpSim2 : " + data.getSignalParameters().getNrRsrpSim2());
                    SdkLogger.info2(tag, "insertNvDashboardData : NrSinrSim1 : " + data.getSignalParameters().getNrSinrSim1() + ", NrSinrSim2 : " + data.getSignalParameters().getNrSinrSim2());
                    row.put("rxLevel", data.getSignalParameters().getRxLevel());
                    row.put("rxQuality", data.getSignalParameters().getRxquality());

                    // A NONE sample leaves its LTE and NR signal columns NULL, while rxLevel,
                    // rxQuality, rscp and ecno are still written. Only the SIM1 NR getters are
                    // read because copyParams has already moved any SIM2 reading into them.
                    if (!"NONE".equalsIgnoreCase(data.getNetworkParams().getNetworkType())) {
                        row.put("rsrp", data.getSignalParameters().getRsrp());
                        row.put("rssi", data.getSignalParameters().getRssi());
                        row.put("sinr", data.getSignalParameters().getSinr());
                        row.put("rsrq", data.getSignalParameters().getRsrq());
                        row.put("ss_rsrp", data.getSignalParameters().getNrRsrpSim1());
                        row.put("ss_rssi", data.getSignalParameters().getNrRssiSim1());
                        row.put("ss_sinr", data.getSignalParameters().getNrSinrSim1());
                        row.put("ss_rsrq", data.getSignalParameters().getNrRsrqSim1());
                    }

                    row.put("rscp", data.getSignalParameters().getRscp());
                    row.put("ecno", data.getSignalParameters().getEcNo());

                }
                row.put("capturedOn", data.getNetworkParams().getCapturedOn());
                row.put("mcc", data.getNetworkParams().getMcc());
                row.put("mnc", data.getNetworkParams().getMnc());
                row.put("networkType", data.getNetworkParams().getNetworkType());
                row.put("pci", data.getNetworkParams().getPci());
                row.put("cellid", data.getNetworkParams().getCellId());
                row.put("cgi", data.getNetworkParams().getCgi());
                row.put("psc", data.getNetworkParams().getPsc());
                row.put("tac", data.getNetworkParams().getTac());
                row.put("resuester", data.getRequester());
                // The NR identity columns likewise come from the SIM1 slots, which copyParams
                // filled from whichever SIM was Mobile.
                row.put("nr_pci", data.getNetworkParams().getNrPciSim1());
                row.put("nr_cellid", data.getNetworkParams().getNrCellIdSim1());
                row.put("nr_cgi", data.getNetworkParams().getNrCgiSim1());
                row.put("nr_tac", data.getNetworkParams().getNrTacSim1());

                SdkLogger.debug2(tag, "row : " + row);

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // insert returns the new row id, or -1 when SQLite rejects the row. Either value
                // is only logged, so the caller cannot tell whether the sample was stored.
                long id = db.insert("passive_data_nvdashboard", null, row);
                SdkLogger.info2(tag, "insertNvDashboardData inserted into DB : " + id);
            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception: insertNvDashboardData() : " + e.getMessage());
        }
    }

    /**
     * Reads stored samples as a list. getAllData takes priority and ignores the other arguments.
     * Otherwise a non-null queryNetworkType limits rows to that exact type captured at or after
     * timeStamp, newest first, and a null one selects by time through PassiveDataDbHelper. A null
     * cursor, as after a failed raw query, gives an empty list.
     */
    public final List<SdkNvDashBoardParameters> getDataList(long timeStamp, boolean getAllData, String queryNetworkType) {
        SdkLogger.info2(tag, "getNvDashboardPassiveDataList : Fetching data from DB for NV Dashboard");
        Cursor cursor;

        if (getAllData) {
            cursor = dbHelper.selectAll("passive_data_nvdashboard");
        } else if (queryNetworkType != null) {
            cursor = queryByCapturedOnAndNetwork(timeStamp, queryNetworkType);
        } else {
            cursor = dbHelper.selectDashboardSince(timeStamp);
        }

        List<SdkNvDashBoardParameters> dataList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A row that throws is skipped, and the loop goes on with the next one.
                try {
                    SdkNvDashBoardParameters data = cursorToData(cursor);
                    dataList.add(data);
                } catch (Exception e) {
                    SdkLogger.warn(tag, "Exception: getNvDashboardPassiveDataList() :" + e.getMessage());
                }
            }
            cursor.close();
        }
        SdkLogger.debug2(tag, "getNvDashboardPassiveDataList() : " + dataList.toString());
        return dataList;
    }

    /**
     * Groups samples captured at or after timeStamp into buckets keyed by getTimeKey(capturedOn,
     * duration), skipping NONE rows. Each value holds running sums of rsrp, sinr, ssRsrp and
     * ssSinr plus the row count, and no division happens here. Only consecutive rows with the same
     * key are merged. With keys 14, 14, 13, 14, the map ends with a 13 entry and a fresh 14 entry
     * holding only the last row, because a key that returns replaces its earlier entry.
     */
    public final Map<String, SdkNvDashBoardParameters> getHourlyAverages(long timeStamp, String duration, String queryNetworkType) {
        SdkLogger.info2(tag, "getAvgPassiveDataHourly : Fetching data from DB for NV Dashboard");

        SdkNvDashBoardParameters SingleParam = null;
        // count is the 1-based position of the current row within its bucket. It starts at 1 so
        // the first usable row always opens a bucket, is reset to 1 whenever a bucket opens, and
        // is bumped after every non-NONE row.
        Integer count = 1;
        Integer avgRsrp = 0;
        Double avgSinr = 0.0;
        Map<String, SdkNvDashBoardParameters> dayWiseData = new HashMap<>();
        try {
            Cursor cursor;
            if (queryNetworkType != null) {
                cursor = queryByCapturedOnAndNetwork(timeStamp, queryNetworkType);
            } else {
                cursor = dbHelper.selectDashboardSince(timeStamp);
            }
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    SdkNvDashBoardParameters data = cursorToData(cursor);
                    // A row with a null network type throws here. The catch below then ends the
                    // whole loop, and the map gathered so far is returned.
                    if (!data.getNetworkType().equalsIgnoreCase("NONE")) {
                        String key = getTimeKey(data.getCapturedOn(), duration);

                        if (count == 1) {
                            SdkLogger.debug2(tag, "getAvgPassiveDataHourly, count 1");
                            SingleParam = new SdkNvDashBoardParameters();
                            SingleParam.setRsrp(data.getRsrp());
                            SingleParam.setSinr(data.getSinr());
                            SingleParam.setSsRsrp(data.getSsRsrp());
                            SingleParam.setSsSinr(data.getSsSinr());
                            SingleParam.setCount(1);
                            SingleParam.setNetworkType(data.getNetworkType());

                            lastHourKey = key;
                            dayWiseData.put(key, SingleParam);
                            SdkLogger.debug2(tag, "getAvgPassiveDataHourly, count 1" + SingleParam.toString());
                        } else if (key != null && key.equalsIgnoreCase(lastHourKey)) {
                            // Same time bucket as the previous row: accumulate into it
                            if (SingleParam != null) {
                                // Adds this row to the open bucket. Three rows in hour 14 with
                                // rsrp -90, -100 and -110 leave that entry at rsrp -300 with count
                                // 3, so the average of -100 is left to whoever reads the map.
                                SingleParam.setRsrp(SingleParam.getRsrp() + data.getRsrp());
                                SingleParam.setSinr(SingleParam.getSinr() + data.getSinr());
                                SingleParam.setSsRsrp(SingleParam.getSsRsrp() + data.getSsRsrp());
                                SingleParam.setSsSinr(SingleParam.getSsSinr() + data.getSsSinr());
                                // count already equals this row's position, so this records the
                                // bucket size so far before count++ below.
                                SingleParam.setCount(count);
                                SingleParam.setNetworkType(data.getNetworkType());

                            }
                            dayWiseData.put(key, SingleParam);
                            SdkLogger.debug2(tag, "getAvgPassiveDataHourly, count 3" + SingleParam.toString());
                        } else {
                            SdkLogger.debug2(tag, "getAvgPassiveDataHourly, less then one hour else ");
                            // A new key opens a fresh bucket and replaces any earlier entry under
                            // the same key. A null key from an unknown duration never matches, so
                            // every such row lands here and the map keeps only the last row, under
                            // null.
                            SingleParam = new SdkNvDashBoardParameters();
                            SingleParam.setRsrp(data.getRsrp());
                            SingleParam.setSinr(data.getSinr());
                            SingleParam.setSsRsrp(data.getSsRsrp());
                            SingleParam.setSsSinr(data.getSsSinr());
                            SingleParam.setCount(1);
                            SingleParam.setNetworkType(data.getNetworkType());

                            lastHourKey = key;
                            dayWiseData.put(key, SingleParam);
                            count = 1;
                            SdkLogger.debug2(tag, "getAvgPassiveDataHourly, count 4" + SingleParam.toString());
                        }
                        count++;
                    }
                }

                cursor.close();
            }
        } catch (Exception ex) {
            SdkLogger.debug2(tag, "Exception in getAvgPassiveDataHourly : " + ex.getMessage());
        }
        SdkLogger.debug2(tag, "getAvgPassiveDataHourly() : " + dayWiseData.toString());
        return dayWiseData;
    }

    /**
     * Schema for the table used above. The declared types match the reads in cursorToData: sinr
     * REAL is read with getFloat, ss_sinr DOUBLE with getDouble, and nr_cellid and nr_cgi LONG
     * with getLong. AUTOINCREMENT keeps ids from being reused after deletes. Because of IF NOT
     * EXISTS, editing the column list here does not change a table that already exists.
     */
    public static String getCreateTableQuery() {
        return "CREATE TABLE IF NOT EXISTS passive_data_nvdashboard" +
                " ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "capturedOn LONG," +
                "rxLevel INTEGER," +
                "rxQuality INTEGER," +
                "rsrp INTEGER," +
                "rssi INTEGER," +
                "sinr REAL," +
                "rsrq INTEGER," +
                "rscp INTEGER," +
                "ecno INTEGER," +
                "mcc INTEGER," +
                "mnc INTEGER," +
                "networkType TEXT," +
                "pci INTEGER," +
                "cellid INTEGER," +
                "cgi INTEGER," +
                "psc INTEGER," +
                "lac INTEGER," +
                "resuester TEXT," +
                "tac INTEGER," +
                "ss_rsrp INTEGER," +
                "ss_rsrq INTEGER," +
                "ss_rssi INTEGER," +
                "ss_sinr DOUBLE," +
                "nr_pci INTEGER," +
                "nr_cellid LONG," +
                "nr_cgi LONG," +
                "nr_tac LONG" + ")";
    }

    /**
     * Returns samples of exactly queryNetworkType captured at or after timeStamp, newest first, or
     * null if the query throws; the caller closes the cursor. Both values are bound as ?
     * arguments. The = test on networkType is case-sensitive under SQLite's default collation,
     * unlike the equalsIgnoreCase checks used when inserting.
     */
    private Cursor queryByCapturedOnAndNetwork(long timeStamp, String queryNetworkType) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM "
                            + "passive_data_nvdashboard" + " Where "
                            + "capturedOn" + " >=? AND " + "networkType" + "=? ORDER BY " + "capturedOn" + " DESC ",
                    new String[]{"" + timeStamp, "" + queryNetworkType});
        } catch (Exception ex) {
            SdkLogger.error2(tag, "Exception in select : " + ex.getMessage());
        }
        return cursor;
    }

    /**
     * Returns the bucket key for a timestamp, or null for an unknown duration. A null duration
     * throws, is caught, and also gives null. Duration names match ignoring case. All keys use the
     * default time zone; all but the Days key use the default locale.
     */
    private String getTimeKey(long capturedOn, String duration) {
        String key = null;
        try {
            Date date = new Date(capturedOn);
            if (duration.equalsIgnoreCase("Hours")) {
                // Hour of day from 0 to 23 with no padding, so 09:05 gives "9" and 14:30 gives
                // "14".
                SimpleDateFormat hour = new SimpleDateFormat("H");
                key = hour.format(date);
            } else if (duration.equalsIgnoreCase("Days")) {
                // The weekday name is formatted in English so the switch cases match on any device
                // locale, then mapped to 1 for Sunday through 7 for Saturday; a Wednesday gives
                // "4". This branch and the two below return directly and skip the log line at the
                // end.
                SimpleDateFormat daf = new SimpleDateFormat("EEE", Locale.ENGLISH);
                String weekday = daf.format(date);
                switch (weekday) {
                    case "Sun":
                        return "1";
                    case "Mon":
                        return "2";
                    case "Tue":
                        return "3";
                    case "Wed":
                        return "4";
                    case "Thu":
                        return "5";
                    case "Fri":
                        return "6";
                    case "Sat":
                        return "7";
                    default:
                        return "1";
                }

            } else if (duration.equalsIgnoreCase("Weeks")) {
                // WEEK_OF_MONTH depends on the default locale's first day of the week and on its
                // minimum days in the first week, so the same instant can fall in week 1 on one
                // device and week 2 on another.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                return String.valueOf(cal.get(Calendar.WEEK_OF_MONTH));
            } else if (duration.equalsIgnoreCase("monthly")) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Calendar.MONTH counts from 0, so one is added: a March timestamp gives "3".
                return String.valueOf(cal.get(Calendar.MONTH) + 1);
            }
        } catch (Exception ex) {
            SdkLogger.debug2(tag, "Exception in getHour : " + ex.getMessage());
        }
        SdkLogger.debug2(tag, "getHour : " + key);
        return key;
    }

    /*It will copy network parameter and signal parameters from original to NvDashboard data object*/
    private PassiveData copyParams(PassiveData fromParam) {
        PassiveData data = new PassiveData();

        // A null input returns the new, unfilled PassiveData.
        if (fromParam != null) {
            try {
                data.setRequester(fromParam.getRequester());

                if (fromParam.getNetworkParams() != null) {
                    SdkNetworkParamHolder networkParams = new SdkNetworkParamHolder();
                    // SIM1 is chosen when both SIMs report Mobile. SIM2 values, taken from its
                    // Voice- and Sim2-named getters, go into the same plain and Sim1 slots, so
                    // insertDashboardData reads one layout whichever SIM supplied them. When
                    // neither SIM is Mobile, the holder stays empty.
                    if ("Mobile".equalsIgnoreCase(fromParam.getNetworkParams().getConnectionType())) {
                        networkParams.setOperatorName(fromParam.getNetworkParams().getOperatorName());
                        networkParams.setCapturedOn(fromParam.getNetworkParams().getCapturedOn());
                        networkParams.setMcc(fromParam.getNetworkParams().getMcc());
                        networkParams.setMnc(fromParam.getNetworkParams().getMnc());
                        networkParams.setNetworkType(fromParam.getNetworkParams().getNetworkType());
                        networkParams.setPci(fromParam.getNetworkParams().getPci());
                        networkParams.setCellId(fromParam.getNetworkParams().getCellId());
                        networkParams.setCgi(fromParam.getNetworkParams().getCgi());
                        networkParams.setPsc(fromParam.getNetworkParams().getPsc());
                        networkParams.setTac(fromParam.getNetworkParams().getTac());
                        networkParams.setNrPciSim1(fromParam.getNetworkParams().getNrPciSim1());
                        networkParams.setNrCellIdSim1(fromParam.getNetworkParams().getNrCellIdSim1());
                        networkParams.setNrCgiSim1(fromParam.getNetworkParams().getNrCgiSim1());
                        networkParams.setNrTacSim1(fromParam.getNetworkParams().getNrTacSim1());
                    } else if ("Mobile".equalsIgnoreCase(fromParam.getNetworkParams().getConnectionTypeSim2())) {
                        networkParams.setOperatorName(fromParam.getNetworkParams().getVoiceOperatorName());
                        networkParams.setCapturedOn(fromParam.getNetworkParams().getCapturedOn());
                        networkParams.setMcc(fromParam.getNetworkParams().getVoiceMcc());
                        networkParams.setMnc(fromParam.getNetworkParams().getVoiceMnc());
                        networkParams.setNetworkType(fromParam.getNetworkParams().getVoiceNetworkType());
                        networkParams.setPci(fromParam.getNetworkParams().getVoicePci());
                        networkParams.setCellId(fromParam.getNetworkParams().getVoiceCellId());
                        networkParams.setCgi(fromParam.getNetworkParams().getCgiSim2());
                        networkParams.setPsc(fromParam.getNetworkParams().getVoicePsc());
                        networkParams.setTac(fromParam.getNetworkParams().getVoiceTac());
                        networkParams.setNrPciSim1(fromParam.getNetworkParams().getNrPciSim2());
                        networkParams.setNrCellIdSim1(fromParam.getNetworkParams().getNrCellIdSim2());
                        networkParams.setNrCgiSim1(fromParam.getNetworkParams().getNrCgiSim2());
                        networkParams.setNrTacSim1(fromParam.getNetworkParams().getNrTacSim2());
                    }
                    data.setNetworkParams(networkParams);
                }


                // The SIM choice repeats the same network-params check, so signal values come from
                // the same SIM as the identity values. If network params are null here, the call
                // throws, and the catch returns the copy without signal params.
                if (fromParam.getSignalParameters() != null) {
                    SdkSignalParameters signalParams = new SdkSignalParameters();
                    if ("Mobile".equalsIgnoreCase(fromParam.getNetworkParams().getConnectionType())) {
                        signalParams.setRxLevel(fromParam.getSignalParameters().getRxLevel());
                        signalParams.setRxquality(fromParam.getSignalParameters().getRxquality());
                        signalParams.setRsrp(fromParam.getSignalParameters().getRsrp());
                        signalParams.setRsrq(fromParam.getSignalParameters().getRsrq());
                        signalParams.setRssi(fromParam.getSignalParameters().getRssi());
                        signalParams.setSinr(fromParam.getSignalParameters().getSinr());
                        signalParams.setNrRsrpSim1(fromParam.getSignalParameters().getNrRsrpSim1());
                        signalParams.setNrRsrqSim1(fromParam.getSignalParameters().getNrRsrqSim1());
                        signalParams.setNrRssiSim1(fromParam.getSignalParameters().getNrRssiSim1());
                        signalParams.setNrSinrSim1(fromParam.getSignalParameters().getNrSinrSim1());
                        signalParams.setRscp(fromParam.getSignalParameters().getRscp());
                        signalParams.setEcNo(fromParam.getSignalParameters().getEcNo());
                    } else if ("Mobile".equalsIgnoreCase(fromParam.getNetworkParams().getConnectionTypeSim2())) {
                        signalParams.setRxLevel(fromParam.getSignalParameters().getVoiceRxLevel());
                        signalParams.setRxquality(fromParam.getSignalParameters().getVoiceRxquality());
                        signalParams.setRsrp(fromParam.getSignalParameters().getVoiceRsrp());
                        signalParams.setRsrq(fromParam.getSignalParameters().getVoiceRsrq());
                        signalParams.setRssi(fromParam.getSignalParameters().getVoiceRssi());
                        signalParams.setSinr(fromParam.getSignalParameters().getVoiceSinr());
                        signalParams.setNrRsrpSim1(fromParam.getSignalParameters().getNrRsrpSim2());
                        signalParams.setNrRsrqSim1(fromParam.getSignalParameters().getNrRsrqSim2());
                        signalParams.setNrRssiSim1(fromParam.getSignalParameters().getNrRssiSim2());
                        signalParams.setNrSinrSim1(fromParam.getSignalParameters().getNrSinrSim2());
                        signalParams.setRscp(fromParam.getSignalParameters().getVoiceRscp());
                        signalParams.setEcNo(fromParam.getSignalParameters().getVoiceEcNo());
                    }
                    data.setSignalParameters(signalParams);
                }

            } catch (Exception e) {
                SdkLogger.error2(tag, "Exception: getPassiveDataForNvDashboard() : " + e.getMessage());
            }
        }
        return data;
    }
}
