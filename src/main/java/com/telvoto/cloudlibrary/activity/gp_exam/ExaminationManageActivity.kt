/*
 * Shows the exam list screen. It reads an fid and a name from the launch bundle, titles the
 * screen, and when data loads it posts a JSON request for the exam list of the chosen category.
 * The category's integer goes in the request's "data" field.
 */
package com.telvoto.cloudlibrary.activity.gp_exam

import android.os.Bundle

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.lzy.okgo.model.Response

import org.json.JSONObject

/**
 * 考核列表
 */
class ExaminationManageActivity : BaseActivity() {

    /**
     * Each constant holds the integer that pullData sends as "data"; for example, TYPE_ALL sends
     * 1.
     */
    enum class TYPE(val type: Int) {
        TYPE_ALL(1),
        TYPE_DAILY(2),
        TYPE_CK(3)
    }

    companion object {
        const val FID_KEY: String = "FID_KEY"
        const val NAME_KEY: String = "NAME_KEY"
    }

    private lateinit var name: String
    private lateinit var fid: String

    override fun getContentLayoutId(): Int {
        return R.layout.activity_examination_manafer
    }

    override fun initArgs(bundle: Bundle): Boolean {
        // A missing extra becomes an empty string, so both lateinit fields are set once this runs
        // and later reads do not throw.
        fid = bundle.getString(FID_KEY) ?: ""
        name = bundle.getString(NAME_KEY) ?: ""

        return super.initArgs(bundle)
    }

    override fun initBefore() {
        super.initBefore()
        titleBar.setTitle("考核列表")
    }

    override fun initWidget() {
        super.initWidget()
    }

    override fun initData() {
        super.initData()
        pullData(TYPE.TYPE_ALL)
    }

    private fun pullData(examType: TYPE) {
        val json = JSONObject()
        json.put("act", Urls.dailyExamList)
        json.put("uid", Utils.getUid())
        json.put("data", examType.type)
        json.put("fid", fid)
        // The request body is the JSON object serialized as a string and posted to CCMTVAPP_GpApi;
        // it carries the list action, the uid from Utils and the fid from the bundle.
        OkGoUtils.post(Urls.CCMTVAPP_GpApi,json.toString(),object : CommonStringCallback() {
            override fun onSuccess(response: Response<String>?) {
            }
        })
    }

}
