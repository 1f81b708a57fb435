package com.telvoto.baselibrary

import android.os.Looper
import com.lzy.okgo.OkGo
import com.telvoto.stubs.server.ApiServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.file.Files
import java.util.concurrent.ThreadPoolExecutor

/** The API server stand-in for a test JVM: started once, with Urls pointed at it (the ccmtv.server setting). */
object StandInServer {
    val dataDir: File = Files.createTempDirectory("api-data").toFile()
    val server: ApiServer = ApiServer(dataDir).start()

    init {
        System.setProperty("ccmtv.server", server.url())
    }

    /** The stand-in's answer to [act]. */
    fun answer(act: String, json: String) = File(dataDir, "$act.json").writeText(json)

    /** Runs the main looper until [done] holds (callbacks arrive there from OkHttp's threads). */
    fun idleUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the requests still running end and their answers land: before a step that needs them, or so that none reaches the next test's start. */
    fun settle() = idleUntil { ReflectionHelpers.getField<ThreadPoolExecutor>(OkGo.getInstance(), "workers").activeCount == 0 }
}
