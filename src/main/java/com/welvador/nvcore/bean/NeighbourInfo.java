/*
 * Holds one neighbouring cell's identifiers and signal readings as nullable Integer fields. The
 * final setters fill them, and toString reads them back as one line. Any field never set stays
 * null.
 */
package com.welvador.nvcore.bean;

/***
 * holder class for neighbour info
 */
public class NeighbourInfo {
    private Integer pci;
    private Integer psc;
    private Integer cellId;
    private Integer cgi;
    private Integer rsrp;
    private Integer rscp;
    private Integer rxLevel;
    private Integer earfcn;

    public final void setPsc(Integer num) {
        this.psc = num;
    }

    public final void setPci(Integer num) {
        this.pci = num;
    }

    public final void setCellId(Integer num) {
        this.cellId = num;
    }

    public final void setRscp(Integer num) {
        this.rscp = num;
    }

    public final void setRxLevel(Integer num) {
        this.rxLevel = num;
    }

    public final void setRsrp(Integer num) {
        this.rsrp = num;
    }

    public final void setEarfcn(Integer num) {
        this.earfcn = num;
    }

    /**
     * Each field is joined by string concatenation, so an unset field prints as the word null. For
     * example, with only pci=5 set, the output begins NeighbourInfo{pci=5, psc=null.
     */
    @Override
    public String toString() {
        return "NeighbourInfo{pci=" + this.pci + ", psc=" + this.psc + ", cellId=" + this.cellId + ", cgi=" + this.cgi + ", rsrp=" + this.rsrp + ", rscp=" + this.rscp + ", rxLevel=" + this.rxLevel + ", earfcn=" + this.earfcn + '}';
    }
}
