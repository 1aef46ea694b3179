/*
 * Holds one snapshot of network state as mutable fields. The fields are filled only through
 * setters, one per field, and read back only through toString. Timing, addressing, per-SIM
 * connection status, the capture cause and a ping result are kept together so that a single
 * capture can be logged as one line.
 */
package com.welvador.nvcore.android10.commonsim.model;

public class NetworkData {
    /**
     * This is a primitive long, so it reads 0 if it was never set. The boxed Long fields
     * transitionGap and switchTime stay null in that case instead.
     */
    private long capturingTimestamp;
    private String apnName;
    private String ipv4Address;
    private String ipv6Address;
    private String simSlot;
    private String connectionStatusSim1;
    private String connectionStatusSim2;
    private Long transitionGap;
    private String captureCause;
    private String pingResult;
    private Long switchTime;

    public final void setCapturingTimestamp(long capturingTimestamp) {
        this.capturingTimestamp = capturingTimestamp;
    }

    public final void setTransitionGap(Long transitionGap) {
        this.transitionGap = transitionGap;
    }

    public final void setApnName(String apnName) {
        this.apnName = apnName;
    }

    public final void setSwitchTime(Long switchTime) {
        this.switchTime = switchTime;
    }

    public final void setIpv4Address(String ipv4Address) {
        this.ipv4Address = ipv4Address;
    }

    public final void setIpv6Address(String ipv6Address) {
        this.ipv6Address = ipv6Address;
    }

    public final void setSimSlot(String simSlot) {
        this.simSlot = simSlot;
    }

    public final void setConnectionStatusSim1(String connectionStatusSim1) {
        this.connectionStatusSim1 = connectionStatusSim1;
    }

    public final void setConnectionStatusSim2(String connectionStatusSim2) {
        this.connectionStatusSim2 = connectionStatusSim2;
    }

    public final void setPingResult(String pingResult) {
        this.pingResult = pingResult;
    }

    public final void setCaptureCause(String captureCause) {
        this.captureCause = captureCause;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric fields are not. An unset string
        // therefore prints as 'null' and an unset Long prints as null, so the two cases stay
        // distinct in logs. With nothing set, the output starts with capturingTimestamp=0,
        // apnName='null'.
        return "NetworkData{" +
                "capturingTimestamp=" + capturingTimestamp +
                ", apnName='" + apnName + '\'' +
                ", ipv4Address='" + ipv4Address + '\'' +
                ", ipv6Address='" + ipv6Address + '\'' +
                ", simSlot='" + simSlot + '\'' +
                ", connectionStatusSim1='" + connectionStatusSim1 + '\'' +
                ", connectionStatusSim2='" + connectionStatusSim2 + '\'' +
                ", transitionGap=" + transitionGap +
                ", captureCause='" + captureCause + '\'' +
                ", pingResult='" + pingResult + '\'' +
                ", switchTime=" + switchTime +
                '}';
    }
}
