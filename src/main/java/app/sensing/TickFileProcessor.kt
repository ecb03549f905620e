/*
 * Runs three operations on tick files in a filter-engine directory and an uploads directory behind
 * one Mutex, so that aggregation, custom reads and upload processing never overlap. Files are
 * ordered by the number in their names.
 */
package app.sensing

import java.io.File
import kotlinx.coroutines.sync.Mutex

class TickFileProcessor(
    private val uploadsDirectory: PreferenceStore,
    private val filterEngineDirectory: PreferenceStore,
    private val tickFileAggregator: ProcessingStep,
    private val tickFileCollectOnlyFilter: BatchWriter,
) : SessionStore2 {

    private val mutex = Mutex()

    override suspend fun aggregateTickFiles() {

        // The lock is taken before try, so finally releases only a lock that is actually held.
        mutex.lock()

        try {
            val filesToKeep = firstFilterFile()
            val aggregateFiles = tickFileCollectOnlyFilter.writeBatch(filesToKeep)
            tickFileAggregator.process(aggregateFiles, uploadsDirectory)
        } finally {
            mutex.unlock()
        }

    }

    /**
     * block runs while the lock is held, and Mutex is not reentrant, so calling another locked
     * method from it would suspend forever.
     */
    override suspend fun <T> aggregateTickFilesWith(block: TickFilesBlock<T>): T {
        mutex.lock()
        try {
            val filterFiles = filterEngineDirectory.readAll()
            val uploadFiles = uploadsDirectory.readAll()

            val allFiles = filterFiles + uploadFiles
            // Names that are not numbers give null, which compareValues places before every tick.
            val sortedFiles = allFiles.sortedWith { file1, file2 ->
                val tick1 = readTickCount(file1)
                val tick2 = readTickCount(file2)
                compareValues(tick1, tick2)
            }

            return block(sortedFiles)
        } finally {
            mutex.unlock()
        }
    }

    override suspend fun processUploadedTickFiles(batch: UploadBatchCollector) {

        mutex.lock()

        try {

            val files = uploadsDirectory.readAll().sortedWith(FileAgeComparator(this))

            batch(files)

        } finally {

            mutex.unlock()

        }
    }

    /**
     * Files are sorted by tick ascending and the lowest is dropped, so ticks 5, 3 and 9 yield 5
     * and 9; an empty directory yields an empty list.
     */
    suspend fun firstFilterFile(): List<File> {

        return filterEngineDirectory.readAll().sortedWith { a, b ->
            compareValues(readTickCount(a), readTickCount(b))
        }.drop(1)

    }

    private fun readTickCount(file: File): Long? {
        return file.nameWithoutExtension.toLongOrNull()
    }

    companion object {
        /** The tick in a file's name, for FileAgeComparator. */
        @JvmStatic
        fun readTickCount(tickFileProcessor: TickFileProcessor, file: File): Long? = tickFileProcessor.readTickCount(file)
    }
}
