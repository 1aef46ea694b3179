/*
 * Groups cell identity and signal readings for data and voice as boxed values, with no
 * constructor, setters or getters, so among the members shown only toString reads the fields. A
 * field nothing has filled prints as null.
 */
package com.welvador.passivesdk.holders;

public class DataVoiceParamHolder {
    private Integer Mcc;
    private Integer Mnc;
    private String NetworkType;
    private String NetworkSubType;
    private String OperatorName;
    private Integer Pci;
    private Integer CellId;
    private Integer Tac;
    private Integer Lac;
    private Integer Psc;
    private Integer Rsrp;
    private Integer Rsrq;
    private Integer Rssi;
    private Double Sinr;
    private Integer Rscp;
    private Integer EcNo;
    private Integer rxLevel;
    private Integer rxquality;
    private Integer Cqi;
    private Integer EcIo;

    /**
     * Lists the fields in declaration order except at the end, where EcIo is printed before Cqi;
     * only the three String fields are quoted.
     */
    @Override
    public String toString() {
        return "DataVoiceParamHolder{" +
                "Mcc=" + Mcc +
                ", Mnc=" + Mnc +
                ", NetworkType='" + NetworkType + '\'' +
                ", NetworkSubType='" + NetworkSubType + '\'' +
                ", OperatorName='" + OperatorName + '\'' +
                ", Pci=" + Pci +
                ", CellId=" + CellId +
                ", Tac=" + Tac +
                ", Lac=" + Lac +
                ", Psc=" + Psc +
                ", Rsrp=" + Rsrp +
                ", Rsrq=" + Rsrq +
                ", Rssi=" + Rssi +
                ", Sinr=" + Sinr +
                ", Rscp=" + Rscp +
                ", EcNo=" + EcNo +
                ", rxLevel=" + rxLevel +
                ", rxquality=" + rxquality +
                ", EcIo=" + EcIo +
                ", Cqi=" + Cqi +
                '}';
    }
}
