/*
 * Wraps a list of NeighbourInfo entries. The setter stores the caller's list reference and the
 * getter returns that same reference, so changes made through either are shared.
 */
package com.welvador.nvcore.bean;

import java.util.List;

public class NeighbourInfoParams {

    private List<NeighbourInfo> neighbourCellHolders;

    public final List<NeighbourInfo> getNeighbourCellHolders() {
        return this.neighbourCellHolders;
    }

    public final void setNeighbourCellHolders(List<NeighbourInfo> list) {
        this.neighbourCellHolders = list;
    }

    @Override
    public String toString() {
        // A null list prints as neighbourCellHolders=null; otherwise the list's own toString
        // supplies the element text.
        return "NeighbourInfoParams{neighbourCellHolders=" + this.neighbourCellHolders + '}';
    }
}
