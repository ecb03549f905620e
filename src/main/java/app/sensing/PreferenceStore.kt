package app.sensing

interface PreferenceStore {
    suspend fun write(key: String)

    /**
     * Keys map to Long values, and write takes only the key.
     */
    suspend fun readAll(): Map<String, Long>
}
