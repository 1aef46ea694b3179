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
     * Tag used by every error log in this class. Its value is the simple name of HelperConstants,
     * so log lines from here appear under that name and not under CallCsvWriter.
     */
    private static String logTag = HelperConstants.class.getSimpleName();

    // utils
    private static String nullIfEmpty(String val) {
        // Maps both null and "" to null, so an empty reading prints the same as a missing one. A
        // null appended to a StringBuilder is written as the four characters "null", not as an
        // empty column. Non-empty input comes back with the same content, e.g. "abc" gives "abc".
        return val == null || val.isEmpty() ? null : String.valueOf(val);
    }

    /**
     * Turns every comma into a space so a value cannot split a comma-separated row, e.g. "a,b"
     * becomes "a b". Only commas are replaced: if the caller passes some other delimiter
     * character, that character is left in the value. Null stays null.
     */
    private static String replaceCommas(String val) {
        return val != null ? val.replace(",", " ") : null;
    }

    // -9999 and MAX_VALUE mark readings that are not available
    private static String formatInteger(Integer val) {
        // Integer.MAX_VALUE and -9999 both give null, e.g. -9999 gives null while -85 gives "-85".
        // The comparisons unbox val, so the null test has to stay first or a null reading would
        // throw.
        return val == null || val == Integer.MAX_VALUE || val == -9999 ? null : String.valueOf(val);
    }

    private static String formatLong(Long val) {
        // Same rules as formatInteger but for Long. Long.MAX_VALUE and -9999 (widened to -9999L)
        // give null. Integer.MAX_VALUE is not a sentinel here, so a reading of 2147483647 is
        // written as it is.
        return val == null || val == Long.MAX_VALUE || val == -9999 ? null : String.valueOf(val);
    }

    private static String formatDouble(Double val) {
        // Only -9999.0 and NaN count as unavailable; infinities pass through as "Infinity" or
        // "-Infinity". The null test must come first because the == comparison and isNaN() unbox
        // val. Example: -9999.0 gives null, -7.25 gives "-7.25".
        return val == null || val == -9999.00 || val.isNaN() ? null : String.valueOf(val);
    }

    /**
     * Gated by p(), the same flag as getPrimaryCellValue, so the two cell columns are either both
     * filled or both "NA". This shows the convention every getter here follows: "NA" when the flag
     * is off, and the text "null" when the flag is on but c() is null. A returned object is
     * written through String.valueOf, i.e. its toString.
     */
    private static Serializable getNeighbourValue(PassiveData passiveData, Passive requestParams) {
        if (requestParams.p()) {
            return passiveData.c() == null ? null : passiveData.c().c();
        } else {
            return "NA";
        }
    }

    /**
     * Gated by i(). When the flag is set and c() is null the column reads "null". The value goes
     * in as an object, without comma replacement.
     */
    private static Serializable getCellA(PassiveData passiveData, Passive requestParams) {
        if (requestParams.i()) {
            return passiveData.c() == null ? null : passiveData.c().a();
        } else {
            return "NA";
        }
    }

    /**
     * Gated by K(). When K() is set, b() is dereferenced without a null check, so b() must be
     * non-null. A null b() makes the calling builder stop at this column and return what it has
     * built so far.
     */
    private static String getCarrierField(PassiveData passiveData, Passive requestParams, boolean isCall, String eventTag) {
        return requestParams.K() ? replaceCommas(passiveData.b().q()) : "NA";
    }

    /**
     * Gated by aG(). The whole h() object goes into one column as JSON, with its commas already
     * turned into "_" by neighbourParamsToCsv. When h() is null, or its holder list is null, the
     * column reads "null".
     */
    private static String getHeaderField(PassiveData passiveData, Passive requestParams) {
        if (requestParams.aG()) {
            return replaceCommas(passiveData.h() == null ? null : neighbourParamsToCsv(passiveData.h()));
        } else {
            return "NA";
        }
    }

    /**
     * Gated by C(). Commas are replaced before the empty check, so "" still gives null and ","
     * gives " ". A null b() also gives null here rather than throwing.
     */
    private static String getTimestampField(PassiveData passiveData, Passive requestParams) {
        if (requestParams.C()) {
            return nullIfEmpty(passiveData.b() == null ? null : replaceCommas(passiveData.b().o()));
        } else {
            return "NA";
        }

    }

    /**
     * Gated by x(). Empty text and a null e() both end as null, which is written as "null". A
     * non-empty value such as "a,b" comes out as "a b".
     */
    private static String getCellBField(PassiveData passiveData, Passive requestParams) {
        if (requestParams.x()) {
            return replaceCommas(nullIfEmpty(passiveData.e() == null ? null : replaceCommas(passiveData.e().b())));
        } else {
            return "NA";
        }
    }

    /**
     * Gated by ac(). When the flag is set, b() must be non-null, as in getCarrierField.
     */
    private static String getSecondaryField(PassiveData passiveData, Passive requestParams, boolean isCall, String eventTag) {
        if (requestParams.ac()) {
            return replaceCommas(passiveData.b().p());
        } else {
            return "NA";
        }
    }

    /**
     * Gated by z(). A null a() gives null, which is written as "null".
     */
    private static Serializable getServingX(PassiveData passiveData, Passive requestParams) {
        if (requestParams.z()) {
            return passiveData.a() == null ? null : passiveData.a().x();
        } else {
            return "NA";
        }
    }

    /**
     * Gated by M(). Comma replacement runs before the empty check, so an empty e().c() gives null,
     * and so does a null e().
     */
    private static String getLocationField(PassiveData passiveData, Passive requestParams) {
        if (requestParams.M()) {
            return nullIfEmpty(passiveData.e() == null ? null : replaceCommas(passiveData.e().c()));
        } else {
            return "NA";
        }
    }

    /**
     * Gated by af(). The " %" suffix makes the string non-empty whenever e() exists, so
     * nullIfEmpty only gives null for a null e(). Example: a d() of 42 gives "42 %". A null d()
     * gives "null %", because string concatenation writes null as "null".
     */
    private static String getDistanceField(PassiveData passiveData, Passive requestParams) {
        if (requestParams.af()) {
            return nullIfEmpty(passiveData.e() == null ? null : passiveData.e().d() + " %");
        } else {
            return "NA";
        }
    }

    /**
     * Gated by G(). A null e() gives null. Otherwise e().a() is written through its toString.
     */
    private static Serializable getSecondaryValue(PassiveData passiveData, Passive requestParams) {
        if (requestParams.G()) {
            return passiveData.e() == null ? null : passiveData.e().a();
        } else {
            return "NA";
        }
    }

    /**
     * Gated by ak() and reads d().b().a(). Unlike most getters here, a null d() gives 0.0 rather
     * than null, and sanitizeDouble also maps sentinels to 0.0, so this column never reads "null".
     * Mixing the literal 0.0 with a Double makes the ternary unbox, so it relies on sanitizeDouble
     * never returning null. d().b() itself is dereferenced without a check.
     */
    private static Serializable getAltDoubleValue(PassiveData passiveData, Passive requestParams) {
        if (requestParams.ak()) {
            return passiveData.d() == null ? 0.0 : sanitizeDouble(passiveData.d().b().a());
        } else {
            return "NA";
        }
    }

    /**
     * Gated by ab() and reads d().a().a(). Otherwise it follows the same rules as
     * getAltDoubleValue: 0.0 for a null d() or a sentinel, and never "null". In the 2G, LTE and NR
     * rows it comes right after getAltDoubleValue.
     */
    private static Serializable getDoubleValue(PassiveData passiveData, Passive requestParams) {
        if (requestParams.ab()) {
            return passiveData.d() == null ? 0.0 : sanitizeDouble(passiveData.d().a().a());
        } else {
            return "NA";
        }
    }

    /**
     * Gated by S(). A null c() gives null, which is written as "null".
     */
    private static Serializable getCellExtra(PassiveData passiveData, Passive requestParams) {
        if (requestParams.S()) {
            return passiveData.c() == null ? null : passiveData.c().d();
        } else {
            return "NA";
        }
    }

    /**
     * Gated by as(). Formats f().a() with the formatDouble sentinels, so -9999.0 and NaN print
     * "null". A null f() also prints "null".
     */
    private static String getLteField(PassiveData passiveData, Passive requestParams, boolean isCall) {
        if (requestParams.as()) {
            return passiveData.f() == null ? null : formatDouble(passiveData.f().a());
        } else {
            return "NA";
        }
    }

    /**
     * Gated by aC(). Formats a().t() with the formatLong sentinels, so Long.MAX_VALUE and -9999
     * print "null". A null a() prints "null" as well.
     */
    private static String getCellTimingField(PassiveData passiveData, Passive requestParams, boolean isCall) {
        if (requestParams.aC()) {
            return passiveData.a() == null ? null : formatLong(passiveData.a().t());
        } else {
            return "NA";
        }
    }

    /**
     * Builds one 3G row. Every value is followed by the delimiter except the last, so there is no
     * trailing delimiter and no line end. Columns are positional: adding, removing or moving an
     * append shifts every later column. b().s() is read with no flag, so b() must always be
     * non-null. a(), f() and K() must be non-null whenever the flags that read them unguarded are
     * set.
     */
    public static String buildIn3gRow(PassiveData passiveData, char delimiter, Context context, String eventTag, Passive requestParams) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Three kinds of filler appear in this row. "NA" means the requestParams flag for the
            // column is off. SdkConstants.placeholder marks a column this row never fills. The
            // text "null" means the flag is on but the reading is missing or a sentinel.
            stringBuilder
                    .append(requestParams.aw() ? replaceCommas(passiveData.a().n()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ax() ? passiveData.a().i() : "NA")
                    .append(delimiter)
                    .append(requestParams.ay() ? formatInteger(passiveData.a().l()) : "NA")
                    .append(delimiter)
                    .append(requestParams.az() ? formatInteger(passiveData.a().m()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aB() ? formatLong(passiveData.a().r()) : "NA")
                    .append(delimiter)
                    .append(getCellTimingField(passiveData, requestParams, false))
                    .append(delimiter)
                    .append(requestParams.aD() ? (passiveData.a() == null ? null : formatInteger(passiveData.a().u())) : "NA")
                    .append(delimiter)
                    .append(getPrimaryCellValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getNeighbourValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.Q() ? replaceCommas(passiveData.a().j()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ai() ? replaceCommas(passiveData.a().p()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aN() ? replaceCommas(nullIfEmpty(passiveData.a().o())) : "NA")
                    .append(delimiter)
                    .append(requestParams.au() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().g())) : "NA")
                    .append(delimiter)
                    .append(requestParams.av() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().h())) : "NA")
                    .append(delimiter)
                    .append(requestParams.ab() ? (passiveData.d() == null ? 0.0 : sanitizeDouble(passiveData.d().b().a())) : "NA")
                    .append(delimiter)
                    .append(requestParams.ak() ? (passiveData.d() != null ? sanitizeDouble(passiveData.d().a().a()) : 0.0) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.aj() ? replaceCommas(passiveData.b().f()) : "NA")
                    .append(delimiter)
                    .append(requestParams.am() ? replaceCommas(passiveData.b().j()) : "NA")
                    .append(delimiter)
                    .append(requestParams.R() ? replaceCommas(passiveData.b().k()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ag() ? replaceCommas(passiveData.b().h()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aF() ? replaceCommas(passiveData.b().g()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ah() ? replaceCommas(passiveData.b().d()) : "NA")
                    .append(delimiter)
                    .append(requestParams.O() ? replaceCommas(passiveData.b().c()) : "NA")
                    .append(delimiter)
                    .append(getSecondaryField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(getCarrierField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(requestParams.H() ? replaceCommas(passiveData.b().i()) : "NA")
                    .append(delimiter)
                    .append(requestParams.N() ? replaceCommas(passiveData.b().b()) : "NA")
                    .append(delimiter)
                    .append(nullIfEmpty(passiveData.e() != null ? passiveData.e().e() : null))
                    .append(delimiter)
                    .append(getDistanceField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getCellBField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getLocationField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getSecondaryValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getHeaderField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.aH() ? replaceCommas(eventTag) : "NA")
                    .append(delimiter)
                    .append(requestParams.P() ? passiveData.b().t() : "NA")
                    .append(delimiter)
                    .append(requestParams.y() ? replaceCommas(passiveData.a().v()) : "NA")
                    .append(delimiter)
                    .append(requestParams.I() ? replaceCommas(passiveData.a().w()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aI() ? passiveData.b().l() : "NA")
                    .append(delimiter)
                    .append(requestParams.ae() ? replaceCommas(passiveData.v()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter).append((requestParams.aa() ? replaceCommas(passiveData.b().m()) : "NA"))
                    .append(delimiter).append((requestParams.L() ? replaceCommas(passiveData.b().n()) : "NA"))
                    .append(delimiter).append(requestParams.w() ? passiveData.b().a() : "NA")
                    .append(delimiter)
                    .append(getTimestampField(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getCellExtra(passiveData, requestParams))
                    .append(delimiter)
                    .append((requestParams.X() ? replaceCommas(passiveData.e().f()) : "NA"))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.V() ? replaceCommas(passiveData.n()) : "NA"))
                    .append(delimiter)
                    .append(passiveData.b().s() == null ? SdkConstants.placeholder : replaceCommas(passiveData.b().s()))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.Z() ? replaceCommas(DataCollector.create(context).h()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter);
            // The instance returned here is discarded; the static isCallEvent result alone picks
            // the branch. Both branches append exactly five values joined by four delimiters, with
            // no delimiter after the last. This keeps call and non-call rows the same width and
            // lets the next block start with a delimiter.
            CaptureHelper2.getInstance();
            if (CaptureHelper2.isCallEvent(eventTag)) {
                // Only call rows carry s(), u() and t() of passiveData, in the last three of the
                // five columns, and all three are gated by the single flag aK().
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(requestParams.aK() ? replaceCommas(passiveData.s()) : "NA")
                        .append(delimiter)
                        .append(requestParams.aK() ? replaceCommas(passiveData.u()) : "NA")
                        .append(delimiter)
                        .append(requestParams.aK() ? replaceCommas(passiveData.t()) : "NA");
            } else {
                // Non-call rows get the placeholder in all five columns, even when aK() is set.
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
            // Opens with a delimiter because both branches above end without one.
            stringBuilder
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.F() ? passiveData.b().u() : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getServingX(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.an() ? replaceCommas(passiveData.b().v()) : "NA")
                    .append(delimiter)
                    .append(requestParams.J() ? replaceCommas(passiveData.b().w()) : "NA")
                    .append(delimiter)
                    .append(requestParams.D() ? replaceCommas(passiveData.b().x()) : "NA")
                    .append(delimiter);
            // PassiveHelper.getInstance(context) and the static I() run only when aL() is set.
            // With the flag clear, PassiveHelper is not touched and the column reads "NA".
            String passiveHelperInfo;
            if (requestParams.aL()) {
                PassiveHelper.getInstance(context);
                passiveHelperInfo = PassiveHelper.I();
            } else {
                passiveHelperInfo = "NA";
            }
            stringBuilder
                    .append(passiveHelperInfo)
                    .append(delimiter)
                    .append(requestParams.aM() ? replaceCommas(passiveData.B()) : "NA")
                    .append(delimiter)
                    .append(requestParams.B() ? replaceCommas(passiveData.b().y()) : "NA")
                    .append(delimiter)
                    .append(requestParams.j() ? replaceCommas(passiveData.f().t()) : "NA")
                    .append(delimiter)
                    .append(getCellA(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.n() ? passiveData.D() : "NA")
                    .append(delimiter)
                    .append(requestParams.m() ? passiveData.E() : "NA")
                    .append(delimiter)
                    .append(requestParams.o() ? replaceCommas(passiveData.a().e()) : "NA")
                    .append(delimiter)
                    .append(requestParams.e() ? passiveData.H() : "NA")
                    .append(delimiter)
                    .append(requestParams.e() ? passiveData.G() : "NA")
                    .append(delimiter)
                    .append(requestParams.e() ? passiveData.F() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().a() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().b() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().d() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().e() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().c() : "NA")
                    .append(delimiter)
                    .append(requestParams.aP() ? passiveData.b().z() : "NA")
                    .append(delimiter)
                    .append(requestParams.aU() ? passiveData.f().C() : "NA");
        } catch (Exception e) {
            // The exception is dropped after logging, and the row built so far is returned. A
            // failing column therefore yields a shorter row instead of an exception reaching the
            // caller.
            SdkLogger.error2(logTag, "Exception in toCsvIn3G method");
        }
        // Never null. It is empty only when the very first column throws.
        return stringBuilder.toString();
    }

    /**
     * Builds one 2G row under the same layout rules as buildIn3gRow. It has no aD() column. After
     * aN() come getLteField and the at() f().b() column where 3G has au() and av(). Its two double
     * columns are gated ak() then ab(), through the getters.
     */
    public static String buildIn2GRow(PassiveData passiveData, char delimiter, Context context, String eventTag, Passive requestParams) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder
                    .append(requestParams.aw() ? replaceCommas(passiveData.a().n()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ax() ? (passiveData.a().i()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ay() ? formatInteger(passiveData.a().l()) : "NA")
                    .append(delimiter)
                    .append(requestParams.az() ? formatInteger(passiveData.a().m()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aB() ? formatLong(passiveData.a().r()) : "NA")
                    .append(delimiter)
                    .append(getCellTimingField(passiveData, requestParams, false))
                    .append(delimiter)
                    .append(getPrimaryCellValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getNeighbourValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.Q() ? replaceCommas(passiveData.a().j()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ai() ? replaceCommas(passiveData.a().p()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aN() ? replaceCommas(nullIfEmpty(passiveData.a().o())) : "NA")
                    .append(delimiter)
                    .append(getLteField(passiveData, requestParams, false))
                    .append(delimiter)
                    .append(requestParams.at() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().b())) : "NA")
                    .append(delimiter)
                    .append(getAltDoubleValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getDoubleValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.aj() ? replaceCommas(passiveData.b().f()) : "NA")
                    .append(delimiter)
                    .append(requestParams.am() ? replaceCommas(passiveData.b().j()) : "NA")
                    .append(delimiter)
                    .append(requestParams.R() ? replaceCommas(passiveData.b().k()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ag() ? replaceCommas(passiveData.b().h()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aF() ? replaceCommas(passiveData.b().g()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ah() ? replaceCommas(passiveData.b().d()) : "NA")
                    .append(delimiter)
                    .append(requestParams.O() ? replaceCommas(passiveData.b().c()) : "NA")
                    .append(delimiter)
                    .append(getSecondaryField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(getCarrierField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(requestParams.H() ? replaceCommas(passiveData.b().i()) : "NA")
                    .append(delimiter)
                    .append(requestParams.N() ? replaceCommas(passiveData.b().b()) : "NA")
                    .append(delimiter)
                    .append(nullIfEmpty(passiveData.e() != null ? passiveData.e().e() : null))
                    .append(delimiter)
                    .append(getDistanceField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getCellBField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getLocationField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getSecondaryValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getHeaderField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.aH() ? replaceCommas(eventTag) : "NA")
                    .append(delimiter)
                    .append(requestParams.P() ? (passiveData.b().t()) : "NA")
                    .append(delimiter)
                    .append(requestParams.y() ? replaceCommas(passiveData.a().v()) : "NA")
                    .append(delimiter)
                    .append(requestParams.I() ? replaceCommas(passiveData.a().w()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aI() ? passiveData.b().l() : "NA")
                    .append(delimiter)
                    .append(requestParams.ae() ? replaceCommas(passiveData.v()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.aa() ? replaceCommas(passiveData.b().m()) : "NA"))
                    .append(delimiter)
                    .append((requestParams.L() ? replaceCommas(passiveData.b().n()) : "NA"))
                    .append(delimiter)
                    .append(requestParams.w() ? passiveData.b().a() : "NA")
                    .append(delimiter)
                    .append(getTimestampField(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getCellExtra(passiveData, requestParams))
                    .append(delimiter)
                    .append(((requestParams.X()) ? replaceCommas(passiveData.e().f()) : "NA"))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.V() ? replaceCommas(passiveData.n()) : "NA"))
                    .append(delimiter)
                    .append(passiveData.b().s() == null ? SdkConstants.placeholder : replaceCommas(passiveData.b().s()))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.Z() ? replaceCommas(DataCollector.create(context).h()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter);
            // A null eventTag skips CaptureHelper2 entirely. The check is repeated in the
            // condition below, so a null tag always takes the non-call branch.
            if (eventTag != null) {
                CaptureHelper2.getInstance();
            }
            if (eventTag != null && CaptureHelper2.isCallEvent(eventTag)) {
                // Same five-column call block as the 3G row, with s(), u() and t() gated together
                // by aK().
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(requestParams.aK() ? replaceCommas(passiveData.s()) : "NA")
                        .append(delimiter)
                        .append(requestParams.aK() ? replaceCommas(passiveData.u()) : "NA")
                        .append(delimiter)
                        .append(requestParams.aK() ? replaceCommas(passiveData.t()) : "NA");
            } else {
                // Five placeholders keep non-call rows the same width as call rows.
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter).append(SdkConstants.placeholder)
                        .append(delimiter).append(SdkConstants.placeholder);
            }
            // Opens with a delimiter because both branches above end without one.
            stringBuilder
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.F() ? passiveData.b().u() : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getServingX(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.an() ? replaceCommas(passiveData.b().v()) : "NA")
                    .append(delimiter)
                    .append(requestParams.J() ? replaceCommas(passiveData.b().w()) : "NA")
                    .append(delimiter).append(requestParams.D() ? replaceCommas(passiveData.b().x()) : "NA")
                    .append(delimiter);
            String passiveHelperInfo;
            // PassiveHelper is only touched when aL() is set.
            if (requestParams.aL()) {
                PassiveHelper.getInstance(context);
                passiveHelperInfo = PassiveHelper.I();
            } else {
                passiveHelperInfo = "NA";
            }
            stringBuilder
                    .append(passiveHelperInfo)
                    .append(delimiter).append(requestParams.aM() ? replaceCommas(passiveData.B()) : "NA")
                    .append(delimiter).append(requestParams.B() ? replaceCommas(passiveData.b().y()) : "NA")
                    .append(delimiter).append(requestParams.j() ? replaceCommas(passiveData.f().t()) : "NA")
                    .append(delimiter).append(getCellA(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.n() ? passiveData.D() : "NA")
                    .append(delimiter)
                    .append(requestParams.m() ? passiveData.E() : "NA")
                    .append(delimiter).append(requestParams.o() ? replaceCommas(passiveData.a().e()) : "NA")
                    .append(delimiter).append(requestParams.e() ? passiveData.H() : "NA")
                    .append(delimiter).append(requestParams.e() ? passiveData.G() : "NA")
                    .append(delimiter).append(requestParams.e() ? passiveData.F() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().a() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().b() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().d() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().e() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().c() : "NA")
                    .append(delimiter)
                    .append(requestParams.aP() ? passiveData.b().z() : "NA")
                    .append(delimiter)
                    .append(requestParams.aU() ? passiveData.f().C() : "NA");
        } catch (Exception e) {

            // Logs and returns the partial row, as in buildIn3gRow.
            SdkLogger.error2(logTag, "Exception in toCsvIn2G method");
        }
        return stringBuilder.toString();
    }

    /**
     * Builds one LTE row. In place of the 3G timing columns it writes integer a().q(), a().f() and
     * a().s(). It also carries four f() doubles (c, d, e, f), the al() a().k() column and an
     * ungated e().a() column. Later it adds an extra placeholder after ae(), the aJ() column, the
     * k() and l() columns, and twelve g()-gated columns.
     */
    public static String buildInLteRow(PassiveData passiveData, char delimiter, Context context, String eventTag, Passive requestParams) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder

                    .append(requestParams.aw() ? replaceCommas(passiveData.a().n()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ax() ? (passiveData.a().i()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ay() ? formatInteger(passiveData.a().l()) : "NA")
                    .append(delimiter)
                    .append(requestParams.az() ? formatInteger(passiveData.a().m()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aA() ? (passiveData.a() == null ? null : formatInteger(passiveData.a().q())) : "NA")
                    .append(delimiter)
                    .append(requestParams.aB() ? formatInteger(passiveData.a().f()) : "NA")
                    .append(delimiter)
                    .append((requestParams.aE() ? (passiveData.a() == null ? null : formatInteger(passiveData.a().s())) : "NA"))
                    .append(delimiter)

                    .append(getPrimaryCellValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getNeighbourValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.Q() ? replaceCommas(passiveData.a().j()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ai() ? replaceCommas(passiveData.a().p()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aN() ? replaceCommas(nullIfEmpty(passiveData.a().o())) : "NA")
                    .append(delimiter)
                    .append(requestParams.ao() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().c())) : "NA")
                    .append(delimiter)
                    .append(requestParams.aq() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().d())) : "NA")
                    .append(delimiter)
                    .append(requestParams.ar() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().e())) : "NA")
                    .append(delimiter)
                    .append(requestParams.ap() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().f())) : "NA")
                    .append(delimiter)
                    .append(getAltDoubleValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getDoubleValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.aj() ? replaceCommas(passiveData.b().f()) : "NA")
                    .append(delimiter)
                    .append(requestParams.am() ? replaceCommas(passiveData.b().j()) : "NA")
                    .append(delimiter)
                    .append(requestParams.R() ? replaceCommas(passiveData.b().k()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ag() ? replaceCommas(passiveData.b().h()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aF() ? replaceCommas(passiveData.b().g()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ah() ? replaceCommas(passiveData.b().d()) : "NA")
                    .append(delimiter)
                    .append(requestParams.O() ? replaceCommas(passiveData.b().c()) : "NA")
                    .append(delimiter)
                    .append(getSecondaryField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(getCarrierField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(requestParams.H() ? replaceCommas(passiveData.b().i()) : "NA")
                    .append(delimiter)
                    .append(requestParams.N() ? replaceCommas(passiveData.b().b()) : "NA")
                    .append(delimiter)
                    .append(replaceCommas(nullIfEmpty(passiveData.e() == null ? null : passiveData.e().e())))
                    .append(delimiter)
                    .append((requestParams.af() ? nullIfEmpty(passiveData.e() == null ? null : passiveData.e().d() + " %") : "NA"))
                    .append(delimiter)
                    .append(getCellBField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getLocationField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.al() ? replaceCommas(nullIfEmpty(passiveData.a() == null ? null : passiveData.a().k())) : "NA")
                    .append(delimiter)
                    .append((passiveData.e() != null) ? passiveData.e().a() : null)
                    .append(delimiter)
                    .append(getHeaderField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.aH() ? replaceCommas(eventTag) : "NA")
                    .append(delimiter)
                    .append(requestParams.P() ? (passiveData.b().t()) : "NA")
                    .append(delimiter)
                    .append(requestParams.y() ? replaceCommas(passiveData.a().v()) : "NA")
                    .append(delimiter)
                    .append(requestParams.I() ? replaceCommas(passiveData.a().w()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aI() ? passiveData.b().l() : "NA")
                    .append(delimiter)
                    .append(requestParams.ae() ? replaceCommas(passiveData.v()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.aa() ? replaceCommas(passiveData.b().m()) : "NA"))
                    .append(delimiter).append((requestParams.L() ? replaceCommas(passiveData.b().n()) : "NA"))
                    .append(delimiter).append(requestParams.w() ? replaceCommas(passiveData.y()) : "NA")
                    .append(delimiter)
                    .append(getTimestampField(passiveData, requestParams))
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getCellExtra(passiveData, requestParams))
                    .append(delimiter)
                    .append(((requestParams.X()) ? replaceCommas(passiveData.e().f()) : "NA"))
                    .append(delimiter)
                    .append(requestParams.aJ() ? passiveData.b().r() : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.V() ? replaceCommas(passiveData.n()) : "NA"))
                    .append(delimiter)
                    .append(passiveData.b().s() == null ? SdkConstants.placeholder : replaceCommas(passiveData.b().s()))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.Z() ? replaceCommas(DataCollector.create(context).h()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter);
            // Same contract as in buildIn3gRow: the returned instance is discarded, and each
            // branch appends five values and leaves the next delimiter to the following block.
            CaptureHelper2.getInstance();
            if (CaptureHelper2.isCallEvent(eventTag)) {
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(requestParams.aK() ? replaceCommas(passiveData.s()) : "NA")
                        .append(delimiter)
                        .append(requestParams.aK() ? replaceCommas(passiveData.u()) : "NA")
                        .append(delimiter)
                        .append(requestParams.aK() ? replaceCommas(passiveData.t()) : "NA");
            } else {
                // Five placeholders, matching the width of the call branch.
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter).append(SdkConstants.placeholder)
                        .append(delimiter).append(SdkConstants.placeholder);
            }
            // Opens with a delimiter because both branches above end without one.
            stringBuilder
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.F() ? passiveData.b().u() : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getServingX(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.an() ? replaceCommas(passiveData.b().v()) : "NA")
                    .append(delimiter)
                    .append(requestParams.J() ? replaceCommas(passiveData.b().w()) : "NA")
                    .append(delimiter).append(requestParams.D() ? replaceCommas(passiveData.b().x()) : "NA")
                    .append(delimiter);
            String passiveHelperInfo;
            // PassiveHelper is only touched when aL() is set.
            if (requestParams.aL()) {
                PassiveHelper.getInstance(context);
                passiveHelperInfo = PassiveHelper.I();
            } else {
                passiveHelperInfo = "NA";
            }
            // Twelve g()-gated columns follow the o() column. With g() set they hold the
            // placeholder, and otherwise "NA"; they never carry data. All twelve must stay for the
            // later columns to line up.
            stringBuilder
                    .append(passiveHelperInfo)
                    .append(delimiter).append(requestParams.aM() ? replaceCommas(passiveData.B()) : "NA")
                    .append(delimiter).append(requestParams.B() ? replaceCommas(passiveData.b().y()) : "NA")
                    .append(delimiter).append(requestParams.j() ? replaceCommas(passiveData.f().t()) : "NA")
                    .append(delimiter).append(requestParams.k() ? passiveData.a().r() : "NA")
                    .append(delimiter).append(requestParams.l() ? passiveData.a().h() : "NA")
                    .append(delimiter).append(getCellA(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.n() ? passiveData.D() : "NA")
                    .append(delimiter)
                    .append(requestParams.m() ? passiveData.E() : "NA")
                    .append(delimiter)
                    .append(requestParams.o() ? replaceCommas(passiveData.a().e()) : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter).append(requestParams.e() ? passiveData.H() : "NA")
                    .append(delimiter).append(requestParams.e() ? passiveData.G() : "NA")
                    .append(delimiter).append(requestParams.e() ? passiveData.F() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().a() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().b() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().d() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().e() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().c() : "NA")
                    .append(delimiter)
                    .append(requestParams.aP() ? passiveData.b().z() : "NA")
                    .append(delimiter)
                    .append(requestParams.aU() ? passiveData.f().C() : "NA");
        } catch (Exception e) {

            // Logs and returns the partial row, as in the other builders.
            SdkLogger.error2(logTag, "Exception in toCsvInLTE method");
        }
        return stringBuilder.toString();
    }

    /**
     * Builds one NR row. After the two cell columns it writes seven long readings from a() (L, T,
     * P, V, N, R, X) and three f() doubles (u, w, y). After the shared tail that ends with the
     * aU() column, it appends the LTE-style fields: q, f, s, y, r, h, the c to f doubles and al()
     * with a().Z(). That makes it the only row whose last column is not f().C(). k() gates two
     * columns here, a().N() near the start and a().r() near the end.
     */
    public static String buildInNrRow(PassiveData passiveData, char delimiter, Context context, String eventTag, Passive requestParams) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder
                    .append(requestParams.aw() ? replaceCommas(passiveData.a().n()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ax() ? (passiveData.a().i()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ay() ? formatInteger(passiveData.a().l()) : "NA")
                    .append(delimiter)
                    .append(requestParams.az() ? formatInteger(passiveData.a().m()) : "NA")
                    .append(delimiter)
                    .append(getPrimaryCellValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getNeighbourValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.aA() ? (passiveData.a() == null ? null : formatLong(passiveData.a().L())) : "NA")
                    .append(delimiter)
                    .append(requestParams.aB() ? (passiveData.a() == null ? null : formatLong(passiveData.a().T())) : "NA")
                    .append(delimiter)
                    .append((requestParams.aE() ? (passiveData.a() == null ? null : formatLong(passiveData.a().P())) : "NA"))
                    .append(delimiter)
                    .append((requestParams.aR() ? (passiveData.a() == null ? null : formatLong(passiveData.a().V())) : "NA"))
                    .append(delimiter)
                    .append((requestParams.k() ? (passiveData.a() == null ? null : formatLong(passiveData.a().N())) : "NA"))
                    .append(delimiter)
                    .append(requestParams.aS() ? (passiveData.a() == null ? null : formatLong(passiveData.a().R())) : "NA")
                    .append(delimiter)
                    .append((requestParams.aT() ? (passiveData.a() == null ? null : formatLong(passiveData.a().X())) : "NA"))
                    .append(delimiter)
                    .append(requestParams.ao() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().u())) : "NA")
                    .append(delimiter)
                    .append(requestParams.aq() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().w())) : "NA")
                    .append(delimiter)
                    .append(requestParams.ap() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().y())) : "NA")
                    .append(delimiter)
                    .append(requestParams.Q() ? replaceCommas(passiveData.a().j()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ai() ? replaceCommas(passiveData.a().p()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aN() ? replaceCommas(nullIfEmpty(passiveData.a().o())) : "NA")
                    .append(delimiter)
                    .append(getAltDoubleValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getDoubleValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.aj() ? replaceCommas(passiveData.b().f()) : "NA")
                    .append(delimiter)
                    .append(requestParams.am() ? replaceCommas(passiveData.b().j()) : "NA")
                    .append(delimiter)
                    .append(requestParams.R() ? replaceCommas(passiveData.b().k()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ag() ? replaceCommas(passiveData.b().h()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aF() ? replaceCommas(passiveData.b().g()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ah() ? replaceCommas(passiveData.b().d()) : "NA")
                    .append(delimiter)
                    .append(requestParams.O() ? replaceCommas(passiveData.b().c()) : "NA")
                    .append(delimiter)
                    .append(getSecondaryField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(getCarrierField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(requestParams.H() ? replaceCommas(passiveData.b().i()) : "NA")
                    .append(delimiter)
                    .append(requestParams.N() ? replaceCommas(passiveData.b().b()) : "NA")
                    .append(delimiter).append(replaceCommas(nullIfEmpty(passiveData.e() == null ? null : passiveData.e().e())))
                    .append(delimiter)
                    .append((requestParams.af() ? nullIfEmpty(passiveData.e() == null ? null : passiveData.e().d() + " %") : "NA"))
                    .append(delimiter)
                    .append(getCellBField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getLocationField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.al() ? replaceCommas(nullIfEmpty(passiveData.a() == null ? null : passiveData.a().k())) : "NA")
                    .append(delimiter).append(passiveData.e() == null ? null : passiveData.e().a())
                    .append(delimiter).append(getHeaderField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.aH() ? replaceCommas(eventTag) : "NA")
                    .append(delimiter)
                    .append(requestParams.P() ? (passiveData.b().t()) : "NA")
                    .append(delimiter)
                    .append(requestParams.y() ? replaceCommas(passiveData.a().v()) : "NA")
                    .append(delimiter)
                    .append(requestParams.I() ? replaceCommas(passiveData.a().w()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aI() ? passiveData.b().l() : "NA")
                    .append(delimiter)
                    .append(requestParams.ae() ? replaceCommas(passiveData.v()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.aa() ? replaceCommas(passiveData.b().m()) : "NA"))
                    .append(delimiter)
                    .append((requestParams.L() ? replaceCommas(passiveData.b().n()) : "NA"))
                    .append(delimiter).append(requestParams.w() ? replaceCommas(passiveData.y()) : "NA")
                    .append(delimiter).append(getTimestampField(passiveData, requestParams))
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getCellExtra(passiveData, requestParams))
                    .append(delimiter)
                    .append(((requestParams.X()) ? replaceCommas(passiveData.e().f()) : "NA"))
                    .append(delimiter)
                    .append(requestParams.aJ() ? passiveData.b().r() : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.V() ? replaceCommas(passiveData.n()) : "NA"))
                    .append(delimiter).append(passiveData.b().s() == null ? SdkConstants.placeholder : replaceCommas(passiveData.b().s()))
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.Z() ? replaceCommas(DataCollector.create(context).h()) : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter);
            // Same five-column call block as the other rows. The returned instance is discarded.
            CaptureHelper2.getInstance();
            if (CaptureHelper2.isCallEvent(eventTag)) {
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(requestParams.aK() ? replaceCommas(passiveData.s()) : "NA")
                        .append(delimiter)
                        .append(requestParams.aK() ? replaceCommas(passiveData.u()) : "NA")
                        .append(delimiter)
                        .append(requestParams.aK() ? replaceCommas(passiveData.t()) : "NA");
            } else {
                // Five placeholders, matching the width of the call branch.
                stringBuilder
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder)
                        .append(delimiter).append(SdkConstants.placeholder)
                        .append(delimiter).append(SdkConstants.placeholder);
            }
            // Opens with a delimiter because both branches above end without one.
            stringBuilder
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.F() ? passiveData.b().u() : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getServingX(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.an() ? replaceCommas(passiveData.b().v()) : "NA")
                    .append(delimiter).append(requestParams.J() ? replaceCommas(passiveData.b().w()) : "NA")
                    .append(delimiter).append(requestParams.D() ? replaceCommas(passiveData.b().x()) : "NA")
                    .append(delimiter);
            String passiveHelperInfo;
            // PassiveHelper is only touched when aL() is set.
            if (requestParams.aL()) {
                PassiveHelper.getInstance(context);
                passiveHelperInfo = PassiveHelper.I();
            } else {
                passiveHelperInfo = "NA";
            }
            // This block has the same twelve g()-gated columns as the LTE row, followed by the
            // LTE-style fields that only NR places at the end.
            stringBuilder
                    .append(passiveHelperInfo)
                    .append(delimiter).append(requestParams.aM() ? replaceCommas(passiveData.B()) : "NA")
                    .append(delimiter).append(requestParams.B() ? replaceCommas(passiveData.b().y()) : "NA")
                    .append(delimiter).append(requestParams.j() ? replaceCommas(passiveData.f().t()) : "NA")
                    .append(delimiter).append(getCellA(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.n() ? passiveData.D() : "NA")
                    .append(delimiter)
                    .append(requestParams.m() ? passiveData.E() : "NA")
                    .append(delimiter)
                    .append(requestParams.o() ? replaceCommas(passiveData.a().e()) : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter)
                    .append(requestParams.g() ? SdkConstants.placeholder : "NA")
                    .append(delimiter).append(requestParams.e() ? passiveData.H() : "NA")
                    .append(delimiter).append(requestParams.e() ? passiveData.G() : "NA")
                    .append(delimiter).append(requestParams.e() ? passiveData.F() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().a() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().b() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().d() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().e() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().c() : "NA")
                    .append(delimiter)
                    .append(requestParams.aP() ? passiveData.b().z() : "NA")
                    .append(delimiter).append(requestParams.aU() ? passiveData.f().C() : "NA")
                    .append(delimiter).append(requestParams.aA() ? (passiveData.a() == null ? null : formatInteger(passiveData.a().q())) : "NA")
                    .append(delimiter)
                    .append(requestParams.aB() ? formatInteger(passiveData.a().f()) : "NA")
                    .append(delimiter)
                    .append((requestParams.aE() ? (passiveData.a() == null ? null : formatInteger(passiveData.a().s())) : "NA"))
                    .append(delimiter)
                    .append((requestParams.aO() ? (passiveData.a() == null ? null : formatLong(passiveData.a().y())) : "NA"))
                    .append(delimiter).append(requestParams.k() ? passiveData.a().r() : "NA")
                    .append(delimiter).append(requestParams.l() ? passiveData.a().h() : "NA")
                    .append(delimiter)
                    .append(requestParams.ao() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().c())) : "NA")
                    .append(delimiter)
                    .append(requestParams.aq() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().d())) : "NA")
                    .append(delimiter)
                    .append(requestParams.ar() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().e())) : "NA")
                    .append(delimiter)
                    .append(requestParams.ap() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().f())) : "NA")
                    .append(delimiter)
                    .append((requestParams.al() ? replaceCommas(passiveData.a().Z()) : "NA"));

        } catch (Exception e) {

            // Logs and returns the partial row, as in the other builders.
            SdkLogger.error2(logTag, "Exception in toCsvInNR method");
        }
        return stringBuilder.toString();
    }

    /**
     * Builds a row for when no network type applies. It has no call-event block, no header column
     * and no serving column, so its width does not depend on eventTag. b() must be non-null
     * because it is read before any flag check.
     */
    public static String buildNoneRow(PassiveData passiveData, char delimiter, Context context, String eventTag, Passive requestParams) {


        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder
                    .append(requestParams.aw() ? replaceCommas(passiveData.a().n()) : "NA")
                    .append(delimiter);
            stringBuilder.append(requestParams.ax() ? passiveData.a().i() : "NA");
            stringBuilder.append(delimiter);
            // b().t() is used as a condition here. When it is false, both cell columns get the
            // placeholder whatever p() says; when it is true, they follow p() as in the other
            // rows. The same value is written again in the P() column below.
            if (passiveData.b().t()) {
                stringBuilder.append(getPrimaryCellValue(passiveData, requestParams));
                stringBuilder.append(delimiter)
                        .append(getNeighbourValue(passiveData, requestParams));
            } else {
                // Two placeholders with one delimiter between them keep this branch as wide as the
                // other.
                stringBuilder.append(SdkConstants.placeholder)
                        .append(delimiter)
                        .append(SdkConstants.placeholder);
            }
            // Opens with a delimiter because both branches above end without one.
            stringBuilder.append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.aj() ? passiveData.b().f() : "NA")
                    .append(delimiter)
                    .append(requestParams.am() ? passiveData.b().j() : "NA")
                    .append(delimiter)
                    .append(requestParams.R() ? passiveData.b().k() : "NA")
                    .append(delimiter)
                    .append(requestParams.ag() ? passiveData.b().h() : "NA")
                    .append(delimiter)
                    .append(requestParams.aF() ? passiveData.b().g() : "NA")
                    .append(delimiter)
                    .append(requestParams.ah() ? passiveData.b().d() : "NA")
                    .append(delimiter)
                    .append(requestParams.O() ? passiveData.b().c() : "NA")
                    .append(delimiter)
                    .append(getSecondaryField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(getCarrierField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(nullIfEmpty(passiveData.e() != null ? passiveData.e().e() : null))
                    .append(delimiter)
                    .append(getDistanceField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getCellBField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getLocationField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getSecondaryValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(!requestParams.aH() ? "NA"
                            : eventTag)
                    .append(delimiter)
                    .append(requestParams.P() ? passiveData.b().t() : "NA")
                    .append(delimiter)
                    .append(requestParams.aI() ? passiveData.b().l() : "NA")
                    .append(delimiter)
                    .append(requestParams.ae() ? replaceCommas(passiveData.v()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append((requestParams.aa() ? replaceCommas(passiveData.b().m()) : "NA"))
                    .append(delimiter)
                    .append((requestParams.L() ? replaceCommas(passiveData.b().n()) : "NA"))
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(getTimestampField(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getCellExtra(passiveData, requestParams))
                    .append(delimiter)
                    .append((requestParams.X() ? replaceCommas(passiveData.e().f()) : "NA"))
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.V() ? replaceCommas(passiveData.n()) : "NA")
                    .append(delimiter).append(passiveData.b().s() == null ? SdkConstants.placeholder : replaceCommas(passiveData.b().s()))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.F() ? passiveData.b().u() : "NA")
                    .append(delimiter)
                    .append(requestParams.an() ? replaceCommas(passiveData.b().v()) : "NA")
                    .append(delimiter)
                    .append(requestParams.J() ? replaceCommas(passiveData.b().w()) : "NA")
                    .append(delimiter)
                    .append(requestParams.D() ? replaceCommas(passiveData.b().x()) : "NA")
                    .append(delimiter);
            String passiveHelperInfo;
            // PassiveHelper is only touched when aL() is set.
            if (requestParams.aL()) {
                PassiveHelper.getInstance(context);
                passiveHelperInfo = PassiveHelper.I();
            } else {
                passiveHelperInfo = "NA";
            }
            // In this row the ay() and az() columns come right after the PassiveHelper column, not
            // near the start as in the cellular rows.
            stringBuilder
                    .append(passiveHelperInfo)
                    .append(delimiter)
                    .append(requestParams.ay() ? formatInteger(passiveData.a().l()) : "NA")
                    .append(delimiter)
                    .append(requestParams.az() ? formatInteger(passiveData.a().m()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aM() ? replaceCommas(passiveData.B()) : "NA")
                    .append(delimiter)
                    .append(requestParams.B() ? replaceCommas(passiveData.b().y()) : "NA")
                    .append(delimiter)
                    .append(getCellA(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.n() ? passiveData.D() : "NA")
                    .append(delimiter)
                    .append(requestParams.m() ? passiveData.E() : "NA")
                    .append(delimiter)
                    .append(requestParams.o() ? replaceCommas(passiveData.a().e()) : "NA")
                    .append(delimiter)
                    .append(requestParams.e() ? passiveData.H() : "NA")
                    .append(delimiter).append(requestParams.e() ? passiveData.G() : "NA")
                    .append(delimiter).append(requestParams.e() ? passiveData.F() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().a() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().b() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().d() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().e() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().c() : "NA")
                    .append(delimiter)
                    .append(requestParams.aP() ? passiveData.b().z() : "NA")
                    .append(delimiter).append(requestParams.aU() ? passiveData.f().C() : "NA");
        } catch (Exception e) {

            // Logs and returns the partial row, as in the other builders.
            SdkLogger.error2(logTag, "Exception in toCsvInNONE method");
        }
        return stringBuilder.toString();
    }

    /**
     * Builds one Wi-Fi row. Network-type columns are filled from two sources. singleNetworkType,
     * taken from i(), drives the first set; cellularNetworkType, taken from a(), drives the
     * t()-gated set. A column whose type does not match gets the placeholder. A matching type with
     * its flag clear gets "NA".
     */
    public static String buildWifiRow(PassiveData passiveData, char delimiter, Context
            context, String eventTag, Passive requestParams) {

        // Read outside the try, so a null a() throws out of this method instead of yielding a
        // partial row. Its value picks which of the eight t()-gated f() columns are filled, and
        // the match is on exact "LTE", "3G" or "2G".
        String cellularNetworkType = passiveData.a().B();
        String singleNetworkType;
        // With no i(), the type is "NONE", which matches none of the tests below, so every
        // type-specific column gets the placeholder. The aB() column and the k() and l() columns
        // use equalsIgnoreCase, so "lte" matches there. The f() reading columns use equals and
        // need "LTE", "3G" or "2G" exactly.
        if (passiveData.i() == null)
            singleNetworkType = "NONE";
        else singleNetworkType = passiveData.i().d();


        StringBuilder stringBuilder = new StringBuilder();
        try {
            // columns tied to a network type are only filled when that type matches
            stringBuilder
                    .append(requestParams.aw() ? replaceCommas(passiveData.a().n()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ax() ? (passiveData.a().i()) : "NA")
                    .append(delimiter)
                    .append(getPrimaryCellValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(getNeighbourValue(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.Q() ? replaceCommas(passiveData.a().j()) : "NA")
                    .append(delimiter)
                    .append("WiFi")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.ab() ? (passiveData.d() == null ? 0.0 : sanitizeDouble(passiveData.d().b().a())) : "NA")
                    .append(delimiter)
                    .append(requestParams.ak() ? (passiveData.d() != null ? sanitizeDouble(passiveData.d().a().a()) : 0.0) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.aj() ? replaceCommas(passiveData.b().f()) : "NA")
                    .append(delimiter)
                    .append(requestParams.am() ? replaceCommas(passiveData.b().j()) : "NA")
                    .append(delimiter)
                    .append(requestParams.R() ? replaceCommas(passiveData.b().k()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ag() ? replaceCommas(passiveData.b().h()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aF() ? replaceCommas(passiveData.b().g()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ah() ? replaceCommas(passiveData.b().d()) : "NA")
                    .append(delimiter)
                    .append(requestParams.O() ? replaceCommas(passiveData.b().c()) : "NA")
                    .append(delimiter)
                    .append(getSecondaryField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(getCarrierField(passiveData, requestParams, false, null))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(replaceCommas(nullIfEmpty(passiveData.e() == null ? null : passiveData.e().e())))
                    .append(delimiter)
                    .append(getDistanceField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getCellBField(passiveData, requestParams))
                    .append(delimiter)
                    .append(getLocationField(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.al() ? replaceCommas(nullIfEmpty(passiveData.a() == null ? null : passiveData.a().k())) : "NA")
                    .append(delimiter)
                    .append(requestParams.X() ? (passiveData.e() == null ? null : passiveData.e().a()) : "NA")
                    .append(delimiter)
                    .append(requestParams.aH() ? replaceCommas(eventTag) : "NA")
                    .append(delimiter)
                    .append(requestParams.aw() ? replaceCommas(singleNetworkType) : "NA")
                    .append(delimiter)
                    .append(requestParams.az() ? formatInteger(passiveData.a().l()) : "NA")
                    .append(delimiter)
                    .append(requestParams.az() ? formatInteger(passiveData.a().m()) : "NA")
                    .append(delimiter).append(requestParams.aN() ? replaceCommas(nullIfEmpty(passiveData.a().o())) : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(singleNetworkType != null && singleNetworkType.equalsIgnoreCase("LTE")
                            ? (requestParams.aB() ? formatInteger(passiveData.a().f()) : "NA")
                            : (requestParams.aB() ? formatLong(passiveData.a().r()) : "NA"))
                    .append(delimiter)
                    .append(requestParams.aA() ? (passiveData.a() == null ? null : formatInteger(passiveData.a().q())) : "NA")
                    .append(delimiter).append(requestParams.aE() ? passiveData.a() == null ? null : formatInteger(passiveData.a().s()) : "NA")
                    .append(delimiter).append(getCellTimingField(passiveData, requestParams, false))
                    .append(delimiter).append(requestParams.aD() ? (passiveData.a() == null ? null : formatInteger(passiveData.a().u())) : "NA")
                    .append(delimiter).append(requestParams.P() ? (passiveData.b().t()) : "NA")
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("LTE") ? (requestParams.ao() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().c())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("LTE") ? (requestParams.aq() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().d())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("LTE") ? (requestParams.ar() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().e())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("LTE") ? (requestParams.ap() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().f())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("3G") ? (requestParams.au() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().g())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("3G") ? (requestParams.av() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().h())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("2G") ? (getLteField(passiveData, requestParams, false)) : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equals("2G") ? (requestParams.at() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().b())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(requestParams.aI() ? passiveData.b().l() : "NA")
                    .append(delimiter).append(requestParams.q() ? (passiveData.i() == null ? null : replaceCommas(passiveData.i().b())) : "NA")
                    .append(delimiter).append(requestParams.ae() ? replaceCommas(passiveData.v()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)

                    .append(delimiter)
                    .append(requestParams.aa() ? replaceCommas(passiveData.b().m()) : "NA")
                    .append(delimiter)
                    .append(requestParams.L() ? replaceCommas(passiveData.b().n()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getTimestampField(passiveData, requestParams))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getCellExtra(passiveData, requestParams))
                    .append(delimiter)
                    .append((requestParams.X() ? replaceCommas(passiveData.e().f()) : "NA"))
                    .append(delimiter)
                    .append(requestParams.r() ? (passiveData.i() == null ? null : replaceCommas(passiveData.i().a())) : "NA")
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter).append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.V() ? replaceCommas(passiveData.n()) : "NA")
                    .append(delimiter)
                    .append(passiveData.b().s() == null ? SdkConstants.placeholder : replaceCommas(passiveData.b().s()))
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.Z() ? (DataCollector.create(context).h()) : "NA")
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(SdkConstants.placeholder)
                    .append(delimiter)
                    .append(requestParams.F() ? passiveData.b().u() : "NA")
                    .append(delimiter)
                    .append(requestParams.s() ? (passiveData.i() == null ? null : passiveData.i().g()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ar() ? (passiveData.i() == null ? null : passiveData.i().c()) : "NA")
                    .append(delimiter)
                    .append(requestParams.ad() ? (passiveData.i() == null ? null : passiveData.i().e()) : "NA")
                    .append(delimiter)
                    .append(requestParams.U() ? (passiveData.i() == null ? null : passiveData.i().f()) : "NA")



                    .append(delimiter)
                    .append(requestParams.an() ? replaceCommas(passiveData.b().v()) : "NA")
                    .append(delimiter)
                    .append(requestParams.J() ? replaceCommas(passiveData.b().w()) : "NA")
                    .append(delimiter)
                    .append(requestParams.D() ? replaceCommas(passiveData.b().x()) : "NA")
                    .append(delimiter)
                    .append(requestParams.H() ? replaceCommas(passiveData.b().i()) : "NA")
                    .append(delimiter);
            String passiveHelperInfo;
            // PassiveHelper is only touched when the gating flag is set.
            if (requestParams.ag()) {
                PassiveHelper.getInstance(context);
                passiveHelperInfo = PassiveHelper.I();
            } else {
                passiveHelperInfo = "NA";
            }
            // After the shared columns, t() gates the cellular block. It holds replaceCommas of
            // a().B() and the a() readings z, A, D, F, E, G, H and I, then eight f() doubles: m to
            // p for "LTE", q and r for "3G", k and l for "2G". The h() column appends "MHz" with
            // no space, e.g. a().g() of 20 gives "20MHz".
            stringBuilder
                    .append(passiveHelperInfo)
                    .append(delimiter)
                    .append(requestParams.aM() ? replaceCommas(passiveData.B()) : "NA")
                    .append(delimiter)
                    .append(requestParams.B() ? replaceCommas(passiveData.b().y()) : "NA")
                    .append(delimiter)
                    .append(requestParams.t() ? replaceCommas(cellularNetworkType) : "NA")
                    .append(delimiter).append(requestParams.t() ? formatInteger(passiveData.a().z()) : "NA")
                    .append(delimiter).append(requestParams.t() ? formatInteger(passiveData.a().A()) : "NA")
                    .append(delimiter)
                    .append(requestParams.t() ? replaceCommas(nullIfEmpty(passiveData.a().D())) : "NA")
                    .append(delimiter).append(requestParams.t() ? formatLong(passiveData.a().F()) : "NA")
                    .append(delimiter)
                    .append(requestParams.t() ? (passiveData.a() == null ? null : formatLong(passiveData.a().E())) : "NA")
                    .append(delimiter)
                    .append(requestParams.t() ? (passiveData.a() == null ? null : formatLong(passiveData.a().G())) : "NA")
                    .append(delimiter).append(requestParams.t() ? (passiveData.a() == null ? null : formatLong(passiveData.a().H())) : "NA")
                    .append(delimiter).append(requestParams.t() ? (passiveData.a() == null ? null : formatLong(passiveData.a().I())) : "NA")
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("LTE") ? (requestParams.t() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().m())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("LTE") ? (requestParams.t() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().n())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("LTE") ? (requestParams.t() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().o())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("LTE") ? (requestParams.t() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().p())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("3G") ? (requestParams.t() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().q())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("3G") ? (requestParams.t() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().r())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("2G") ? (requestParams.t() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().k())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(cellularNetworkType != null && cellularNetworkType.equals("2G") ? (requestParams.t() ? (passiveData.f() == null ? null : formatDouble(passiveData.f().l())) : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(requestParams.j() ? replaceCommas(passiveData.f().t()) : "NA")
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equalsIgnoreCase("LTE") ? (requestParams.k() ? passiveData.a().r() : "NA") : SdkConstants.placeholder)
                    .append(delimiter).append(singleNetworkType != null && singleNetworkType.equalsIgnoreCase("LTE") ? (requestParams.l() ? passiveData.a().h() : "NA") : SdkConstants.placeholder)
                    .append(delimiter)
                    .append(getCellA(passiveData, requestParams))
                    .append(delimiter)
                    .append(requestParams.h() ? (passiveData.a().g() + "MHz") : "NA")
                    .append(delimiter).append(requestParams.n() ? passiveData.D() : "NA")
                    .append(delimiter).append(requestParams.m() ? passiveData.E() : "NA")
                    .append(delimiter)
                    .append(requestParams.o() ? replaceCommas(passiveData.a().e()) : "NA")
                    .append(delimiter)
                    .append(requestParams.e() ? passiveData.H() : "NA")
                    .append(delimiter).append(requestParams.e() ? passiveData.G() : "NA")
                    .append(delimiter).append(requestParams.e() ? passiveData.F() : "NA")
                    .append(delimiter).append(requestParams.aQ() ? passiveData.K().a() : "NA")
                    .append(delimiter).append(requestParams.aQ() ? passiveData.K().b() : "NA")
                    .append(delimiter).append(requestParams.aQ() ? passiveData.K().d() : "NA")
                    .append(delimiter).append(requestParams.aQ() ? passiveData.K().e() : "NA")
                    .append(delimiter)
                    .append(requestParams.aQ() ? passiveData.K().c() : "NA")
                    .append(delimiter).append(requestParams.aP() ? passiveData.b().z() : "NA")
                    .append(delimiter)
                    .append(requestParams.aU() ? passiveData.f().C() : "NA");
        } catch (Exception e) {

            // Logs and returns the partial row, as in the other builders.
            SdkLogger.error2(logTag, "Exception in toCsvInWifi method");
        }
        return stringBuilder.toString();
    }

    private static Double sanitizeDouble(Double val) {
        // Uses the same sentinels as formatDouble, but gives 0.0 instead of null, so these columns
        // print "0.0" where formatDouble columns print "null". A real reading of exactly 0.0
        // cannot be told apart from a missing one. It never returns null, which the double
        // ternaries in the callers depend on.
        return val == null || val == -9999.00 || val.isNaN() ? 0.0 : val;
    }

    /**
     * Gated by p(), like getNeighbourValue, and reads c().b(). A null c() gives null, which is
     * written as "null".
     */
    private static Serializable getPrimaryCellValue(PassiveData passiveData, Passive requestParams) {
        if (requestParams.p()) {
            return passiveData.c() == null ? null : passiveData.c().b();
        } else {
            return "NA";
        }
    }

    /**
     * Returns null when the holder list is null, even if other fields are set, so the column then
     * reads "null". Otherwise the whole object is serialized with Gson, and every comma becomes
     * "_", including commas inside string values. Example: {"a":1,"b":2} becomes {"a":1_"b":2}.
     * The result then no longer parses as JSON. replaceAll takes "," as a pattern, which matches
     * only a literal comma. The argument must be non-null; getHeaderField checks it before
     * calling.
     */
    private static String neighbourParamsToCsv(NeighbourInfoParams neighbourInfoParams) {
        if (neighbourInfoParams.getNeighbourCellHolders() != null) {
            return new Gson().toJson(neighbourInfoParams).replaceAll(",", "_");
        }
        return null;
    }
}
