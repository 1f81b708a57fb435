/*
 * Shows a positioned popup with one list whose adapter is owned by the Training_management2 screen
 * passed in, so that screen supplies the items and handles their clicks while the popup only hosts
 * them.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.PositionPopupView

/**
 * Description:     审核列表过滤框
 */
@SuppressLint("ViewConstructor")
class AuditListTypePopup(private val trainingManagement: Training_management2, context: Context) :
    PositionPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.audit_list_type


    override fun onCreate() {
        super.onCreate()

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(trainingManagement.mContext)
        // The same adapter instance is shared, so the list shows that screen's current data.
        recyclerView.adapter = trainingManagement.training_type_adapter
    }

}
