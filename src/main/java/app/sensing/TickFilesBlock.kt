package app.sensing

import java.io.File

/** Work done on the tick files while the tick file manager holds its lock. */
fun interface TickFilesBlock<T> {
    suspend operator fun invoke(files: List<File>): T
}
