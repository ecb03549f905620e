/*
 * Common abstract RecyclerView holder with no members of its own, used as the adapters' shared
 * holder type.
 */
package com.talvario.gemini.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AdapterViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView)
