package app.ids

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** The navigation controller of the graph that holds a screen, under the names the screens call it by. */
object NavigationHelper {

    @JvmStatic
    fun navController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = navController(fragment)

    @JvmStatic
    fun getNavController(fragment: Fragment): NavController = navController(fragment)
}
