/*
 * Lets code in this package name the AndroidX activity result contract directly.
 */
package permission.contract

typealias ActivityResultContract<I, O> = androidx.activity.result.contract.ActivityResultContract<I, O>
