package com.telvoto.baselibrary.model

import java.io.Serializable

/**
 * One points-mall product (getpointdetail). code, count and kind are filled on the detail screen from
 * the chosen specs and quantity, then the model is handed to the exchange screen.
 */
data class GoodsDetailsModel(
    var id: String = "",
    var name: String = "",
    var points: String = "",
    var cost: String = "",
    var status: String = "",
    var detail_imgs: String = "",
    var cover_imgs: List<String> = ArrayList(),
    var skus: List<Sku> = ArrayList(),
    var code: String = "",
    var count: Int = 1,
    var kind: String = ""
) : Serializable

/** One spec group of a product, with its choices. */
data class Sku(var title: String = "", var items: List<ItemBean> = ArrayList()) : Serializable

/** One choice of a spec group; isCheck marks the chosen one. */
data class ItemBean(var id: String = "", var name: String = "", var isCheck: Boolean = false) : Serializable
