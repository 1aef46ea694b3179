package com.welvador.passivesdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.welvador.passivesdk.serverconfiguration.ConfigDetail;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHolder;
import com.welvador.support.JobSupport;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigurationDecodingTest {

    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
    }

    /** The '|'-separated 8-bit character codes decode to the same XML the testing configuration sends plain. */
    @Test
    public void characterCodesDecodeToThePlainXml() throws Exception {
        standIn = JobSupport.startStandIn();
        ServerApiClient client = new ServerApiClient(JobSupport.app());
        String url = standIn.getBaseUrl() + BackendStandIn.SERVER_CONFIG_PATH;

        String decoded = client.getServerConfiguration(url, false);
        String plain = client.getServerConfiguration(url + "?plain=true", true);

        assertTrue(decoded, decoded.startsWith("<release><version>1</version><configDetails>"));
        assertEquals(plain, decoded);
    }

    /** Repeated elements become arrays the Gson beans read; a single element stays an object (hence two or more entries). */
    @Test
    public void parseXmlGivesTheConfigurationShape() throws Exception {
        String entry = "<configDetails><appInfo>netvelocity</appInfo><mcc>440</mcc><operator>ALL</operator><technology>ALL</technology>"
                + "<UrlConfig><baseUrl>http://127.0.0.1:1</baseUrl><baseUrlUpload>http://127.0.0.1:1/nvelocity</baseUrlUpload></UrlConfig>"
                + "<ClientConfig><twoFactorAuthentication>false</twoFactorAuthentication></ClientConfig></configDetails>";
        JSONObject two = XmlParser.parseXml("<release><version>1</version>" + entry + entry.replace("440", "310") + "</release>");

        assertTrue(two.getJSONObject("release").get("configDetails") instanceof JSONArray);
        List<ConfigDetail> details = new Gson().fromJson(two.toString(), SdkServerConfigurationHolder.class).getRelease().getConfigDetails();
        assertEquals(2, details.size());
        assertEquals("310", details.get(1).getMcc());
        assertEquals("http://127.0.0.1:1/nvelocity", details.get(0).getUrlConfig().getBaseUrlUpload());
        assertEquals("false", details.get(0).getClientConfig().getTwoFactorAuthentication());

        JSONObject one = XmlParser.parseXml("<release>" + entry + "</release>");
        assertTrue(one.getJSONObject("release").get("configDetails") instanceof JSONObject);
    }
}
