package app.sensing

import java.io.File

interface PreferenceStore {
    suspend fun write(name: String): File

    /**
     * The files the store holds; write names a file in it.
     */
    suspend fun readAll(): List<File>

    suspend fun createFile(name: String) = write(name)
}
