/*
 * Stores two strings, one per SIM slot, each set on its own; with no getters, both stay null until
 * their setter is called.
 */
package com.welvador.nvcore.bean;

@SuppressWarnings({"WeakerAccess", "unused"})
public class SimSlotHolder {

    private String slot1;
    private String slot2;

    public final void setSlot1(String slot1) {
        this.slot1 = slot1;
    }

    public final void setSlot2(String slot2) {
        this.slot2 = slot2;
    }
}
