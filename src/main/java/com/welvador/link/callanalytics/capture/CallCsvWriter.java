/*
 * Turns one PassiveData capture into a single delimited text row for call-analytics export, with
 * one public builder for each case: 3G, 2G, LTE, NR, no network, and Wi-Fi. Each builder appends a
 * fixed sequence of columns to a StringBuilder. For most columns a Passive flag chooses between
 * the formatted reading and the text "NA", and unused slots get SdkConstants.placeholder. The
 * private helpers and getters hold the formatting rules (sentinels to null, commas to spaces) and
 * the gating that several rows share, so a change there reaches every row that calls them. Inside
 * each builder any exception is caught and logged, and the row built up to that point is returned.
 * Rows come back with no line end, and nothing here chooses among the builders.
 */
package com.welvador.link.callanalytics.capture;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.defaults.SdkConstants;
import com.welvador.passivesdk.helper.CaptureHelper2;
import com.welvador.passivesdk.helper.HelperConstants;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.manager.PassiveData;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.logging.SdkLogger;

import java.io.Serializable;

/**
 * Builds per-technology CSV rows for call-analytics exports.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class CallCsvWriter {
    /**
     * Static and not final. It holds the simple name of HelperConstants rather than of this class,
     * so every error logged by the builders' catch blocks carries the tag "HelperConstants". It is
     * the only field the class has, and no method here writes to it.
     */
    private static String logTag = HelperConstants.class.getSimpleName();

    // utils
    private static String nullIfEmpty(String val) {
        // Both null and "" map to null, and StringBuilder.append writes null as the four letters
        // "null", so an empty reading never leaves a blank column. Any other string, even " " or
        // ",", comes back with the same characters, because String.valueOf of a non-null String
        // returns equal text. Example: "" gives null, which is written as "null", while "x" gives
        // "x".
        return val == null || val.isEmpty() ? null : String.valueOf(val);
    }

    private static String replaceCommas(String val) {
        // Replaces every comma with one space. The comma is matched literally, not as a pattern.
        // This keeps a value from splitting into extra columns when the delimiter is a comma.
        // Other characters pass through unchanged, including the delimiter when it is not a comma,
        // and null passes through as null. Example: "a, b" becomes "a  b", with two spaces.
        return val != null ? val.replace(",", " ") : null;
    }

    // -9999 and MAX_VALUE mark readings that are not available
    private static String formatInteger(Integer val) {
        // Comparing the Integer with int literals unboxes it, so -9999 and Integer.MAX_VALUE match
        // by value, not by reference. The null test comes first so that unboxing never sees null.
        // Example: 310 gives "310", while -9999 and 2147483647 both give null, which the row
        // writes as "null".
        return val == null || val == Integer.MAX_VALUE || val == -9999 ? null : String.valueOf(val);
    }

    private static String formatLong(Long val) {
        // Follows the same rules as formatInteger, for Long. The int literal -9999 is widened to
        // long, so a Long of -9999 matches. Long.MAX_VALUE gives null, but Integer.MAX_VALUE held
        // in a Long is written as a number. The NR row uses this for its SIM 1 CGI and cell id
        // columns.
        return val == null || val == Long.MAX_VALUE || val == -9999 ? null : String.valueOf(val);
    }

    private static String formatDouble(Double val) {
        // NaN needs its own isNaN test because NaN compares unequal to every value, itself
        // included. -9999.00 is matched numerically after unboxing, so -9999.0 gives null while
        // -9998.9 is written. No upper sentinel is checked, so Double.MAX_VALUE is written as a
        // number and infinities come out as "Infinity" or "-Infinity". Example: 12.5 gives "12.5".
        return val == null || val == -9999.00 || val.isNaN() ? null : String.valueOf(val);
    }

    /**
     * Writes the longitude. Gated by getLocation(), the same flag as getLatitudeValue, so the
     * latitude and longitude columns are either both filled or both "NA". This shows the convention
     * every getter here follows: "NA" when the flag is off, and the text "null" when the flag is on
     * but getLocationParams() is null. A returned object is
     * written through String.valueOf, i.e. its toString.
     */
    private static Serializable getLongitudeValue(PassiveData passiveData, Passive requestParams) {
        if (requestParams.getLocation()) {
            // Unlike formatInteger and formatDouble, no sentinel filter runs here, so whatever
            // getLongitude() holds is written as it is. getLocationParams() is called twice: once
            // for the null test and once for the read.
            return passiveData.getLocationParams() == null ? null : passiveData.getLocationParams().getLongitude();
        } else {
            // Because this branch returns the String "NA" and the other returns the location
            // value, the method's return type is Serializable, which can hold both.
            return "NA";
        }
    }

    /**
     * Writes the altitude, gated by getAltitude(). When the flag is set and getLocationParams() is
     * null the column reads "null". The value goes
     * in as an object, without comma replacement.
     */
    private static Serializable getAltitudeValue(PassiveData passiveData, Passive requestParams) {
        if (requestParams.getAltitude()) {
            // Like the coordinates, the altitude gets no sentinel check and reaches the row
            // through its own toString.
            return passiveData.getLocationParams() == null ? null : passiveData.getLocationParams().getAltitude();
        } else {
            return "NA";
        }
    }

    /**
     * Writes the memory usage, gated by getMemoryUsage(). When the flag is set, getDeviceParams()
     * is dereferenced without a null check, so it must be non-null. A null getDeviceParams()
     * makes the calling builder stop at this column and return what it has built so far.
     */
    private static String getMemoryUsageField(PassiveData passiveData, Passive requestParams, boolean isCall, String eventTag) {
        // Commas are replaced, but there is no nullIfEmpty step, so an empty memory reading writes
        // an empty column rather than "null".
        return requestParams.getMemoryUsage() ? replaceCommas(passiveData.getDeviceParams().getMemoryUsage()) : "NA";
    }

    /**
     * Gated by getNeighBourJson(). The whole getNeighbourInfoParams() object goes into one column
     * as JSON, with its commas already turned into "_" by neighbourParamsToCsv. When it is null,
     * or its holder list is null, the column reads "null".
     */
    private static String getNeighbourJsonField(PassiveData passiveData, Passive requestParams) {
        if (requestParams.getNeighBourJson()) {
            // Once neighbourParamsToCsv has turned every comma into "_", the outer replaceCommas
            // finds none and leaves the JSON as it is. A null passes through as null, whether it
            // comes from a missing object or from a null holder list.
            return replaceCommas(passiveData.getNeighbourInfoParams() == null ? null : neighbourParamsToCsv(passiveData.getNeighbourInfoParams()));
        } else {
            return "NA";
        }
    }

    /**
     * Writes the flight-mode state, gated by getFlightModeOnOff(). Commas are replaced before the
     * empty check, so "" still gives null and "," gives " ". A null getDeviceParams() also gives
     * null here rather than throwing.
     */
    private static String getFlightModeField(PassiveData passiveData, Passive requestParams) {
        if (requestParams.getFlightModeOnOff()) {
            return nullIfEmpty(passiveData.getDeviceParams() == null ? null : replaceCommas(passiveData.getDeviceParams().getIsFlightMode()));
        } else {
            return "NA";
        }

    }

    /**
     * Writes the battery voltage, gated by getBatteryVoltage(). Empty text and a null
     * getBatteryParams() both end as null, which is written as "null". A
     * non-empty value such as "a,b" comes out as "a b".
     */
    private static String getBatteryVoltageField(PassiveData passiveData, Passive requestParams) {
        if (requestParams.getBatteryVoltage()) {
            // By the time the outer replaceCommas runs, the inner call has already removed every
            // comma, so the outer call leaves the text unchanged.
            return replaceCommas(nullIfEmpty(passiveData.getBatteryParams() == null ? null : replaceCommas(passiveData.getBatteryParams().getBatteryVoltage())));
        } else {
            return "NA";
        }
    }

    /**
     * Writes the CPU usage, gated by getCpuUsage(). When the flag is set, getDeviceParams() must be
     * non-null, as in getMemoryUsageField.
     */
    private static String getCpuUsageField(PassiveData passiveData, Passive requestParams, boolean isCall, String eventTag) {
        if (requestParams.getCpuUsage()) {
            // As in getMemoryUsageField, there is no nullIfEmpty step, so an empty CPU reading
            // writes an empty column, not "null".
            return replaceCommas(passiveData.getDeviceParams().getCpuUsage());
        } else {
            return "NA";
        }
    }

    /**
     * Writes the roaming state, gated by getRoamingSatus(). A null getNetworkParams() gives null,
     * which is written as "null".
     */
    private static Serializable getRoamingValue(PassiveData passiveData, Passive requestParams) {
        if (requestParams.getRoamingSatus()) {
            // The roaming value gets neither comma replacement nor a sentinel check. It is written
            // through its own toString.
            return passiveData.getNetworkParams() == null ? null : passiveData.getNetworkParams().getRoaming();
        } else {
            return "NA";
        }
    }

    /**
     * Writes the battery temperature, gated by getBatteryTemperature(). Comma replacement runs
     * before the empty check, so an empty temperature gives null, and so does a null
     * getBatteryParams().
     */
    private static String getBatteryTemperatureField(PassiveData passiveData, Passive requestParams) {
        if (requestParams.getBatteryTemperature()) {
            // Example: "38,5" is written "38 5", "38.5" stays "38.5", and an empty temperature is
            // written "null".
            return nullIfEmpty(passiveData.getBatteryParams() == null ? null : replaceCommas(passiveData.getBatteryParams().getBatteryTemperature()));
        } else {
            return "NA";
        }
    }

    /**
     * Writes the battery level, gated by getBatteryLevel(). The " %" suffix makes the string
     * non-empty whenever getBatteryParams() exists, so nullIfEmpty only gives null for a null
     * getBatteryParams(). Example: a level of 42 gives "42 %". A null level gives "null %",
     * because string concatenation writes null as "null".
     */
    private static String getBatteryLevelField(PassiveData passiveData, Passive requestParams) {
        if (requestParams.getBatteryLevel()) {
            return nullIfEmpty(passiveData.getBatteryParams() == null ? null : passiveData.getBatteryParams().getBatteryLevel() + " %");
        } else {
            return "NA";
        }
    }

    /**
     * Writes the charging state, gated by getChargingStatus(). A null getBatteryParams() gives
     * null. Otherwise isChargingStatus() is written as "true" or "false".
     */
    private static Serializable getChargingStatusValue(PassiveData passiveData, Passive requestParams) {
        if (requestParams.getChargingStatus()) {
            return passiveData.getBatteryParams() == null ? null : passiveData.getBatteryParams().isChargingStatus();
        } else {
            return "NA";
        }
    }

    /**
     * Gated by getUlRate() and reads the upload rate. Unlike most getters here, a null
     * getThroughputParams() gives 0.0 rather
     * than null, and sanitizeDouble also maps sentinels to 0.0, so this column never reads "null".
     * Mixing the literal 0.0 with a Double makes the ternary unbox, so it relies on sanitizeDouble
     * never returning null. getUlHolder() itself is dereferenced without a check.
     */
    private static Serializable getUlRateValue(PassiveData passiveData, Passive requestParams) {
        if (requestParams.getUlRate()) {
            // Example: a rate of 12.0 is written "12.0", while a NaN or -9999.0 rate is written
            // "0.0". A null getThroughputParams() also gives "0.0", so a zero in this column does
            // not tell a measured zero from a missing reading.
            return passiveData.getThroughputParams() == null ? 0.0 : sanitizeDouble(passiveData.getThroughputParams().getUlHolder().getRate());
        } else {
            return "NA";
        }
    }

    /**
     * Gated by getDlRate() and reads the download rate. Otherwise it follows the same rules as
     * getUlRateValue: 0.0 for a null getThroughputParams() or a sentinel, and never "null". In
     * the 2G, LTE and NR rows it comes right after getUlRateValue.
     */
    private static Serializable getDlRateValue(PassiveData passiveData, Passive requestParams) {
        if (requestParams.getDlRate()) {
            // buildIn3gRow and buildWifiRow do not call this method or getUlRateValue; they repeat
            // the same rules inline. A change to the zero-for-missing rule therefore has to be
            // made in the getters and in both of those rows.
            return passiveData.getThroughputParams() == null ? 0.0 : sanitizeDouble(passiveData.getThroughputParams().getDlHolder().getRate());
        } else {
            return "NA";
        }
    }

    /**
     * Writes the location accuracy, gated by getLocationAccuracy(). A null getLocationParams()
     * gives null, which is written as "null".
     */
    private static Serializable getLocationAccuracyValue(PassiveData passiveData, Passive requestParams) {
        if (requestParams.getLocationAccuracy()) {
            // No sentinel filter runs on the accuracy value. It is written through its own
            // toString.
            return passiveData.getLocationParams() == null ? null : passiveData.getLocationParams().getAccuracy();
        } else {
            return "NA";
        }
    }

    /**
     * Writes the 2G RxLevel, gated by getRxLevel(). Formats it with the formatInteger sentinels,
     * so Integer.MAX_VALUE and -9999 print "null". A null getSignalParameters() also prints
     * "null".
     */
    private static String getRxLevelField(PassiveData passiveData, Passive requestParams, boolean isCall) {
        if (requestParams.getRxLevel()) {
            return passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRxLevel());
        } else {
            return "NA";
        }
    }

    /**
     * Writes the LAC, gated by getLac(). Formats it with the formatInteger sentinels, so
     * Integer.MAX_VALUE and -9999 print "null". A null getNetworkParams() prints "null" as well.
     */
    private static String getLacField(PassiveData passiveData, Passive requestParams, boolean isCall) {
        if (requestParams.getLac()) {
            return passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getLac());
        } else {
            return "NA";
        }
    }

    /**
     * Builds one 3G row. Every value is followed by the delimiter except the last, so there is no
     * trailing delimiter and no line end. Columns are positional: adding, removing or moving an
     * append shifts every later column. The barometer detail is read with no flag, so
     * getDeviceParams() must always be non-null. getNetworkParams(), getSignalParameters() and
     * getCallAnalyticsData() must be non-null whenever the flags that read them unguarded are set.
     */
    public static String buildIn3gRow(PassiveData passiveData, char delimiter, Context context, String eventTag, Passive requestParams) {
        // The builder is declared outside the try so that the catch block can fall through to the
        // return and hand back whatever was appended before a failure. In each append chain, a
        // column's value is evaluated after the delimiter before it has been appended, so a failed
        // row usually ends with a dangling delimiter. A failure in the first column gives "". The
        // delimiter is a char, so each separator is exactly one character.
        StringBuilder stringBuilder = new StringBuilder();
        // Any Exception is caught below and not rethrown, for example a NullPointerException from
        // an unguarded getNetworkParams() or getDeviceParams() read. Example: with
        // getNetworkType() set and getNetworkParams() null, the first column throws and the method
        // returns "". With getNetworkType() clear and getCapturedOn() set, it returns "NA"
        // followed by the delimiter. A null requestParams throws at the first flag test and also
        // yields "".
        try {
            // A finished 3G row has 89 columns: 56 from this chain, five from the call block and
            // 28 after it. Network type, captured-on, MCC, MNC and cell id read getNetworkParams()
            // with no null test, while LAC and PSC test it. So a set getMcc() with no network
            // object ends the row at the MCC column. Plug status has no flag and no comma
            // replacement. Charger type reads getBatteryParams() unguarded. The barometer column
            // has no flag, and DataCollector.create(context) runs only when getSimDetail() is set.
            stringBuilder
                    .append(requestParams.getNetworkType() ? replaceCommas(passiveData.getNetworkParams().getNetworkType()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCapturedOn() ? passiveData.getNetworkParams().getCapturedOn() : "NA")
                    .append(delimiter)
                    .append(requestParams.getMcc() ? formatInteger(passiveData.getNetworkParams().getMcc()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMnc() ? formatInteger(passiveData.getNetworkParams().getMnc()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCellid() ? formatInteger(passiveData.getNetworkParams().getCellId()) : "NA")
                    .append(delimiter)
                    .append(getLacField(passiveData, requestParams, false))
                    .append(delimiter)
                    .append(requestParams.getPsc() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getPsc())) : "NA")
                    .append(delimiter)
                    .append(getLatitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getLongitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getConnectionType() ? replaceCommas(passiveData.getNetworkParams().getConnectionType()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getNetworkSubtype() ? replaceCommas(passiveData.getNetworkParams().getNetworkSubtype()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getOperatorNmae() ? replaceCommas(nullIfEmpty(passiveData.getNetworkParams().getOperatorName())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getRscp() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRscp())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getEcno() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getEcNo())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getUlRate() ? (passiveData.getThroughputParams() == null ? 0.0 : sanitizeDouble(passiveData.getThroughputParams().getUlHolder().getRate())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getDlRate() ? (passiveData.getThroughputParams() != null ? sanitizeDouble(passiveData.getThroughputParams().getDlHolder().getRate()) : 0.0) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getMake() ? replaceCommas(passiveData.getDeviceParams().getMake()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getModel() ? replaceCommas(passiveData.getDeviceParams().getModel()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getDeviceOS() ? replaceCommas(passiveData.getDeviceParams().getDeviceOS()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getVersionName() ? replaceCommas(passiveData.getDeviceParams().getVersionName()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getModulename() ? replaceCommas(passiveData.getDeviceParams().getModuleName()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getBaseband() ? replaceCommas(passiveData.getDeviceParams().getBasebandVersion()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getBuildNumber() ? replaceCommas(passiveData.getDeviceParams().getBuildNumber()) : "NA")
                    .append(delimiter)
                    .append(getCpuUsageField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(getMemoryUsageField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(requestParams.getDualSimEnable() ? replaceCommas(passiveData.getDeviceParams().getIsdualSimCardReady()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMobileNumber() ? replaceCommas(passiveData.getDeviceParams().getMobileNumber()) : "NA")
                    .append(delimiter)
                    .append(nullIfEmpty(passiveData.getBatteryParams() != null ? passiveData.getBatteryParams().getPlugStatus() : null))
                    .append(delimiter)
                    .append(getBatteryLevelField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getBatteryVoltageField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getBatteryTemperatureField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getChargingStatusValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getNeighbourJsonField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getRequesrte() ? replaceCommas(eventTag) : "NA")
                    .append(delimiter)
                    .append(requestParams.getGPSEnabled() ? passiveData.getDeviceParams().getGpsEnabled() : "NA")
                    .append(delimiter)
                    .append(requestParams.getIpV4() ? replaceCommas(passiveData.getNetworkParams().getIpV4()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIpV6() ? replaceCommas(passiveData.getNetworkParams().getIpV6()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIsenterprise() ? passiveData.getDeviceParams().getIsEnterprise() : "NA")
                    .append(delimiter)
                    .append(requestParams.getWifiScanList() ? replaceCommas(passiveData.getWifiScanList()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter).append((requestParams.getSerialNo() ? replaceCommas(passiveData.getDeviceParams().getDeviceSerialNo()) : "NA"))
                    .append(delimiter).append((requestParams.getChipSet() ? replaceCommas(passiveData.getDeviceParams().getDeviceChipSet()) : "NA"))
                    .append(delimiter).append(requestParams.getSimType() ? passiveData.getDeviceParams().getSimtype2G3G() : "NA")
                    .append(delimiter)
                    .append(getFlightModeField(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getLocationAccuracyValue(passiveData, requestParams))
                    .append(delimiter)
                    .append((requestParams.getChargingType() ? replaceCommas(passiveData.getBatteryParams().getChargerType()) : "NA"))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.getCallDuration() ? replaceCommas(passiveData.getCallDuration()) : "NA"))
                    .append(delimiter)
                    .append(passiveData.getDeviceParams().getBaroMeterDetail() == null ? SdkConstants.placeholder : replaceCommas(passiveData.getDeviceParams().getBaroMeterDetail()))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getSimDetail() ? replaceCommas(DataCollector.create(context).getSimDetailOperatorName()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter);
            // The object returned by getInstance() is not kept; the branch is decided by the
            // static isCallEvent. eventTag is passed to it without a null test, while buildIn2GRow
            // tests for null first.
            CaptureHelper2.getInstance();
            // Both branches write exactly five columns and end without a delimiter, so the row is
            // the same width for call and non-call tags. Example: a call tag with getCall() clear
            // gives placeholder, placeholder, "NA", "NA", "NA".
            if (CaptureHelper2.isCallEvent(eventTag)) {
                // Only call rows carry the call type, release type and establishment status of
                // passiveData, in the last three of the five columns, and all three are gated by
                // the single flag getCall().
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(requestParams.getCall() ? replaceCommas(passiveData.getCallType()) : "NA")
                        .append(delimiter)
                        .append(requestParams.getCall() ? replaceCommas(passiveData.getCallReleaseType()) : "NA")
                        .append(delimiter)
                        .append(requestParams.getCall() ? replaceCommas(passiveData.getEstablishmentStatus()) : "NA");
            } else {
                // Non-call rows get the placeholder in all five columns, even when getCall() is
                // set.
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder);
            }
            // The chain opens with a delimiter because the call block ended without one.
            // getAutomaticDateTime() reads getDeviceParams() unguarded. Roaming goes through
            // getRoamingValue, which handles a missing network object. These ten columns end with
            // a delimiter that separates them from the SDK version.
            stringBuilder
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getAutomaticDateTime() ? passiveData.getDeviceParams().isAutoDateTimeEnable() : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getRoamingValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getSOCModel() ? replaceCommas(passiveData.getDeviceParams().getSocModel()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCoreArchitecture() ? replaceCommas(passiveData.getDeviceParams().getCoreArchitecture()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getFingerPrint() ? replaceCommas(passiveData.getDeviceParams().getFingurePrint()) : "NA")
                    .append(delimiter);
            // PassiveHelper.getInstance(context) runs, and the SDK version of the row is written,
            // only when getSdkVersion() is set. With the flag clear, PassiveHelper is not touched
            // and the column reads "NA".
            String sdkVersion;
            if (requestParams.getSdkVersion()) {
                PassiveHelper.getInstance(context);
                // The version text comes from passiveData, not from the PassiveHelper instance. It
                // is written without comma replacement, and a null version prints "null".
                sdkVersion = passiveData.getSdkVersion();
            } else {
                // A cleared flag still writes the column, as "NA", so every later column keeps its
                // place.
                sdkVersion = "NA";
            }
            // getIsGwEnable() and getIsSignalValueChanging() read getSignalParameters() unguarded.
            // getDate() reads getNetworkParams() unguarded and getScreenState() reads
            // getDeviceParams() unguarded, so a missing object ends the row early whenever one of
            // those flags is set. The one getCallAnalyticsData() flag gates five columns together,
            // each reading getCallAnalyticsData() without a null test. The one
            // getIndoorOutdoorType() flag gates three. The last column has no trailing delimiter.
            stringBuilder
                    .append(sdkVersion)
                    .append(delimiter)
                    .append(requestParams.getDeviceID() ? replaceCommas(passiveData.getDeviceId()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getAndroidID() ? replaceCommas(passiveData.getDeviceParams().getAndroidId()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIsGwEnable() ? replaceCommas(passiveData.getSignalParameters().getIsgwEnabled()) : "NA")
                    .append(delimiter)
                    .append(getAltitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getProfileStatus() ? passiveData.getProfileStatus() : "NA")
                    .append(delimiter)
                    .append(requestParams.getProfileId() ? passiveData.getProfileId() : "NA")
                    .append(delimiter)
                    .append(requestParams.getDate() ? replaceCommas(passiveData.getNetworkParams().getCapturedDateAndTime()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorResult() : "NA")
                    .append(delimiter)
                    .append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorSource() : "NA")
                    .append(delimiter)
                    .append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorAccuracy() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getMediaType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallAnalyticsCallEvent() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallToken() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallReleaseType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getScreenState() ? passiveData.getDeviceParams().getScreenState() : "NA")
                    .append(delimiter)
                    .append(requestParams.getIsSignalValueChanging() ? passiveData.getSignalParameters().getIsSignalValueChanging() : "NA");
        } catch (Exception e) {
            // Only a fixed message is logged, with no exception object, and the text names
            // toCsvIn3G, so that is the string to search for in logs. The caller gets no sign of
            // the failure other than a short row.
            SdkLogger.error2(logTag, "Exception in toCsvIn3G method");
        }
        // Returns the full row, or the prefix built before an exception. Counting columns is the
        // only way to tell them apart: a full 3G row holds 88 delimiters.
        return stringBuilder.toString();
    }

    /**
     * Builds one 2G row under the same layout rules as buildIn3gRow. It has no PSC column. After
     * the operator name come getRxLevelField (RxLevel) and the RxQuality column where 3G has RSCP and
     * Ec/No. Its two rate columns are upload then download, through the getters.
     */
    public static String buildIn2GRow(PassiveData passiveData, char delimiter, Context context, String eventTag, Passive requestParams) {

        StringBuilder stringBuilder = new StringBuilder();
        // Failures below return the partial row as in buildIn3gRow. With getNetworkType() set and
        // getNetworkParams() null, the result is "".
        try {
            // A finished 2G row has 88 columns: 55 in this chain, five in the call block and 28
            // after it. That is one fewer than 3G, because there is no PSC. RxLevel goes through
            // getRxLevelField, and RxQuality is inlined with the same null test on
            // getSignalParameters(); both use the formatInteger sentinels. Unlike 3G, the rate
            // columns call getUlRateValue and getDlRateValue, so a change to those getters reaches
            // this row. The network and device reads that are unguarded in 3G are unguarded here
            // as well.
            stringBuilder
                    .append(requestParams.getNetworkType() ? replaceCommas(passiveData.getNetworkParams().getNetworkType()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCapturedOn() ? (passiveData.getNetworkParams().getCapturedOn()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMcc() ? formatInteger(passiveData.getNetworkParams().getMcc()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMnc() ? formatInteger(passiveData.getNetworkParams().getMnc()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCellid() ? formatInteger(passiveData.getNetworkParams().getCellId()) : "NA")
                    .append(delimiter)
                    .append(getLacField(passiveData, requestParams, false))
                    .append(delimiter)
                    .append(getLatitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getLongitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getConnectionType() ? replaceCommas(passiveData.getNetworkParams().getConnectionType()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getNetworkSubtype() ? replaceCommas(passiveData.getNetworkParams().getNetworkSubtype()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getOperatorNmae() ? replaceCommas(nullIfEmpty(passiveData.getNetworkParams().getOperatorName())) : "NA")
                    .append(delimiter)
                    .append(getRxLevelField(passiveData, requestParams, false))
                    .append(delimiter)
                    .append(requestParams.getRxquality() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRxquality())) : "NA")
                    .append(delimiter)
                    .append(getUlRateValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getDlRateValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getMake() ? replaceCommas(passiveData.getDeviceParams().getMake()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getModel() ? replaceCommas(passiveData.getDeviceParams().getModel()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getDeviceOS() ? replaceCommas(passiveData.getDeviceParams().getDeviceOS()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getVersionName() ? replaceCommas(passiveData.getDeviceParams().getVersionName()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getModulename() ? replaceCommas(passiveData.getDeviceParams().getModuleName()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getBaseband() ? replaceCommas(passiveData.getDeviceParams().getBasebandVersion()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getBuildNumber() ? replaceCommas(passiveData.getDeviceParams().getBuildNumber()) : "NA")
                    .append(delimiter)
                    .append(getCpuUsageField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(getMemoryUsageField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(requestParams.getDualSimEnable() ? replaceCommas(passiveData.getDeviceParams().getIsdualSimCardReady()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMobileNumber() ? replaceCommas(passiveData.getDeviceParams().getMobileNumber()) : "NA")
                    .append(delimiter)
                    .append(nullIfEmpty(passiveData.getBatteryParams() != null ? passiveData.getBatteryParams().getPlugStatus() : null))
                    .append(delimiter)
                    .append(getBatteryLevelField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getBatteryVoltageField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getBatteryTemperatureField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getChargingStatusValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getNeighbourJsonField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getRequesrte() ? replaceCommas(eventTag) : "NA")
                    .append(delimiter)
                    .append(requestParams.getGPSEnabled() ? (passiveData.getDeviceParams().getGpsEnabled()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIpV4() ? replaceCommas(passiveData.getNetworkParams().getIpV4()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIpV6() ? replaceCommas(passiveData.getNetworkParams().getIpV6()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIsenterprise() ? passiveData.getDeviceParams().getIsEnterprise() : "NA")
                    .append(delimiter)
                    .append(requestParams.getWifiScanList() ? replaceCommas(passiveData.getWifiScanList()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.getSerialNo() ? replaceCommas(passiveData.getDeviceParams().getDeviceSerialNo()) : "NA"))
                    .append(delimiter)
                    .append((requestParams.getChipSet() ? replaceCommas(passiveData.getDeviceParams().getDeviceChipSet()) : "NA"))
                    .append(delimiter)
                    .append(requestParams.getSimType() ? passiveData.getDeviceParams().getSimtype2G3G() : "NA")
                    .append(delimiter)
                    .append(getFlightModeField(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getLocationAccuracyValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(((requestParams.getChargingType()) ? replaceCommas(passiveData.getBatteryParams().getChargerType()) : "NA"))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.getCallDuration() ? replaceCommas(passiveData.getCallDuration()) : "NA"))
                    .append(delimiter)
                    .append(passiveData.getDeviceParams().getBaroMeterDetail() == null ? SdkConstants.placeholder : replaceCommas(passiveData.getDeviceParams().getBaroMeterDetail()))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getSimDetail() ? replaceCommas(DataCollector.create(context).getSimDetailOperatorName()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter);
            // getInstance() runs only for a non-null tag. A null eventTag skips both it and
            // isCallEvent and takes the placeholder branch.
            if (eventTag != null) {
                CaptureHelper2.getInstance();
            }
            // The && short-circuits, so isCallEvent is never given null.
            if (eventTag != null && CaptureHelper2.isCallEvent(eventTag)) {
                // Same five-column call block as the 3G row, with the three call values gated
                // together by getCall().
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(requestParams.getCall() ? replaceCommas(passiveData.getCallType()) : "NA")
                        .append(delimiter)
                        .append(requestParams.getCall() ? replaceCommas(passiveData.getCallReleaseType()) : "NA")
                        .append(delimiter)
                        .append(requestParams.getCall() ? replaceCommas(passiveData.getEstablishmentStatus()) : "NA");
            } else {
                // Five placeholders with no trailing delimiter, the same width as the call branch,
                // so later columns stay aligned whatever eventTag holds.
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter).append(SdkConstants.placeholder)
                        .append(delimiter).append(SdkConstants.placeholder);
            }
            // Opens with the delimiter that the call block left off. The ten columns match
            // buildIn3gRow's in order and null handling, and end with a delimiter ahead of the SDK
            // version.
            stringBuilder
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getAutomaticDateTime() ? passiveData.getDeviceParams().isAutoDateTimeEnable() : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getRoamingValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getSOCModel() ? replaceCommas(passiveData.getDeviceParams().getSocModel()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCoreArchitecture() ? replaceCommas(passiveData.getDeviceParams().getCoreArchitecture()) : "NA")
                    .append(delimiter).append(requestParams.getFingerPrint() ? replaceCommas(passiveData.getDeviceParams().getFingurePrint()) : "NA")
                    .append(delimiter);
            String sdkVersion;
            // PassiveHelper is only touched when getSdkVersion() is set.
            if (requestParams.getSdkVersion()) {
                PassiveHelper.getInstance(context);
                // As in the 3G row, the version text is written unaltered, and a null version
                // prints "null".
                sdkVersion = passiveData.getSdkVersion();
            } else {
                sdkVersion = "NA";
            }
            // These last 18 columns match the 3G row's tail one for one, from SDK version to the
            // signal-change flag. They have the same unguarded reads of getSignalParameters(),
            // getNetworkParams(), getDeviceParams() and getCallAnalyticsData().
            stringBuilder
                    .append(sdkVersion)
                    .append(delimiter).append(requestParams.getDeviceID() ? replaceCommas(passiveData.getDeviceId()) : "NA")
                    .append(delimiter).append(requestParams.getAndroidID() ? replaceCommas(passiveData.getDeviceParams().getAndroidId()) : "NA")
                    .append(delimiter).append(requestParams.getIsGwEnable() ? replaceCommas(passiveData.getSignalParameters().getIsgwEnabled()) : "NA")
                    .append(delimiter).append(getAltitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getProfileStatus() ? passiveData.getProfileStatus() : "NA")
                    .append(delimiter)
                    .append(requestParams.getProfileId() ? passiveData.getProfileId() : "NA")
                    .append(delimiter).append(requestParams.getDate() ? replaceCommas(passiveData.getNetworkParams().getCapturedDateAndTime()) : "NA")
                    .append(delimiter).append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorResult() : "NA")
                    .append(delimiter).append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorSource() : "NA")
                    .append(delimiter).append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorAccuracy() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getMediaType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallAnalyticsCallEvent() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallToken() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallReleaseType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getScreenState() ? passiveData.getDeviceParams().getScreenState() : "NA")
                    .append(delimiter)
                    .append(requestParams.getIsSignalValueChanging() ? passiveData.getSignalParameters().getIsSignalValueChanging() : "NA");
        } catch (Exception e) {

            // The logged text names toCsvIn2G. No exception detail is passed to the logger.
            SdkLogger.error2(logTag, "Exception in toCsvIn2G method");
        }
        // A full 2G row holds 87 delimiters. A shorter string means an exception cut it off.
        return stringBuilder.toString();
    }

    /**
     * Builds one LTE row. In place of the 3G cell id, LAC and PSC columns it writes the PCI, the
     * CGI and the TAC. It also carries RSRP, RSRQ, RSSI and SINR, the band column and an ungated
     * charging-state column. Later it adds an extra placeholder after the Wi-Fi scan list, the
     * VoLTE column, the cell id (getCgi()) and eNodeB (getEnodeB()) columns, and twelve
     * getMifiDeviceCapturing()-gated columns.
     */
    public static String buildInLteRow(PassiveData passiveData, char delimiter, Context context, String eventTag, Passive requestParams) {
        StringBuilder stringBuilder = new StringBuilder();
        // Failures below hand back the partial row, as in the other builders. The battery-level
        // column in this chain repeats getBatteryLevelField's rules inline, so a level of 42 again
        // gives "42 %" and a null battery object gives "null".
        try {
            // A finished LTE row has 109 columns: 62 in this chain, five in the call block and 42
            // after it. PCI and TAC test getNetworkParams() for null, but the cell id column,
            // gated by getCellid(), reads getCgi() with no test. SINR uses formatDouble, while
            // RSRP, RSRQ and RSSI use formatInteger. The charging-state column has no flag, and a
            // null battery object writes "null" there. The SIM type comes from
            // passiveData.getSimtype() with commas replaced, not from getDeviceParams() as in 3G
            // and 2G.
            stringBuilder

                    .append(requestParams.getNetworkType() ? replaceCommas(passiveData.getNetworkParams().getNetworkType()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCapturedOn() ? (passiveData.getNetworkParams().getCapturedOn()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMcc() ? formatInteger(passiveData.getNetworkParams().getMcc()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMnc() ? formatInteger(passiveData.getNetworkParams().getMnc()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getPci() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getPci())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCellid() ? formatInteger(passiveData.getNetworkParams().getCgi()) : "NA")
                    .append(delimiter)
                    .append((requestParams.getTac() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getTac())) : "NA"))
                    .append(delimiter)

                    .append(getLatitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getLongitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getConnectionType() ? replaceCommas(passiveData.getNetworkParams().getConnectionType()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getNetworkSubtype() ? replaceCommas(passiveData.getNetworkParams().getNetworkSubtype()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getOperatorNmae() ? replaceCommas(nullIfEmpty(passiveData.getNetworkParams().getOperatorName())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getRsrp() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRsrp())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getRsrq() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRsrq())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getRssi() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRssi())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getSinr() ? (passiveData.getSignalParameters() == null ? null : formatDouble(passiveData.getSignalParameters().getSinr())) : "NA")
                    .append(delimiter)
                    .append(getUlRateValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getDlRateValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getMake() ? replaceCommas(passiveData.getDeviceParams().getMake()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getModel() ? replaceCommas(passiveData.getDeviceParams().getModel()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getDeviceOS() ? replaceCommas(passiveData.getDeviceParams().getDeviceOS()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getVersionName() ? replaceCommas(passiveData.getDeviceParams().getVersionName()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getModulename() ? replaceCommas(passiveData.getDeviceParams().getModuleName()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getBaseband() ? replaceCommas(passiveData.getDeviceParams().getBasebandVersion()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getBuildNumber() ? replaceCommas(passiveData.getDeviceParams().getBuildNumber()) : "NA")
                    .append(delimiter)
                    .append(getCpuUsageField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(getMemoryUsageField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(requestParams.getDualSimEnable() ? replaceCommas(passiveData.getDeviceParams().getIsdualSimCardReady()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMobileNumber() ? replaceCommas(passiveData.getDeviceParams().getMobileNumber()) : "NA")
                    .append(delimiter)
                    .append(replaceCommas(nullIfEmpty(passiveData.getBatteryParams() == null ? null : passiveData.getBatteryParams().getPlugStatus())))
                    .append(delimiter)
                    .append((requestParams.getBatteryLevel() ? nullIfEmpty(passiveData.getBatteryParams() == null ? null : passiveData.getBatteryParams().getBatteryLevel() + " %") : "NA"))
                    .append(delimiter)
                    .append(getBatteryVoltageField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getBatteryTemperatureField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getBand() ? replaceCommas(nullIfEmpty(passiveData.getNetworkParams() == null ? null : passiveData.getNetworkParams().getBand())) : "NA")
                    .append(delimiter)
                    .append((passiveData.getBatteryParams() != null) ? passiveData.getBatteryParams().isChargingStatus() : null)
                    .append(delimiter)
                    .append(getNeighbourJsonField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getRequesrte() ? replaceCommas(eventTag) : "NA")
                    .append(delimiter)
                    .append(requestParams.getGPSEnabled() ? (passiveData.getDeviceParams().getGpsEnabled()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIpV4() ? replaceCommas(passiveData.getNetworkParams().getIpV4()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIpV6() ? replaceCommas(passiveData.getNetworkParams().getIpV6()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIsenterprise() ? passiveData.getDeviceParams().getIsEnterprise() : "NA")
                    .append(delimiter)
                    .append(requestParams.getWifiScanList() ? replaceCommas(passiveData.getWifiScanList()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.getSerialNo() ? replaceCommas(passiveData.getDeviceParams().getDeviceSerialNo()) : "NA"))
                    .append(delimiter).append((requestParams.getChipSet() ? replaceCommas(passiveData.getDeviceParams().getDeviceChipSet()) : "NA"))
                    .append(delimiter).append(requestParams.getSimType() ? replaceCommas(passiveData.getSimtype()) : "NA")
                    .append(delimiter)
                    .append(getFlightModeField(passiveData, requestParams))
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getLocationAccuracyValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(((requestParams.getChargingType()) ? replaceCommas(passiveData.getBatteryParams().getChargerType()) : "NA"))
                    .append(delimiter)
                    .append(requestParams.getVolte() ? passiveData.getDeviceParams().getIsVoLTE() : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.getCallDuration() ? replaceCommas(passiveData.getCallDuration()) : "NA"))
                    .append(delimiter)
                    .append(passiveData.getDeviceParams().getBaroMeterDetail() == null ? SdkConstants.placeholder : replaceCommas(passiveData.getDeviceParams().getBaroMeterDetail()))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getSimDetail() ? replaceCommas(DataCollector.create(context).getSimDetailOperatorName()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter);
            // Same call-event test as buildIn3gRow, with eventTag passed to isCallEvent without a
            // null test.
            CaptureHelper2.getInstance();
            if (CaptureHelper2.isCallEvent(eventTag)) {
                // Each of the three call values checks getCall() on its own and goes through
                // replaceCommas, so a null value prints "null".
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(requestParams.getCall() ? replaceCommas(passiveData.getCallType()) : "NA")
                        .append(delimiter)
                        .append(requestParams.getCall() ? replaceCommas(passiveData.getCallReleaseType()) : "NA")
                        .append(delimiter)
                        .append(requestParams.getCall() ? replaceCommas(passiveData.getEstablishmentStatus()) : "NA");
            } else {
                // Five placeholders with no trailing delimiter, which keeps the row width
                // independent of eventTag.
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter).append(SdkConstants.placeholder)
                        .append(delimiter).append(SdkConstants.placeholder);
            }
            // The same ten columns as in the 3G and 2G rows, opened by the delimiter that the call
            // block left off.
            stringBuilder
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getAutomaticDateTime() ? passiveData.getDeviceParams().isAutoDateTimeEnable() : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getRoamingValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getSOCModel() ? replaceCommas(passiveData.getDeviceParams().getSocModel()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCoreArchitecture() ? replaceCommas(passiveData.getDeviceParams().getCoreArchitecture()) : "NA")
                    .append(delimiter).append(requestParams.getFingerPrint() ? replaceCommas(passiveData.getDeviceParams().getFingurePrint()) : "NA")
                    .append(delimiter);
            String sdkVersion;
            // PassiveHelper is only touched when getSdkVersion() is set.
            if (requestParams.getSdkVersion()) {
                PassiveHelper.getInstance(context);
                sdkVersion = passiveData.getSdkVersion();
            } else {
                sdkVersion = "NA";
            }
            // Twelve getMifiDeviceCapturing()-gated columns follow the getDate() column. With the
            // flag set they hold the
            // placeholder, and otherwise "NA"; they never carry data. All twelve must stay for the
            // later columns to line up.
            stringBuilder
                    .append(sdkVersion)
                    .append(delimiter).append(requestParams.getDeviceID() ? replaceCommas(passiveData.getDeviceId()) : "NA")
                    .append(delimiter).append(requestParams.getAndroidID() ? replaceCommas(passiveData.getDeviceParams().getAndroidId()) : "NA")
                    .append(delimiter).append(requestParams.getIsGwEnable() ? replaceCommas(passiveData.getSignalParameters().getIsgwEnabled()) : "NA")
                    .append(delimiter).append(requestParams.getCgi() ? passiveData.getNetworkParams().getCellId() : "NA")
                    .append(delimiter).append(requestParams.getEnodeB() ? passiveData.getNetworkParams().getEnodeB() : "NA")
                    .append(delimiter).append(getAltitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getProfileStatus() ? passiveData.getProfileStatus() : "NA")
                    .append(delimiter)
                    .append(requestParams.getProfileId() ? passiveData.getProfileId() : "NA")
                    .append(delimiter)
                    .append(requestParams.getDate() ? replaceCommas(passiveData.getNetworkParams().getCapturedDateAndTime()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter).append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorResult() : "NA")
                    .append(delimiter).append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorSource() : "NA")
                    .append(delimiter).append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorAccuracy() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getMediaType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallAnalyticsCallEvent() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallToken() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallReleaseType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getScreenState() ? passiveData.getDeviceParams().getScreenState() : "NA")
                    .append(delimiter)
                    .append(requestParams.getIsSignalValueChanging() ? passiveData.getSignalParameters().getIsSignalValueChanging() : "NA");
        } catch (Exception e) {

            // The logged text names toCsvInLTE. No exception detail is passed to the logger.
            SdkLogger.error2(logTag, "Exception in toCsvInLTE method");
        }
        // A full LTE row holds 108 delimiters. Near the end, the cell id and eNodeB columns are
        // written without formatInteger, so any sentinel in them appears as a number.
        return stringBuilder.toString();
    }

    /**
     * Builds one NR row. After the two location columns it writes seven NR readings of SIM 1 (PCI,
     * CGI, TAC, ARFCN, cell id, gNB, beam id) and NR RSRP, RSRQ and SINR. After the shared tail
     * that ends with the getIsSignalValueChanging() column, it appends the LTE-style fields: PCI,
     * CGI, TAC, EARFCN, cell id, eNodeB, RSRP to SINR and the NR band under getBand(). That makes
     * it the only row whose last column is not getIsSignalValueChanging(). getCgi() gates two
     * columns here, the NR cell id near the start and the LTE cell id near the end.
     */
    public static String buildInNrRow(PassiveData passiveData, char delimiter, Context context, String eventTag, Passive requestParams) {

        StringBuilder stringBuilder = new StringBuilder();
        // Failures below return the partial row. A missing network object with getNetworkType()
        // set gives "".
        try {
            // A finished NR row has 120 columns: 65 in this chain, five in the call block and 50
            // after it. The seven SIM 1 readings test getNetworkParams() for null. CGI and cell id
            // go through formatLong and the rest through formatInteger. NR SINR uses
            // formatInteger, whereas the LTE SINR near the end uses formatDouble. Example: an NR
            // CGI of Long.MAX_VALUE writes "null". The location columns come right after MNC here,
            // earlier than in 3G, 2G and LTE.
            stringBuilder
                    .append(requestParams.getNetworkType() ? replaceCommas(passiveData.getNetworkParams().getNetworkType()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCapturedOn() ? (passiveData.getNetworkParams().getCapturedOn()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMcc() ? formatInteger(passiveData.getNetworkParams().getMcc()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMnc() ? formatInteger(passiveData.getNetworkParams().getMnc()) : "NA")
                    .append(delimiter)
                    .append(getLatitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getLongitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getPci() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getNrPciSim1())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCellid() ? (passiveData.getNetworkParams() == null ? null : formatLong(passiveData.getNetworkParams().getNrCgiSim1())) : "NA")
                    .append(delimiter)
                    .append((requestParams.getTac() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getNrTacSim1())) : "NA"))
                    .append(delimiter)
                    .append((requestParams.getArfcn() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getNrArfcnSim1())) : "NA"))
                    .append(delimiter)
                    .append((requestParams.getCgi() ? (passiveData.getNetworkParams() == null ? null : formatLong(passiveData.getNetworkParams().getNrCellIdSim1())) : "NA"))
                    .append(delimiter)
                    .append(requestParams.getGnb() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getNrGnbSim1())) : "NA")
                    .append(delimiter)
                    .append((requestParams.getBeamId() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getNrBeamIdSim1())) : "NA"))
                    .append(delimiter)
                    .append(requestParams.getRsrp() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getNrRsrpSim1())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getRsrq() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getNrRsrqSim1())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getSinr() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getNrSinrSim1())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getConnectionType() ? replaceCommas(passiveData.getNetworkParams().getConnectionType()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getNetworkSubtype() ? replaceCommas(passiveData.getNetworkParams().getNetworkSubtype()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getOperatorNmae() ? replaceCommas(nullIfEmpty(passiveData.getNetworkParams().getOperatorName())) : "NA")
                    .append(delimiter)
                    .append(getUlRateValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getDlRateValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getMake() ? replaceCommas(passiveData.getDeviceParams().getMake()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getModel() ? replaceCommas(passiveData.getDeviceParams().getModel()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getDeviceOS() ? replaceCommas(passiveData.getDeviceParams().getDeviceOS()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getVersionName() ? replaceCommas(passiveData.getDeviceParams().getVersionName()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getModulename() ? replaceCommas(passiveData.getDeviceParams().getModuleName()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getBaseband() ? replaceCommas(passiveData.getDeviceParams().getBasebandVersion()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getBuildNumber() ? replaceCommas(passiveData.getDeviceParams().getBuildNumber()) : "NA")
                    .append(delimiter)
                    .append(getCpuUsageField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(getMemoryUsageField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(requestParams.getDualSimEnable() ? replaceCommas(passiveData.getDeviceParams().getIsdualSimCardReady()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMobileNumber() ? replaceCommas(passiveData.getDeviceParams().getMobileNumber()) : "NA")
                    .append(delimiter).append(replaceCommas(nullIfEmpty(passiveData.getBatteryParams() == null ? null : passiveData.getBatteryParams().getPlugStatus())))
                    .append(delimiter)
                    .append((requestParams.getBatteryLevel() ? nullIfEmpty(passiveData.getBatteryParams() == null ? null : passiveData.getBatteryParams().getBatteryLevel() + " %") : "NA"))
                    .append(delimiter)
                    .append(getBatteryVoltageField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getBatteryTemperatureField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getBand() ? replaceCommas(nullIfEmpty(passiveData.getNetworkParams() == null ? null : passiveData.getNetworkParams().getBand())) : "NA")
                    .append(delimiter).append(passiveData.getBatteryParams() == null ? null : passiveData.getBatteryParams().isChargingStatus())
                    .append(delimiter).append(getNeighbourJsonField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getRequesrte() ? replaceCommas(eventTag) : "NA")
                    .append(delimiter)
                    .append(requestParams.getGPSEnabled() ? (passiveData.getDeviceParams().getGpsEnabled()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIpV4() ? replaceCommas(passiveData.getNetworkParams().getIpV4()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIpV6() ? replaceCommas(passiveData.getNetworkParams().getIpV6()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIsenterprise() ? passiveData.getDeviceParams().getIsEnterprise() : "NA")
                    .append(delimiter)
                    .append(requestParams.getWifiScanList() ? replaceCommas(passiveData.getWifiScanList()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.getSerialNo() ? replaceCommas(passiveData.getDeviceParams().getDeviceSerialNo()) : "NA"))
                    .append(delimiter)
                    .append((requestParams.getChipSet() ? replaceCommas(passiveData.getDeviceParams().getDeviceChipSet()) : "NA"))
                    .append(delimiter).append(requestParams.getSimType() ? replaceCommas(passiveData.getSimtype()) : "NA")
                    .append(delimiter).append(getFlightModeField(passiveData, requestParams))
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getLocationAccuracyValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(((requestParams.getChargingType()) ? replaceCommas(passiveData.getBatteryParams().getChargerType()) : "NA"))
                    .append(delimiter)
                    .append(requestParams.getVolte() ? passiveData.getDeviceParams().getIsVoLTE() : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.getCallDuration() ? replaceCommas(passiveData.getCallDuration()) : "NA"))
                    .append(delimiter).append(passiveData.getDeviceParams().getBaroMeterDetail() == null ? SdkConstants.placeholder : replaceCommas(passiveData.getDeviceParams().getBaroMeterDetail()))
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getSimDetail() ? replaceCommas(DataCollector.create(context).getSimDetailOperatorName()) : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter);
            // Same call-event test as buildIn3gRow, with eventTag passed to isCallEvent without a
            // null test.
            CaptureHelper2.getInstance();
            if (CaptureHelper2.isCallEvent(eventTag)) {
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(requestParams.getCall() ? replaceCommas(passiveData.getCallType()) : "NA")
                        .append(delimiter)
                        .append(requestParams.getCall() ? replaceCommas(passiveData.getCallReleaseType()) : "NA")
                        .append(delimiter)
                        .append(requestParams.getCall() ? replaceCommas(passiveData.getEstablishmentStatus()) : "NA");
            } else {
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter).append(SdkConstants.placeholder)
                        .append(delimiter).append(SdkConstants.placeholder);
            }
            // This chain opens with two placeholder columns before the automatic date-time column,
            // where the 3G, 2G and LTE rows have three, so it writes nine columns instead of ten
            // before the SDK version.
            stringBuilder
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getAutomaticDateTime() ? passiveData.getDeviceParams().isAutoDateTimeEnable() : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getRoamingValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getSOCModel() ? replaceCommas(passiveData.getDeviceParams().getSocModel()) : "NA")
                    .append(delimiter).append(requestParams.getCoreArchitecture() ? replaceCommas(passiveData.getDeviceParams().getCoreArchitecture()) : "NA")
                    .append(delimiter).append(requestParams.getFingerPrint() ? replaceCommas(passiveData.getDeviceParams().getFingurePrint()) : "NA")
                    .append(delimiter);
            // Several flags gate two columns in this row. getPci(), getCellid(), getTac(),
            // getRsrp(), getRsrq(), getSinr() and getBand() each fill one NR column in the first
            // chain and one LTE column at the end, so clearing one writes "NA" in both. The final
            // band column reads getNetworkParams() without a null test, unlike the earlier band
            // column.
            String sdkVersion;
            // PassiveHelper is only touched when getSdkVersion() is set.
            if (requestParams.getSdkVersion()) {
                PassiveHelper.getInstance(context);
                sdkVersion = passiveData.getSdkVersion();
            } else {
                sdkVersion = "NA";
            }
            // This block has the same twelve getMifiDeviceCapturing()-gated columns as the LTE row,
            // followed by the LTE-style fields that only NR places at the end.
            stringBuilder
                    .append(sdkVersion)
                    .append(delimiter).append(requestParams.getDeviceID() ? replaceCommas(passiveData.getDeviceId()) : "NA")
                    .append(delimiter).append(requestParams.getAndroidID() ? replaceCommas(passiveData.getDeviceParams().getAndroidId()) : "NA")
                    .append(delimiter).append(requestParams.getIsGwEnable() ? replaceCommas(passiveData.getSignalParameters().getIsgwEnabled()) : "NA")
                    .append(delimiter).append(getAltitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getProfileStatus() ? passiveData.getProfileStatus() : "NA")
                    .append(delimiter)
                    .append(requestParams.getProfileId() ? passiveData.getProfileId() : "NA")
                    .append(delimiter)
                    .append(requestParams.getDate() ? replaceCommas(passiveData.getNetworkParams().getCapturedDateAndTime()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.getMifiDeviceCapturing() ? SdkConstants.placeholder : "NA")
                    .append(delimiter).append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorResult() : "NA")
                    .append(delimiter).append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorSource() : "NA")
                    .append(delimiter).append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorAccuracy() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getMediaType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallAnalyticsCallEvent() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallToken() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallReleaseType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getScreenState() ? passiveData.getDeviceParams().getScreenState() : "NA")
                    .append(delimiter).append(requestParams.getIsSignalValueChanging() ? passiveData.getSignalParameters().getIsSignalValueChanging() : "NA")
                    .append(delimiter).append(requestParams.getPci() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getPci())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCellid() ? formatInteger(passiveData.getNetworkParams().getCgi()) : "NA")
                    .append(delimiter)
                    .append((requestParams.getTac() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getTac())) : "NA"))
                    .append(delimiter)
                    .append((requestParams.getEarfcn() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getEarfcn())) : "NA"))
                    .append(delimiter).append(requestParams.getCgi() ? passiveData.getNetworkParams().getCellId() : "NA")
                    .append(delimiter).append(requestParams.getEnodeB() ? passiveData.getNetworkParams().getEnodeB() : "NA")
                    .append(delimiter)
                    .append(requestParams.getRsrp() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRsrp())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getRsrq() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRsrq())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getRssi() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRssi())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getSinr() ? (passiveData.getSignalParameters() == null ? null : formatDouble(passiveData.getSignalParameters().getSinr())) : "NA")
                    .append(delimiter)
                    .append((requestParams.getBand() ? replaceCommas(passiveData.getNetworkParams().getNrBandSim1()) : "NA"));

        } catch (Exception e) {

            // The logged text names toCsvInNR. No exception detail is passed to the logger.
            SdkLogger.error2(logTag, "Exception in toCsvInNR method");
        }
        // A full NR row holds 119 delimiters. Its last column is the band from getNrBandSim1().
        return stringBuilder.toString();
    }

    /**
     * Builds a row for when no network type applies. It has no call-event block, no neighbour JSON column
     * and no roaming column, so its width does not depend on eventTag. getDeviceParams() must be
     * non-null
     * because it is read before any flag check.
     */
    public static String buildNoneRow(PassiveData passiveData, char delimiter, Context context, String eventTag, Passive requestParams) {


        StringBuilder stringBuilder = new StringBuilder();
        // Failures below return the partial row, as in the other builders.
        try {
            // The first two columns read getNetworkParams() unguarded. With getNetworkType() set,
            // a missing network object gives "". With only getCapturedOn() set, it gives "NA" and
            // a delimiter.
            stringBuilder
                    .append(requestParams.getNetworkType() ? replaceCommas(passiveData.getNetworkParams().getNetworkType()) : "NA")
                    .append(delimiter);
            stringBuilder.append(requestParams.getCapturedOn() ? passiveData.getNetworkParams().getCapturedOn() : "NA");
            stringBuilder.append(delimiter);
            // getGpsEnabled() is used as a condition here. When it is false, both location
            // columns get the placeholder whatever getLocation() says; when it is true, they
            // follow getLocation() as in the other rows. The same value is written again in the
            // getGPSEnabled() column below.
            if (passiveData.getDeviceParams().getGpsEnabled()) {
                stringBuilder.append(getLatitudeValue(passiveData, requestParams));
                stringBuilder.append(delimiter)
                        .append(getLongitudeValue(passiveData, requestParams));
            } else {
                // Example: with GPS off and getLocation() set, two placeholders are written. With
                // GPS on and getLocation() clear, "NA" is written twice.
                stringBuilder.append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder);
            }
            // A finished row here has 61 columns: 42 up to the fingerprint column and 19 after it.
            // Make through build number go in without replaceCommas, unlike the same columns in
            // the other rows. The request-tag column tests the negated flag, which still gives
            // "NA" when getRequesrte() is clear. This chain has no signal, IP, LAC or PSC columns,
            // and the SIM type column holds the placeholder.
            stringBuilder.append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getMake() ? passiveData.getDeviceParams().getMake() : "NA")
                    .append(delimiter)
                    .append(requestParams.getModel() ? passiveData.getDeviceParams().getModel() : "NA")
                    .append(delimiter)
                    .append(requestParams.getDeviceOS() ? passiveData.getDeviceParams().getDeviceOS() : "NA")
                    .append(delimiter)
                    .append(requestParams.getVersionName() ? passiveData.getDeviceParams().getVersionName() : "NA")
                    .append(delimiter)
                    .append(requestParams.getModulename() ? passiveData.getDeviceParams().getModuleName() : "NA")
                    .append(delimiter)
                    .append(requestParams.getBaseband() ? passiveData.getDeviceParams().getBasebandVersion() : "NA")
                    .append(delimiter)
                    .append(requestParams.getBuildNumber() ? passiveData.getDeviceParams().getBuildNumber() : "NA")
                    .append(delimiter)
                    .append(getCpuUsageField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(getMemoryUsageField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(nullIfEmpty(passiveData.getBatteryParams() != null ? passiveData.getBatteryParams().getPlugStatus() : null))
                    .append(delimiter)
                    .append(getBatteryLevelField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getBatteryVoltageField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getBatteryTemperatureField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getChargingStatusValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(!requestParams.getRequesrte() ? "NA"
                            : replaceCommas(eventTag))
                    .append(delimiter)
                    .append(requestParams.getGPSEnabled() ? passiveData.getDeviceParams().getGpsEnabled() : "NA")
                    .append(delimiter)
                    .append(requestParams.getIsenterprise() ? passiveData.getDeviceParams().getIsEnterprise() : "NA")
                    .append(delimiter)
                    .append(requestParams.getWifiScanList() ? replaceCommas(passiveData.getWifiScanList()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.getSerialNo() ? replaceCommas(passiveData.getDeviceParams().getDeviceSerialNo()) : "NA"))
                    .append(delimiter)
                    .append((requestParams.getChipSet() ? replaceCommas(passiveData.getDeviceParams().getDeviceChipSet()) : "NA"))
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(getFlightModeField(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getLocationAccuracyValue(passiveData, requestParams))
                    .append(delimiter)
                    .append((requestParams.getChargingType() ? replaceCommas(passiveData.getBatteryParams().getChargerType()) : "NA"))
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getCallDuration() ? replaceCommas(passiveData.getCallDuration()) : "NA")
                    .append(delimiter).append(passiveData.getDeviceParams().getBaroMeterDetail() == null ? SdkConstants.placeholder : replaceCommas(passiveData.getDeviceParams().getBaroMeterDetail()))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getAutomaticDateTime() ? passiveData.getDeviceParams().isAutoDateTimeEnable() : "NA")
                    .append(delimiter)
                    .append(requestParams.getSOCModel() ? replaceCommas(passiveData.getDeviceParams().getSocModel()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCoreArchitecture() ? replaceCommas(passiveData.getDeviceParams().getCoreArchitecture()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getFingerPrint() ? replaceCommas(passiveData.getDeviceParams().getFingurePrint()) : "NA")
                    .append(delimiter);
            String sdkVersion;
            // PassiveHelper is only touched when getSdkVersion() is set.
            if (requestParams.getSdkVersion()) {
                PassiveHelper.getInstance(context);
                sdkVersion = passiveData.getSdkVersion();
            } else {
                sdkVersion = "NA";
            }
            // In this row the MCC and MNC columns come right after the SDK version column, not
            // near the start as in the cellular rows.
            stringBuilder
                    .append(sdkVersion)
                    .append(delimiter)
                    .append(requestParams.getMcc() ? formatInteger(passiveData.getNetworkParams().getMcc()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMnc() ? formatInteger(passiveData.getNetworkParams().getMnc()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getDeviceID() ? replaceCommas(passiveData.getDeviceId()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getAndroidID() ? replaceCommas(passiveData.getDeviceParams().getAndroidId()) : "NA")
                    .append(delimiter)
                    .append(getAltitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getProfileStatus() ? passiveData.getProfileStatus() : "NA")
                    .append(delimiter)
                    .append(requestParams.getProfileId() ? passiveData.getProfileId() : "NA")
                    .append(delimiter)
                    .append(requestParams.getDate() ? replaceCommas(passiveData.getNetworkParams().getCapturedDateAndTime()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorResult() : "NA")
                    .append(delimiter).append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorSource() : "NA")
                    .append(delimiter).append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorAccuracy() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getMediaType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallAnalyticsCallEvent() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallToken() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallReleaseType() : "NA")
                    .append(delimiter)
                    .append(requestParams.getScreenState() ? passiveData.getDeviceParams().getScreenState() : "NA")
                    .append(delimiter).append(requestParams.getIsSignalValueChanging() ? passiveData.getSignalParameters().getIsSignalValueChanging() : "NA");
        } catch (Exception e) {

            // The logged text names toCsvInNONE. No exception detail is passed to the logger.
            SdkLogger.error2(logTag, "Exception in toCsvInNONE method");
        }
        // A full row here holds 60 delimiters.
        return stringBuilder.toString();
    }

    /**
     * Builds one Wi-Fi row. Network-type columns are filled from two sources. singleNetworkType,
     * taken from getWifiParams(), drives the first set; cellularNetworkType, the voice network
     * type from getNetworkParams(), drives the getVoiceParam()-gated set. A column whose type does
     * not match gets the placeholder. A matching type with its flag clear gets "NA".
     */
    public static String buildWifiRow(PassiveData passiveData, char delimiter, Context
            context, String eventTag, Passive requestParams) {

        // Read outside the try, so a null getNetworkParams() throws out of this method instead of
        // yielding a partial row. Its value picks which of the eight getVoiceParam()-gated signal
        // columns are filled, and the match is on exact "LTE", "3G" or "2G".
        String cellularNetworkType = passiveData.getNetworkParams().getVoiceNetworkType();
        // When getNetworkTypeWhenWifi() returns null, this stays null. Every type test below
        // checks for null first, and the network-type column then writes "null".
        String singleNetworkType;
        // With no getWifiParams(), the type is "NONE", which matches none of the tests below, so
        // every type-specific column gets the placeholder. The getCellid() column and the getCgi()
        // and getEnodeB() columns use equalsIgnoreCase, so "lte" matches there. The signal reading
        // columns use equals and need "LTE", "3G" or "2G" exactly.
        if (passiveData.getWifiParams() == null)
            singleNetworkType = "NONE";
        else singleNetworkType = passiveData.getWifiParams().getNetworkTypeWhenWifi();


        // Unlike the other builders, a null passiveData throws from the read above, before the
        // try, so it leaves this method instead of producing an empty row.
        StringBuilder stringBuilder = new StringBuilder();
        // A finished Wi-Fi row has 113 columns: 75 up to the dual-SIM column and 38 after it, with
        // no call block, neighbour column or roaming column. The sixth column is always the
        // literal "WiFi". getNetworkType() gates two columns, and getRssi() gates both the LTE
        // RSSI reading and the Wi-Fi RSSI from getWifirssi(). The SIM detail text is written
        // without replaceCommas here. Every getWifiParams() read tests for null, so a missing
        // Wi-Fi object writes "null" in those columns.
        try {
            // columns tied to a network type are only filled when that type matches
            stringBuilder
                    .append(requestParams.getNetworkType() ? replaceCommas(passiveData.getNetworkParams().getNetworkType()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCapturedOn() ? (passiveData.getNetworkParams().getCapturedOn()) : "NA")
                    .append(delimiter)
                    .append(getLatitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getLongitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getConnectionType() ? replaceCommas(passiveData.getNetworkParams().getConnectionType()) : "NA")
                    .append(delimiter)
                    .append("WiFi")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getUlRate() ? (passiveData.getThroughputParams() == null ? 0.0 : sanitizeDouble(passiveData.getThroughputParams().getUlHolder().getRate())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getDlRate() ? (passiveData.getThroughputParams() != null ? sanitizeDouble(passiveData.getThroughputParams().getDlHolder().getRate()) : 0.0) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getMake() ? replaceCommas(passiveData.getDeviceParams().getMake()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getModel() ? replaceCommas(passiveData.getDeviceParams().getModel()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getDeviceOS() ? replaceCommas(passiveData.getDeviceParams().getDeviceOS()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getVersionName() ? replaceCommas(passiveData.getDeviceParams().getVersionName()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getModulename() ? replaceCommas(passiveData.getDeviceParams().getModuleName()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getBaseband() ? replaceCommas(passiveData.getDeviceParams().getBasebandVersion()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getBuildNumber() ? replaceCommas(passiveData.getDeviceParams().getBuildNumber()) : "NA")
                    .append(delimiter)
                    .append(getCpuUsageField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(getMemoryUsageField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(replaceCommas(nullIfEmpty(passiveData.getBatteryParams() == null ? null : passiveData.getBatteryParams().getPlugStatus())))
                    .append(delimiter)
                    .append(getBatteryLevelField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getBatteryVoltageField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getBatteryTemperatureField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getBand() ? replaceCommas(nullIfEmpty(passiveData.getNetworkParams() == null ? null : passiveData.getNetworkParams().getBand())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getChargingStatus() ? (passiveData.getBatteryParams() == null ? null : passiveData.getBatteryParams().isChargingStatus()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getRequesrte() ? replaceCommas(eventTag) : "NA")
                    .append(delimiter)
                    .append(requestParams.getNetworkType() ? replaceCommas(singleNetworkType) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMcc() ? formatInteger(passiveData.getNetworkParams().getMcc()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getMnc() ? formatInteger(passiveData.getNetworkParams().getMnc()) : "NA")
                    .append(delimiter).append(requestParams.getOperatorNmae() ? replaceCommas(nullIfEmpty(passiveData.getNetworkParams().getOperatorName())) : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(singleNetworkType != null && singleNetworkType.equalsIgnoreCase("LTE")
                            ? (requestParams.getCellid() ? formatInteger(passiveData.getNetworkParams().getCgi()) : "NA")
                            : (requestParams.getCellid() ? formatInteger(passiveData.getNetworkParams().getCellId()) : "NA"))
                    .append(delimiter)
                    .append(requestParams.getPci() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getPci())) : "NA")
                    .append(delimiter).append(requestParams.getTac() ? passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getTac()) : "NA")
                    .append(delimiter).append(getLacField(passiveData, requestParams, false))
                    .append(delimiter).append(requestParams.getPsc() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getPsc())) : "NA")
                    .append(delimiter).append(requestParams.getGPSEnabled() ? (passiveData.getDeviceParams().getGpsEnabled()) : "NA")
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("LTE") ? (requestParams.getRsrp() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRsrp())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("LTE") ? (requestParams.getRsrq() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRsrq())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("LTE") ? (requestParams.getRssi() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRssi())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("LTE") ? (requestParams.getSinr() ? (passiveData.getSignalParameters() == null ? null : formatDouble(passiveData.getSignalParameters().getSinr())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("3G") ? (requestParams.getRscp() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRscp())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("3G") ? (requestParams.getEcno() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getEcNo())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("2G") ? (getRxLevelField(passiveData, requestParams, false)) : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("2G") ? (requestParams.getRxquality() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getRxquality())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(requestParams.getIsenterprise() ? passiveData.getDeviceParams().getIsEnterprise() : "NA")
                    .append(delimiter).append(requestParams.getBssid() ? (passiveData.getWifiParams() == null ? null : replaceCommas(passiveData.getWifiParams().getBssid())) : "NA")
                    .append(delimiter).append(requestParams.getWifiScanList() ? replaceCommas(passiveData.getWifiScanList()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)

                    .append(delimiter)
                    .append(requestParams.getSerialNo() ? replaceCommas(passiveData.getDeviceParams().getDeviceSerialNo()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getChipSet() ? replaceCommas(passiveData.getDeviceParams().getDeviceChipSet()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getFlightModeField(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getLocationAccuracyValue(passiveData, requestParams))
                    .append(delimiter)
                    .append((requestParams.getChargingType() ? replaceCommas(passiveData.getBatteryParams().getChargerType()) : "NA"))
                    .append(delimiter)
                    .append(requestParams.getSsid() ? (passiveData.getWifiParams() == null ? null : replaceCommas(passiveData.getWifiParams().getSsid())) : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getCallDuration() ? replaceCommas(passiveData.getCallDuration()) : "NA")
                    .append(delimiter)
                    .append(passiveData.getDeviceParams().getBaroMeterDetail() == null ? SdkConstants.placeholder : replaceCommas(passiveData.getDeviceParams().getBaroMeterDetail()))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getSimDetail() ? (DataCollector.create(context).getSimDetailOperatorName()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.getAutomaticDateTime() ? passiveData.getDeviceParams().isAutoDateTimeEnable() : "NA")
                    .append(delimiter)
                    .append(requestParams.getSnr() ? (passiveData.getWifiParams() == null ? null : passiveData.getWifiParams().getSnr()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getRssi() ? (passiveData.getWifiParams() == null ? null : passiveData.getWifiParams().getWifirssi()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getLinkSpeed() ? (passiveData.getWifiParams() == null ? null : passiveData.getWifiParams().getLinkSpeed()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIpAddress() ? (passiveData.getWifiParams() == null ? null : passiveData.getWifiParams().getIpAddress()) : "NA")



                    .append(delimiter)
                    .append(requestParams.getSOCModel() ? replaceCommas(passiveData.getDeviceParams().getSocModel()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getCoreArchitecture() ? replaceCommas(passiveData.getDeviceParams().getCoreArchitecture()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getFingerPrint() ? replaceCommas(passiveData.getDeviceParams().getFingurePrint()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getDualSimEnable() ? replaceCommas(passiveData.getDeviceParams().getIsdualSimCardReady()) : "NA")
                    .append(delimiter);
            // Example: with getVoiceParam() set and a voice type of "3G", the RSCP and Ec/No
            // columns are filled and the other six voice signal columns hold the placeholder. With
            // the flag clear and the same type, RSCP and Ec/No read "NA" and the six still hold
            // the placeholder.
            String sdkVersion;
            // getVoiceParam() alone gates the nine voice identity columns that follow the device
            // ID and Android ID. So with the flag set and a voice type other than "LTE", "3G" or
            // "2G", those nine hold data while all eight voice signal columns get the placeholder.
            if (requestParams.getSdkVersion()) {
                PassiveHelper.getInstance(context);
                sdkVersion = passiveData.getSdkVersion();
            } else {
                sdkVersion = "NA";
            }
            // After the shared columns, getVoiceParam() gates the voice block. It holds the voice
            // network type and the voice MCC, MNC, operator name, cell id, PCI, TAC, LAC and PSC,
            // then eight voice signal readings: RSRP, RSRQ, RSSI and SINR for "LTE", RSCP and
            // Ec/No for "3G", RxLevel and RxQuality for "2G". The getWifiFrequency() column appends
            // "MHz" with no space, e.g. a frequency of 2437 gives "2437MHz".
            stringBuilder
                    .append(sdkVersion)
                    .append(delimiter)
                    .append(requestParams.getDeviceID() ? replaceCommas(passiveData.getDeviceId()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getAndroidID() ? replaceCommas(passiveData.getDeviceParams().getAndroidId()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getVoiceParam() ? replaceCommas(cellularNetworkType) : "NA")
                    .append(delimiter).append(requestParams.getVoiceParam() ? formatInteger(passiveData.getNetworkParams().getVoiceMcc()) : "NA")
                    .append(delimiter).append(requestParams.getVoiceParam() ? formatInteger(passiveData.getNetworkParams().getVoiceMnc()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getVoiceParam() ? replaceCommas(nullIfEmpty(passiveData.getNetworkParams().getVoiceOperatorName())) : "NA")
                    .append(delimiter).append(requestParams.getVoiceParam() ? formatInteger(passiveData.getNetworkParams().getVoiceCellId()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getVoiceParam() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getVoicePci())) : "NA")
                    .append(delimiter)
                    .append(requestParams.getVoiceParam() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getVoiceTac())) : "NA")
                    .append(delimiter).append(requestParams.getVoiceParam() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getVoiceLac())) : "NA")
                    .append(delimiter).append(requestParams.getVoiceParam() ? (passiveData.getNetworkParams() == null ? null : formatInteger(passiveData.getNetworkParams().getVoicePsc())) : "NA")
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("LTE") ? (requestParams.getVoiceParam() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getVoiceRsrp())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("LTE") ? (requestParams.getVoiceParam() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getVoiceRsrq())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("LTE") ? (requestParams.getVoiceParam() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getVoiceRssi())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("LTE") ? (requestParams.getVoiceParam() ? (passiveData.getSignalParameters() == null ? null : formatDouble(passiveData.getSignalParameters().getVoiceSinr())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("3G") ? (requestParams.getVoiceParam() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getVoiceRscp())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("3G") ? (requestParams.getVoiceParam() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getVoiceEcNo())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("2G") ? (requestParams.getVoiceParam() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getVoiceRxLevel())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("2G") ? (requestParams.getVoiceParam() ? (passiveData.getSignalParameters() == null ? null : formatInteger(passiveData.getSignalParameters().getVoiceRxquality())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(requestParams.getIsGwEnable() ? replaceCommas(passiveData.getSignalParameters().getIsgwEnabled()) : "NA")
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equalsIgnoreCase("LTE") ? (requestParams.getCgi() ? passiveData.getNetworkParams().getCellId() : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equalsIgnoreCase("LTE") ? (requestParams.getEnodeB() ? passiveData.getNetworkParams().getEnodeB() : "NA") : SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getAltitudeValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.getWifiFrequency() ? (passiveData.getNetworkParams().getWifiFrequency() + "MHz") : "NA")
                    .append(delimiter).append(requestParams.getProfileStatus() ? passiveData.getProfileStatus() : "NA")
                    .append(delimiter).append(requestParams.getProfileId() ? passiveData.getProfileId() : "NA")
                    .append(delimiter)
                    .append(requestParams.getDate() ? replaceCommas(passiveData.getNetworkParams().getCapturedDateAndTime()) : "NA")
                    .append(delimiter)
                    .append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorResult() : "NA")
                    .append(delimiter).append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorSource() : "NA")
                    .append(delimiter).append(requestParams.getIndoorOutdoorType() ? passiveData.getIndoorOutdoorAccuracy() : "NA")
                    .append(delimiter).append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallType() : "NA")
                    .append(delimiter).append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getMediaType() : "NA")
                    .append(delimiter).append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallAnalyticsCallEvent() : "NA")
                    .append(delimiter).append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallToken() : "NA")
                    .append(delimiter)
                    .append(requestParams.getCallAnalyticsData() ? passiveData.getCallAnalyticsData().getCallReleaseType() : "NA")
                    .append(delimiter).append(requestParams.getScreenState() ? passiveData.getDeviceParams().getScreenState() : "NA")
                    .append(delimiter)
                    .append(requestParams.getIsSignalValueChanging() ? passiveData.getSignalParameters().getIsSignalValueChanging() : "NA");
        } catch (Exception e) {

            // The logged text names toCsvInWifi. Exceptions from the reads before the try do not
            // reach this handler.
            SdkLogger.error2(logTag, "Exception in toCsvInWifi method");
        }
        // A full Wi-Fi row holds 112 delimiters. A shorter string means an exception cut it off.
        return stringBuilder.toString();
    }

    private static Double sanitizeDouble(Double val) {
        // Null, NaN and -9999.0 all become 0.0. Any other value, including negative rates and
        // infinities, is returned unchanged. Example: -1.0 stays -1.0, while NaN becomes 0.0.
        return val == null || val == -9999.00 || val.isNaN() ? 0.0 : val;
    }

    /**
     * Writes the latitude. Gated by getLocation(), like getLongitudeValue. A null
     * getLocationParams() gives null, which is
     * written as "null".
     */
    private static Serializable getLatitudeValue(PassiveData passiveData, Passive requestParams) {
        if (requestParams.getLocation()) {
            // No sentinel filter runs on the latitude; it is written through its own toString,
            // paired with the longitude column after it.
            return passiveData.getLocationParams() == null ? null : passiveData.getLocationParams().getLatitude();
        } else {
            return "NA";
        }
    }

    /**
     * Returns null when the holder list is null, even if other fields are set, so the column then
     * reads "null". Otherwise the whole object is serialized with Gson, and every comma becomes
     * "_", including commas inside string values. Example: {"a":1,"b":2} becomes {"a":1_"b":2}.
     * The result then no longer parses as JSON. replaceAll takes "," as a pattern, which matches
     * only a literal comma. The argument must be non-null; getNeighbourJsonField checks it before
     * calling.
     */
    private static String neighbourParamsToCsv(NeighbourInfoParams neighbourInfoParams) {
        if (neighbourInfoParams.getNeighbourCellHolders() != null) {
            // A new Gson object is built on each call. Gson's default settings leave out fields
            // whose value is null, so absent values vanish from the JSON rather than appearing as
            // null.
            return new Gson().toJson(neighbourInfoParams).replaceAll(",", "_");
        }
        return null;
    }
}
