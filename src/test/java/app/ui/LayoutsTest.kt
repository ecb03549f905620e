package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.ids.ViewIds
import com.talvario.gemini.dashcam.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    private val res = File("src/main/res")

    private fun themedActivity(resumed: Boolean = true): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_Dashcam)
        return (if (resumed) controller.setup() else controller.create()).get()
    }

    /** Classes a layout names (views, and through a nav host the graph's screens), that are not built yet. */
    private fun unbuiltClasses(xml: File): List<String> {
        val text = xml.readText()
        val graphs = Regex("@navigation/(\\w+)").findAll(text).map { File(res, "navigation/${it.groupValues[1]}.xml") }
        val names = (sequenceOf(text) + graphs.map { it.readText() }).flatMap {
            Regex("<([a-z]+\\.[\\w.]+)|(?:android:name|app:argType)=\"([a-z]+\\.[\\w.]+)\"").findAll(it)
        }.map { it.groupValues[1].ifEmpty { it.groupValues[2] } }
        return names.distinct().filter { runCatching { Class.forName(it) }.isFailure }.toList()
    }

    @Test
    fun everyLayoutInflatesInTheAppTheme() {
        val activity = themedActivity()
        val parent = FrameLayout(activity)
        val layouts = res.resolve("layout").listFiles()!!.sorted()
        val failed = mutableListOf<String>()
        var inflated = 0
        for (xml in layouts) {
            val name = xml.nameWithoutExtension
            val id = activity.resources.getIdentifier(name, "layout", activity.packageName)
            assertTrue("no R.layout.$name", id != 0)
            // A layout that names a class still waiting in pending/ cannot inflate until that class builds.
            if (unbuiltClasses(xml).isNotEmpty()) continue
            // A navigation host opens its graph's first screen, a Hilt screen that needs its activity: the activity tests open those.
            if (xml.readText().contains("app:navGraph")) continue
            runCatching { LayoutInflater.from(activity).inflate(id, parent, false) }
                .onSuccess { inflated++ }
                .onFailure { failed += "$name: $it" }
        }
        assertEquals(emptyList<String>(), failed)
        assertTrue("only $inflated of ${layouts.size} layouts could be tried", inflated > layouts.size / 2)
    }

    @Test
    fun everyBindingInTheBuildInflatesItsLayout() {
        val bindings = listOf("app/ui/binding", "app/calendar/binding").flatMap { dir ->
            File("target/classes", dir).listFiles().orEmpty().filter { '$' !in it.name && it.name.endsWith(".class") }
                .map { Class.forName(dir.replace('/', '.') + "." + it.name.removeSuffix(".class")) }
        }
        val inflating = bindings.mapNotNull { cls ->
            runCatching {
                cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            }.getOrNull()
        }
        assertTrue(inflating.isNotEmpty())
        for (inflate in inflating) {
            // One created activity each, as in onCreate: a nav host fragment is inflated once per activity.
            val activity = themedActivity(resumed = false)
            val parent = FrameLayout(activity)
            val binding = try {
                inflate.invoke(null, LayoutInflater.from(activity), parent, true) as ViewBinding
            } catch (e: java.lang.reflect.InvocationTargetException) {
                // A layout whose nav graph names a screen still waiting in pending/ cannot inflate yet.
                if (generateSequence<Throwable>(e) { it.cause }.any { it is ClassNotFoundException }) continue
                // One whose nav graph starts on a Hilt screen inflates only in the app's Hilt activities (as they do).
                if (generateSequence<Throwable>(e) { it.cause }.any { "dagger.hilt.internal.GeneratedComponent" in it.message.orEmpty() }) continue
                throw e
            }
            assertEquals(inflate.declaringClass.simpleName, parent, binding.root.parent)
        }
    }

    @Test
    fun theIdTheCodeNamesByNumberIsTheNavControllerTag() {
        assertEquals(R.id.nav_controller_view_tag, ViewIds.viewId)
        assertEquals("com.talvario.gemini.dashcam:id/nav_controller_view_tag",
            themedActivity().resources.getResourceName(ViewIds.viewId))
    }
}
