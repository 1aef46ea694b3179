/*
 * Bundles one feedback record: identifiers, coordinates, timestamps and type, plus references to a
 * DeviceDetail, a NetworkDetail, a KpiDetail and a FeedbackDetail. Callers fill the record through
 * setters and can read back only the ids and the device and network details.
 */
package com.welvador.rcp.holder.feedback;

import com.google.gson.annotations.Expose;

public class RcpFeedback {

    private Integer id;

    private String deviceId;

    private String feedbackId;

    private Double latitude;

    private Double longitude;

    private String operator;

    private String grid;

    private String band;

    /**
     * The detail setters keep the very object passed in, and the getters return that same object,
     * so later changes to it through either side show in this record.
     */
    private DeviceDetail deviceDetail;

    private NetworkDetail networkDetail;

    private FeedbackDetail feedbackDetail;

    private KpiDetail kpiDetail;

    @Expose
    private String parentFeedbackId;

    private String testArea;

    private String nvModule;

    private String geographyL4;

    /**
     * creationTime and modificationTime are Strings while feedbackTime is a Long, so the two kinds
     * of time cannot be compared without parsing.
     */
    private String creationTime;

    private String modificationTime;

    private Long feedbackTime;

    private String feedbackType;

    private String data;

    public RcpFeedback() {
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final void setFeedbackTime(Long feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public final void setOperator(String operator) {
        this.operator = operator;
    }

    public final void setBand(String band) {
        this.band = band;
    }

    public final String getFeedbackId() {
        return this.feedbackId;
    }

    public final void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setDeviceDetail(DeviceDetail deviceDetail) {
        this.deviceDetail = deviceDetail;
    }

    public final void setNetworkDetail(NetworkDetail networkDetail) {
        this.networkDetail = networkDetail;
    }

    public final void setKpiDetail(KpiDetail kpiDetail) {
        this.kpiDetail = kpiDetail;
    }

    public final void setNvModule(String nvModule) {
        this.nvModule = nvModule;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final DeviceDetail getDeviceDetail() {
        return this.deviceDetail;
    }

    public final NetworkDetail getNetworkDetail() {
        return this.networkDetail;
    }

    public final String getParentFeedbackId() {
        return this.parentFeedbackId;
    }

    public final void setParentFeedbackId(String parentFeedbackId) {
        this.parentFeedbackId = parentFeedbackId;
    }

}
