/*
 * Pairs a ViewModel class with the lambda that builds it from CreationExtras; ViewModelFactory
 * looks entries up by that class.
 */
package viewmodel.factory

import androidx.lifecycle.ViewModel

class Initializer(clazz: Class<*>, initializer: CreationExtras.() -> ViewModel) {
    val viewModelClass: Class<*> = clazz
    val factory: CreationExtras.() -> ViewModel = initializer
}
