/*
 * Drives the analytics SDK from buttons: it uploads a feedback record, reads the device ID and SDK
 * version name, registers the feedback network switcher, and runs a speed test. getConfig must run
 * before any SDK call, because it creates the SDK instance, initialises it with the app config and
 * builds the ECareFeedback that later clicks fill in. The activity passes itself to the SDK as the
 * callback. Each SDK callback stores its string in result and posts message 1 to mHandler, which
 * writes result into the callback TextView. A horizontal ProgressDialog tracks the speed test and
 * closes on the final result, on a response, or when start fails.
 */
package com.welvador.productpassive.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.welvador.activetest.holder.SpeedTestResult
import com.welvador.callback.DataCollectionCallBack
import com.welvador.expose.Config
import com.welvador.expose.rcs.CallAnalyticsExposeApi
import com.welvador.expose.rcs.CallAnalyticsInstance
import com.welvador.feedback.holder.ActiveTestPerSecondCallBack
import com.welvador.productpassive.R
import com.welvador.productpassive.helper.AppHelper
import com.welvador.productpassive.holder.ECareFeedback

import org.json.JSONObject

class FeedbackActivity : Activity(), View.OnClickListener, DataCollectionCallBack {
    private var startSpeedTest: Button? = null
    private var syncFeedBack: Button? = null
    private var getDeviveId: Button? = null
    var eCareFeedback: ECareFeedback? = null
    private var feedbackCallBack: TextView? = null
    private var feedbackId: EditText? = null
   private var btnVerionName: Button? = null
    private var btnSetFeedbackId: Button? = null
    private var progressDialog: ProgressDialog? = null
    private var tvInit: TextView? = null
    private var tvGetDeviceId: TextView? = null
    private var tvVersionName: TextView? = null
    /**
     * Holds this activity after onCreate; it is passed to every SDK call that takes a callback.
     */
    private var mDataCollectionCallBack: DataCollectionCallBack? = null
    private var appContext: Context? = null
    /**
     * Latest callback string, written by the SDK callbacks and shown by setValueOnUi.
     */
    private var result: String? = null
    private var config: Config? = null


    var callAnalyticsExposeApi: CallAnalyticsExposeApi? = null


    /**
     * The no-argument Handler binds to the looper of the creating thread, which is the main thread
     * when the activity is built, so UI updates run there. Only message 1 is handled; other codes
     * are ignored.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {

            when (msg.what) {
                1 -> setValueOnUi()
            }
        }
    }

    /**
     * Only dismisses when a dialog exists and is showing, so it can be called from any path, even
     * if no test was started.
     */
    private fun closeProgressBar() {
        Log.d("SpeedTest", "closeProgressBar")
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Builds a random string of n characters drawn from the literal alphabet; n of 0 gives an
     * empty string.
     */
    private fun getAlphaNumericString(n: Int): String {

        val AlphaNumericString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz"

        val sb = StringBuilder(n)

        // Math.random is below 1, so the truncated index runs from 0 to length minus 1 and never
        // goes past the end.
        for (i in 0 until n) {
            // generate a random number between 0 to AlphaNumericString variable length
            val index = (AlphaNumericString.length * Math.random()).toInt()

            // add Character one by one in end of sb
            sb.append(AlphaNumericString[index])
        }

        return sb.toString()
    }

    
    /**
     * Runs again on each init click, which replaces eCareFeedback with a fresh object and drops
     * any feedback ID set earlier. config!! throws if AppHelper returns no config.
     */
    private fun getConfig() {
        callAnalyticsExposeApi =
            CallAnalyticsInstance.getInstance(applicationContext)
        config = AppHelper.getInstance(applicationContext).config
        callAnalyticsExposeApi?.init(config!!, applicationContext)
        eCareFeedback = ECareFeedback()
    }

    /**
     * Overwrites the fixed test fields on each call but leaves feedbackId alone, so an ID set
     * through the set-ID button survives. A null argument throws, which the sync click catches.
     */
    private fun getEcareFeedback(eCareFeedback: ECareFeedback?) {
        val specific = ArrayList<String>()
        specific.add("specifics1")
        specific.add("specifics2")
        specific.add("specifics3")


        eCareFeedback!!.feedbackType = "Suggestions"
        eCareFeedback.msisdn = "Not allowed"
        eCareFeedback.event = "Voice Call"
        eCareFeedback.rating = "1"
        eCareFeedback.specifics = specific

        eCareFeedback.callType = "LD2LD"
        eCareFeedback.subItemId = "valid for games or for other apps"

        eCareFeedback.comment = "good"

    }

    private fun setValueOnUi() {
        feedbackCallBack!!.text = result
    }

    /**
     * Only onPreExecute does work. executeOnExecutor calls it on the UI thread before returning,
     * so the dialog is shown before startSpeedTest is called.
     */
    private inner class StartTest : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg voids: Void?): Void? {
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            try {
                showProgressDialog(this@FeedbackActivity)
            } catch (e: Exception) {
            }
        }

