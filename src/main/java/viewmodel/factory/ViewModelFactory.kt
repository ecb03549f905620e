/*
 * Creates ViewModels by scanning every initializer whose class equals the requested class exactly;
 * a subclass or superclass does not match.
 */
package viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(vararg initializers: Initializer) : ViewModelProvider.Factory {

    private val initializers = initializers
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // the last initializer registered for the class wins
        var viewModel: T? = null
        for (initializer in initializers) {
            if (initializer.viewModelClass == modelClass) {
                // Every matching initializer runs, so earlier matches still build instances that
                // are then discarded.
                viewModel = initializer.factory.invoke(extras) as? T
            }
        }

        // With no matching initializer, creation fails with IllegalArgumentException naming the
        // requested class.
        return viewModel
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
