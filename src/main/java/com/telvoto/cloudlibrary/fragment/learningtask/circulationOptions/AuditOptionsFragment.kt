/*
 * Shows the workflow id from newInstance in a title formatted from label_audit_options_list. It
 * shares the fragment_audit_options layout with AuditOptionsChartFragment and differs only in that
 * string.
 */
package com.telvoto.cloudlibrary.fragment.learningtask.circulationOptions

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.cloudlibrary.R

/** The opinions given along a workflow (wid), as a list. */
class AuditOptionsFragment : BaseFragment() {
    companion object {
        /**
         * The wid travels in the arguments bundle, and without arguments the title gets an empty
         * string.
         */
        fun newInstance(wid: String): Fragment = AuditOptionsFragment().apply {
            arguments = Bundle().apply { putString("wid", wid) }
        }
    }

    override fun getContentLayoutId() = R.layout.fragment_audit_options

    override fun initWidget(root: View) {
        super.initWidget(root)
        root.findViewById<TextView>(R.id.audit_options_title).text =
            String.format(getString(R.string.label_audit_options_list), arguments?.getString("wid") ?: "")
    }
}
