package com.welvador.productpassive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.productpassive.R;
import com.welvador.support.JobSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggingActivityTest {

    @Test
    public void listsTheCallDetailRowsOfACall() {
        // The rows a call writes: CallAnalyticsManager at the start, CallCaptureHandler at the end.
        long start = System.currentTimeMillis();
        CallDetailDBHelper.getInstance(JobSupport.app()).insert(start, "CallAnalytics", "Call Start");
        CallDetailDBHelper.getInstance(JobSupport.app()).insert(start + 5000, "CallAnalytics", "Call End");

        LoggingActivity activity = Robolectric.buildActivity(LoggingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_call_details);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        List<String> types = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            types.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_call_type)).getText().toString());
        }
        assertTrue(types.toString(), types.contains("Type : Call Start") && types.contains("Type : Call End"));
    }
}
