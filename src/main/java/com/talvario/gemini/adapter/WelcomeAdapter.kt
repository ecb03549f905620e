/*
 * Shows the welcome onboarding pages, one row per WelcomeToDriveScape item, each with an icon
 * resource and an HTML-formatted description. The list is fixed at construction, and every row
 * uses the same layout and holder.
 */
package com.talvario.gemini.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.OnboardingStartDialogItemBinding
import com.talvario.gemini.ui.getstarted.WelcomeToDriveScapeViewModel.WelcomeToDriveScape as WelcomeToDriveScapeItem
import common.BaseRecyclerAdapter

class WelcomeAdapter(
    private val context: Context?,
    private val items: List<WelcomeToDriveScapeItem>
) : BaseRecyclerAdapter<AdapterViewHolder>() {

    override fun getItemsCount() = items.size

    /**
     * The unchecked cast holds because onCreateItemViewHolder only creates WelcomeViewHolder.
     */
    override fun onBindItemViewHolder(holder: AdapterViewHolder, position: Int) {
        (holder as WelcomeViewHolder).bind(items[position])
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val inflater = LayoutInflater.from(context)
        val welcomeViewBinding = OnboardingStartDialogItemBinding.inflate(inflater, parent, false)
        return WelcomeViewHolder(welcomeViewBinding)
    }

    inner class WelcomeViewHolder(view: OnboardingStartDialogItemBinding) : AdapterViewHolder(view.root) {
        private val iconView by lazy { view.image }
        private val descriptionView by lazy { view.description }

        fun bind(item: WelcomeToDriveScapeItem) {
            iconView.setImageResource(item.imgRes)
            // Legacy mode parses the description as HTML, so markup such as bold tags shows as
            // styled text rather than literally.
            descriptionView.text = Html.fromHtml(item.description, Html.FROM_HTML_MODE_LEGACY)
        }
    }
}
