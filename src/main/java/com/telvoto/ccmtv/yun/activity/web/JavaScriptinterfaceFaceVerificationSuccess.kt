/*
 * Permission callback for face verification: once permissions are granted, it calls
 * isEnvironmental_Science on the interface with the minimum similarity score given at
 * construction.
 */
package com.telvoto.ccmtv.yun.activity.web

import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack

class JavaScriptinterfaceFaceVerificationSuccess(private val javaScriptinterface: JavaScriptinterface,
                                                  private val minSimilarityScore: Int) :
    PermissionWithOutFinishCallBack() {
    override fun onSuccess() {
        javaScriptinterface.isEnvironmental_Science(minSimilarityScore)
    }
}
