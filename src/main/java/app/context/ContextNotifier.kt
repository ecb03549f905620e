package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Allows to notify registered listeners about context availability.
 */
class ContextNotifier {
    /**
     * app context.
     */
    @Volatile
    private var context: Context? = null

    /**
     * notification listeners.
     */
    private val listeners = CopyOnWriteArraySet<ContextListener>()

    /**
     * if context is already available, gets notified. For any case, saves the listener
     * to be notified when the context becomes available.
     */
    fun addListener(listener: ContextListener) {
        // A listener added after setContext is called at once, because setContext only notifies
        // listeners already in the set.
        context?.let {
            listener.onContextChanged(it)
        }
        listeners.add(listener)
    }

    /**
     * callback for application context.
     * clears the context reference.
     */
    fun clearContext() {
        // Listeners stay registered and are not told; they are called again on the next
        // setContext.
        context = null
    }

    /**
     * callback for application context.
     * saves the context to a local member and issues notification to the listeners that it is ready.
     */
    fun setContext(context: Context) {
        this.context = context
        listeners.forEach {
            it.onContextChanged(context)
        }
    }
}
