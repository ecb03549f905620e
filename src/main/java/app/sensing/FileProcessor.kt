package app.sensing

import java.io.File

/** Sends one tick file archive to the backend. */
interface FileProcessor {
    suspend fun processFile(file: File)
}
