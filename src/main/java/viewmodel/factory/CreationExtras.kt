/*
 * Lets code in this package name the AndroidX view-model creation extras directly.
 */
package viewmodel.factory

typealias CreationExtras = androidx.lifecycle.viewmodel.CreationExtras
