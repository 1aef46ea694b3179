package com.welvador.productpassive;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.productpassive.activity.MainActivity;
import com.welvador.support.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.BackendStandIn;

/**
 * README's "Start the app": MainActivity under Robolectric with the stand-in backend in-process and
 * both environments pointed at it. Prints the screen and the SDK's answers, chooses Staging, starts the
 * app again and prints them once more. Not a test of the suite (surefire doesn't pick up this name):
 * mvn -q -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        BackendStandIn standIn = JobSupport.startStandIn();
        try {
            System.setProperty("productpassive.production.url", standIn.getBaseUrl());
            System.setProperty("productpassive.staging.url", standIn.getBaseUrl());
            JobSupport.prepareDevice();
            System.out.println("Stand-in backend at " + standIn.getBaseUrl());
            Activity first = start("First start");
            first.findViewById(R.id.rb_staging).performClick();
            System.out.println("\nStaging chosen");
            start("Second start");
            System.out.println("\nStand-in received: " + standIn.getReceived());
        } finally {
            standIn.stop();
        }
    }

    private static Activity start(String title) throws InterruptedException {
        ShadowLog.clear();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JobSupport.waitFor(() -> false, 1000);
        System.out.println("\n== " + title + ": the screen");
        printViews(activity.getWindow().getDecorView());
        System.out.println("== the SDK's answers");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            System.out.println("  " + item.msg);
        }
        System.out.println("  SDK server base URL: "
                + SdkServerConfigurationHelper.getInstance(activity).getServerPrimaryBaseUrl2());
        return activity;
    }

    private static void printViews(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String checked = view instanceof CompoundButton
                    ? (((CompoundButton) view).isChecked() ? " [x]" : " [ ]") : "";
            String text = ((TextView) view).getText().toString();
            System.out.println("  " + view.getClass().getSimpleName() + checked + " "
                    + (text.isEmpty() ? "(" + ((TextView) view).getHint() + ")" : text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
