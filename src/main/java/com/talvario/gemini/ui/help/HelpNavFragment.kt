/*
 * A help menu screen that lists help destinations in a RecyclerView, sorted by their displayed
 * text, and that logs an analytics event and navigates when a row is tapped. When the view is
 * created, initView builds the list, asks the view model to refresh user settings, and starts
 * collecting the view model's state. While the state is loading, a wait message is shown. On
 * success, the first user setting is applied and the loading indicator is hidden. Which rows
 * appear depends on the platform version and on whether a camera is configured, and both are
 * checked only once, when the view is built.
 */
package com.talvario.gemini.ui.help

import app.analytics.AppScreen
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.adapter.StringListAdapter
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.data.model.response.StringListItem
import com.talvario.gemini.data.model.response.UserSettingsResponse
import com.talvario.gemini.viewmodel.CameraSettingsViewModel
import app.ui.binding.HelpNavFragmentBinding
import kotlinx.coroutines.launch
import app.util.ItemClickListener
import extensions.RecyclerViewClickHelper

class HelpNavFragment : AppFragment() {

    /**
     * The view model is scoped to this fragment's own viewModelStore. Its creation extras and
     * factory come from the fragment's defaults, and the extras fall back to empty when the
     * fragment provides no defaults.
     */
    private val viewModelDelegate = createViewModelLazy(
        CameraSettingsViewModel::class,
        { viewModelStore },
        { (this as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty },
        { (this as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory }
    )

    /**
     * The when has no else branch, so a title not listed here is ignored: nothing is logged and
     * nothing is navigated to. Each listed title logs its own event label before navigating to the
     * destId stored on the tapped row.
     */
    private fun navigateToItem(@StringRes title: Int, @IdRes destId: Int) {
        when (title) {
            R.string.menu_live_preview -> {
                mainActivity.analytics.logEvent(AppScreen.HELP, "LivePreview")
                navigateTo(destId)
            }

            R.string.settings_audio_alerts -> {
                mainActivity.analytics.logEvent(AppScreen.HELP, "AudioAlertsItem")
                navigateTo(destId)
            }

            R.string.settings_user_settings_label -> {
                mainActivity.analytics.logEvent(AppScreen.HELP, "SettingItem")
                navigateTo(destId)
            }

            R.string.led_lights_header -> {
                mainActivity.analytics.logEvent(AppScreen.HELP, "LedLightsInfo")
                navigateTo(destId)
            }

            R.string.settings_faq_label -> {
                mainActivity.analytics.logEvent(AppScreen.HELP, "FAQItem")
                navigateTo(destId)
            }

            R.string.menu_video_share_history -> {
                mainActivity.analytics.logEvent(AppScreen.HELP, "VideoHistoryItem")
                navigateTo(destId)
            }

            R.string.menu_support -> {
                mainActivity.analytics.logEvent(AppScreen.HELP, "ContactItem")
                navigateTo(destId)
            }

            R.string.menu_feedback -> {
                mainActivity.analytics.logEvent(AppScreen.HELP, "FeedBackItem")
                navigateTo(destId)
            }

            R.string.settings_about -> {
                mainActivity.analytics.logEvent(AppScreen.HELP, "AboutItem")
                navigateTo(destId)
            }
        }
    }

    private fun initView() {
        // This cast holds because createBinding always inflates a HelpNavFragmentBinding.
        val binding = binding as HelpNavFragmentBinding

        val adapter = binding.helpNavList
        adapter.setHasFixedSize(true)
        adapter.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        adapter.layoutManager = LinearLayoutManager(context)
        // The same sorted list is given to the adapter and read by the click listener, so a tapped
        // position indexes the row that is shown.
        val devices = buildMenuItems()
        adapter.adapter = StringListAdapter(this, devices)
        RecyclerViewClickHelper.addOnItemClickListener(adapter, object : ItemClickListener {
            override fun onItemClick(position: Int, view: View) {
                val item = devices[position]
                navigateToItem(item.title, item.destId)
            }
        })
        // The refresh is requested before the collector starts, so handling of the result depends
        // on the state flow passing on its latest value.
        refreshIfAttached()
        observeUserSettings()
    }

    private fun observeUserSettings() {
        // Collection is tied to the view lifecycle and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getState().collect { result ->
                when {
                    result.isLoading -> {
                        processMessage(getString(R.string.please_wait))
                    }

                    result.success != null -> {
                        val response = result.success as UserSettingsResponse
                        // At least one entry is required, because indexing [0] on an empty
                        // userSetting list throws.
                        val settings = response.userSetting[0]
                        viewModel.applyUserSetting(settings)
                        hideLoading()
                    }

                    result.error != null -> {
                        hideLoading()
                    }

                    result.errorAlertMsg != null -> {
                        hideLoading()
                    }
                }
            }
        }
    }

    private fun buildMenuItems(): List<StringListItem> {
        // Titles are the keys, so each title appears at most once. Insertion order does not matter
        // because the items are sorted afterwards.
        val auxDeviceMenus = mutableMapOf<Int, Int>()
        auxDeviceMenus[R.string.settings_faq_label] = R.id.FAQCategoryFragment
        auxDeviceMenus[R.string.menu_support] = R.id.contactSupportFragment
        // The live preview entry is added only on API 29 (Android 10) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            auxDeviceMenus[R.string.menu_live_preview] = R.id.livePreviewIntroFragment
        }
        auxDeviceMenus[R.string.settings_user_settings_label] = R.id.settingsFragment
        auxDeviceMenus[R.string.menu_feedback] = R.id.provideFeedbackFragment
        auxDeviceMenus[R.string.led_lights_header] = R.id.ledLightsFragment
        auxDeviceMenus[R.string.menu_video_share_history] = R.id.videoShareFragment
        auxDeviceMenus[R.string.settings_about] = R.id.aboutFragment

        // The audio alerts row is shown only when a camera is configured at the moment the view is
        // built. A later change does not update the list.
        if (viewModel.isCameraConfigured()) {
            auxDeviceMenus[R.string.settings_audio_alerts] = R.id.hbaSettingsFragment
        }

        val menuItems = mutableListOf<StringListItem>()
        auxDeviceMenus.forEach { (title, destId) ->
            menuItems.add(
                StringListItem(
                    title,
                    -1,
                    destId,
                    StringListItem.DrawableRight.ARROW_RIGHT
                )
            )
        }

        // Sorted alphabetically by the displayed title
        return menuItems.sortedWith { a, b ->
            compareValues(
                getString(a.title),
                getString(b.title)
            )
        }
    }

    /**
     * The view model is created on first access through the lazy delegate and reused after that.
     */
    private val viewModel: CameraSettingsViewModel
        get() = viewModelDelegate.value

    /**
     * The refresh is skipped when the fragment is not attached to its activity.
     */
    private fun refreshIfAttached() {
        if (isAttachedToActivity()) {
            viewModel.refreshUserSettings()
        }
    }

    override fun getTagName(): String = "HelpNavFragment"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        HelpNavFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // initView runs after the base class setup, so binding is available when it is read.
        initView()
    }

    /**
     * This is the same screen identifier that the click events are logged under.
     */
    override fun getScreen(): AppScreen = AppScreen.HELP
}
