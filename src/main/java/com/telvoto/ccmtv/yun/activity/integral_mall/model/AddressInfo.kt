/*
 * Mutable shipping-address record whose fields all default to empty strings.
 */
package com.telvoto.ccmtv.yun.activity.integral_mall.model

data class AddressInfo(var id:String="",var address:String="",var receiver:String="",var telephone:String="",var email:String="",var area_id:String="",var postcode:String="",var city:String="",var province:String="")
