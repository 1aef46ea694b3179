package com.welvador.netvelocity.holders;

/**
 * One passive row for the NV dashboard (NvDashboardStore), or an hourly bucket whose rsrp, sinr,
 * ssRsrp and ssSinr are sums over count rows (getHourlyAverages).
 */
public class SdkNvDashBoardParameters {
    private long capturedOn;
    private int rxLevel;
    private int rxquality;
    private int rsrp;
    private int rsrq;
    private int rssi;
    private float sinr;
    private int rscp;
    private int ecNo;
    private int mcc;
    private int mnc;
    private String networkType;
    private int pci;
    private int cellId;
    private int tac;
    private int lac;
    private int psc;
    private String requester;
    private int ssRsrp;
    private int ssRsrq;
    private int ssRssi;
    private double ssSinr;
    private int nrPci;
    private long nrCellId;
    private long nrCgi;
    private int nrTac;
    private int count;

    public long getCapturedOn() {
        return capturedOn;
    }

    public void setCapturedOn(long capturedOn) {
        this.capturedOn = capturedOn;
    }

    public void setRxLevel(int rxLevel) {
        this.rxLevel = rxLevel;
    }

    public void setRxquality(int rxquality) {
        this.rxquality = rxquality;
    }

    public int getRsrp() {
        return rsrp;
    }

    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    public void setRsrq(int rsrq) {
        this.rsrq = rsrq;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public float getSinr() {
        return sinr;
    }

    public void setSinr(float sinr) {
        this.sinr = sinr;
    }

    public void setRscp(int rscp) {
        this.rscp = rscp;
    }

    public void setEcNo(int ecNo) {
        this.ecNo = ecNo;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPci(int pci) {
        this.pci = pci;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setPsc(int psc) {
        this.psc = psc;
    }

    public String getRequester() {
        return requester;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public int getSsRsrp() {
        return ssRsrp;
    }

    public void setSsRsrp(int ssRsrp) {
        this.ssRsrp = ssRsrp;
    }

    public void setSsRsrq(int ssRsrq) {
        this.ssRsrq = ssRsrq;
    }

    public void setSsRssi(int ssRssi) {
        this.ssRssi = ssRssi;
    }

    public double getSsSinr() {
        return ssSinr;
    }

    public void setSsSinr(double ssSinr) {
        this.ssSinr = ssSinr;
    }

    public void setNrPci(int nrPci) {
        this.nrPci = nrPci;
    }

    public void setNrCellId(long nrCellId) {
        this.nrCellId = nrCellId;
    }

    public void setNrCgi(long nrCgi) {
        this.nrCgi = nrCgi;
    }

    public void setNrTac(int nrTac) {
        this.nrTac = nrTac;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "SdkNvDashBoardParameters{" +
                "capturedOn=" + capturedOn +
                ", rxLevel=" + rxLevel +
                ", rxquality=" + rxquality +
                ", rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", rssi=" + rssi +
                ", sinr=" + sinr +
                ", rscp=" + rscp +
                ", ecNo=" + ecNo +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", networkType=" + networkType +
                ", pci=" + pci +
                ", cellId=" + cellId +
                ", tac=" + tac +
                ", lac=" + lac +
                ", psc=" + psc +
                ", requester=" + requester +
                ", ssRsrp=" + ssRsrp +
                ", ssRsrq=" + ssRsrq +
                ", ssRssi=" + ssRssi +
                ", ssSinr=" + ssSinr +
                ", nrPci=" + nrPci +
                ", nrCellId=" + nrCellId +
                ", nrCgi=" + nrCgi +
                ", nrTac=" + nrTac +
                ", count=" + count +
                '}';
    }
}
