/*
 * Wraps a list of WifiScanHolder entries that starts empty and is never null; the getter hands out
 * the live list itself, so entries are added through it and every holder of that reference sees
 * the same contents.
 */
package com.welvador.nvcore.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"RedundantSuppression", "ArraysAsListWithZeroOrOneArgument", "unused"})
public class WifiScanList {

    private List<WifiScanHolder> wifiScanHolderList = new ArrayList<>();

    public final List<WifiScanHolder> getWifiScanHolderList() {
        return wifiScanHolderList;
    }

    @Override
    public String toString() {
        return "WifiScanList{" +
                "wifiScanHolderList=" + wifiScanHolderList +
                '}';
    }
}
