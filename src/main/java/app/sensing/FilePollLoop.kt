package app.sensing

import java.io.File
import kotlinx.coroutines.delay

class FilePollLoop(private val owner: TickFileRotatorImpl, private val fileName: String) {
    /**
     * Polls until the first listed file is no longer named fileName; an empty list keeps it
     * waiting.
     */
    suspend fun pollFile() {
        while (true) {
            val found = owner.filterEngineManager.checkFiles(FileNameMatcher(fileName)::invoke)
            if (found) break
            delay(100) // poll every 100 ms
        }
    }

    /**
     * True when the list is not empty and its first file is not named [fileName].
     */
    class FileNameMatcher(private val fileName: String) {
        suspend operator fun invoke(files: List<File>): Boolean =
            files.isNotEmpty() && fileName != files.first().name
    }
}
