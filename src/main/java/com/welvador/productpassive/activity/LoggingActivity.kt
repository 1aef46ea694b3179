/*
 * Lists stored call-detail records in a vertical RecyclerView, read from the CallDetailDBHelper
 * singleton and bound through LoggingAdapter. onCreate looks up the view first, then attaches the
 * layout manager and adapter.
 */
package com.welvador.productpassive.activity

import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvador.passivesdk.db.CallDetailDBHelper
import com.welvador.productpassive.R
import com.welvador.productpassive.adapter.LoggingAdapter

class LoggingActivity : AppCompatActivity() {
    private var context: Context? = null
    private var recyclerView: RecyclerView? = null
    private var loggingAdapter: LoggingAdapter? = null

    private val TAG = LoggingActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logging)
        context = this
        // Must come first, because setAdapter does nothing while recyclerView is still null.
        initViews()
        setAdapter()
    }

    private fun initViews() {
        try {
            recyclerView = findViewById(R.id.rv_call_details)
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    /**
     * Exceptions from the database read are logged rather than thrown, which leaves the list
     * empty.
     */
    private fun setAdapter() {
        try {
            if (context != null && recyclerView != null) {
                val linearLayoutManager = LinearLayoutManager(context!!)
                recyclerView!!.layoutManager = linearLayoutManager
                val cDetailDBHelper = CallDetailDBHelper.getInstance(context)
                val callDetailList = cDetailDBHelper.callDetailList
                // A null list means no adapter is attached, so the screen shows no rows.
                if (callDetailList != null) {
                    loggingAdapter = LoggingAdapter(context!!, callDetailList)
                    recyclerView!!.adapter = loggingAdapter
                }
            }
        } catch (exp: Exception) {
            Log.d(TAG, "Exception in setAdapter : " + exp.message)
        }
    }


}
