package com.welvador.productpassive.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welvador.passivesdk.holders.CallDetails
import com.welvador.productpassive.R

/**
 * One row per stored call detail record: time, name, type and status, next alarm time and, for
 * location records, the coordinates.
 */
class LoggingAdapter(private val context: Context, private val callDetailList: List<CallDetails>) :
    RecyclerView.Adapter<LoggingAdapter.CallDetailViewHolder>() {

    class CallDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCallTime: TextView = itemView.findViewById(R.id.tv_call_time)
        val tvCallName: TextView = itemView.findViewById(R.id.tv_call_name)
        val tvCallType: TextView = itemView.findViewById(R.id.tv_call_type)
        val tvCallStatus: TextView = itemView.findViewById(R.id.tv_call_status)
        val tvNextAlarmTime: TextView = itemView.findViewById(R.id.tv_next_alarm_time)
        val tvLocation: TextView = itemView.findViewById(R.id.tv_location)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallDetailViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_call_detail, parent, false)
        return CallDetailViewHolder(view)
    }

    override fun onBindViewHolder(holder: CallDetailViewHolder, position: Int) {
        val callDetails = callDetailList[position]
        holder.tvCallTime.text = callDetails.callTime
        holder.tvCallName.text = callDetails.callName
        holder.tvCallType.text = "Type : " + callDetails.callType
        holder.tvCallStatus.text = "Status : " + callDetails.callStatus
        holder.tvNextAlarmTime.text = "Next alarm : " + callDetails.nextAlarmTime
        holder.tvLocation.text = "Lat/Long : " + callDetails.latitude + ", " + callDetails.longitude
    }

    override fun getItemCount(): Int {
        return callDetailList.size
    }
}
