/*
 * Holds a list of MccMncOpeartorMap entries. The setter keeps the caller's list reference and the
 * getter returns that same reference unchanged, so both sides see later edits to the list.
 */
package com.welvador.nvcore.bean;

import java.util.List;

/***
 * pojo class for Operator MccMnc Mapping
 */
public class OperatorMccMncMappingHolder {

    private List<MccMncOpeartorMap> mccMncOpeartorMapList;


    public final List<MccMncOpeartorMap> getMccMncOpeartorMapList() {
        return mccMncOpeartorMapList;
    }

    public final void setMccMncOpeartorMapList(List<MccMncOpeartorMap> mccMncOpeartorMapList) {
        this.mccMncOpeartorMapList = mccMncOpeartorMapList;
    }

    @Override
    public String toString() {
        // The list's own string form is embedded as-is, and an unset list prints as null.
        return "OperatorMccMncMappingHolder{" +
                "mccMncOpeartorMapList=" + mccMncOpeartorMapList +
                '}';
    }
}
