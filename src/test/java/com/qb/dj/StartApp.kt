/*
 * Launches the app once on a fixed 360×640 dp xhdpi screen and prints where AppTest.shot saved the
 * first screen; native graphics mode makes the image real rendered pixels.
 */
package com.qb.dj

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app here, as the README says: the manifest's launcher activity in the real App,
 * with the backend stand-in on loopback; the first screen is saved to target/screenshots/start.png.
 * Not part of the test run (its name is no test's); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("saved " + AppTest.shot(AppTest.launch().get(), "start").absolutePath)
    }
}
