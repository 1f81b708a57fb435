/*
 * Copies the "url" extra of the target ActivityWebActivity's intent into arouter_url and keeps the
 * current value when extras are missing or lack that key; initWidget prefers a non-empty
 * arouter_url.
 */
package com.telvoto.ccmtv.yun.activity.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityWebActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as ActivityWebActivity

        substitute.arouter_url = substitute.getIntent().extras?.getString("url", substitute.arouter_url) ?: substitute.arouter_url
    }
}
