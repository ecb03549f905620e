package app.start

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.io.PrintStream
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the app under Robolectric as Android would: the application the manifest names (Robolectric
 * creates it), then the manifest's launcher activity; activities the app starts are started, those
 * it finishes are closed, and back goes to the one below. Commands, one a line:
 *
 *     screen                 the visible screen: activity, fragments, and each visible view
 *     tap <id or text>       clicks the view with that id (resource name) or text
 *     type <id or hint> <text>  puts text into a field
 *     back                   presses back
 *     wait [ms]              lets the app run (1000 ms if not given)
 *     shot <file.png>        saves the screen as a PNG (as far as Robolectric draws it)
 *     quit
 */
class AppDriver(private val out: PrintStream) {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()

    val current: Activity? get() = stack.lastOrNull()?.get()

    /** Starts the manifest's launcher activity. */
    fun launch() {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        try {
            start(intent)
        } catch (e: Throwable) {
            out.println("starting ${intent.component?.className} threw: ${rootCause(e)}")
        }
        settle()
    }

    /** Runs one command; false once the session should end. */
    fun run(line: String): Boolean {
        val parts = line.trim().split(Regex("\\s+"), limit = 2)
        val arg = parts.getOrElse(1) { "" }
        try {
            when (parts[0].lowercase()) {
                "" -> {}
                "screen" -> printScreen()
                "tap" -> { click(find(arg) ?: return missing(arg)); settle(); printScreen() }
                "type" -> {
                    val (target, text) = arg.split(Regex("\\s+"), limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                    val field = find(target) as? EditText ?: return missing(target)
                    field.setText(text)
                    settle()
                    out.println("typed into ${describe(field)}")
                }
                "back" -> { back(); settle(); printScreen() }
                "wait" -> { waitFor(arg.toLongOrNull() ?: 1000); printScreen() }
                "shot" -> shot(File(arg.ifEmpty { "screen.png" }))
                "quit", "exit" -> return false
                else -> out.println("unknown command: ${parts[0]} (screen, tap, type, back, wait, shot, quit)")
            }
        } catch (e: Throwable) {
            out.println("the app threw: ${rootCause(e)}")
        }
        return true
    }

    private fun rootCause(e: Throwable): Throwable {
        var cause = e
        while (cause.cause != null && cause.cause !== cause) cause = cause.cause!!
        return cause
    }

    private fun missing(what: String): Boolean {
        out.println("no visible view with id or text \"$what\"")
        return true
    }

    /** Lets the main looper and background work run for ms, then settles. */
    fun waitFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        settle()
    }

    private val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    private val toldNetwork = HashSet<ConnectivityManager.NetworkCallback>()

    /**
     * Tells each network callback registered since the last call that the phone's network is up,
     * as Android does when a callback is registered while a network is connected.
     */
    private fun tellNetwork() {
        val network = connectivity.activeNetwork ?: return
        for (callback in shadowOf(connectivity).networkCallbacks.toList()) {
            if (toldNetwork.add(callback)) callback.onAvailable(network)
        }
    }

    /** Runs what is due on the main looper and follows the activities started and finished. */
    fun settle() {
        repeat(100) {
            tellNetwork()
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(app).nextStartedActivity
            if (started != null) {
                try {
                    start(started)
                } catch (e: Throwable) {
                    out.println("starting ${started.component?.className} threw: ${rootCause(e)}")
                }
                return@repeat
            }
            val finished = stack.lastOrNull { it.get().isFinishing } ?: return
            try {
                close(finished)
            } catch (e: Throwable) {
                out.println("closing ${finished.get().javaClass.name} threw: ${rootCause(e)}")
            }
        }
    }

    private fun start(intent: Intent) {
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.let { android.content.ComponentName(it.packageName, it.name) }
        if (component == null) {
            out.println("nothing here handles $intent")
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).pause().stop().destroy()
        }
        val below = stack.lastOrNull()
        below?.pause()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className, true, app.classLoader) as Class<out Activity>
        stack.add(Robolectric.buildActivity(type, intent).setup())
        below?.stop()
    }

    private fun close(controller: ActivityController<out Activity>) {
        val top = controller === stack.last()
        stack.remove(controller)
        if (top) {
            controller.pause()
            stack.lastOrNull()?.restart()?.start()?.resume()
        }
        controller.stop().destroy()
    }

    private fun back() {
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            dialog.onBackPressed()
            return
        }
        val activity = current ?: return
        if (activity is androidx.activity.ComponentActivity) {
            activity.onBackPressedDispatcher.onBackPressed()
        } else {
            @Suppress("DEPRECATION")
            activity.onBackPressed()
        }
    }

    private fun roots(): List<View> {
        val roots = ArrayList<View>()
        current?.window?.decorView?.let { roots.add(it) }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) dialog.window?.decorView?.let { roots.add(it) }
        return roots
    }

    private fun visibleViews(): List<View> {
        val views = ArrayList<View>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            views.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        roots().forEach { walk(it) }
        return views
    }

    /** The visible view whose id name, text or hint is what; ids first, then exact text, then text ignoring case. */
    private fun find(what: String): View? {
        if (what.isEmpty()) return null
        val views = visibleViews().reversed()
        return views.firstOrNull { idName(it) == what }
            ?: views.firstOrNull { (it as? TextView)?.text?.toString() == what }
            ?: views.firstOrNull { (it as? TextView)?.hint?.toString() == what }
            ?: views.firstOrNull { (it as? TextView)?.text?.toString()?.equals(what, ignoreCase = true) == true }
    }

    private fun click(view: View) {
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        (target ?: view).performClick()
    }

    private fun idName(view: View): String? =
        // Ids made at run time (View.generateViewId, such as a pager's inner list) name no resource.
        if (view.id == View.NO_ID || view.id ushr 24 == 0) null else try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Resources.NotFoundException) {
            null
        }

    private fun describe(view: View): String {
        val parts = ArrayList<String>()
        parts.add(view.javaClass.simpleName)
        idName(view)?.let { parts.add("#$it") }
        if (view is TextView) {
            if (view.text.isNotEmpty()) parts.add("\"${view.text.toString().replace("\n", "\\n")}\"")
            else if (!view.hint.isNullOrEmpty()) parts.add("hint \"${view.hint}\"")
        }
        if (!view.isEnabled) parts.add("disabled")
        if (view is Checkable) parts.add(if (view.isChecked) "checked" else "unchecked")
        return parts.joinToString(" ")
    }

    private fun fragments(activity: Activity): List<String> {
        val names = ArrayList<String>()
        fun walk(fragments: List<Fragment>, depth: Int) {
            for (fragment in fragments) {
                if (!fragment.isVisible) continue
                names.add("  ".repeat(depth) + fragment.javaClass.name)
                walk(fragment.childFragmentManager.fragments, depth + 1)
            }
        }
        if (activity is FragmentActivity) walk(activity.supportFragmentManager.fragments, 0)
        return names
    }

    fun printScreen() {
        val activity = current
        if (activity == null) {
            out.println("no activity is showing")
            return
        }
        out.println("activity: ${activity.javaClass.name}")
        fragments(activity).forEach { out.println("fragment: $it") }
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) out.println("dialog: ${dialog.javaClass.simpleName}")
        for (view in visibleViews()) {
            val named = idName(view) != null || (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty()))
            if (named || view.isClickable) out.println("  " + describe(view))
        }
        out.println("--")
    }

    private fun shot(file: File) {
        val root = roots().lastOrNull() ?: return run { out.println("no activity is showing") }
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        out.println("saved ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
    }
}
