/*
 * Declares the logger callbacks the SDK can call, one per level, each taking a format string and
 * variable arguments, plus the LogLevel enum that Config stores. Config.extLogger holds an
 * implementation of this interface.
 */
package com.welvador.expose;

public interface GenericLogger {

    enum LogLevel {

        VERBOSE(2),
        DEBUG(3),
        INFO(4),
        WARN(5),
        ERROR(6),
        OFF(Integer.MAX_VALUE);

        LogLevel log = null;

        LogLevel(int codeVal) {

            log = valueOf(codeVal);
        }

        /**
         * Maps 2 through 6 onto VERBOSE through ERROR. Any other number, such as OFF's
         * Integer.MAX_VALUE, gives DEBUG.
         */
        final LogLevel valueOf(int codeVal) {
            switch (codeVal) {

            case 2:
                return VERBOSE;
            case 3:
                return DEBUG;
            case 4:
                return INFO;
            case 5:
                return WARN;
            case 6:
                return ERROR;
            default:
                return DEBUG;
            }
        }
    }

    void debug(String format, Object... args);

    void info(String format, Object... args);

    void error(String format, Object... args);

    void verb(String format, Object... args);
}
