package com.welvador.productpassive.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.welvador.expose.Config
import com.welvador.expose.rcs.CallAnalyticsCall
import com.welvador.expose.rcs.CallAnalyticsCall.CallDirection
import com.welvador.expose.rcs.CallAnalyticsCall.CallState
import com.welvador.expose.rcs.CallAnalyticsCall.CallType
import com.welvador.expose.rcs.CallAnalyticsExposeApi
import com.welvador.expose.rcs.CallAnalyticsInstance
import com.welvador.productpassive.R
import com.welvador.productpassive.helper.AppHelper
import com.welvador.productpassive.helper.EnvironmentPreferenceHelper
import com.welvador.productpassive.service.CallService
import com.welvador.productpassive.utils.WebrtcHelper

/**
 * A test screen whose buttons and radio groups feed call details into a CallAnalyticsExposeApi.
 * Every handler forwards one value (state, type, direction, token, stats path) to the api and logs
 * the response. Most handlers turn any exception, including the NullPointerException from `!!`
 * while callAnalyticsExposeApi is still null, into the same toastForInitButton message.
 */
class MainActivity : Activity(),View.OnClickListener {

    private val tag = MainActivity::class.java.simpleName

    /**
     * All lateinit views are assigned in initViews. Reading one before that throws
     * UninitializedPropertyAccessException, which is why onCreate calls initViews before anything
     * touches them.
     */
    private lateinit var btnInit: Button
    private lateinit var btnStartCall: Button
    private lateinit var btnStopCall: Button
    private lateinit var btnInCall: Button
    private lateinit var btnDailed: Button
    private lateinit var btnRingback: Button
    private lateinit var btnReconnecting: Button
    private lateinit var btnRinging: Button
    private lateinit var btnSetToken: Button
    private lateinit var btnAudio: Button
    private lateinit var btnVideo: Button
    private lateinit var btnFilepath: Button
    private lateinit var edtSetToken: EditText
    private lateinit var btnHold: Button
    private lateinit var btnUnhold: Button
    /**
     * Set to the application context in onCreate. It is passed to every api call and Toast, so
     * none of them hold this Activity instance.
     */
    private lateinit var mContext: Context

    // Network SpeedTest and Feedback Button
    private lateinit var buttonSpeedTestAndFeedBack: Button

    /**
     * Unlike the other buttons this one is nullable, and initViews attaches its listener with a
     * safe call rather than in setListener.
     */
    private var buttonLogging : Button? = null

    /**
     * Holds a CallType constant name. onCreate sets it to "Audio". The type radio group overwrites
     * it with the checked button's label text, and onAudioClicked and onVideoClicked overwrite it
     * with enum names.
     */
    var callType: String? = null

    /**
     * Any label that is not "Incoming" (ignoring case) is sent to the api as Outgoing; see
     * onCallDirectionRadioGroupChecked.
     */
    var callDirection: String? = null // Incoming,Outgoing

    /**
     * Label text of the checked environment radio button, handed to
     * AppHelper.setServerEnvironment.
     */
    var serverEnvironment: String? = null

    /**
     * Shown by the catch blocks whatever the real exception was, so an api that was initialised
     * but then failed still shows this message.
     */
    var toastForInitButton = "Please tap on getConfig button first"

    private lateinit var callTypeRadioGroupAudio: RadioGroup

    private lateinit var callDirectionRadioGroup: RadioGroup

    private lateinit var serverEnvironmentRadioGroup: RadioGroup

    /**
     * Null until callMethodForUploadNonSyncData (from onCreate) or onInitClicked assigns it.
     * Handlers dereference it with `!!` inside try blocks, so a null instance reaches their catch.
     */
    var callAnalyticsExposeApi: CallAnalyticsExposeApi? = null

