package extensions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.ItemClickListener

/**
 * Reports taps on a list's rows to an ItemClickListener, with the row's adapter position and view. The
 * listener is set on each row as it is attached, after the adapter bound it, so it takes the row's click.
 */
object RecyclerViewClickHelper {

    @JvmStatic
    fun addOnItemClickListener(recyclerView: RecyclerView, listener: ItemClickListener) {
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener {
                    val position = recyclerView.getChildAdapterPosition(view)
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position, view)
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                view.setOnClickListener(null)
            }
        })
    }

    @JvmStatic
    fun attach(recyclerView: RecyclerView, listener: ItemClickListener) = addOnItemClickListener(recyclerView, listener)

    @JvmStatic
    fun addOnItemClickListener(recyclerView: RecyclerView, onClick: (Int) -> Unit) = addOnItemClickListener(recyclerView, object : ItemClickListener {
        override fun onItemClick(position: Int, view: View) = onClick(position)
    })
}

fun RecyclerView.addOnItemClickListener(listener: ItemClickListener) =
    RecyclerViewClickHelper.addOnItemClickListener(this, listener)
