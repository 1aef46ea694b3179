/*
 * Builds a queue of generated per-second inbound audio stats lines, stamps them one per second
 * with wall-clock time, and appends the stamped lines to a CSV file in the app cache.
 * startTimerForWebRtcCollection fills the queue, clears earlier results and starts a Timer whose
 * task moves the head of webRtcList into finalList each second. When the queue is empty the task
 * stops its own timer. getWebrtcListAndWriteFile stops stamping and writes every line in finalList
 * to a new file. Generation, stamping and file export are synchronized on the object, so the timer
 * thread and callers take turns on both lists.
 */
package com.welvador.productpassive.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.math.BigDecimal
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmStatic

// Handles the capture timer, the collected WebRTC entries, and writing them to a cache file.
object WebrtcHelper {
    private val TAG: String = "WebrtcHelper"
    /**
     * Lines still waiting for a timestamp, consumed from the front.
     */
    private val webRtcList: MutableList<String> = ArrayList()
    /**
     * Lines already stamped, in stamping order, which are what gets written to the file.
     */
    private val finalList: MutableList<String> = ArrayList()
    /**
     * Null whenever no timer is running; stopTimerForWebRtcCollection resets it.
     */
    private var captureTimer: Timer? = null
    // One entry per second of stats, so the timer stamps entries for this many seconds.
    private const val WEBRTC_ENTRY_COUNT = 300

    /**
     * Replaces the queue with one inbound audio WebRTC stats line per second of call: the
     * cumulative counters grow by about 50 packets (20 ms frames) a second with a few lost, and
     * jitter and round trip time vary. Each line ends with the "#####" marker that the timer
     * turns into the line's timestamp.
     */
    @JvmStatic
    @Synchronized
    fun createWebRtcData() {
        val random = Random()
        var packetsReceived = 0L
        var packetsLost = 0L
        var bytesReceived = 0L
        webRtcList.clear()
        for (i in 0 until WEBRTC_ENTRY_COUNT) {
            val lost = random.nextInt(3)
            packetsReceived += 50 - lost
            packetsLost += lost
            // Bytes grow by received packets times a 150 to 169 byte size, e.g. lost 1 and size
            // 160 add 49 * 160 = 7840.
            bytesReceived += (50L - lost) * (150 + random.nextInt(20))
            // Jitter falls between 0.002 and 0.021 s, round trip time between 0.040 and 0.119 s.
            val jitter = 0.002 + random.nextInt(20) / 1000.0
            val roundTripTime = 0.04 + random.nextInt(80) / 1000.0
            webRtcList.add(
                String.format(
                    Locale.US,
                    "type: inbound-rtp, kind: audio, packetsReceived: %d, packetsLost: %d, bytesReceived: %d, jitter: %.3f, roundTripTime: %.3f,#####",
                    packetsReceived, packetsLost, bytesReceived, jitter, roundTripTime
                )
            )
        }
    }

    @JvmStatic
    @Synchronized
    fun startTimerForWebRtcCollection() {
        createWebRtcData()
        // Cancels any running timer first, so the null check below always passes and only one
        // timer ever stamps.
        stopTimerForWebRtcCollection()
        // A call's file holds only the entries stamped during that call.
        finalList.clear()
        if (captureTimer == null) {
            captureTimer = Timer()
            // First tick runs at once, then every 1000 ms, so 300 entries take about 300 seconds;
            // the tick after that finds the queue empty.
            captureTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    updateTimeStampForWebRtc(System.currentTimeMillis())
                }
            }, 0, 1000)
        }
    }

    fun stopTimerForWebRtcCollection() {
        Log.d(TAG, "stopTimerForWebRtcCollection : ")
        if (captureTimer != null) {
            captureTimer!!.cancel()
            captureTimer!!.purge()
            captureTimer = null
        }
    }

    @JvmStatic
    @Synchronized
    fun updateTimeStampForWebRtc(timeStamp: Long?) {
        try {
            if (webRtcList.size > 0) {
                try {
                    val data: String = webRtcList[0]
                    val regex: Regex = Regex("#####")
                    // A null timestamp throws here, and the inner catch leaves the entry queued.
                    // Double's string form uses exponent notation, e.g. 1234567890123 becomes
                    // "1.234567890123E12".
                    val d: Double = BigDecimal(timeStamp!!).toDouble()

                    val dfinal: String = regex.replace(data, " timestamp: $d")

                    finalList.add(dfinal)
                    // Removes the first equal element, which is the head just read at index 0.
                    webRtcList.remove(data)
                } catch (e: Exception) {
                    e.message
                }
            } else {
                // Nothing left to stamp, so the timer is no longer needed
                WebrtcHelper.stopTimerForWebRtcCollection()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception in WebrtcHelper : " + e.message)
        }
    }


    @JvmStatic
    @Synchronized
    fun getWebrtcListAndWriteFile(context: Context): File? {
        var currentFile: File? = null
        try {
            // Stops further stamping so no entry arrives after this export.
            stopTimerForWebRtcCollection()
            val fileDirectory: File = File(context.cacheDir, ".Webrtc")
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs()
            }

            // The millisecond suffix gives each export its own file, so appends never mix two
            // exports.
            val file: File = File(fileDirectory, "VIBER_DATA" + System.currentTimeMillis() + ".csv")
            for (data in finalList) {
                // With an empty finalList the loop never runs and the method returns null without
                // creating the file.
                currentFile = writeFileToCache(data, fileDirectory, file)
            }
            Log.d("FileSize", "Webrtc size" + finalList.size)
        } catch (e: Exception) {
            Log.e(TAG, "Exception in getWebrtcListandWriteFile : " + e.message)
        }

        return currentFile
    }

    @SuppressLint("NewApi")
    fun writeFileToCache(webRtcData: String, fileDirectory: File, webrtcFile: File): File {
        try {
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs()
            }

            if (!webrtcFile.exists()) {
                webrtcFile.createNewFile()
            }

            try {
                // Opens in append mode, so each call adds one line after the earlier ones; the
                // trimmed raw string is the entry followed by a newline.
                FileOutputStream(webrtcFile, true).use { fos ->
                    OutputStreamWriter(fos).use { writer ->
                        val data: String =
                            """
        $webRtcData
        
        """.trimIndent()
                        writer.write(data)
                    }
                }
            } catch (e: IOException) {
                Log.e(
                    "Webrtc",
                    "IOException: SdkAppHelper writePassiveDataToFile() Stream :" + e.message
                )
            } catch (e: Exception) {
                Log.e(
                    "Webrtc",
                    "Exception: SdkAppHelper writePassiveDataToFile() Stream :" + e.message
                )
            }
        } catch (e: Exception) {
            Log.e("Webrtc", "Exception: SdkAppHelper writePassiveDataToFile() :" + e.message)
        }

        // Returns the file even when writing failed and was only logged.
        return webrtcFile
    }
}