    @SuppressLint("LongLogTag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mContext = applicationContext
        callDirection = CallAnalyticsCall.CallDirection.Incoming.name
        callType = CallAnalyticsCall.CallType.Audio.name
        checkAndRequestPermissions()
        initViews()
        // Not wrapped in try, so an exception from init here escapes onCreate.
        callMethodForUploadNonSyncData()

        // Restores the saved environment by comparing it, ignoring case, with "Production" and
        // "Staging". Any other value leaves the group as the layout set it. Because the group
        // listener is already registered, RadioGroup.check fires
        // onServerEnvironmentRadioGroupChecked when the id changes, which writes the value back
        // through AppHelper.
        val environmentPreferenceHelper = EnvironmentPreferenceHelper.getInstance(mContext)
        val previousEnvironment = environmentPreferenceHelper.environment
        Log.d(tag, "onCreate: previousEnvironment : " + previousEnvironment)
        if (previousEnvironment.equals("Production", true)){
            serverEnvironmentRadioGroup.check(R.id.rb_production)
        }else if (previousEnvironment.equals("Staging", true)){
            serverEnvironmentRadioGroup.check(R.id.rb_staging)
        }
    }

    /**
     * Nothing is released here. A CallService started from this screen keeps running until the
     * stop button calls stopCallService.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Code 1 tags the first batch of permissions. Code 2 tags the follow-up background location
     * request. onRequestPermissionsResult acts only on code 1.
     */
    companion object {
        const val REQUEST_ID_MULTIPLE_PERMISSIONS = 1
        const val REQUEST_PERMISSION_ID = 2
    }

