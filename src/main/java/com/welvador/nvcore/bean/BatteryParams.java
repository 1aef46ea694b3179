/*
 * Collects one battery reading as plain fields: charge level, scale, percentage, temperature,
 * voltage, health, plug state and charger type. Most fields are text stored exactly as the caller
 * supplies them. toString prints all of them for logging.
 */
package com.welvador.nvcore.bean;

public class BatteryParams {
    private String batteryStatus;
    private String remainingTime;
    /**
     * The percentage is stored separately from level and scale; it is not computed from them here.
     */
    private Float batteryPercentage;
    private Integer batteryScale;
    private String batteryTemperature;
    private Integer batteryLevel;
    private String batteryHealth;
    private String plugStatus;
    private String batteryVoltage;
    /**
     * These explicit defaults match what Java assigns anyway: false until a caller reports
     * charging, and null until the charger type is known.
     */
    private boolean chargingStatus = false;
    private String chargerType = null;

    @Override
    public String toString() {
        // Values are printed without quotes, so a null text field appears as plugStatus=null.
        return "BatteryParams [batteryStatus=" + batteryStatus + ", remainingTime=" + remainingTime
                + ", batteryPercentage=" + batteryPercentage + ", batteryScale=" + batteryScale
                + ", batteryTemperature=" + batteryTemperature + ", batteryLevel=" + batteryLevel
                + ", batteryHealth=" + batteryHealth + ", plugStatus=" + plugStatus
                + ", batteryVoltage=" + batteryVoltage + ", chargingStatus=" + chargingStatus
                + ", chargerType=" + chargerType + "]";
    }

    public final Integer getBatteryLevel() {
        return batteryLevel;
    }

    public final void setBatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Voltage and temperature are Strings, so any unit or number format is whatever the caller put
     * in.
     */
    public final void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public final void setChargingStatus(boolean chargingStatus) {
        this.chargingStatus = chargingStatus;
    }
    public final boolean isChargingStatus() {
        return chargingStatus;
    }

    public final String getBatteryVoltage() {
        return batteryVoltage;
    }

    public final void setBatteryTemperature(String batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    public final String getBatteryTemperature() {
        return batteryTemperature;
    }

    public final void setPlugStatus(String plugStatus) {
        this.plugStatus = plugStatus;
    }

    public final String getPlugStatus() {
        return plugStatus;
    }

    public final void setChargerType(String chargerType) {
        this.chargerType = chargerType;
    }

    public final String getChargerType() {
        return chargerType;
    }
}
