package com.telvoto.ccmtv.yun

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/** The README's start command (mvn -Pstart): runs StartScreen under Robolectric and reports. */
object StartMain {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(StartScreen::class.java)
        result.failures.forEach { println(it.trace) }
        println("${result.runCount - result.failureCount} passed, ${result.failureCount} failed")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
