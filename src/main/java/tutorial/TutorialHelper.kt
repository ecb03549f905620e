package tutorial

import android.app.AlertDialog
import android.text.Html
import com.talvario.gemini.BaseFragment
import com.talvario.gemini.dashcam.R
import com.talvario.gemini.ui.getstarted.WelcomeToDriveScapeViewModel

/**
 * The welcome tutorial of the onboarding start: one page per welcome item, Next goes through them
 * and Skip ends early. Ending it either way records IS_TUTORIAL_COMPLETED_KEY, so it shows once.
 */
object TutorialHelper {

    fun showTutorial(fragment: BaseFragment) {
        val context = fragment.requireContext()
        val items = WelcomeToDriveScapeViewModel().loadWelcomeItems(context)
        showPage(fragment, items, 0)
    }

    private fun showPage(fragment: BaseFragment, items: List<WelcomeToDriveScapeViewModel.WelcomeToDriveScape>, index: Int) {
        val item = items[index]
        val last = index == items.size - 1
        AlertDialog.Builder(fragment.requireContext())
            .setIcon(item.imgRes)
            .setMessage(Html.fromHtml(item.description, Html.FROM_HTML_MODE_LEGACY))
            .setCancelable(false)
            .setPositiveButton(R.string.next) { dialog, _ ->
                dialog.dismiss()
                if (last) complete(fragment) else showPage(fragment, items, index + 1)
            }
            .setNegativeButton(R.string.skip) { dialog, _ ->
                dialog.dismiss()
                complete(fragment)
            }
            .show()
    }

    private fun complete(fragment: BaseFragment) {
        fragment.app.preferences.edit().putBoolean("IS_TUTORIAL_COMPLETED_KEY", true).apply()
    }
}
