package app.start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.service.notification.StatusBarNotification
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.ImageButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import java.io.IOException
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.Collections
import java.util.IdentityHashMap
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Runs the app under Robolectric as Android would: the application the manifest names (Robolectric
 * creates it), then the manifest's launcher activity; activities the app starts are started, those
 * it finishes are closed, and back goes to the one below. Commands, one a line:
 *
 *     screen                 the visible screen: activity, fragments, dialog, popup menus, toast, each visible view, a WebView's page, the notifications
 *     tap <id or text>       clicks the view with that id (resource name), text or description (not a disabled one), a list's row, a page's link, or a notification
 *     type <id or hint> <text>  puts text into a field
 *     scroll <id or text> [down|up]  scrolls that view, or the scrolling view around it, by its height
 *     swipe <id or text> [left|right]  swipes the row of a list that holds that view across the list
 *     submit <field>=<value> ...  posts the form of the page a WebView shows
 *     allow / deny           answers the system's permission dialog
 *     push <key>=<value> ... delivers a push message to the app's messaging service (collapse_key= for its collapse key)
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
            val command = parts[0].lowercase()
            // The system's permission dialog is an activity over the app's: the app takes no touch until it is answered.
            if (command in setOf("tap", "type", "scroll", "swipe", "submit") && permissionRequest() != null) {
                out.println("the system's permission dialog is over the app: allow or deny it first")
                return true
            }
            when (command) {
                "" -> {}
                "screen" -> printScreen()
                "tap" -> { tap(arg); settle(); printScreen() }
                "type" -> {
                    val (target, text) = arg.split(Regex("\\s+"), limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                    val field = find(target) as? EditText ?: return missing(target)
                    field.setText(text)
                    settle()
                    out.println("typed into ${describe(field)}")
                }
                "scroll" -> {
                    val (target, way) = arg.split(Regex("\\s+(?=(down|up)$)"), limit = 2).let { it[0] to it.getOrElse(1) { "down" } }
                    scroll(find(target) ?: return missing(target), if (way == "up") -1 else 1)
                    settle()
                    printScreen()
                }
                "swipe" -> {
                    val (target, way) = arg.split(Regex("\\s+(?=(left|right)$)"), limit = 2).let { it[0] to it.getOrElse(1) { "left" } }
                    swipe(find(target) ?: return missing(target), if (way == "right") 1 else -1)
                    waitFor(500)
                    printScreen()
                }
                "submit" -> { submit(arg); settle(); printScreen() }
                "allow", "deny" -> { answer(command == "allow"); settle(); printScreen() }
                "push" -> { push(arg); settle(); printScreen() }
                "back" -> { back(); settle(); printScreen() }
                "wait" -> { waitFor(arg.toLongOrNull() ?: 1000); printScreen() }
                "shot" -> shot(File(arg.ifEmpty { "screen.png" }))
                "quit", "exit" -> return false
                else -> out.println("unknown command: ${parts[0]} (screen, tap, type, scroll, swipe, submit, allow, deny, push, back, wait, shot, quit)")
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

    /** Lets the main looper and background work run for ms, following the activities started and finished meanwhile. */
    fun waitFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            settle()
            Thread.sleep(20)
        }
        settle()
    }

    private val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    /** The registrations told so far: a callback registered again (a retry) is a new registration. */
    private val toldNetwork = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
    private val registrations = ShadowConnectivityManager::class.java.getDeclaredField("networkCallbacks").apply { isAccessible = true }

    /**
     * Tells each network callback registered since the last call that the phone's network is up,
     * and what it can do, as Android does when a callback is registered while a network is connected.
     */
    private fun tellNetwork() {
        val network = connectivity.activeNetwork ?: return
        @Suppress("UNCHECKED_CAST")
        for ((callback, registration) in (registrations.get(null) as Map<ConnectivityManager.NetworkCallback, Any>).entries.toList()) {
            if (!toldNetwork.add(registration)) continue
            callback.onAvailable(network)
            connectivity.getNetworkCapabilities(network)?.let { callback.onCapabilitiesChanged(network, it) }
        }
    }

    /** Runs what is due on the main looper and follows the activities started and finished. */
    fun settle() {
        repeat(100) {
            tellNetwork()
            shadowOf(Looper.getMainLooper()).idle()
            noteToast()
            runServices()
            shade()
            browse()
            val started = shadowOf(app).nextStartedActivity
            // A permission request shows the system's dialog, an activity over the app's, which pauses until allow or deny answers it.
            if (started?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                if (behindDialog == null) behindDialog = stack.lastOrNull()?.pause()
                return@repeat
            }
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
        // Back on the system's permission dialog denies.
        if (permissionRequest() != null) return answer(false)
        val dialog = dialog()
        if (dialog != null) {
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
        dialog()?.window?.decorView?.let { roots.add(it) }
        roots.addAll(popups())
        return roots
    }

    /** The popups (a toolbar's overflow menu, a spinner's list) shown over the visible activity, the top one last. */
    private fun popups(): List<View> = WindowManagerGlobal.getInstance().windowViews.filter { view ->
        val type = (view.layoutParams as? WindowManager.LayoutParams)?.type ?: 0
        type in WindowManager.LayoutParams.FIRST_SUB_WINDOW..WindowManager.LayoutParams.LAST_SUB_WINDOW &&
            view.isAttachedToWindow && activityOf(view.context) === current
    }

    /** The dialog on top of the visible activity: a dialog shows in the window of the activity it was made with. */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && activityOf(it.context) === current }

    private tailrec fun activityOf(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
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

    /**
     * The visible view whose id name, text, hint or description (an icon's, such as a toolbar's "Navigate up") is
     * what; ids first, then exact text, then text ignoring case.
     */
    private fun find(what: String): View? {
        if (what.isEmpty()) return null
        // A dialog takes the touches: the activity behind it is out of reach.
        val covered = dialog() != null
        val views = visibleViews().filter { !covered || it.rootView !== current?.window?.decorView }.reversed()
        return views.firstOrNull { idName(it) == what }
            ?: views.firstOrNull { (it as? TextView)?.text?.toString() == what }
            ?: views.firstOrNull { (it as? TextView)?.hint?.toString() == what }
            ?: views.firstOrNull { description(it) == what }
            ?: views.firstOrNull { (it as? TextView)?.text?.toString()?.equals(what, ignoreCase = true) == true }
    }

    /** Taps a link of the page a WebView shows, or else the view, which a person cannot do while it is disabled. */
    private fun tap(what: String) {
        val web = webView()
        val link = page?.let { (url, html) -> links(html)[what]?.let { URI(url).resolve(it).toString() } }
        if (web != null && link != null) return navigate(web, link, redirect = false)
        val view = find(what) ?: run { if (!tapNotification(what)) missing(what); return }
        // A row of a list (such as a popup menu's item) is tapped through its list, as a finger's tap is.
        var row: View = view
        while (row.parent is View && row.parent !is AbsListView) row = row.parent as View
        (row.parent as? AbsListView)?.let { list ->
            val position = list.getPositionForView(row)
            if (position != AdapterView.INVALID_POSITION) return run { list.performItemClick(row, position, list.getItemIdAtPosition(position)) }
        }
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        if (!(target ?: view).isEnabled) return out.println("${describe(view)}: a disabled view takes no tap")
        (target ?: view).performClick()
    }

    /** Scrolls the view, or the nearest one around it that can scroll that way, by its height, as a finger does. */
    private fun scroll(view: View, direction: Int) {
        var target: View? = view
        while (target != null && !target.canScrollVertically(direction)) target = target.parent as? View
        if (target == null) return out.println("nothing there scrolls ${if (direction > 0) "down" else "up"}")
        if (target is AbsListView) target.scrollListBy(direction * target.height) else target.scrollBy(0, direction * target.height)
    }

    /** Swipes the row of a list that holds the view across the list, as a finger does (a swipe to delete). */
    private fun swipe(view: View, direction: Int) {
        var row = view
        while (row.parent is View && row.parent !is RecyclerView) row = row.parent as View
        val list = row.parent as? RecyclerView ?: return out.println("${describe(view)} is in no list that swipes")
        val y = row.top + row.height / 2f
        val from = list.width / 2f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) = MotionEvent.obtain(down, down + step * 10, action, from + direction * step * list.width / 10f, y, 0)
            .also { list.dispatchTouchEvent(it) }.recycle()
        touch(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, step)
        touch(MotionEvent.ACTION_UP, 10)
    }

    // ---- what the system shows over the app: toasts and the permission dialog ----

    private var toastsSeen = 0
    private var toastUntil = 0L

    /** Notes when a new toast shows; it shows for Android's short or long toast time. */
    private fun noteToast() {
        if (ShadowToast.shownToastCount() == toastsSeen) return
        toastsSeen = ShadowToast.shownToastCount()
        val long = ShadowToast.getLatestToast().duration == Toast.LENGTH_LONG
        toastUntil = SystemClock.uptimeMillis() + if (long) 3500 else 2000
    }

    private val answered = ArrayList<ShadowActivity.PermissionsRequest>()
    /** The activity the system's permission dialog pauses while it shows. */
    private var behindDialog: ActivityController<out Activity>? = null

    /** The permission request of the visible activity that the system's dialog has not answered yet. */
    private fun permissionRequest(): ShadowActivity.PermissionsRequest? =
        current?.let { shadowOf(it).lastRequestedPermission }?.takeIf { request -> answered.none { it === request } }

    /** Answers the request as the system's dialog does: grants or denies, and hands the result to the activity. */
    private fun answer(allow: Boolean) {
        val request = permissionRequest() ?: return out.println("no permission is asked for")
        answered.add(request)
        val permissions = request.requestedPermissions
        if (allow) shadowOf(app).grantPermissions(*permissions) else shadowOf(app).denyPermissions(*permissions)
        // From Android 13 an app's notifications are off until it is allowed to post them (those posted before stay dropped).
        shade()
        if (allow && Manifest.permission.POST_NOTIFICATIONS in permissions) shadowOf(notifications).setNotificationsEnabled(true)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // As on Android, the paused activity gets the result, then resumes.
        current!!.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
        behindDialog?.resume()
        behindDialog = null
    }

    // ---- the services the app starts ----

    private val services = HashMap<String, ServiceController<out Service>>()
    private var startId = 0

    /**
     * Runs the services the app starts, as Android does: each is created at its first start, gets each start in
     * onStartCommand, and is destroyed once it is stopped (WorkManager's foreground service, for one, removes a
     * worker's notification when the work ends).
     */
    private fun runServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            // As on Android, starting a service the manifest does not declare does nothing.
            val name = serviceName(intent) ?: continue
            try {
                services.getOrPut(name) { createService(name, intent) }.withIntent(intent).startCommand(0, ++startId)
            } catch (e: Throwable) {
                out.println("starting the service $name threw: ${rootCause(e)}")
            }
        }
        while (true) {
            val intent = shadowOf(app).nextStoppedService ?: break
            services.remove(serviceName(intent))?.destroy()
        }
        services.entries.filter { shadowOf(it.value.get()).isStoppedBySelf }.forEach { services.remove(it.key)?.destroy() }
    }

    /** The service of the manifest that the intent names or matches. */
    private fun serviceName(intent: Intent): String? = app.packageManager.resolveService(intent, 0)?.serviceInfo?.name

    @Suppress("UNCHECKED_CAST")
    private fun createService(name: String, intent: Intent) =
        Robolectric.buildService(Class.forName(name, true, app.classLoader) as Class<out Service>, intent).create()

    // ---- the notification shade and Firebase's push messages ----

    private val notifications = app.getSystemService(NotificationManager::class.java)!!

    /**
     * The notifications the app has posted and not cancelled, newest first. As Android does, one posted while the
     * app's notifications are off, or on a channel the app has not made, is dropped.
     */
    private fun shade(): List<StatusBarNotification> {
        for (posted in notifications.activeNotifications) {
            if (!notifications.areNotificationsEnabled() || notifications.getNotificationChannel(posted.notification.channelId) == null) {
                notifications.cancel(posted.tag, posted.id)
            }
        }
        return notifications.activeNotifications.sortedByDescending { it.postTime }
    }

    private fun texts(posted: StatusBarNotification) = listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT)
        .mapNotNull { posted.notification.extras.getCharSequence(it)?.toString() }

    private fun describe(posted: StatusBarNotification): String {
        val extras = posted.notification.extras
        val max = extras.getInt(Notification.EXTRA_PROGRESS_MAX)
        val progress = when {
            extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE) -> " progress indeterminate"
            max > 0 -> " progress ${extras.getInt(Notification.EXTRA_PROGRESS)}/$max"
            else -> ""
        }
        return texts(posted).joinToString(" ") { "\"${it.replace("\n", "\\n")}\"" } + progress
    }

    /** Taps the notification with that title or text: sends its content intent, and auto-cancel removes it. */
    private fun tapNotification(what: String): Boolean {
        val posted = shade().firstOrNull { what in texts(it) } ?: return false
        if (posted.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) notifications.cancel(posted.tag, posted.id)
        posted.notification.contentIntent?.send() ?: out.println("the notification opens nothing")
        return true
    }

    /**
     * Delivers a push message (key=value ..., a value may hold spaces; collapse_key= gives its collapse key) as
     * Firebase does: to the service the manifest gives for MESSAGING_EVENT, on a thread of its own.
     */
    private fun push(fields: String) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val name = serviceName(intent) ?: return out.println("nothing here takes push messages")
        val message = Bundle()
        for (field in fields.trim().split(Regex("\\s+(?=[\\w.]+=)")).filter { it.contains('=') }) {
            message.putString(field.substringBefore('='), field.substringAfter('='))
        }
        val service = createService(name, intent)
        var thrown: Throwable? = null
        Thread { try { (service.get() as FirebaseMessagingService).onMessageReceived(RemoteMessage(message)) } catch (e: Throwable) { thrown = e } }
            .apply { start(); join() }
        service.destroy()
        thrown?.let { throw it }
    }

    // ---- the browser's part: the page a WebView shows ----

    private var asked: String? = null
    /** The address and HTML of the page the visible WebView shows. */
    private var page: Pair<String, String>? = null

    private fun webView(): WebView? = visibleViews().firstOrNull { it is WebView } as WebView?

    /** Loads what the visible WebView was last asked to load (each loadUrl is a new load, even of the same address). */
    private fun browse() {
        val web = webView() ?: return
        val url = shadowOf(web).lastLoadedUrl ?: return
        if (url === asked) return
        asked = url
        open(web, url, null)
    }

    /**
     * Fetches a page over HTTP, or posts a form to it, as a WebView does: a redirect goes to the
     * WebView's client first, a page shows and its client hears that it finished.
     */
    private fun open(web: WebView, url: String, form: String?) {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        try {
            if (form != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(form.toByteArray()) }
            }
            connection.responseCode
        } catch (e: IOException) {
            // A host this machine cannot reach (such as an outside video page): the WebView shows no page.
            page = url to ""
            return out.println("web page $url cannot be reached: $e")
        }
        val location = connection.getHeaderField("Location")
        if (connection.responseCode in 300..399 && location != null) {
            return navigate(web, URI(url).resolve(location).toString(), redirect = true)
        }
        val body = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        page = url to (body?.use { String(it.readBytes()) } ?: "")
        web.webViewClient.onPageFinished(web, url)
    }

    /** A link followed or a redirect: the WebView's client may take it over, else the WebView loads it. */
    private fun navigate(web: WebView, url: String, redirect: Boolean) {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = redirect
            override fun hasGesture() = !redirect
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        if (!web.webViewClient.shouldOverrideUrlLoading(web, request)) open(web, url, null)
    }

    /** Posts the page's form with its own fields' values and those given (name=value ...). */
    private fun submit(fields: String) {
        val web = webView() ?: return out.println("no web page is showing")
        val (url, html) = page ?: return out.println("no web page is showing")
        val form = Regex("<form([^>]*)>(.*?)</form>", RegexOption.DOT_MATCHES_ALL).find(html)
            ?: return out.println("the page has no form")
        val values = LinkedHashMap<String, String>()
        for (input in Regex("<(input|textarea|select)[^>]*>").findAll(form.groupValues[2])) {
            attribute(input.value, "name")?.let { values[it] = attribute(input.value, "value") ?: "" }
        }
        for (field in fields.split(Regex("\\s+")).filter { it.contains('=') }) values[field.substringBefore('=')] = field.substringAfter('=')
        val body = values.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
        open(web, URI(url).resolve(attribute(form.groupValues[1], "action") ?: url).toString(), body)
    }

    private fun attribute(tag: String, name: String): String? =
        Regex("\\s$name=\"([^\"]*)\"").find(tag)?.groupValues?.get(1)?.let { unescape(it) }

    private fun unescape(text: String) =
        text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")

    /** The page's links: their text to their address. */
    private fun links(html: String): Map<String, String> =
        Regex("<a\\s[^>]*>(.*?)</a>", RegexOption.DOT_MATCHES_ALL).findAll(html).mapNotNull { link ->
            attribute(link.value, "href")?.let { unescape(link.groupValues[1].replace(Regex("<[^>]*>"), "")).trim() to it }
        }.toMap()

    /** The page as a person reads it: its text, its form's fields and buttons, and its links. */
    private fun printPage(url: String, html: String) {
        out.println("web page: $url")
        var inside = ""
        for (token in Regex("<[^>]*>|[^<]+").findAll(html).map { it.value }) {
            val tag = Regex("^</?([a-zA-Z0-9]+)").find(token)?.groupValues?.get(1)?.lowercase()
            when {
                !token.startsWith("<") -> unescape(token).trim().takeIf { it.isNotEmpty() && inside !in setOf("head", "script", "style") }
                    ?.let { out.println("  " + (if (inside == "a") "link" else if (inside == "button") "button" else "text") + " \"$it\"") }
                tag == null -> {}
                token.startsWith("</") -> if (tag == inside) inside = ""
                tag in setOf("input", "textarea", "select") && attribute(token, "type") != "hidden" ->
                    out.println("  field ${attribute(token, "name")} (${attribute(token, "type") ?: tag})")
                tag in setOf("a", "button", "head", "script", "style") -> inside = tag!!
            }
        }
    }

    private fun idName(view: View): String? =
        // Ids made at run time (View.generateViewId, such as a pager's inner list) name no resource.
        if (view.id == View.NO_ID || view.id ushr 24 == 0) null else try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Resources.NotFoundException) {
            null
        }

    /** What an icon says to a screen reader; a toolbar's up arrow, which often has no description, says "Navigate up". */
    private fun description(view: View): String? = view.contentDescription?.toString()?.takeIf { it.isNotEmpty() }
        ?: "Navigate up".takeIf { view is ImageButton && view.drawable != null && (view.parent as? Toolbar)?.navigationIcon === view.drawable }

    private fun describe(view: View): String {
        val parts = ArrayList<String>()
        parts.add(view.javaClass.simpleName)
        idName(view)?.let { parts.add("#$it") }
        if (view is TextView) {
            if (view.text.isNotEmpty()) parts.add("\"${view.text.toString().replace("\n", "\\n")}\"")
            else if (!view.hint.isNullOrEmpty()) parts.add("hint \"${view.hint}\"")
        } else description(view)?.let { parts.add("desc \"$it\"") }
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
        dialog()?.let { out.println("dialog: ${it.javaClass.simpleName}") }
        permissionRequest()?.let { out.println("system dialog: allow ${it.requestedPermissions.joinToString()}? (allow / deny)") }
        if (toastsSeen > 0 && SystemClock.uptimeMillis() < toastUntil) out.println("toast: \"${ShadowToast.getTextOfLatestToast()}\"")
        shade().forEach { out.println("notification: ${describe(it)}") }
        for (view in visibleViews()) {
            val named = idName(view) != null || (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty()))
            if (named || view.isClickable) out.println("  " + describe(view))
        }
        page?.takeIf { webView() != null }?.let { (url, html) -> printPage(url, html) }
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
