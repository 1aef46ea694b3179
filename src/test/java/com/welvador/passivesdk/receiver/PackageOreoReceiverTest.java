package com.welvador.passivesdk.receiver;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.support.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageOreoReceiverTest {

    /** After an app update the passive profile is on again until the host app sets it. */
    @Test
    public void myPackageReplacedResetsTheProfileState() throws Exception {
        JobSupport.prepareDevice();
        PassivePreferences prefs = PassivePreferences.getInstance(JobSupport.app());
        prefs.setProfileOn(false);

        JobSupport.app().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(JobSupport.app().getPackageName()));

        assertTrue(JobSupport.waitFor(prefs::isProfileOn, 5000));
    }
}
