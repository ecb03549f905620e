package app.start

import java.io.BufferedReader
import java.io.InputStreamReader
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.talvario.gemini.BlueBellDemoApplication

/**
 * The app's session for StartApp, inside Robolectric's sandbox: launches the app from its manifest
 * and runs the commands read from standard input until quit or the end of the input. (Not a test:
 * surefire leaves classes that are not named *Test alone.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The application the manifest names (the other tests run with the plain one).
@Config(application = BlueBellDemoApplication::class)
class AppSession {
    @Test
    fun run() {
        val driver = AppDriver(System.out)
        driver.launch()
        driver.printScreen()
        val input = BufferedReader(InputStreamReader(System.`in`))
        while (true) {
            val line = input.readLine() ?: break
            if (!driver.run(line)) break
        }
    }
}
