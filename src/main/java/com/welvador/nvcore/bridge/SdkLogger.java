/*
 * Sends the library's log messages to logcat and, optionally, to text files, filtered by a shared
 * static Config. info, debug and error each check that logging is enabled and that the level
 * passes isLoggable, then log to logcat. They then call writeLog, which, when the config enables
 * file writing, appends a timestamped line to a per-level hourly file and mirrors it into a
 * Verbose folder. initialize or setContext must run first for files to be written on Android 11
 * and later; until initialize is called, a default Config applies.
 */
package com.welvador.nvcore.bridge;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.RestrictTo;

import com.welvador.expose.Config;
import com.welvador.expose.GenericLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SdkLogger {

    private SdkLogger() {
    }

    /**
     * A default Config, replaced by initialize; it is shared by all callers.
     */
    private static Config config = new Config();
    /**
     * Used only for this class's own internal failure messages.
     */
    private static final String tag = "e";
    /**
     * Stores the application context, not the passed one, and is needed to resolve the log
     * directory on Android 11 and later.
     */
    private static Context appContext;

    /**
     * Produces lines shaped like "dd-MM-yyyy:HH:mm:ss.SSS E/tag-msg".
     */
    private static String formatLogMessage(String logType, String tag, String msg) {
        Date date = new Date();
        return getDateFormat(false).format(date) + " " + logType + "/" + tag + "-" + msg;
    }

    /**
     * true gives hour resolution for file names, so each level starts a new file every hour. A new
     * formatter is built on each call, so no SimpleDateFormat is shared between threads.
     */
    private static SimpleDateFormat getDateFormat(boolean dateTime) {
        if (dateTime) {
            return new SimpleDateFormat("dd-MM-yyyy:HH");
        }
        return new SimpleDateFormat("dd-MM-yyyy:HH:mm:ss.SSS");
    }

    public static void setContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * A null context keeps the previous one. A null config is logged through the current config,
     * then reset to defaults.
     */
    public static void initialize(Config config, Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }

        if (config != null) {
            SdkLogger.config = config;
        } else {
            SdkLogger.info(tag, "Configuration is not defined properly, setting default config");
            SdkLogger.config = new Config();
        }
    }

    /**
     * Writes a line to the specified file.
     *
     * @param line The line to write to the file.
     * @param file The file to write the line to.
     */
    private static void writeLineToFile(String line, File file) {

        BufferedWriter bufferedWriter = null;
        FileWriter fwd = null;

        try {
            // Opens in append mode so earlier lines are kept; closing the BufferedWriter flushes
            // it before the FileWriter is closed.
            fwd = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fwd);

            bufferedWriter.write(line);
            bufferedWriter.newLine();

        } catch (IOException e) {
            Log.e(tag, "Exception: SDKLogging output() :" + e.getMessage());
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (fwd != null) {
                    fwd.close();
                }
            } catch (IOException e1) {
                Log.e(tag, "Exception: SDKLogging output() :" + e1.getMessage());
            }
        }
    }

    public static void debug(String tag, String msg) {
        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.DEBUG)) {
            Log.d(tag, msg);
        }
        // File writing uses the same enable and level checks as the logcat write above, then
        // writeLog also requires the file-writing flag.
        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.DEBUG) && config.isEnableLogging()) {
            writeLog("D", tag, msg);
        }
    }

    private static void writeVerboseLogs3(String msg, String logType,
                                          File sdcard2, File sdcard3) {

        try {
            // Here sdcard2 is the base PASSIVE_SDK directory and sdcard3 the level folder. For
            // these five letters, the line goes to a "Logs files Verbose" folder beside the level
            // folders, using the same hourly name; any other letter writes again into the passed
            // folder.
            if (logType.equalsIgnoreCase("D") || logType.equalsIgnoreCase("I")
                    || logType.equalsIgnoreCase("E") || logType.equalsIgnoreCase("W")
                    || logType.equalsIgnoreCase("V")) {
                sdcard3 = new File(sdcard2, "Logs files Verbose");
            }

            if (sdcard3 != null && !sdcard3.exists()) {
                sdcard3.mkdirs();
            }
            File logfile = new File(sdcard3, "Log_" +
                    getDateFormat(true).format
                            (
                                    new Date()
                            ) +
                    ".txt");
            if (!logfile.exists()) {
                boolean isNewLogFileCreated = logfile.createNewFile();
                SdkLogger.debug(tag, "output, New file is created : " + isNewLogFileCreated);
            }
            writeLineToFile(msg, logfile);

        } catch (Exception e) {
            Log.e(tag, "Exception in writeVerboseLogs(): " + e.getMessage());
        }
    }

    private static boolean isLoggable(GenericLogger.LogLevel level) {
        try {
            // VERBOSE admits every level; otherwise only an exact match passes. So a config at
            // ERROR suppresses INFO and DEBUG, and one at DEBUG suppresses ERROR. Any exception,
            // such as a null config, returns false.
            if (config.getLogLevel() == GenericLogger.LogLevel.VERBOSE) {
                return true;
            } else {
                if (config.getLogLevel() == level) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.w(tag, "Exception: isLoggingApplicable() :" + e.getMessage());
        }
        return false;
    }

    public static void error(String tag, String msg) {

        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.ERROR)) {
            Log.e(tag, msg);
        }
        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.ERROR) && config.isEnableLogging()) {
            writeLog("E", tag, msg);
        }
    }

    /**
     * Writes a log message to a file when file logging is enabled.
     *
     * @param logType The log type.
     * @param tag     The tag for the log message.
     * @param msg     The log message.
     */
    private static void writeLog(String logType, String tag, String msg) {
        try {
            // Files are written only when this extra flag is set as well, and any failure is
            // reported to logcat only.
            if (config.isToWriteLogFilesNvCore()) {
                String formattedMsg = formatLogMessage(logType, tag, msg);
                writeLogToFile(formattedMsg, logType);
            }
        } catch (Exception e) {
            Log.e(SdkLogger.tag, "Exception in output : " + e.getMessage());
        }

    }

    public static void info(String tag, String msg) {
        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.INFO)) {
            Log.i(tag, msg);
        }
        if (config != null && config.isEnableLogging() && isLoggable(GenericLogger.LogLevel.INFO) && config.isEnableLogging()) {
            writeLog("I", tag, msg);
        }
    }

    /**
     * Writes a log message to a file based on the log level.
     *
     * @param msg      The message to write as a log
     * @param logLevel The level of severity of the log message as a one-character string
     */
    private static void writeLogToFile(String msg, String logLevel) {
        try {
            File sdcard = null;
            File sdcard2 = null;

            // On Android 11 and later, the app-specific external directory is used, so nothing is
            // written while appContext is unset. Older versions use a PASSIVE_SDK folder at the
            // shared external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (appContext != null) {
                    sdcard = appContext.getExternalFilesDir("PASSIVE_SDK");
                }
            } else {
                sdcard = new File(Environment.getExternalStorageDirectory().toString(), "PASSIVE_SDK");
            }


            if (sdcard != null && !sdcard.exists()) {
                sdcard.mkdirs();
            }
            if (sdcard != null) {
                // Only D, I, E and W map to folders; any other letter leaves sdcard2 null.
                if (logLevel.equalsIgnoreCase("D")) {
                    sdcard2 = new File(sdcard, "Logs files Debug");
                }
                if (logLevel.equalsIgnoreCase("I")) {
                    sdcard2 = new File(sdcard, "Logs files Info");
                }
                if (logLevel.equalsIgnoreCase("E")) {
                    sdcard2 = new File(sdcard, "Logs files Exception");
                }
                if (logLevel.equalsIgnoreCase("W")) {
                    sdcard2 = new File(sdcard, "Logs files Warn");
                }

                if (sdcard2 != null && !sdcard2.exists()) {
                    sdcard2.mkdirs();
                }

                File logfile = new File(sdcard2, "Log_" +
                        getDateFormat(true).format
                                (
                                        new Date()
                                ) +
                        ".txt");
                if (!logfile.exists()) {
                    // The debug call can re-enter writeLogToFile when DEBUG is loggable. This
                    // stops once the Debug folder's hourly file exists, because no further
                    // creation is logged.
                    boolean isNewLogFileCreated = logfile.createNewFile();
                    SdkLogger.debug(tag, "output, New file is created : " + isNewLogFileCreated);
                }
                writeLineToFile(msg, logfile);
                // Runs after the level file is written, so each line appears in both the level
                // file and the Verbose copy.
                writeVerboseLogs3(msg, logLevel, sdcard, sdcard2);

            }
        } catch (Exception exception) {
            Log.e(tag, "Exception in output(): " + exception.getMessage());
        }
    }
}
