package app.ids

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * The navigation controller of the graph that hosts a screen, under the names the screens use.
 */
object NavigationHelper {
    @JvmStatic
    fun getNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = getNavController(fragment)

    @JvmStatic
    fun navController(fragment: Fragment): NavController = getNavController(fragment)
}
