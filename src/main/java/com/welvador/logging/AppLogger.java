package com.welvador.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.welvador.net.api.ClientConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * AppLogger writes logs to ADB and to log files on external storage
 */
public class AppLogger {

    @SuppressLint("SimpleDateFormat")
    private static final String TAG = "a";

    private static String logDirName = "Logger";

    private static ClientConfig config = new ClientConfig();

    private static SimpleDateFormat getDateFormat(boolean useShort) {
        if (useShort) {
            return new SimpleDateFormat("dd-MM-yyyy:HH");
        }
        return new SimpleDateFormat("dd-MM-yyyy:HH:mm:ss.SSS");
    }

    /**
     * Method to set Config provided by the user with the SDK.
     *
     * <p>This method sets the enabled features by the client.</p>
     *
     * @param context application context, only logged
     * @param config  of type WebApiConfiguration; a default one is used when null
     */
    public static void setConfig(Context context, ClientConfig config) {
        try {
            if (context != null)
                AppLogger.info(TAG, "Application Context is : " + context.getApplicationContext());
            if (config == null) {
                AppLogger.info(TAG, "WebApiConfiguration is not defined properly, setting default config");
                AppLogger.config = new ClientConfig();
            } else {
                AppLogger.config = config;
                if (!TextUtils.isEmpty(config.getLoggerDirectoryName())) {//setting log file directory name
                    AppLogger.logDirName = config.getLoggerDirectoryName();
                }
                AppLogger.info(TAG, "WebApiConfiguration form parent application is : " + config.toString());
            }
        } catch (Exception exe) {
            AppLogger.error(TAG, "Exception in setConfig : " + exe.getMessage());
        }
    }

    private static void writeLineToFile(String line, File file) {
        try (BufferedWriter buf = new BufferedWriter(new FileWriter(file, true))) {
            buf.write(line);
            buf.newLine();
        } catch (IOException e) {
            Log.e(TAG, "Exception in writeLogsIntoFile() :" + e.getMessage());
        }
    }

    /**
     * Method to log debug level logs using tag and message string
     */
    public static void debug(String tag, String message) {

        if (config != null) Log.d(tag, message);
        if (config != null)
            logToFile("D", tag, message); //writing to log file
    }

    private static void writeVerboseLogs2(String line, String level, File parentFile, File file) {

        try {
            //every log type also goes to the verbose folder
            if (level.equalsIgnoreCase("D")
                    || level.equalsIgnoreCase("I")
                    || level.equalsIgnoreCase("E")
                    || level.equalsIgnoreCase("W")
                    || level.equalsIgnoreCase("V")) {

                file = new File(parentFile, "Logs files Verbose");
            }
            if (file != null) {
                if (!file.exists()) {
                    file.mkdirs(); //creating the log folder if not present
                }
            }
            // creating the log file if not present
            File logLinesFile = new File(file, "Log_" + getDateFormat(true).format(new Date()) + ".txt");
            if (!logLinesFile.exists()) {
                boolean isFile = logLinesFile.createNewFile();
                Log.d(TAG, "writeVerboseLogs(), Is log file created :" + isFile);
            }
            writeLineToFile(line, logLinesFile);

        } catch (Exception e) {
            Log.w(TAG, "Exception: writeVerboseLogs : " + e.getMessage());
        }
    }

    private static void logToFile(String level, String tag, String message) {
        final String line = formatLine(level, tag, message);
        writeToFiles(line, level);
    }

    private static String formatLine(String level, String tag, String message) {
        Date d = new Date();
        return getDateFormat(false).format(d) + " " + level + "/" + tag + "-" + message;
    }

    /**
     * Method to log error level logs using tag and message string
     */
    public static void error(String tag, String message) {
        if (config != null) Log.e(tag, message);
        if (config != null)
            logToFile("E", tag, message); //writing to log file
    }

    /**
     * Method to log info level logs using tag and message string
     */
    public static void info(String tag, String message) {

        if (config != null) Log.i(tag, message);
        if (config != null)
            logToFile("I", tag, message); //writing to log file
    }

    /**
     * Method to log warning level logs using tag and message string
     */
    public static void warn(String tag, String message) {
        if (config != null) Log.w(tag, message);
        if (config != null)
            logToFile("W", tag, message); //writing to log file
    }

    private static void writeToFiles(String line, String level) {
        try {

            File file = null;
            //creating the parent log directory if not present
            File parentFile = new File(Environment.getExternalStorageDirectory().toString(), logDirName);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            //choosing the log folder on basis of log type
            if (level.equalsIgnoreCase("D")) {
                file = new File(parentFile, "Logs files Debug");
            }
            if (level.equalsIgnoreCase("I")) {
                file = new File(parentFile, "Logs files Info");
            }
            if (level.equalsIgnoreCase("E")) {
                file = new File(parentFile, "Logs files Exception");
            }
            if (level.equalsIgnoreCase("W")) {
                file = new File(parentFile, "Logs files Warn");
            }
            if (file != null) {
                if (!file.exists()) {
                    file.mkdirs(); //creating the log folder if not present
                }
            }
            File logLinesFile = new File(file, "Log_" + getDateFormat(true).format(new Date()) + ".txt");
            //creating the log file if not present

            if (!logLinesFile.exists()) {
                boolean isFile = logLinesFile.createNewFile();
                Log.d(TAG, "output(), Is log file created :" + isFile);
            }

            writeLineToFile(line, logLinesFile); // write the log to file
            writeVerboseLogs2(line, level, parentFile, file);

        } catch (Exception e) {
            Log.w(TAG, "Exception in output() :" + e.getMessage());
        }
    }
}
