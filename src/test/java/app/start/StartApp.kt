package app.start

import java.nio.file.Path
import org.junit.runner.JUnitCore
import stubs.backend.BackendServer
import kotlin.system.exitProcess

/**
 * Starts the app in Robolectric, with the stand-in backend on http://127.0.0.1:18080/ (where the
 * app's endpoint settings point), and takes commands on standard input: see AppDriver. Run from
 * the project folder, as the README says.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val server = BackendServer.start(18080, Path.of("stubs/backend/data.json"))
        val result = JUnitCore().run(AppSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
