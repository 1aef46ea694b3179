/*
 * Records one SIM slot's network with its type, carrier name, subscriber identity and roaming
 * status, in a Serializable form.
 */
package com.welvador.nvcore.bean;

import java.io.Serializable;

public class ActiveNetworkDualSim implements Serializable {
    /**
     * A fixed id lets serialized instances be read back after recompiling, as long as the field
     * set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    
    private int slotno;
    private String networkType;
    private String carrierName;
    private String imsi;
    private String roamingStatus;


    public final String getImsi() {
        return imsi;
    }

    public final void setSlotno(int slotno) {
        this.slotno = slotno;
    }

    public final void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * Normalises roaming text. "false" and "true", in any letter case, become "0" and "1", so
     * "TRUE" stores "1". Any other text is kept unchanged. A null argument throws
     * NullPointerException at the first equalsIgnoreCase call.
     */
    public final void setRoamingStatus(String roamingStatus) {
        if (roamingStatus.equalsIgnoreCase("false")) {
            this.roamingStatus = "0";
        } else if (roamingStatus.equalsIgnoreCase("true")) {
            this.roamingStatus = "1";
        }
        else {
            this.roamingStatus = roamingStatus;
        }
    }

    public final void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }
}
