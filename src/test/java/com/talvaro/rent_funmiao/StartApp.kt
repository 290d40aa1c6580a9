package com.talvaro.rent_funmiao

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.talvaro.rent_funmiao.common.activity.LauncherActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * README's start command (`mvn -B -q test -Dtest=StartApp`), not part of the test run: starts the
 * stand-in server and the app from its launcher as a phone would, lets the 3 s splash route on,
 * then prints the screen it lands on and saves it as target/start-screen.png.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("stand-in server: ${AppRunner.server.rootAddress()}")
        var screen: Activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        idleFor(3100)
        // each activity the app starts is opened in turn; the last one started is on top
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList().reversed()
        for (intent in started)
            screen = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        waitFor(3000) { true }
        val root = screen.window.decorView
        println("screen: ${screen.javaClass.name}")
        println("texts: ${texts(root)}")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: target/start-screen.png")
    }
}
