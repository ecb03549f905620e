package app.sensing

import android.content.Context
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Private app directory, created on first use, from which files
 * are handed out by name.
 */
class DirectoryStorage(
    private val context: Context,
    private val dirName: String,
    private val dispatcherProvider: CoroutineDispatchers
) : PreferenceStore {
    /**
     * getDir creates the directory, so it appears on the first write or readAll.
     */
    private val dir: Lazy<File> = lazy { context.getDir(dirName, Context.MODE_PRIVATE) }

    /**
     * Returns a path only; the file itself is not created.
     */
    override suspend fun write(name: String): File =
        withContext(dispatcherProvider.unconfined) {
            File(dir.value, name)
        }

    override suspend fun readAll(): List<File> =
        withContext(dispatcherProvider.unconfined) {
            // Empty when the listing fails.
            dir.value.listFiles()?.toList().orEmpty()
        }
}
