package com.telvoto.ccmtv.yun.activity.account

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountPickersTest {
    private val server = StandInServer.server

    @Before
    fun setUp() = server.clear()

    /**
     * Answers act with a data.data array of id/name objects; with no rows the array is empty.
     */
    private fun rows(act: String, vararg rows: Pair<String, String>) = StandInServer.answer(act,
        """{"data":{"data":[${rows.joinToString(",") { """{"id":"${it.first}","name":"${it.second}"}""" }}]}}""")

    /** Shows the list once its rows arrived and taps row [index]. */
    private fun <T : Activity> T.tapRow(index: Int): T {
        val list = findViewById<RecyclerView>(R.id.hospital_list)
        // Rows arrive asynchronously, and RecyclerView makes no child views before layout. So once
        // the count passes index, the list is measured unbounded and laid out at 1080×1920. The
        // child index matches the adapter position only while nothing is scrolled.
        StandInServer.idleUntil { (list.adapter?.itemCount ?: 0) > index }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(index).performClick()
        return this
    }

    private inline fun <reified T : Activity> open(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    @Test
    fun provinceCityAndHospitalComeBackUpToTheCaller() {
        rows("hosProvince", "11" to "北京")
        val province = open<HospitalProvince>().tapRow(0)
        val toCity = shadowOf(province).nextStartedActivityForResult
        // The city picker is started for a result with request code 18, the same code the hospital
        // screen later returns.
        assertEquals(18, toCity.requestCode)

        rows("hosProvince", "1101" to "北京市")
        val city = open<HospitalCity>(toCity.intent).tapRow(0)
        // The city screen loads through hosProvince again, sending the picked province id "11"
        // rather than calling a separate act.
        assertEquals("11", JSONObject(server.last("hosProvince").data).getString("id"))
        val toHospital = shadowOf(city).nextStartedActivityForResult

        rows("hosName", "7" to "协和医院")
        val hospital = open<Hospital>(toHospital.intent).tapRow(0)
        assertEquals("1101", JSONObject(server.last("hosName").data).getString("id"))
        val picked = shadowOf(hospital).resultIntent
        assertEquals(18, shadowOf(hospital).resultCode)
        assertEquals(listOf("北京", "北京市", "协和医院"), listOf("provinceName", "cityName", "hospitalName").map { picked.getStringExtra(it) })

        // Replaying the results from innermost to outermost makes the province screen finish with
        // all three names and the hospital id.
        shadowOf(city).receiveResult(toHospital.intent, 18, picked)
        shadowOf(province).receiveResult(toCity.intent, 18, shadowOf(city).resultIntent)
        assertTrue(province.isFinishing)
        assertEquals("7", shadowOf(province).resultIntent.getStringExtra("hospitalId"))
    }

    @Test
    fun departmentAndSubDepartmentComeBackWithTheCallersCode() {
        rows("hosDepartment", "3" to "内科")
        val max = open<DepartmentMax>().tapRow(0)
        val toMin = shadowOf(max).nextStartedActivityForResult

        rows("hosDepartment_o", "31" to "心内科")
        val min = open<DepartmentMin>(toMin.intent).tapRow(0)
        assertEquals("3", JSONObject(server.last("hosDepartment_o").data).getString("id"))
        assertEquals(16, shadowOf(min).resultCode)
        shadowOf(max).receiveResult(toMin.intent, 16, shadowOf(min).resultIntent)
        assertEquals("内科/心内科", shadowOf(max).resultIntent.run { getStringExtra("departmentMaxName") + "/" + getStringExtra("departmentMinName") })
    }

    @Test
    fun backFromAPickerReturnsCodeOneWithNothingPicked() {
        rows("hosProvince")
        val province = open<HospitalProvince>()
        province.onBackPressed()
        // Back gives result code 1 and an intent with no extras.
        assertEquals(1, shadowOf(province).resultCode)
        assertTrue(shadowOf(province).resultIntent.extras == null)
    }
}
