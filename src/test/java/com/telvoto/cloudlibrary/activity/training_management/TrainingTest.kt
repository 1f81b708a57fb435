package com.telvoto.cloudlibrary.activity.training_management

import android.util.Base64
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import org.json.JSONObject

/** What the training screens' tests share: a signed-in user and what a request posted. */
object TrainingTest {
    val server = StandInServer.server

    fun signIn() {
        server.clear()
        Utils.saveUid("1001")
        Event_utils.is_new_teaching_activities = false // a reload asked by an earlier test's screen
    }

    /** The JSON the last request of [act] posted. */
    fun sent(act: String): JSONObject {
        val data = server.last(act).fields["data"]!!
        return JSONObject(String(Base64.decode(Base64.decode(data, Base64.DEFAULT), Base64.DEFAULT)))
    }

    fun sentAny(act: String) = server.requests().any { it.fields["data"]?.let { d ->
        String(Base64.decode(Base64.decode(d, Base64.DEFAULT), Base64.DEFAULT)).contains("\"act\":\"$act\"") } == true }

    fun ok(data: String) = """{"code":200,"status":1,"data":$data}"""

    fun list(vararg rows: String, extra: String = "") =
        ok("""{"dataList":{"count":${rows.size},$extra"list":[${rows.joinToString(",")}]}}""")

    fun activity(id: String, name: String) =
        """{"id":"$id","name":"$name","add_time":"2024-03-01","end_time":"2024-03-02","sign":"1","status":"1"}"""
}
