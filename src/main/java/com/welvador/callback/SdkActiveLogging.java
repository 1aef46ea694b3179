package com.welvador.callback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.welvador.expose.Config;
import com.welvador.expose.GenericLogger;
import com.welvador.expose.GenericLogger.LogLevel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SdkActiveLogging is used for the logging purpose of the SDK. It is used to log debug, verbose,
 * info, warning and exception logs in file and ADB. Here e, i, w, v, d are used to log
 * exception, info, warning, verbose, debug level logs. SimpleDateFormat is the instance used to
 * create log file name-Log_dd-MM-yyyy:HH. Logs are written only when active logging is enabled in
 * the config and the config's logging level is VERBOSE or the level of the log. If no config is
 * set, a default one is used.
 * <p>
 * Files would be stored in the PASSIVE_SDK folder under "Logs files Debug", "Logs files Info",
 * "Logs files Exception", "Logs files Warn" and "Logs files Verbose".
 */
@SuppressLint("SimpleDateFormat")
public class SdkActiveLogging {

    private static final boolean writeADB = true;
    private static final boolean WRITE_FILE = true;
    private static final String TAG = SdkActiveLogging.class.getSimpleName();
    private static Context mContext;
    private static Config config = new Config();

    // Static utility, no instances
    private SdkActiveLogging() {
    }

    /**
     * Method to log debug level logs
     */
    public static void d(String TAG, String message) {

        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(GenericLogger.LogLevel.DEBUG)) {
            Log.d(TAG, message);
        }
        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(LogLevel.DEBUG)) {
            output("D", TAG, message);
        }
    }

    /**
     * Method to log error level logs
     */
    public static void e(String TAG, String message) {

        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(LogLevel.ERROR)) {
            Log.e(TAG, message);
        }
        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(LogLevel.ERROR)) {
            output("E", TAG, message);
        }
    }

    public static String format(String level, String tag, String message) {
        Date d = new Date();
        return getSimpleDateFormat(false).format(d) + " " + level + "/" + tag + "-" + message;
    }

    private static SimpleDateFormat getSimpleDateFormat(boolean isShortCode) {
        if (isShortCode) {
            return new SimpleDateFormat("dd-MM-yyyy:HH");
        }
        return new SimpleDateFormat("dd-MM-yyyy:HH:mm:ss.SSS");
    }

    /**
     * Method to log info level logs
     */
    public static void i(String TAG, String message) {
        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(LogLevel.INFO)) {
            Log.i(TAG, message);
        }
        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(LogLevel.INFO)) {
            output("I", TAG, message);
        }
    }

    /**
     * Method to check if log can be written or not based on the logging level
     *
     * @param lvl level of the log to write
     * @return true if the config's level is VERBOSE or equal to lvl
     */
    private static boolean isLoggingApplicable(LogLevel lvl) {
        try {
            return config.getLogLevel() == LogLevel.VERBOSE || config.getLogLevel() == lvl;
        } catch (Exception e) {
            Log.w(TAG, "Exception: isLoggingApplicable() :" + e.getMessage());
            return false;
        }
    }

    public static void output(String message, String level) {
        try {
            File parentFile = null;
            if (Build.VERSION.SDK_INT >= 30) {
                if (mContext != null) {
                    parentFile = mContext.getExternalFilesDir("PASSIVE_SDK");
                }
            } else {
                String tempFile = Environment.getExternalStorageDirectory().toString();
                parentFile = new File(tempFile, "PASSIVE_SDK");
            }
            //creating the parent log directory if not present
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
            }

            if (parentFile != null) {
                File file = null;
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

                //creating the log file if not present and print boolean value based on file created or not
                File logLinesFile = new File(file, "Log_" + getSimpleDateFormat(true).format(new Date()) + ".txt");
                try {
                    if (!logLinesFile.exists()) {
                        boolean isFile = logLinesFile.createNewFile();
                        SdkActiveLogging.i(TAG, "output: isFileCreated : " + isFile);
                    }
                } catch (IOException e) {
                    Log.w(TAG, "Exception in SDKLogging output() :" + e.getMessage());
                }

                writeLogsIntoFile(message, logLinesFile); // write the log to file

                writeVerboseLogs(message, level, parentFile, file);
            }

        } catch (Exception e) {
            Log.w(TAG, "Exception: SDKLogging output() :" + e.getMessage());
        }
    }

    public static void output(String level, String tag, String message) {
        try {
            // for the file creation purpose
            if (config.isToWriteLogFilesActive()) {
                String formattedMessage = format(level, tag, message);
                output(formattedMessage, level);
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception in output : " + e.getMessage());
        }
    }

    /**
     * Method to set Config provided by the user with the SDK.
     * <p>
     * This method sets the enabled features by the client.
     *
     * @param config  logging config; a default one is used when null
     * @param context used to keep the application context
     */
    public static void setConfig(Config config, Context context) {

        if (context != null) {
            mContext = context.getApplicationContext();
        }
        if (config == null) {
            i(TAG, "Configuration is not defined properly, setting default config");
            SdkActiveLogging.config = new Config();
        } else {
            SdkActiveLogging.config = config;
        }

    }

    public static void setContext(Context context) {

        if (context != null) {
            mContext = context.getApplicationContext();
        }

    }

    /**
     * Method to log verbose level logs
     */
    public static void v(String TAG, String message) {
        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(LogLevel.VERBOSE)) {
            Log.v(TAG, message);
        }
        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(LogLevel.VERBOSE)) {
            output("V", TAG, message);
        }
    }

    /**
     * Method to log warning level logs
     */
    public static void w(String TAG, String message) {
        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(LogLevel.WARN)) {
            Log.w(TAG, message);
        }
        if (config != null && config.isEnableActiveLogging() && isLoggingApplicable(LogLevel.WARN)) {
            output("W", TAG, message);
        }
    }

    private static void writeLogsIntoFile(String message, File logLinesFile) {
        if (WRITE_FILE) {
            if (logLinesFile != null) {
                try (BufferedWriter buf = new BufferedWriter(new FileWriter(logLinesFile, true))) {
                    buf.write(message);
                    buf.newLine();
                } catch (IOException e) {
                    Log.e(TAG, "Exception: SDKLogging output() :" + e.getMessage());
                }
            }
        }
    }

    private static void writeVerboseLogs(String message, String level, File parentFile, File file) {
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

            // creating the log file if not present and print boolean value based on file created or not
            File logLinesFile = new File(file, "Log_" + getSimpleDateFormat(true).format(new Date()) + ".txt");
            try {
                if (!logLinesFile.exists()) {
                    boolean isFile = logLinesFile.createNewFile();
                    SdkActiveLogging.i(TAG, "output: isFileCreated : " + isFile);
                }
            } catch (IOException e) {
                Log.w(TAG, "Exception in SDKLogging output() :" + e.getMessage());
            }

            writeLogsIntoFile(message, logLinesFile);

        } catch (Exception e) {
            Log.w(TAG, "Exception: SDKLogging writeVerboseLogs() :" + e.getMessage());
        }
    }
}
