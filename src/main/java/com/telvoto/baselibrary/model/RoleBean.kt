package com.telvoto.baselibrary.model

import org.json.JSONObject

/** One of the user's roles (gpRoleList role_list): switching role switches the home functions. */
class RoleBean(var role_id: String = "", var name: String = "", var gp_type: String = "") {
    companion object {
        fun convert(json: JSONObject): RoleBean {
            return RoleBean(json.optString("role_id"), json.optString("name"), json.optString("gp_type"))
        }
    }
}
