/*
 * Holds one snapshot of the first SIM's network identity and serving-cell data as a mutable bean,
 * with the NR fields kept apart from the LTE and legacy ones. Callers fill it through setters and
 * read it back through getters. No method checks or converts a value; each one is stored and
 * returned exactly as given. Reference-type fields start as null, so null means "never set". The
 * three primitive boolean flags start as false and cannot express "unknown". toString renders
 * every field for logging or debugging.
 */
package com.welvador.nvcore.android10.primarysim.model;

public class PrimarySimNetworkParameters {

    private String connectionType;
    /**
     * Integer rather than int, so band stays null until setBand runs; the same holds for every
     * wrapper-typed field below.
     */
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
    private Long uarfcn;
    private Integer arfcn;
    private Long ulEarfcn;
    private String caMode;
    private Integer enodeB;
    private Integer cgi;
    private Integer wifiFrequency;
    /**
     * isSim1Enabled, isESIMEnabled and isSim1Registered are primitive, so they read false before
     * any setter runs. isCellInfoLte and isRoaming are Boolean, so they read null instead.
     */
    private boolean isSim1Enabled;
    private Integer homeMccSim1;
    private Integer homeMncSim1;
    private String networkConnectionStatusSim1;
    private boolean isESIMEnabled;
    private boolean isSim1Registered;
    private Integer sim1SubId;
    private String dataConnectionStatus;
    private String pingResult;
    /**
     * The nr-prefixed fields sit beside pci, cellId, tac and earfcn, so an LTE anchor cell and an
     * NR cell can both be recorded at once. nrCellId and nrCgi are Long where their LTE
     * counterparts are Integer.
     */
    private Integer nrPci;
    private Long nrCellId;
    private Integer nrTac;
    private Integer nrGnb;
    private Long nrCgi;
    private Integer nrArfcn;
    private Integer nrBeamId;
    private String nrBand;

    /**
     * Returns the boxed value, which is null when setMcc was never called; assigning the result to
     * an int then throws NullPointerException.
     */
    public final Integer getMcc() {
        return this.mcc;
    }

    public final void setBand(Integer band) {
        this.band = band;
    }

    public final void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public final void setLac(Integer lac) {
        this.lac = lac;
    }

    public final void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    /**
     * The value set here is read back through getSubscriptionId, not through a getter named after
     * sim1SubId.
     */
    public final void setSim1SubId(Integer subscriptionId) {
        this.sim1SubId = subscriptionId;
    }

    public final Integer getMnc() {
        return mnc;
    }

    public final Integer getHomeMncSim1() {
        return homeMncSim1;
    }

    public final String getNetworkType() {
        return networkType;
    }

    public final Integer getPci() {
        return pci;
    }

    public final Integer getEarfcn() {
        return earfcn;
    }

    public final void setNetworkSubtype(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    public final void setTac(Integer tac) {
        this.tac = tac;
    }

    public final String getOperatorName() {
        return operatorName;
    }

    public final void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public final void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public final String getNetworkSubtype() {
        return networkSubtype;
    }

    public final Integer getTac() {
        return tac;
    }

    public final Integer getLac() {
        return lac;
    }

    public final Integer getCgi() {
        return cgi;
    }

    // The flag is stored as passed
    public final void setIsESIMEnabled(boolean isESIMEnabled) {
        this.isESIMEnabled = isESIMEnabled;
    }

    public final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public final void setPsc(Integer psc) {
        this.psc = psc;
    }

    public final Integer getHomeMccSim1() {
        return homeMccSim1;
    }

    public final Integer getPsc() {
        return psc;
    }

    public final Integer getCellId() {
        return cellId;
    }

    public final void setPci(Integer pci) {
        this.pci = pci;
    }

    // The flag is stored as passed
    public final void setIsSim1Registered(boolean isSim1Registered) {
        this.isSim1Registered = isSim1Registered;
    }

    public final void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    //5g nsa parameters

    public final void setNrPci(Integer pci){
        this.nrPci = pci;
    }

    public final Integer getNrPci(){
        return nrPci;
    }

    /**
     * Takes a Long because nrCellId is Long, unlike the Integer passed to setCellId.
     */
    public final void setNrCellId(Long cellId) {
        this.nrCellId = cellId;
    }

    public final Long getNrCellId(){ return this.nrCellId; }

    public final void setNrTac(Integer tac) {
        this.nrTac = tac;
    }

    public final Integer getNrTac() {
        return nrTac;
    }

    public final Integer getNrGnb() {
        return nrGnb;
    }

    public final Long getNrCgi() {
        return nrCgi;
    }

    /**
     * Writes nrArfcn only; earfcn, uarfcn and arfcn are separate fields and are not touched.
     */
    public final void setNrArfcn(Integer arfcn) {
        this.nrArfcn = arfcn;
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



    /**
     * Uses plain string concatenation, so an unset field prints as null, and an unset String field
     * prints as 'null' inside quotes. For example, a bean with only setMcc(404) applied yields
     * "...mcc=404, mnc=null, networkType='null'...". Primitive flags print true or false. All
     * fields are included, mobileNumber and the IP addresses among them, so the output carries
     * those values wherever it is written.
     */
    @Override
    public String toString() {
        return "PrimarySimNetworkParameters{" +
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
                ", sim1SubId=" + sim1SubId +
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
     * Returns the primitive flag, so an object whose setIsESIMEnabled was never called reports
     * false.
     */
    public final boolean isESIMEnabled() {
        return isESIMEnabled;
    }

    public final String getPingResult() {
        return pingResult;
    }

    /**
     * Returns the sim1SubId field, which is the value passed to setSim1SubId, or null if that
     * setter never ran.
     */
    public final Integer getSubscriptionId() {
        return sim1SubId;
    }

    /**
     * Returns the Boolean wrapper, which may be null; using it directly in a condition unboxes it
     * and throws NullPointerException when null.
     */
    public final Boolean getCellInfoLte() {
        return isCellInfoLte;
    }

    /**
     * Like getCellInfoLte, this returns a possibly null Boolean, so compare with
     * Boolean.TRUE.equals or check for null before unboxing.
     */
    public final Boolean getRoaming() {
        return isRoaming;
    }
}
