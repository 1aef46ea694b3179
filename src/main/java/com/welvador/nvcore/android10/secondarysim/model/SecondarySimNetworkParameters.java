/*
 * Holds one snapshot of the second SIM's cellular and connection readings as plain mutable fields.
 * Callers fill it through setters and read it back through getters, or dump it whole with
 * toString. Readings for LTE, older radio types and NR sit side by side in the same object. A
 * boxed reading that was never set stays null, while the primitive flags start at false. Nothing
 * is validated or converted, so whatever a caller stores is exactly what later readers and the
 * text dump see.
 */
package com.welvador.nvcore.android10.secondarysim.model;

public class SecondarySimNetworkParameters {
    /**
     * Boxed fields default to null, so a reading that was never captured shows as null rather than
     * as zero.
     */
    private String connectionType;
    private Integer band;
    private Integer mcc;
    private Integer mnc;
    private String networkType;
    private String operatorName;
    private String networkSubtype;
    private String mobileNumber;
    private Integer pci;
    private Integer cellId;
    private Integer tac;
    private Integer lac;
    private Integer psc;
    private Boolean isCellInfoLte;
    private String ipV4;
    private String ipV6;
    private Boolean isRoaming;
    private Integer earfcn;
    /**
     * uarfcn is a Long, unlike the Integer earfcn and arfcn, so the channel numbers are not
     * interchangeable without widening or narrowing.
     */
    private Long uarfcn;
    private Integer wifiFrequency;
    /**
     * Primitive flags like this one default to false, so an unset flag cannot be told apart from
     * an explicit false.
     */
    private boolean isSim1Enabled;
    private Integer homeMccSim1;
    private Integer homeMncSim1;
    private String networkConnectionStatusSim1;
    private boolean isESIMEnabled;
    private boolean isSim1Registered;
    /**
     * Read back through getSubscriptionId rather than through a getter named after the field.
     */
    private Integer sim2SubId;
    private String dataConnectionStatus;
    private String pingResult;
    private Integer nrPci;
    private Long nrCellId;
    private Integer nrTac;
    private Integer nrGnb;
    private Long nrCgi;
    private Integer nrArfcn;
    private Integer nrBeamId;
    private String nrBand;
    private Integer arfcn;
    private Long ulEarfcn;
    private String caMode;
    private Integer enodeB;
    private Integer cgi;


    /**
     * Stores the band as given, including null, which clears it.
     */
    public final void setBand(Integer band) {
        this.band = band;
    }

    public final Integer getMcc() {
        return mcc;
    }

    public final void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public final Integer getMnc() {
        return mnc;
    }

    public final void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public final String getNetworkType() {
        return networkType;
    }

    public final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public final String getOperatorName() {
        return operatorName;
    }

    public final void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public final String getNetworkSubtype() {
        return networkSubtype;
    }