    /**
     * Collects every permission not yet granted and asks for all of them in one request. It
     * returns true only when the list is empty. Example with nothing granted: on API 29 it asks
     * for five (fine, coarse, phone state, write storage, background location). On API 30 it asks
     * for three, because write storage is limited to Q and below and background location waits for
     * coarse.
     */
    private fun checkAndRequestPermissions(): Boolean {
        val phoneStatePermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
        val writePermission = ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val locationPermission = ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION)
        val coarseLocationPermission = ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        val listPermissionsNeeded: MutableList<String> = ArrayList()
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE)
        }
        // WRITE_EXTERNAL_STORAGE is requested only on Q and below.
        if (writePermission != PackageManager.PERMISSION_GRANTED &&
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // On Q, background location goes in the same batch as the rest. Above Q it is added here
        // only when coarse location is already granted. Otherwise it is asked later on its own
        // from onRequestPermissionsResult, so it is never mixed with the first foreground location
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                ) {
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
            } else if (coarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                ) {
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
            }
        }
        // requestPermissions is asynchronous. False means "a request was started", not "denied".
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(this,
                listPermissionsNeeded.toTypedArray(),
                REQUEST_ID_MULTIPLE_PERMISSIONS)
            return false
        }
        return true
    }

    /**
     * Handles only the first batch (code 1). If any result is DENIED, or the array is empty
     * because the request was interrupted, nothing more happens. Example on API 30: the user
     * grants fine, coarse and phone state, background location is still missing, so it is
     * requested alone with code 2.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray,
    ) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            if (grantResults.isNotEmpty()) {
                var permissionsGranted = true
                for (permission in grantResults) {
                    if (permission == PackageManager.PERMISSION_DENIED) {
                        permissionsGranted = false
                    }
                }
                if (permissionsGranted) {
                    // Strictly above Q, because on Q background location was already part of the
                    // first batch.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        val backgroundPermissions: MutableList<String> = ArrayList()
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                        ) {
                            backgroundPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        }
                        if (backgroundPermissions.isNotEmpty()) {
                            ActivityCompat.requestPermissions(this,
                                backgroundPermissions.toTypedArray(),
                                REQUEST_PERMISSION_ID)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the Config from the AppHelper singleton on each call, so each init uses whatever
     * config AppHelper holds at that moment.
     */
    private fun getConfig(): Config {
        return AppHelper.getInstance(applicationContext).config
    }

    /**
     * Binds every view and must run after setContentView. btnHold and btnUnhold get their listener
     * here and again in setListener. setOnClickListener replaces the earlier listener, so a click
     * still reaches onClick once.
     */
    private fun initViews() {
        btnInit = findViewById(R.id.buttonInit)
        btnStartCall = findViewById(R.id.buttonStartCall)
        btnStopCall = findViewById(R.id.buttonStopCall)
        btnInCall = findViewById(R.id.buttonInCall)
        btnDailed = findViewById(R.id.buttonDailed)
        btnRingback = findViewById(R.id.buttonRingback)
        btnReconnecting = findViewById(R.id.buttonReconnecting)
        btnRinging = findViewById(R.id.buttonRinging)
        btnSetToken = findViewById(R.id.buttonSetToken)
        btnAudio = findViewById(R.id.buttonAudio)
        btnVideo = findViewById(R.id.buttonVideo)
        btnFilepath = findViewById(R.id.buttonFilepath)
        edtSetToken = findViewById(R.id.edt_token)
        callTypeRadioGroupAudio = findViewById(R.id.callTypeRadioGroup)
        callDirectionRadioGroup = findViewById(R.id.callDirectionRadioGroup)
        serverEnvironmentRadioGroup = findViewById(R.id.server_environment)
        btnHold = findViewById(R.id.buttonHold)
        btnUnhold = findViewById(R.id.buttonUnhold)
        buttonSpeedTestAndFeedBack = findViewById(R.id.buttonSpeedTestAndFeedBack)
        buttonLogging = findViewById(R.id.btn_logging)
        buttonLogging?.setOnClickListener(this)
        btnHold.setOnClickListener(this)
        btnUnhold.setOnClickListener(this)

        // Each radio group forwards the checked id to a handler that reads that RadioButton's
        // label text.
        callTypeRadioGroupAudio.setOnCheckedChangeListener { _, checkedId ->
            onCallTypeRadioGroupAudioChecked(checkedId)
        }

        callDirectionRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            onCallDirectionRadioGroupChecked(checkedId)
        }

        serverEnvironmentRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            onServerEnvironmentRadioGroupChecked(checkedId)
        }

        setListener()
    }

    /**
     * Returns true when either the GPS or the network provider is on, so network-only location is
     * enough. Any exception, including the `!!` on a missing LocationManager, yields false. The
     * parameter shadows the field of the same name; callers pass applicationContext.
     */
    private fun isGPSEnabled(mContext: Context): Boolean {
        var isGPSEnable = false
        try {
            val manager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            val gpsProvider = manager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkProvider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            Log.d(tag,
                "isGPSEnabled: gpsProvider : $gpsProvider, networkProvider : $networkProvider")
            if (gpsProvider || networkProvider) {
                isGPSEnable = true
            }
        } catch (e: Exception) {
            Log.e(tag, "Exception in isGPSEnabled() : ${e.message}")
        }
        return isGPSEnable
    }

    /**
     * Returns the ComponentName of the first running service whose class name equals serviceClass,
     * or null when none matches or the lookup throws. Since Android 8 getRunningServices reports
     * only the caller's own services, which still covers CallService.
     */
    private fun isServiceRunning(context: Context, serviceClass: String): ComponentName? {
        try {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass == service.service.className) {
                    return service.service
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Dispatches on the clicked view's id; ids with no branch are ignored. The five call-state
     * buttons pass CallState names as strings, which setCallState maps back to the enum.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.buttonHold->{
                onHoldBtnClicked()
            }
            R.id.buttonUnhold->{
                onUnholdBtnClicked()
            }
            R.id.buttonInit -> {
                onInitClicked()
            }
            R.id.buttonStartCall -> {
                onStartCallClicked()
            }
            R.id.buttonStopCall -> {
                onStopCallClicked()
            }
            R.id.buttonInCall -> {
                setCallState(CallState.InCall.name)
            }
            R.id.buttonDailed -> {
                setCallState(CallState.Dialed.name)
            }
            R.id.buttonRingback -> {
                setCallState(CallState.Ringback.name)
            }
            R.id.buttonReconnecting -> {
                setCallState(CallState.Reconnecting.name)
            }
            R.id.buttonRinging -> {
                setCallState(CallState.Ringing.name)
            }
            R.id.buttonSetToken -> {
                onSetTokenClicked()
            }
            R.id.buttonAudio -> {
                onAudioClicked()
            }
            R.id.buttonVideo -> {
                onVideoClicked()
            }
            R.id.buttonFilepath -> {
                onFilePathClicked()
            }
            R.id.buttonSpeedTestAndFeedBack -> {
                onSpeedTestAndFeedbackClicked()
            }
            R.id.btn_logging->{
                onFetchAllCallEventClicked()
            }
        }
    }

    /**
     * Opens LoggingActivity; a failing startActivity is caught and its stack trace printed.
     */
    private fun onFetchAllCallEventClicked() {
        try {
            val intent = Intent(this,LoggingActivity::class.java)
            startActivity(intent)
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Same path as the state buttons, with CallState.Hold.
     */
    private fun onHoldBtnClicked() {
        setCallState(CallState.Hold.name)
    }

    @SuppressLint("LongLogTag")
    private fun setCallState(callState: String) {
        try {
            when (callState) {
                CallState.InCall.name -> {
                    val response = callAnalyticsExposeApi!!.updateCallState(CallState.InCall, mContext)
                    Log.d(tag, "updateCallState() Incall  response : $response")
                }
                CallState.Dialed.name -> {
                    val response =
                        callAnalyticsExposeApi!!.updateCallState(CallState.Dialed, mContext)
                    Log.d(tag, "updateCallState() Dailed  response : $response")
                }
                CallState.Ringback.name -> {
                    val response =
                        callAnalyticsExposeApi!!.updateCallState(CallState.Ringback, mContext)
                    Log.d(tag, "updateCallState() Ringback  response : $response")
                }
                CallState.Reconnecting.name -> {
                    val response =
                        callAnalyticsExposeApi!!.updateCallState(CallState.Reconnecting, mContext)
                    Log.d(tag, "updateCallState() Reconnecting  response : $response")
                }
                CallState.Ringing.name -> {
                    val response =
                        callAnalyticsExposeApi!!.updateCallState(CallState.Ringing, mContext)
                    Log.d(tag, "updateCallState() Ringing response : $response")
                }
                CallState.Hold.name -> {
                    val response =
                        callAnalyticsExposeApi!!.updateCallState(CallState.Hold, mContext)
                    Log.d(tag, "updateCallState() Hold response : $response")
                }
                CallState.Unhold.name -> {
                    val response =
                        callAnalyticsExposeApi!!.updateCallState(CallState.Unhold, mContext)
                    Log.d(tag, "updateCallState() Unhold  response : $response")
                }
            }
        } catch (e: Exception) {
            Toast.makeText(mContext, toastForInitButton, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * createWebRtcData runs first, then the api reference is fetched again and initialised with a
     * fresh Config. Pressing it again re-runs init on whatever getInstance returns. Failures are
     * only logged, with no toast.
     */
    private fun onInitClicked() {
        try {
            WebrtcHelper.createWebRtcData()
            callAnalyticsExposeApi =
                CallAnalyticsInstance.getInstance(applicationContext)
            val config = getConfig()
            val response = callAnalyticsExposeApi?.init(config, applicationContext)
            Log.d(tag, "" + response)

        } catch (e: Exception) {
            Log.d("Exception", " " + e.message)
        }
    }

    /**
     * Attaches this Activity as click listener to every button except buttonLogging, which
     * initViews handles.
     */
    private fun setListener() {
        btnHold.setOnClickListener(this)
        btnUnhold.setOnClickListener(this)
        btnInit.setOnClickListener(this)
        btnStartCall.setOnClickListener(this)
        btnStopCall.setOnClickListener(this)
        btnInCall.setOnClickListener(this)
        btnDailed.setOnClickListener(this)
        btnRingback.setOnClickListener(this)
        btnReconnecting.setOnClickListener(this)
        btnRinging.setOnClickListener(this)
        btnSetToken.setOnClickListener(this)
        btnAudio.setOnClickListener(this)
        btnVideo.setOnClickListener(this)
        btnFilepath.setOnClickListener(this)
        buttonSpeedTestAndFeedBack.setOnClickListener(this)
    }

    @SuppressLint("LongLogTag")
    private fun callMethodForUploadNonSyncData(){
        callAnalyticsExposeApi =
            CallAnalyticsInstance.getInstance(applicationContext)
        val config = getConfig()
        var response = callAnalyticsExposeApi?.init(config, applicationContext)
        Log.d(tag, "callMethodForUploadNonSyncData()  response : $response")
        response = callAnalyticsExposeApi?.uploadNonSyncCallAnalyticsData(mContext)
        Log.d(tag, "uploadNonSyncCall() : $response")
    }

    /**
     * Opens FeedbackActivity; exceptions are logged under the "Feedback" tag and printed.
     */
    private fun onSpeedTestAndFeedbackClicked() {
        try {
            val intent = Intent(mContext, FeedbackActivity::class.java)
            startActivity(intent)
        } catch (e: Exception) {
            Log.d("Feedback", "Exception in buttonSyncFeedBackData : " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * The trim drops leading and trailing characters up to and including the space, so "  abc\n"
     * becomes "abc". An empty field passes "" to setCallToken. A null api shows the init toast.
     */
    private fun onSetTokenClicked() {
        try {
            val tokenFromUser = edtSetToken.text.toString().trim { it <= ' ' }
            val response = callAnalyticsExposeApi!!.setCallToken(tokenFromUser, mContext)
            Log.d(tag, "setCallToken() response : $response")
        } catch (e: Exception) {
            Toast.makeText(mContext, toastForInitButton, Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("LongLogTag")
    private fun onCallTypeRadioGroupAudioChecked(callType: Int) {
        this.callType = findViewById<RadioButton>(callType).text.toString()
        try {
            when {
                this.callType.equals(CallType.Audio.name, ignoreCase = true) -> {
                    val response = callAnalyticsExposeApi!!.updateCallType(CallType.Audio, mContext)
                    Log.d(tag, "updateCallType() Audio  response : $response")
                }
                this.callType.equals(CallType.AudioInitiated.name, ignoreCase = true) -> {
                    val response =
                        callAnalyticsExposeApi!!.updateCallType(CallType.AudioInitiated, mContext)
                    Log.d(tag, "updateCallType() AudioInitiated  response : $response")
                }
                this.callType.equals(CallType.AudioReceived.name, ignoreCase = true) -> {
                    val response =
                        callAnalyticsExposeApi!!.updateCallType(CallType.AudioReceived, mContext)
                    Log.d(tag, "updateCallType() AudioReceived  response : $response")
                }
                this.callType.equals(CallType.Video.name, ignoreCase = true) -> {
                    val response = callAnalyticsExposeApi!!.updateCallType(CallType.Video, mContext)
                    Log.d(tag, "updateCallType() Video  response : $response")
                }
                this.callType.equals(CallType.VideoInitiated.name, ignoreCase = true) -> {
                    val response = callAnalyticsExposeApi!!.updateCallType(CallType.VideoInitiated, mContext)
                    Log.d(tag, "updateCallType() VideoInitiated  response : $response")
                }
                this.callType.equals(CallType.VideoReceived.name, ignoreCase = true) -> {
                    val response = callAnalyticsExposeApi!!.updateCallType(CallType.VideoReceived, mContext)
                    Log.d(tag, "updateCallType() VideoReceived  response : $response")
                }
            }

        } catch (e: Exception) {
            Toast.makeText(mContext, toastForInitButton, Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("LongLogTag")
    private fun onCallDirectionRadioGroupChecked(callDirection: Int) {
        this.callDirection = findViewById<RadioButton>(callDirection).text.toString()

        try {
            if (this.callDirection.equals(CallDirection.Incoming.name, ignoreCase = true)) {
                val response =
                    callAnalyticsExposeApi!!.updateCallDirection(CallDirection.Incoming, mContext)
                Log.d(tag, "updateCallDirection() Incoming  response : $response")
            } else {
                val response =
                    callAnalyticsExposeApi!!.updateCallDirection(CallDirection.Outgoing, mContext)
                Log.d(tag, "updateCallDirection() Outgoing  response : $response")
            }
        } catch (e: Exception) {
            Toast.makeText(mContext, toastForInitButton, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Starts CallService only when it is not already running and a location provider is on. In
     * both other cases it only logs, so the user sees nothing.
     */
    private fun onStartCallClicked() {
        try {

            val isServiceRunning =
                isServiceRunning(applicationContext, CallService::class.java.name)
            if (isServiceRunning == null) {
                if (isGPSEnabled(applicationContext)) {
                    startCallService()
                } else {
                    Log.d(tag, "onClick: GPS is not enable")
                }
            } else {
                Log.d(tag, "onClick: Global Service is already running")
            }
        } catch (e: Exception) {
            Toast.makeText(mContext, toastForInitButton, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * callType is set before the api call, so it changes even if the call throws. The call-type
     * radio group is not updated to match.
     */
    private fun onAudioClicked() {
        try {
            callType = CallType.Audio.name
            val response = callAnalyticsExposeApi!!.updateCallType(CallType.Audio, mContext)
            Log.d(tag, "CallType() Audio response : $response")
        } catch (e: Exception) {
            Toast.makeText(mContext, toastForInitButton, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onVideoClicked() {
        try {
            callType = CallType.Video.name
            val response = callAnalyticsExposeApi!!.updateCallType(CallType.Video, mContext)
            Log.d(tag, "updateCallType() Video response : $response")
        } catch (e: Exception) {
            Toast.makeText(mContext, toastForInitButton, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Writes the WebRTC list to a file and passes its absolute path. If the helper returns null,
     * setWebrtcStats receives a null path. Exceptions are only logged.
     */
    private fun onFilePathClicked() {
        try {
            val files = WebrtcHelper.getWebrtcListAndWriteFile(mContext)
            val response = callAnalyticsExposeApi!!.setWebrtcStats(files?.absolutePath, mContext)
            Log.d(tag, "setWebrtcStats() response : $response")
        } catch (e: Exception) {
            Log.d("Exception", " " + e.message)
        }
    }

    /**
     * Same path as the state buttons, with CallState.Unhold.
     */
    private fun onUnholdBtnClicked() {
        setCallState(CallState.Unhold.name)
    }

    /**
     * Stops the service without checking whether it runs; stopService on a service that is not
     * running just returns false.
     */
    private fun onStopCallClicked() {
        try {
            stopCallService()
        } catch (e: Exception) {
            Toast.makeText(mContext, toastForInitButton, Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("LongLogTag")
    private fun onServerEnvironmentRadioGroupChecked(serverEnvironmentRadio: Int) {
        try {
            serverEnvironment = findViewById<RadioButton>(serverEnvironmentRadio).text.toString()
            Log.d(tag,"onServerEnvironmentRadioGroupChecked(), Server Environment is : $serverEnvironment")
            AppHelper.getInstance(mContext).setServerEnvironment(serverEnvironment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses an explicit component intent, further limited to this package. On O and later it starts
     * the service as a foreground service, and the platform then requires the service to call
     * startForeground shortly after it starts. Failures are printed.
     */
    private fun startCallService() {
        try {
            val intent = Intent(applicationContext, CallService::class.java)
            intent.setPackage("com.welvador.productpassive")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(mContext, intent)
            } else {
                applicationContext.startService(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops CallService through an explicit intent; exceptions are printed, not shown.
     */
    private fun stopCallService() {
        try {
            val intent = Intent(applicationContext, CallService::class.java)
            stopService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
