package com.welvador.passivesdk.serverconfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.netvelocity.holders.PassiveSdkConfiguration;
import com.welvador.nvcore.connection.ConnectionHelper;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.ServerApiClient;
import com.welvador.support.JobSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SdkServerConfigurationHelperTest {

    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
    }

    /**
     * The NV host app hands over its configuration (the stand-in's config URLs, the server configuration as JSON,
     * the operator map): the matching entry's base URLs are stored and used, and so are the URLs and the map.
     * The upgrade flag (true) applies it even when an earlier configuration in this process cleared the first-time status.
     */
    @Test
    public void setConfigurationInPassiveStoresBaseUrlAndOperatorMap() throws Exception {
        JobSupport.prepareDevice();
        standIn = JobSupport.startStandIn();
        String serverConfigUrl = standIn.getBaseUrl() + BackendStandIn.SERVER_CONFIG_PATH;
        PassiveSdkConfiguration sdkConfiguration = new PassiveSdkConfiguration();
        sdkConfiguration.setServerConfigurationUrl(serverConfigUrl);
        sdkConfiguration.setOperatorConfigurationUrl(standIn.getBaseUrl() + BackendStandIn.OPERATOR_CONFIG_PATH);
        String serverConfigJson = SdkServerConfigurationHelper.convertXmlToJson(
                new ServerApiClient(JobSupport.app()).getServerConfiguration(serverConfigUrl, false));
        String mapping = "{\"mccMncOpeartorMapList\":[{\"operator\":\"Rakuten\",\"mnc\":11,\"mcc\":440,\"isRoaming\":false}]}";

        NetvelocityExposeApi.init(JobSupport.app()).setConfigurationInPassive(serverConfigJson, mapping, true, "JP", true, sdkConfiguration);

        SdkServerConfigurationHelper helper = SdkServerConfigurationHelper.getInstance(JobSupport.app());
        assertTrue(JobSupport.waitFor(() -> standIn.getBaseUrl().equals(helper.getServerPrimaryBaseUrl2()), 5000));
        assertEquals(standIn.getBaseUrl() + "/nvelocity", helper.getServerSecondaryBaseUrl2());
        assertEquals(standIn.getBaseUrl(), PassiveHelper.getInstance(JobSupport.app()).getBaseUrl());
        assertEquals(serverConfigUrl, helper.getServerConfigurationUrl2());
        // the operator map where nvcore reads it for operator names and roaming
        assertEquals(mapping, ConnectionHelper.getInstance(JobSupport.app()).getMccMncMappingJson());
    }

    /** In a fresh process, with no other method run before, the stored two-factor flag is read as stored. */
    @Test
    public void tfaValueIsReadAsStoredInAFreshProcess() {
        JobSupport.app().getSharedPreferences("ServerConfigPrefrence_Passive", Context.MODE_PRIVATE).edit().putString("TWOFA", "true").commit();
        ReflectionHelpers.setStaticField(SdkServerConfigurationHelper.class, "_instance", null);

        assertEquals("true", SdkServerConfigurationHelper.getInstance(JobSupport.app()).getTfaValue());
    }
}