        override fun onPostExecute(unused: Void?) {
            super.onPostExecute(unused)
        }
    }

    /**
     * Creates a new dialog on each call. Back cancels it but an outside touch does not, and
     * cancelling asks the SDK to stop the speed test.
     */
    private fun showProgressDialog(mContext: Context?) {
        progressDialog = ProgressDialog(mContext)
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog!!.setTitle("Please wait...")
        progressDialog!!.max = 100
        progressDialog!!.setCancelable(true)
        progressDialog!!.setCanceledOnTouchOutside(false)
        progressDialog!!.setMessage("Test is going to start")
        progressDialog!!.show()
        progressDialog!!.setOnCancelListener {
            Log.d(
                "StartTest",
                "onPreExecute, setOnCancelListener"
            )
            try {
                callAnalyticsExposeApi!!.stopSpeedTest(appContext!!)
            } catch (e: Exception) {
                Log.e(
                    "StartTest",
                    "Exception in onPreExecute, setOnCancelListener : " + e.message
                )
            }
        }
    }

    /**
     * Stop errors are caught so super.onBackPressed still runs and the activity still closes.
     */
    override fun onBackPressed() {
        Log.d("SpeedTest", "on back onBackPressed")
        try {
            closeProgressBar()
            callAnalyticsExposeApi!!.stopSpeedTest(appContext!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedback)
        appContext = applicationContext
        mDataCollectionCallBack = this
        // Must come before any click, since the click handlers dereference the SDK instance with
        // !!.
        getConfig()
         syncFeedBack = findViewById(R.id.buttonSyncFeedback)
        feedbackCallBack = findViewById(R.id.feedback_callback)
        getDeviveId = findViewById(R.id.getDeviceId)
        tvGetDeviceId = findViewById(R.id.tv_deviceId)
        tvInit = findViewById(R.id.buttonInit)
        startSpeedTest = findViewById(R.id.buttonStartTest)
        feedbackId = findViewById(R.id.ed_feedBackId)
        btnSetFeedbackId = findViewById(R.id.btn_setfeedbackId)

        syncFeedBack?.setOnClickListener(this)
        getDeviveId?.setOnClickListener(this)
        startSpeedTest?.setOnClickListener(this)
        tvInit?.setOnClickListener(this)
        btnSetFeedbackId?.setOnClickListener(this)
        tvVersionName = findViewById<View>(R.id.tv_verionname) as TextView?
        btnVerionName = findViewById<View>(R.id.versioname) as Button?
        btnVerionName?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonSyncFeedback -> try {
                getEcareFeedback(eCareFeedback)
                val gson = Gson()
                val json = gson.toJson(eCareFeedback)
                Log.d("Feedback", "json : $json")
                Log.d("Feedback", "Feedback ID : $feedbackId")
                // The upload uses eCareFeedback's feedbackId, which is null until the set-ID
                // button has copied the EditText, so the !! throws and only the catch log runs.
                Log.i(
                    "uploadFeedbackData()",
                    "" + callAnalyticsExposeApi!!.uploadFeedbackData(
                        appContext!!,
                        json, mDataCollectionCallBack!!, eCareFeedback!!.feedbackId!!
                    )
                )
            } catch (e: Exception) {
                Log.d("Feedback", "Exception in buttonSyncFeedBackData : " + e.message)
                e.printStackTrace()
            }
            R.id.getDeviceId -> try {
                tvGetDeviceId!!.text = callAnalyticsExposeApi!!.getDeviceID(appContext!!)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            R.id.buttonInit -> {
                getConfig()
                callAnalyticsExposeApi!!.registerFeedbackNetworkSwitcher(
                    appContext!!,
                    mDataCollectionCallBack!!
                )
            }
            R.id.buttonStartTest -> try {
                // The task's dialog setup runs synchronously here; the start call below follows
                // it.
                StartTest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                val jsonrString = callAnalyticsExposeApi!!.startSpeedTest(
                    appContext!!,
                    config, mDataCollectionCallBack!!
                )
                val jsonObject = JSONObject(jsonrString)
                // The start result is JSON with a status field. Anything other than "true" in any
                // letter case logs reason and closes the dialog, because no result callback will
                // close it.
                if (jsonObject.getString("status").equals("true", ignoreCase = true)) {
                    Log.d("Sdk Message", "Success True")
                } else {
                    Log.d("Sdk Message", jsonObject.getString("reason"))
                    closeProgressBar()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            R.id.btn_setfeedbackId -> try {
                if (eCareFeedback != null) {
                    // Copies the typed text as the ID sent with the next sync, for example "abc"
                    // becomes feedbackId "abc".
                    eCareFeedback!!.feedbackId = feedbackId!!.text.toString()
                    Log.d("Feedback", "set feedback Id :" + feedbackId!!.text.toString())
                } else {
                    Toast.makeText(appContext, "Please click on getConfig first", Toast.LENGTH_SHORT)
                        .show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            R.id.versioname -> try {
                tvVersionName!!.text = callAnalyticsExposeApi!!.getNVSdkVersionName(appContext!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets the view directly, with errors swallowed, and also queues the same text through
     * mHandler so it reaches the view on the main thread.
     */
    override fun onResponse(response: String?) {
        try {
            feedbackCallBack!!.text = response
        } catch (e: Exception) {
        }
        Log.i("Feedback", "Response is : $response")
        Log.i("onResponse", "onResponse: response : $response")
        result = response
        mHandler.sendEmptyMessage(1)
        closeProgressBar()
    }

    /**
     * Parse errors are caught and logged, so a malformed per-second result does not stop the test;
     * result and the handler message are already set before parsing.
     */
    override fun onResultPerSecond(result: String?) {
        try {
            Log.d("PerSecondResult", "onResult: test History json: $result")
            this.result = result
            mHandler.sendEmptyMessage(1)
            val gson = Gson()
            val speedTestResultPerSecond =
                gson.fromJson(result, ActiveTestPerSecondCallBack::class.java)
        } catch (e: Exception) {
            Log.e("PerSecondResult", "Exception in onPreExecute, setOnCancelListener : " + e.message)
        }
    }

    /**
     * Parses the final JSON into SpeedTestResult to log its address, then stores the raw string,
     * closes the dialog and refreshes the view.
     */
    override fun onResult(result: String?) {
        Log.d("onResult", "onResult: test History json: $result")

        val gson = Gson()
        val speedTestResult = gson.fromJson(result, SpeedTestResult::class.java)
        Log.d("onResult", "onResult: test History object: " + speedTestResult.address)
        this.result = result
        closeProgressBar()
        mHandler.sendEmptyMessage(1)
    }

    /**
     * Runs on the UI thread. percentage is added to the current progress, not set, so three calls
     * of 20 show 60 out of the max of 100.
     */
    override fun onSpeedTestStatus(message: String?, percentage: Int) {
        Log.d("onSpeedTestStatus", "message : $message percentage :$percentage")
        runOnUiThread {
            progressDialog!!.incrementProgressBy(percentage)
            progressDialog!!.setMessage(message)
        }
    }

    /**
     * Only logs the list; nothing is shown on screen.
     */
    override fun responseInCaseOfRetryMechanism(response: List<String>?) {
        Log.d("tag", "responseInCaseOfRetryMechanism response : $response")
    }

}
