/*
 * Pairs a downlink and an uplink DataHolder so both can be passed and printed together.
 */
package com.welvador.passivesdk.holders;

import com.welvador.nvcore.bean.DataHolder;

public class ThroughputParams {
    private DataHolder dlHolder;
    private DataHolder ulHolder;

    public final DataHolder getDlHolder() {
        return dlHolder;
    }

    public final void setDlHolder(DataHolder dlHolder) {
        this.dlHolder = dlHolder;
    }

    public final DataHolder getUlHolder() {
        return ulHolder;
    }

    public final void setUlHolder(DataHolder ulHolder) {
        this.ulHolder = ulHolder;
    }

    /**
     * Both holders must be set before calling this, since each is dereferenced for getRate and a
     * null one throws NullPointerException.
     */
    @Override
    public String toString() {
        return "ThroughputParams [avgDlRate=" + dlHolder.getRate() + ", avgUlRate=" + ulHolder.getRate() + "]";
    }
}
