/*
 * Copies the SDK's collected measurements (wifi, battery, device, neighbour cells, network,
 * signal, location, throughput, device id and SDK version) into an RcpFeedback report. Each setter
 * handles one source, checks it for null and catches and logs any exception through
 * SdkActiveLogging, so a failed step keeps whatever it had already written. setDeviceParameters,
 * setNetworkParameters and setSignalParameters install new detail objects, while the other setters
 * write into the detail objects the feedback holds at that moment. The replacing setters must
 * therefore run first, or values written into the old objects are lost. The Context from the first
 * getInstance call is kept and used by setOtherFields.
 */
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

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RcpFeedbackMapper {

    private static RcpFeedbackMapper instance;
    private Context context;

    private String tag = RcpFeedbackMapper.class.getSimpleName();

    private RcpFeedbackMapper(Context context) {
        this.context = context;
    }

    public static RcpFeedbackMapper getInstance(Context context) {
        if (instance == null) {
            instance = new RcpFeedbackMapper(context);
        }
        return instance;
    }

    /**
     * Uses the context argument, not the stored one, to ask PassiveHelper whether wifi is
     * connected, and stores the answer as a string through String.valueOf.
     */
    public final void setWifiParameters(Context context, WifiParams wifiParams, RcpFeedback feedback) {
        try {
            if (wifiParams != null) {
                feedback.getNetworkDetail().setWifiName(wifiParams.getSsid());
                feedback.getNetworkDetail().setAvgLinkSpeed(wifiParams.getLinkSpeed());
                feedback.getNetworkDetail().setRssiwifi(wifiParams.getWifirssi());
                feedback.getNetworkDetail().setBssid(wifiParams.getBssid());
                // A null channel leaves any channel already in the network detail; SSID, link
                // speed, RSSI and BSSID are copied even when null.
                if (wifiParams.getChannel() != null) {
                    feedback.getNetworkDetail().setChannel(wifiParams.getChannel());
                }
                feedback.getNetworkDetail().setWifiConnected(String.valueOf(PassiveHelper.getInstance(context).isWifiConnected()));
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setWifiParameters : " + e.getMessage());
        }
    }

    public final void setBatteryParameters(BatteryParams batteryParams, RcpFeedback feedback) {
        try {
            if (batteryParams != null) {
                // Temperature is skipped when null, so the string "null" is not written for it;
                // level and charging status are converted with String.valueOf without that check.
                if (batteryParams.getBatteryTemperature() != null)
                    feedback.getDeviceDetail().setTemperature(String.valueOf(batteryParams.getBatteryTemperature()));
                feedback.getDeviceDetail().setBatteryLevel(String.valueOf(batteryParams.getBatteryLevel()));
                feedback.getDeviceDetail().setChargerConnectedStatus(String.valueOf(batteryParams.isChargingStatus()));
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setBatteryParameters : " + e.getMessage());
        }
    }

    /**
     * Replaces the DeviceDetail wholesale, discarding battery, location and SDK version values
     * written earlier. A null deviceParams leaves the current detail untouched.
     */
    public final void setDeviceParameters(DeviceParams deviceParams, boolean phoneDualSim, RcpFeedback feedback) {
        try {
            if (deviceParams != null) {
                DeviceDetail deviceDetail = new DeviceDetail();
                deviceDetail.setMake(deviceParams.getMake());
                deviceDetail.setModel(deviceParams.getModel());
                deviceDetail.setDeviceOS(deviceParams.getDeviceOS());
                deviceDetail.setVersionName(deviceParams.getVersionName());
                deviceDetail.setChipset(deviceParams.getDeviceChipSet());
                deviceDetail.setBuildNumber(deviceParams.getBuildNumber());
                deviceDetail.setAndroidId(deviceParams.getAndroidId());
                // The dual-SIM flag comes from the caller, not from deviceParams.
                deviceDetail.setIsPhoneDualSim(phoneDualSim);
                feedback.setDeviceDetail(deviceDetail);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setDeviceParameters : " + e.getMessage());
        }
    }

    public final void setNeighbourInfoParameters(NeighbourInfoParams neighbourInfoParams, RcpFeedback feedback) {
        try {
            // There is no null check here: a null holder throws, the exception is logged, and the
            // neighbour info is left unchanged. Gson turns a null cell list into the string "null"
            // and an empty list into "[]".
            feedback.getNetworkDetail().setNeighbourInfo(new Gson().toJson(neighbourInfoParams.getNeighbourCellHolders()));
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setNeighbourInfoParameters : " + e.getMessage());
        }
    }

    public final void setNetworkParameters(SdkNetworkParamHolder networkParamHolder, RcpFeedback feedback) {
        try {
            if (networkParamHolder != null) {
                // A new detail replaces the old one, so wifi, neighbour and throughput values
                // written earlier are dropped.
                NetworkDetail networkDetail = new NetworkDetail();
                if (networkParamHolder.getOperatorName() != null) {
                    // The operator is stored on the feedback itself, so it is kept even though the
                    // network detail is replaced.
                    feedback.setOperator(networkParamHolder.getOperatorName());
                }
                if (networkParamHolder.getNetworkType() != null) {
                    networkDetail.setNetworkType(networkParamHolder.getNetworkType());
                }
                if (networkParamHolder.getCellId() != null) {
                    networkDetail.setCellId(networkParamHolder.getCellId());
                }
                networkDetail.setMcc(networkParamHolder.getMcc());
                // Falls back to the home network value only when the MNC is null: an MNC of null
                // with a home value of "45" stores "45", while any non-null MNC is used as is.
                networkDetail.setMnc(networkParamHolder.getMnc() != null ? networkParamHolder.getMnc() : networkParamHolder.getHomeNetworkMncForSpeedTest());
                if (networkParamHolder.getPci() != null) {
                    networkDetail.setPci(networkParamHolder.getPci());
                }
                if (networkParamHolder.getTac() != null) {
                    networkDetail.setTac(networkParamHolder.getTac());
                }
                // LAC, PSC, EARFCN, eNodeB and CGI are copied even when null, unlike the guarded
                // fields above.
                networkDetail.setLac(networkParamHolder.getLac());
                networkDetail.setPsc(networkParamHolder.getPsc());
                networkDetail.setEarfcn(networkParamHolder.getEarfcn());
                // Both the EARFCN and ARFCN fields receive the value of getEarfcn.
                networkDetail.setArfcn(networkParamHolder.getEarfcn());
                if (networkParamHolder.getBand() != null) {
                    networkDetail.setBand(networkParamHolder.getBand());
                }
                if (networkParamHolder.getRoaming() != null) {
                    networkDetail.setRoamingStatus(networkParamHolder.getRoaming());
                }
                // The data network type wins over the voice type: a null network type with a voice
                // type of "LTE" gives "LTE", and if both are null the technology is left unset.
                if (networkParamHolder.getNetworkType() != null) {
                    networkDetail.setNetworkTechnology(networkParamHolder.getNetworkType());
                } else if (networkParamHolder.getVoiceNetworkType() != null) {
                    networkDetail.setNetworkTechnology(networkParamHolder.getVoiceNetworkType());
                }
                networkDetail.setEnodeBLTE(networkParamHolder.getEnodeB());
                networkDetail.setCgi(networkParamHolder.getCgi());
                // NR fields take SIM 1 values only and are copied even when null.
                networkDetail.setNrEarfcn(networkParamHolder.getNrArfcnSim1());
                networkDetail.setNrPci(networkParamHolder.getNrPciSim1());
                networkDetail.setNrCellId(networkParamHolder.getNrCellIdSim1());
                networkDetail.setNrTac(networkParamHolder.getNrTacSim1());
                feedback.setNetworkDetail(networkDetail);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setNetworkParameters : " + e.getMessage());
        }
    }

    /**
     * Builds a fresh KpiDetail that replaces any earlier one. LTE and 3G values are set only when
     * non-null; NR values are copied even when null.
     */
    public final void setSignalParameters(SdkSignalParameters signalParams, RcpFeedback feedback) {
        try {
            if (signalParams != null) {
                KpiDetail kpiDetail = new KpiDetail();
                // Values skipped here stay as a new KpiDetail leaves them.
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
                if (signalParams.getEcNo() != null)
                    kpiDetail.setEcno(signalParams.getEcNo());
                kpiDetail.setNrRsrp(signalParams.getNrRsrpSim1());
                kpiDetail.setNrRsrq(signalParams.getNrRsrqSim1());
                kpiDetail.setNrSinr(signalParams.getNrSinrSim1());
                // No other setter here writes into the KPI detail, so this one can run at any
                // point in the sequence.
                feedback.setKpiDetail(kpiDetail);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setSignalParameters : " + e.getMessage());
        }
    }

    /**
     * Accuracy goes into the DeviceDetail. If getDeviceDetail() returns null, the exception leaves
     * it unset, but latitude and longitude are already written.
     */
    public final void setLocationParameters(LocationParams locationParams, RcpFeedback feedback) {
        try {
            if (locationParams != null) {
                // Latitude and longitude are copied without a null check, so a missing value
                // overwrites an earlier one.
                feedback.setLatitude(locationParams.getLatitude());
                feedback.setLongitude(locationParams.getLongitude());
                // A null accuracy is skipped, which keeps any earlier accuracy.
                if (locationParams.getAccuracy() != null) {
                    feedback.getDeviceDetail().setLocationAccuracy(locationParams.getAccuracy());
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setLocationParameters : " + e.getMessage());
        }
    }

    public final void setThroughputParameters(ThroughputParams throughputParams, RcpFeedback feedback) {
        try {
            if (throughputParams != null) {
                // Download and upload are handled independently: a missing holder leaves that
                // direction's earlier rate in place.
                if (throughputParams.getDlHolder() != null) {
                    feedback.getNetworkDetail().setDlrate(throughputParams.getDlHolder().getRate());
                }
                if (throughputParams.getUlHolder() != null) {
                    feedback.getNetworkDetail().setUlrate(throughputParams.getUlHolder().getRate());
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setThroughputParameters : " + e.getMessage());
        }
    }

    public final void setOtherFields(RcpFeedback feedback) {
        try {
            // The stored id is passed through AesCipher.decrypt with the "AES/CBC/PKCS5Padding"
            // transformation; a null or empty value is copied unchanged, so the feedback gets a
            // null or empty id.
            String encriptedDeviceId = DeviceInfoDBHelper.getInstance(context).getDeviceId2();
            if (!TextUtils.isEmpty(encriptedDeviceId)) {
                // If decryption throws, the catch below also skips the SDK version.
                feedback.setDeviceId(AesCipher.decrypt(encriptedDeviceId, "AES/CBC/PKCS5Padding"));
            } else {
                feedback.setDeviceId(encriptedDeviceId);
            }
            // Writes into the current device detail; a null detail throws at setSdkVersion after
            // the device id has already been set.
            DeviceDetail deviceDetail = feedback.getDeviceDetail();
            // makes sure the helper exists before its static version is read
            PassiveHelper.getInstance(context);
            deviceDetail.setSdkVersion(PassiveHelper.getSdkVersion());
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in setOtherFields : " + e.getMessage());
        }
    }

}
