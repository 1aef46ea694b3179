package com.welvador.rcp.feedback;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.crypto.AesCipher;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.rcp.holder.feedback.DeviceDetail;
import com.welvador.rcp.holder.feedback.KpiDetail;
import com.welvador.rcp.holder.feedback.NetworkDetail;
import com.welvador.rcp.holder.feedback.RcpFeedback;

/**
 * Library-internal singleton that copies SDK readings into an RcpFeedback. Every setter catches
 * and logs its own exceptions, so a failure leaves the feedback partly filled but never throws.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RcpFeedbackMapper {

    private static RcpFeedbackMapper instance;
    private Context context;

    private String tag = RcpFeedbackMapper.class.getSimpleName();

    private RcpFeedbackMapper(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized. The first Context is kept and later ones are ignored.
     */
    public static RcpFeedbackMapper getInstance(Context context) {
        if (instance == null) {
            instance = new RcpFeedbackMapper(context);
        }
        return instance;
    }

    /**
     * Writes into the existing NetworkDetail. setNetworkParameters replaces that object, so
     * calling it after this drops the WiFi values.
     */
    public final void setWifiParameters(Context context, WifiParams wifiParams, RcpFeedback feedback) {
        try {
            if (wifiParams != null) {
                feedback.getNetworkDetail().setSsid(wifiParams.getSsid());
                feedback.getNetworkDetail().setLinkSpeed(wifiParams.getLinkSpeed());
                feedback.getNetworkDetail().setWifiRssi(wifiParams.getRssi());
                feedback.getNetworkDetail().setBssid(wifiParams.getBssid());
                if (wifiParams.getChannel() != null) {
                    feedback.getNetworkDetail().setChannel(wifiParams.getChannel());
                }
                // When present, tx link speed overrides the linkSpeed set above, e.g. 72.5 becomes
                // 72. A parse failure is caught and also skips the wifiConnected flag below.
                if (wifiParams.getTxLinkSpeed() != null) {
                    // only the integer part of the reported value is kept
                    feedback.getNetworkDetail().setLinkSpeed(Integer.parseInt(String.valueOf(wifiParams.getTxLinkSpeed()).split("\\.")[0]));
                }
                // Stored as the string "true" or "false".
                feedback.getNetworkDetail().setWifiConnected(String.valueOf(PassiveHelper.getInstance(context).isWifiConnected()));
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setWifiParameters : " + e.getMessage());
        }
    }

    /**
     * Writes into the existing DeviceDetail, so it must run after setDeviceParameters, which
     * replaces it. Temperature is set only when non-null.
     */
    public final void setBatteryParameters(BatteryParams batteryParams, RcpFeedback feedback) {
        try {
            if (batteryParams != null) {
                if (batteryParams.getTemperature() != null)
                    feedback.getDeviceDetail().setBatteryTemperature(String.valueOf(batteryParams.getTemperature()));
                feedback.getDeviceDetail().setBatteryLevel(String.valueOf(batteryParams.getLevel()));
                feedback.getDeviceDetail().setChargingStatus(batteryParams.getChargingStatus());
                feedback.getDeviceDetail().setBatteryHealth(batteryParams.getHealth());
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setBatteryParameters : " + e.getMessage());
        }
    }

    /**
     * Replaces the DeviceDetail wholesale, discarding battery, location and SDK version values
     * written earlier. A null deviceParams leaves the current detail untouched. IMSI goes on the
     * feedback itself.
     */
    public final void setDeviceParameters(DeviceParams deviceParams, boolean phoneDualSim, RcpFeedback feedback) {
        try {
            if (deviceParams != null) {
                DeviceDetail deviceDetail = new DeviceDetail();
                deviceDetail.setMake(deviceParams.getMake());
                deviceDetail.setModel(deviceParams.getModel());
                deviceDetail.setOsVersion(deviceParams.getOsVersion());
                deviceDetail.setApiLevel(deviceParams.getApiLevel());
                deviceDetail.setAppVersion(deviceParams.getAppVersion());
                deviceDetail.setChipset(deviceParams.getChipset());
                deviceDetail.setTotalRam(deviceParams.getTotalRam());
                deviceDetail.setTotalStorage(deviceParams.getTotalStorage());
                if (deviceParams.getImei() != null) {
                    deviceDetail.setImei(deviceParams.getImei());
                }
                deviceDetail.setRooted(deviceParams.isRooted());
                deviceDetail.setAvailableRam(deviceParams.getAvailableRam());
                deviceDetail.setBuildNumber(deviceParams.getBuildNumber());
                deviceDetail.setAvailableStorage(deviceParams.getAvailableStorage());
                feedback.setImsi(deviceParams.getImsi());
                deviceDetail.setIccid(deviceParams.getIccid());
                deviceDetail.setAndroidId(deviceParams.getAndroidId());
                deviceDetail.setDualSim(phoneDualSim);
                feedback.setDeviceDetail(deviceDetail);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setDeviceParameters : " + e.getMessage());
        }
    }

    /**
     * No null check here. A null params object throws, is caught, and leaves neighbour info as it
     * was. The neighbour list is stored as a JSON string.
     */
    public final void setNeighbourInfoParameters(NeighbourInfoParams neighbourInfoParams, RcpFeedback feedback) {
        try {
            feedback.getNetworkDetail().setNeighbourInfo(new Gson().toJson(neighbourInfoParams.getNeighbourList()));
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setNeighbourInfoParameters : " + e.getMessage());
        }
    }

    /**
     * Replaces the NetworkDetail wholesale, so run it before the WiFi, neighbour and throughput
     * setters. Operator name and network type go on the feedback and are overwritten only when
     * non-null.
     */
    public final void setNetworkParameters(SdkNetworkParamHolder networkParamHolder, RcpFeedback feedback) {
        try {
            if (networkParamHolder != null) {
                NetworkDetail networkDetail = new NetworkDetail();
                if (networkParamHolder.getOperatorName() != null) {
                    feedback.setOperatorName(networkParamHolder.getOperatorName());
                }
                if (networkParamHolder.getNetworkType() != null) {
                    feedback.setNetworkType(networkParamHolder.getNetworkType());
                }
                if (networkParamHolder.getCellId() != null) {
                    networkDetail.setCellId(networkParamHolder.getCellId());
                }
                networkDetail.setMcc(networkParamHolder.getMcc());
                // Falls back to the SIM MNC when the serving MNC is null.
                networkDetail.setMnc(networkParamHolder.getMnc() != null ? networkParamHolder.getMnc() : networkParamHolder.getSimMnc());
                if (networkParamHolder.getPci() != null) {
                    networkDetail.setPci(networkParamHolder.getPci());
                }
                if (networkParamHolder.getTac() != null) {
                    networkDetail.setTac(networkParamHolder.getTac());
                }
                networkDetail.setLac(networkParamHolder.getLac());
                networkDetail.setPsc(networkParamHolder.getPsc());
                networkDetail.setEarfcn(networkParamHolder.getEarfcn());
                networkDetail.setArfcn(networkParamHolder.getEarfcn());
                if (networkParamHolder.getBand() != null) {
                    networkDetail.setBand(networkParamHolder.getBand());
                }
                if (networkParamHolder.getRoamingStatus() != null) {
                    networkDetail.setRoamingStatus(networkParamHolder.getRoamingStatus());
                }
                // The data network type is preferred over the voice type. If both are null, the
                // technology stays unset.
                if (networkParamHolder.getDataNetworkType() != null) {
                    networkDetail.setNetworkTechnology(networkParamHolder.getDataNetworkType());
                } else if (networkParamHolder.getVoiceNetworkType() != null) {
                    networkDetail.setNetworkTechnology(networkParamHolder.getVoiceNetworkType());
                }
                networkDetail.setBandwidth(networkParamHolder.getBandwidth());
                networkDetail.setEnodebId(networkParamHolder.getEnodebId());
                networkDetail.setSectorId(networkParamHolder.getSectorId());
                networkDetail.setCgi(networkParamHolder.getCgi());
                networkDetail.setNrArfcn(networkParamHolder.getNrArfcn());
                networkDetail.setNrPci(networkParamHolder.getNrPci());
                networkDetail.setNrCellId(networkParamHolder.getNrCellId());
                networkDetail.setNrTac(networkParamHolder.getNrTac());
                feedback.setNetworkDetail(networkDetail);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setNetworkParameters : " + e.getMessage());
        }
    }

    /**
     * Builds a fresh KpiDetail that replaces any earlier one. LTE and 3G values are set only when
     * non-null; NR values and CSI RSRP are copied even when null.
     */
    public final void setSignalParameters(SdkSignalParameters signalParams, RcpFeedback feedback) {
        try {
            if (signalParams != null) {
                KpiDetail kpiDetail = new KpiDetail();
                if (signalParams.getRsrp() != null)
                    kpiDetail.setRsrp(signalParams.getRsrp());
                if (signalParams.getRsrq() != null)
                    kpiDetail.setRsrq(signalParams.getRsrq());
                if (signalParams.getSinr() != null)
                    kpiDetail.setSinr(signalParams.getSinr());
                if (signalParams.getRssi() != null)
                    kpiDetail.setRssi(signalParams.getRssi());
                if (signalParams.getCqi() != null)
                    kpiDetail.setCqi(signalParams.getCqi());
                if (signalParams.getTimingAdvance() != null)
                    kpiDetail.setTimingAdvance(signalParams.getTimingAdvance());
                if (signalParams.getRscp() != null)
                    kpiDetail.setRscp(signalParams.getRscp());
                if (signalParams.getEcno() != null)
                    kpiDetail.setEcno(signalParams.getEcno());
                kpiDetail.setNrRsrp(signalParams.getNrRsrp());
                kpiDetail.setNrRsrq(signalParams.getNrRsrq());
                kpiDetail.setNrSinr(signalParams.getNrSinr());
                kpiDetail.setCsiRsrp(signalParams.getCsiRsrp());
                feedback.setKpiDetail(kpiDetail);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setSignalParameters : " + e.getMessage());
        }
    }

    /**
     * Address is written before latitude. If getDeviceDetail() returns null, the exception
     * therefore leaves latitude and longitude unset too.
     */
    public final void setLocationParameters(LocationParams locationParams, RcpFeedback feedback) {
        try {
            if (locationParams != null) {
                if (locationParams.getAddress() != null) {
                    feedback.getDeviceDetail().setAddress(locationParams.getAddress());
                }
                feedback.setLatitude(locationParams.getLatitude());
                feedback.setLongitude(locationParams.getLongitude());
                if (locationParams.getAccuracy() != null) {
                    feedback.getDeviceDetail().setLocationAccuracy(locationParams.getAccuracy());
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setLocationParameters : " + e.getMessage());
        }
    }

    /**
     * Each direction is copied independently. Only its throughput value is kept.
     */
    public final void setThroughputParameters(ThroughputParams throughputParams, RcpFeedback feedback) {
        try {
            if (throughputParams != null) {
                if (throughputParams.getDownload() != null) {
                    feedback.getNetworkDetail().setDownloadThroughput(throughputParams.getDownload().getThroughput());
                }
                if (throughputParams.getUpload() != null) {
                    feedback.getNetworkDetail().setUploadThroughput(throughputParams.getUpload().getThroughput());
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setThroughputParameters : " + e.getMessage());
        }
    }

    /**
     * The stored device id is decrypted with AES/CBC/PKCS5Padding. A null or empty id is copied
     * unchanged.
     */
    public final void setOtherFields(RcpFeedback feedback) {
        try {
            String encriptedDeviceId = DeviceInfoDBHelper.getInstance(context).getDeviceId2();
            if (!TextUtils.isEmpty(encriptedDeviceId)) {
                feedback.setDeviceId(AesCipher.decrypt(encriptedDeviceId, "AES/CBC/PKCS5Padding"));
            } else {
                feedback.setDeviceId(encriptedDeviceId);
            }
            // The SDK version lands in the current DeviceDetail. A later setDeviceParameters call
            // discards it.
            DeviceDetail deviceDetail = feedback.getDeviceDetail();
            // makes sure the helper exists before its static version is read
            PassiveHelper.getInstance(context);
            deviceDetail.setSdkVersion(PassiveHelper.getSdkVersion());
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setOtherFields : " + e.getMessage());
        }
    }

}
