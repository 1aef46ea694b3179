/*
 * Ties an operator name to its MCC, MNC and a roaming flag. Values are stored as given, with no
 * lookup or validation.
 */
package com.welvador.nvcore.bean;

public class MccMncOpeartorMap {
    private String operator;
    private Integer mnc;
    private Integer mcc;
    private Boolean isRoaming;

    public final String getOperator() {
        return operator;
    }

    public final void setIsRoaming(Boolean isRoaming) {
        this.isRoaming = isRoaming;
    }

    public final void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public final void setOperator(String operator) {
        this.operator = operator;
    }

    public final Integer getMnc() {
        return mnc;
    }

    public final void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public final Integer getMcc() {
        return mcc;
    }

    /**
     * Boxed, so it may return null when the roaming state was never set.
     */
    public final Boolean getIsRoaming() {
        return isRoaming;
    }

    @Override
    public String toString() {
        // Labels the mcc field as "MCC" while the other keys keep their field names, so anything
        // that parses this text must match that key.
        return "MccMncOpeartorMap{" +
                "operator='" + operator + '\'' +
                ", mnc=" + mnc +
                ", MCC=" + mcc +
                ", isRoaming=" + isRoaming +
                '}';
    }
}
