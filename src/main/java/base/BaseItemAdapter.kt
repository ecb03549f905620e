/*
 * Routes RecyclerView's count, view holder creation and binding calls straight to three abstract
 * data hooks, so a subclass supplies only those. The viewType and position reach the hooks
 * unchanged, so a position indexes the subclass's own data directly.
 */
package base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** An adapter whose subclasses give their items through the data hooks: count, creation and binding. */
abstract class BaseItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun getDataItemCount(): Int

    abstract fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    override fun getItemCount(): Int = getDataItemCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateDataViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindDataViewHolder(holder, position)
}
