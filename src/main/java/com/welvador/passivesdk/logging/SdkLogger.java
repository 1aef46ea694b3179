package com.welvador.passivesdk.logging;

import android.annotation.SuppressLint;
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

/**
 * <p>
 * {@link SdkLogger} use to display logs.
 *
 */

@SuppressLint("SimpleDateFormat")
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class SdkLogger {

    private static final String TAG = "b";
    /**
     * Starts with a default Config. setConfig replaces a null argument with a new default, so this
     * field never becomes null through setConfig.
     */
    private static Config config = new Config();

    /**
     * Only the application context is stored, so this static field does not keep an Activity or
     * Service alive.
     */
    private static Context appContext;

    /**
     * A new formatter is made per call because SimpleDateFormat is not thread-safe. The file-name
     * pattern stops at the hour, so each level starts a new log file every hour.
     */
    private static SimpleDateFormat newTimestampFormat(boolean isTimeStampForFileName) {
        SimpleDateFormat dateFormat;
        if (isTimeStampForFileName) {
            dateFormat = new SimpleDateFormat("dd-MM-yyyy:HH");
        } else {
            dateFormat = new SimpleDateFormat("dd-MM-yyyy:HH:mm:ss.SSS");
        }
        return dateFormat;
    }

    /**
     * Set Application context
     *
     * @param appContext : Application context
     */
    public static void setContext(Context appContext) {
        // A null argument is ignored and the previously stored context is kept.
        if (appContext != null) {
            SdkLogger.appContext = appContext.getApplicationContext();
        }
    }

    /**
     * SetConfig is use to set logging configuration
     *
     * @param config     : Config which is used to set/define log level
     * @param appContext : application context
     */
    public static void setConfig(Config config, Context appContext) {
        if (appContext != null) {
            SdkLogger.appContext = appContext.getApplicationContext();
        }
        if (config != null) {
            SdkLogger.config = config;
        } else {
            // Logged through the previous config, before the default replaces it.
            SdkLogger.info(TAG, "Configuration is not defined properly, setting default config");
            SdkLogger.config = new Config();
        }
    }

    /**
     * It writes the line in the file.
     *
     * @param msg msg is the line which will be written in the file
     */
    private static void writeLine(String msg, File logFile) {
        // Opens in append mode for each line and closes it through try-with-resources, so nothing
        // stays buffered between calls.
        try (BufferedWriter writeLine = new BufferedWriter(new FileWriter(logFile, true))) {
            writeLine.write(msg);
            writeLine.newLine();
        } catch (IOException ie) {
            Log.e(TAG, "Exception: output() :" + ie.getMessage());
        }
    }

    /**
     * On API 30 (R) and above, logs go to the app-specific external directory, which needs a
     * context; without one, nothing is written. Below API 30 they go under the shared external
     * storage root. Each line goes to its level folder and again to the Verbose folder.
     */
    private static void writeSdkLog(String msg, String level) {
        try {
            File root = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (appContext != null) {
                    root = appContext.getExternalFilesDir("PASSIVE_SDK");
                }
            } else {
                String path = Environment.getExternalStorageDirectory().toString();
                root = new File(path, "PASSIVE_SDK");
            }
            if (root != null && !root.exists()) {
                root.mkdirs();
            }
            File levelWiseFolder = null;
            if (root != null) {
                if (level.equalsIgnoreCase("D")) {
                    levelWiseFolder = new File(root, "Logs files Debug");
                }
                if (level.equalsIgnoreCase("I")) {
                    levelWiseFolder = new File(root, "Logs files Info");
                }
                if (level.equalsIgnoreCase("E")) {
                    levelWiseFolder = new File(root, "Logs files Exception");
                }
                if (level.equalsIgnoreCase("W")) {
                    levelWiseFolder = new File(root, "Logs files Warn");
                }
                if (levelWiseFolder != null && !levelWiseFolder.exists()) {
                    levelWiseFolder.mkdirs();
                }

                String filename = "Log_" + newTimestampFormat(true).format(new Date()) + ".txt";
                File logFile = new File(levelWiseFolder, filename);
                try {
                    if (!logFile.exists()) {
                        boolean isFileCreated = logFile.createNewFile();
                        // This re-enters the logger through debug(). After a successful create,
                        // the nested call finds the file already present and does not create it
                        // again.
                        SdkLogger.debug(TAG, "output, New file is created : " + isFileCreated);
                    }
                } catch (IOException e) {
                    Log.w(TAG, "Exception in SDKLogging output() :" + e.getMessage());
                }
                writeLine(msg, logFile);
                writeVerboseLogs(msg, level, root, levelWiseFolder);
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception: SDKLogging output() :" + e.getMessage());
        }
    }

    /**
     * Any known level is also written to the Verbose folder; the folder passed in is overwritten.
     */
    private static void writeVerboseLogs(String msg, String level, File root, File levelWiseFolder) {
        try {
            if (level.equalsIgnoreCase("D") || level.equalsIgnoreCase("I") || level.equalsIgnoreCase("E") || level.equalsIgnoreCase("W") || level.equalsIgnoreCase("V")) {
                levelWiseFolder = new File(root, "Logs files Verbose");
            }
            if (levelWiseFolder != null && !levelWiseFolder.exists()) {
                levelWiseFolder.mkdirs();
            }
            String filename = "Log_" + newTimestampFormat(true).format(new Date()) + ".txt";
            File logFile = new File(levelWiseFolder, filename);
            try {
                if (!logFile.exists()) {
                    boolean isFileCreated = logFile.createNewFile();
                    SdkLogger.debug(TAG, "output, New file is created : " + isFileCreated);
                }
            } catch (IOException e) {
                Log.w(TAG, "Exception in writeVerboseLogs() :" + e.getMessage());
            }
            writeLine(msg, logFile);
        } catch (Exception e) {
            Log.w(TAG, "Exception: writeVerboseLogs : " + e.getMessage());
        }
    }

    /**
     * This method perform all validation and logging of message.
     *
     * @param type   : type can be d, i, w, e or v
     * @param tag    : tag
     * @param logMsg : message you want to display in log.
     */
    private static void output(String type, String tag, String logMsg) {
        try {
            // File output happens only when the config enables log files, independently of the
            // logcat or external-logger output.
            if (config.isToWriteLogFiles()) {
                writeSdkLog(formatLogLine(type, tag, logMsg), type);
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception in output : " + e.getMessage());
        }
    }

    /**
     * @param desiredLevel : Desired log level
     * @return : is the type of log applicable or not
     */
    private static boolean isLoggingApplicable(GenericLogger.LogLevel desiredLevel) {
        try {
            // This is an exact match, not a threshold. VERBOSE allows every level; any other
            // setting allows only that level. For example, INFO suppresses DEBUG, WARN and ERROR.
            if (config.getLogLevel() == GenericLogger.LogLevel.VERBOSE || config.getLogLevel() == desiredLevel) {
                return true;
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception: isLoggingApplicable() :" + e.getMessage());
        }
        return false;
    }

    /**
     * This method is to format content before writing
     *
     * @param type : Type of log
     * @param tag  : tag used to find log line in Logs folder
     * @param msg  : message to be logged
     * @return : formatted string
     */
    private static String formatLogLine(String type, String tag, String msg) {
        Date currentTime = new Date();
        String localTime = newTimestampFormat(false).format(currentTime);
        // Produces "<dd-MM-yyyy:HH:mm:ss.SSS> I/tag-message".
        return localTime + " " + type + "/" + tag + "-" + msg;
    }

    /**
     * Logs a message at the warning level
     *
     * @param tag : Used to identify the source of log message.
     * @param msg : Message to be logged
     */
    public static void warn(String tag, String msg) {
        // Warnings always go to logcat, even when an external logger is configured.
        if (config != null && config.isEnableLogging() && isLoggingApplicable(GenericLogger.LogLevel.WARN)) {
            Log.w(tag, msg);
        }
        if (config != null && config.isEnableLogging() && isLoggingApplicable(GenericLogger.LogLevel.WARN)) {
            output("W", tag, msg);
        }
    }

    /**
     * Logs a message at the information level
     *
     * @param tag : Used to identify the source of log message.
     * @param msg : Message to be logged
     */
    public static void info(String tag, String msg) {
        if (config != null && config.isEnableLogging() && isLoggingApplicable(GenericLogger.LogLevel.INFO)) {
            // An external logger replaces logcat and receives only the message, without the tag.
            // The file copy below is written either way.
            if (config.getExtLogger() != null) {
                config.getExtLogger().info(msg);
            } else {
                Log.i(tag, msg);
            }
        }
        if (config != null && config.isEnableLogging() && isLoggingApplicable(GenericLogger.LogLevel.INFO)) {
            output("I", tag, msg);
        }
    }

    /**
     * Logs a message at the debug level
     *
     * @param tag : Used to identify the source of log message.
     * @param msg : Message to be logged
     */
    public static void debug(String tag, String msg) {
        if (config != null && config.isEnableLogging() && isLoggingApplicable(GenericLogger.LogLevel.DEBUG)) {
            if (config.getExtLogger() != null) {
                config.getExtLogger().debug(msg);
            } else {
                Log.d(tag, msg);
            }
        }
        if (config != null && config.isEnableLogging() && isLoggingApplicable(GenericLogger.LogLevel.DEBUG)) {
            output("D", tag, msg);
        }
    }

    /**
     * Logs a message at the error level
     *
     * @param tag : Used to identify the source of log message.
     * @param msg : Message to be logged
     */
    public static void error(String tag, String msg) {
        if (config != null && config.isEnableLogging() && isLoggingApplicable(GenericLogger.LogLevel.ERROR)) {
            if (config.getExtLogger() != null) {
                config.getExtLogger().error(msg);
            } else {
                Log.e(tag, msg);
            }
        }
        if (config != null && config.isEnableLogging() && isLoggingApplicable(GenericLogger.LogLevel.ERROR)) {
            output("E", tag, msg);
        }
    }

    /** The name most of the SDK's callers use for {@link #info}. */
    public static void info2(String tag, String msg) {
        info(tag, msg);
    }

    /** The name most of the SDK's callers use for {@link #debug}. */
    public static void debug2(String tag, String msg) {
        debug(tag, msg);
    }

    /** The name most of the SDK's callers use for {@link #error}. */
    public static void error2(String tag, String msg) {
        error(tag, msg);
    }

    private SdkLogger() {
    }
}
