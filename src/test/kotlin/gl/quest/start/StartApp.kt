/*
 * Runs the app's launch path once with native graphics at a fixed phone-sized configuration.
 * Splash hands over to Welcome and finishes, and Welcome's text is checked. The window's root view
 * is then drawn into a bitmap and saved as PNG. Finally the backend URL, the screens and every
 * text are printed.
 */
package gl.quest.start

import android.graphics.Bitmap
import android.graphics.Canvas
import gl.quest.AppDriver
import gl.quest.view.activity.SplashActivity
import gl.quest.view.activity.WelcomeActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (`mvn -q test -Dtest=StartApp`): with the stand-ins running, the launcher starts as
 * Android starts it; a first start lands on Welcome. Prints that screen's text and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test fun firstStartLandsOnWelcome() {
        AppDriver.reset()
        val splash = AppDriver.launch(SplashActivity::class.java)
        val screen = AppDriver.follow(splash, WelcomeActivity::class.java)
        // Splash must have closed itself after handing over.
        assertTrue(splash.isFinishing)
        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), "I already have an account. Sign in" in texts)

        val root = screen.window.decorView.rootView
        // The bitmap takes the root's laid-out size, which follows the configured qualifiers.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and mkdirs creates its folder if missing.
        val png = File("target/start-screen.png").apply { parentFile.mkdirs() }
        // The quality argument does not affect PNG output. compress's result is asserted so a
        // failed write fails the test.
        png.outputStream().use { assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) }

        println("Stand-ins running at ${AppDriver.backend.url("")}")
        println("Started ${SplashActivity::class.java.simpleName}, landed on ${screen.javaClass.simpleName}:")
        texts.forEach { println("  $it") }
        println("Screen: ${png.path} (${root.width}x${root.height})")
    }
}
