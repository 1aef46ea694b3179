package com.welvador.activetest.holder;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-tick signal samples of one speed test. The getters hand out the live lists, which callers
 * may sort in place. Null samples are not stored.
 */
public class SignalParamListHolder {
    private final List<Integer> rxList = new ArrayList<>();
    private final List<Integer> rxQlList = new ArrayList<>();
    private final List<Integer> ecnoList = new ArrayList<>();
    private final List<Integer> ecioList = new ArrayList<>();
    private final List<Integer> cqiList = new ArrayList<>();
    private final List<Integer> rscpList = new ArrayList<>();
    private final List<Integer> rsrpList = new ArrayList<>();
    private final List<Integer> rsrqList = new ArrayList<>();
    private final List<Integer> rssiList = new ArrayList<>();
    private final List<Integer> ssRsrpList = new ArrayList<>();
    private final List<Integer> ssRsrqList = new ArrayList<>();
    private final List<Integer> rssiWifiList = new ArrayList<>();
    private final List<Integer> snrList = new ArrayList<>();
    private final List<Double> sinrList = new ArrayList<>();
    private final List<Double> ssSinrList = new ArrayList<>();
    private final List<Double> signalList = new ArrayList<>();
    private final List<Double> linkspeedList = new ArrayList<>();

    public final void addRxValue(int value) {
        rxList.add(value);
    }

    public final void addRxQlValue(int value) {
        rxQlList.add(value);
    }

    public final void addECNOValue(int value) {
        ecnoList.add(value);
    }

    public final void addECIOValue(int value) {
        ecioList.add(value);
    }

    public final void addCQIValue(int value) {
        cqiList.add(value);
    }

    public final void addRSCPValue(int value) {
        rscpList.add(value);
    }

    public final void addRSRPValue(int value) {
        rsrpList.add(value);
    }

    public final void addRSRQValue(int value) {
        rsrqList.add(value);
    }

    public final void addRSSIValue(int value) {
        rssiList.add(value);
    }

    public final void addssRSRPValue(int value) {
        ssRsrpList.add(value);
    }

    public final void addssRSRQValue(int value) {
        ssRsrqList.add(value);
    }

    public final void addWifiRssiValue(Integer value) {
        if (value != null) {
            rssiWifiList.add(value);
        }
    }

    public final void addSnrValue(Integer value) {
        if (value != null) {
            snrList.add(value);
        }
    }

    public final void addSINRValue(Double value) {
        if (value != null) {
            sinrList.add(value);
        }
    }

    public final void addssSINRValue(double value) {
        ssSinrList.add(value);
    }

    public final void addSignalValue(Double value) {
        signalList.add(value);
    }

    public final void addLinkSpeedValue(Double value) {
        if (value != null) {
            linkspeedList.add(value);
        }
    }

    public final List<Integer> getRxList() {
        return rxList;
    }

    public final List<Integer> getRxQlList() {
        return rxQlList;
    }

    public final List<Integer> getEcnoList() {
        return ecnoList;
    }

    public final List<Integer> getEcioList() {
        return ecioList;
    }

    public final List<Integer> getRscpList() {
        return rscpList;
    }

    public final List<Integer> getRsrpList() {
        return rsrpList;
    }

    public final List<Integer> getRsrqList() {
        return rsrqList;
    }

    public final List<Integer> getRssiList() {
        return rssiList;
    }

    public final List<Integer> getSsRsrpList() {
        return ssRsrpList;
    }

    public final List<Integer> getSsRsrqList() {
        return ssRsrqList;
    }

    public final List<Integer> getRssiWifiList() {
        return rssiWifiList;
    }

    public final List<Integer> getSnrList() {
        return snrList;
    }

    public final List<Double> getSinrList() {
        return sinrList;
    }

    public final List<Double> getSsSinrList() {
        return ssSinrList;
    }

    public final List<Double> getLinkspeedList() {
        return linkspeedList;
    }
}