    public final void setNetworkSubtype(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    /**
     * Setters in this class accept null, which marks the reading as absent rather than zero.
     */
    public final void setPci(Integer pci) {
        this.pci = pci;
    }

    public final Integer getPci() {
        return pci;
    }

    public final Integer getCellId() {
        return cellId;
    }

    public final void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public final Integer getTac() {
        return tac;
    }

    public final void setTac(Integer tac) {
        this.tac = tac;
    }

    public final Integer getLac() {
        return lac;
    }

    public final void setLac(Integer lac) {
        this.lac = lac;
    }

    public final Integer getPsc() {
        return psc;
    }

    public final void setPsc(Integer psc) {
        this.psc = psc;
    }

    public final Integer getHomeMccSim1() {
        return homeMccSim1;
    }

    public final Integer getHomeMncSim1() {
        return homeMncSim1;
    }

    public final Integer getEarfcn() {
        return earfcn;
    }

    public final void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    public final void setSim2SubId(Integer sim2SubId) {
        this.sim2SubId = sim2SubId;
    }


    public final Integer getCgi() {
        return cgi;
    }

    /**
     * Reads the primitive flag, so it returns false until setESIMEnabled(true) has been called.
     */
    public final boolean isESIMEnabled() {
        return isESIMEnabled;
    }

    public final void setESIMEnabled(boolean ESIMEnabled) {
        this.isESIMEnabled = ESIMEnabled;
    }


    // Records whether the first SIM is registered, as given.
    public final void setSim1Registered(boolean sim1Registered) {
        isSim1Registered = sim1Registered;
    }

    public final String getPingResult() {
        return pingResult;
    }

    public final void setNrPci(Integer nrPci) {
        this.nrPci = nrPci;
    }

    public final Integer getNrPci() {
        return nrPci;
    }

    /**
     * The NR cell id takes a Long while the older cellId is an Integer, so values cannot be moved
     * between them without a cast.
     */
    public final void setNrCellId(Long nrCellId) {
        this.nrCellId = nrCellId;
    }

    public final Long getNrCellId() {
        return nrCellId;
    }

    public final void setNrTac(Integer nrTac) {
        this.nrTac = nrTac;
    }

    public final Integer getNrTac() {
        return nrTac;
    }

    public final Integer getNrGnb() {
        return nrGnb;
    }

    /**
     * nrCgi is a Long, while the older cgi field is an Integer.
     */
    public final Long getNrCgi() {
        return nrCgi;
    }

    public final void setNrArfcn(Integer nrArfcn) {
        this.nrArfcn = nrArfcn;
    }

    public final Integer getNrArfcn() {
        return nrArfcn;
    }

    public final Integer getNrBeamId() {
        return nrBeamId;
    }

    public final String getNrBand() {
        return nrBand;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field. String fields are wrapped in single quotes and
        // numbers and flags are not, so a null networkType prints as networkType='null' while a
        // null mcc prints as mcc=null. The field order here is not the declaration order: arfcn
        // through cgi follow uarfcn.
        return "SecondarySimNetworkParameters{" +
                "connectionType='" + connectionType + '\'' +
                ", band=" + band +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", networkType='" + networkType + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", networkSubtype='" + networkSubtype + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", pci=" + pci +
                ", cellId=" + cellId +
                ", tac=" + tac +
                ", lac=" + lac +
                ", psc=" + psc +
                ", isCellInfoLte=" + isCellInfoLte +
                ", ipV4='" + ipV4 + '\'' +
                ", ipV6='" + ipV6 + '\'' +
                ", isRoaming=" + isRoaming +
                ", earfcn=" + earfcn +
                ", uarfcn=" + uarfcn +
                ", arfcn=" + arfcn +
                ", ulEarfcn=" + ulEarfcn +
                ", caMode='" + caMode + '\'' +
                ", enodeB=" + enodeB +
                ", cgi=" + cgi +
                ", wifiFrequency=" + wifiFrequency +
                ", isSim1Enabled=" + isSim1Enabled +
                ", homeMccSim1=" + homeMccSim1 +
                ", homeMncSim1=" + homeMncSim1 +
                ", networkConnectionStatusSim1='" + networkConnectionStatusSim1 + '\'' +
                ", isESIMEnabled=" + isESIMEnabled +
                ", isSim1Registered=" + isSim1Registered +
                ", sim2SubId=" + sim2SubId +
                ", dataConnectionStatus='" + dataConnectionStatus + '\'' +
                ", pingResult='" + pingResult + '\'' +
                ", nrPci=" + nrPci +
                ", nrCellId=" + nrCellId +
                ", nrTac=" + nrTac +
                ", nrGnb=" + nrGnb +
                ", nrCgi=" + nrCgi +
                ", nrArfcn=" + nrArfcn +
                ", nrBeamId=" + nrBeamId +
                ", nrBand='" + nrBand + '\'' +
                '}';
    }

    /**
     * Returns sim2SubId, the value that setSim2SubId stores; there is no separate subscription-id
     * field behind this getter.
     */
    public final Integer getSubscriptionId() {
        return sim2SubId;
    }

    /**
     * Returns the boxed flag, which may be null; unboxing it into a boolean without a null check
     * throws NullPointerException.
     */
    public final Boolean getCellInfoLte() {
        return isCellInfoLte;
    }

    /**
     * Same null caveat as getCellInfoLte: a null return must be checked before it is unboxed.
     */
    public final Boolean getRoaming() {
        return isRoaming;
    }
}
