package com.talvario.gemini.types

/**
 * Fields for deleting panic
 * @param {String} deleteSource - Must indicate the source where the request originated.
 * For example, "APP" for the mobile app
 * @param {String} deleteReason - Must indicate the reason for deletion.
 */
data class DeletePanicRequest(
        private val deleteSource: String = "APP",
        private val deleteReason: String = "App delete"
) {
    /**
     * Builds the JSON body by hand, using the keys deleted_source and deleted_reason rather than
     * the property names.
     */
    override fun toString(): String {
        return "{\"deleted_source\":\"${this.deleteSource}\",\"deleted_reason\":\"${this.deleteReason}\"}"
    }
}
