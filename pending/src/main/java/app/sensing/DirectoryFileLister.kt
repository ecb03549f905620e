package app.sensing

import java.io.File

/**
 * A file lister that lists files in a directory.
 * @property pathsRepository The repository that holds the directory.
 * @see DirectoryStorage
 * @see File
 */
class DirectoryFileLister(
    private val pathsRepository: DirectoryStorage
) {
    /**
     * Lists the files in the directory.
     * @return A list of files in the directory, or an empty list if it cannot be read.
     * @see File
     */
    suspend fun list(): List<File> {
        val dir = pathsRepository.dir
        // listFiles() returns null when the path is not a directory or cannot be read, and that
        // becomes an empty list.
        return dir.listFiles()?.asList() ?: emptyList()
    }
}
