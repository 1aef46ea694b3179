package com.welvador.link.callanalytics.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.defaults.SdkConstants;
import com.welvador.passivesdk.helper.manager.PassiveData;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.support.JobSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallCsvWriterTest {

    @Test
    public void noneRowKeepsColumnOrderAndWritesNaWhereTheProfileFlagIsOff() {
        SdkNetworkParamHolder network = new SdkNetworkParamHolder();
        network.setNetworkType("NONE");
        network.setCapturedOn(1700000000000L);
        DeviceParams device = new DeviceParams();
        device.setGpsEnabled(false);
        device.setMake("Acme");
        device.setModel("M1");
        device.setDeviceOS("15");
        PassiveData data = new PassiveData();
        data.setNetworkParams(network);
        data.setDeviceParams(device);
        // The server profile turns off the capture time and the make.
        Passive profile = new Gson().fromJson("{\"capturedOn\":false,\"Make\":false}", Passive.class);

        String row = CallCsvWriter.buildNoneRow(data, ',', JobSupport.app(), "Call Analytics", profile);

        String p = String.valueOf(SdkConstants.placeholder);
        assertArrayEquals(new String[]{"NONE", "NA", p, p, p, "NA", "M1", "15"}, Arrays.copyOf(row.split(",", -1), 8));
    }

    @Test
    public void noneRowKeepsAnEventTagWithACommaInOneColumn() {
        SdkNetworkParamHolder network = new SdkNetworkParamHolder();
        network.setNetworkType("NONE");
        DeviceParams device = new DeviceParams();
        device.setGpsEnabled(false);
        PassiveData data = new PassiveData();
        data.setNetworkParams(network);
        data.setDeviceParams(device);

        String row = CallCsvWriter.buildNoneRow(data, ',', JobSupport.app(), "Call,Analytics", new Passive());

        assertTrue(row, row.contains(",Call Analytics,"));
    }
}
