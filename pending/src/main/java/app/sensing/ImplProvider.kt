package app.sensing

class ImplProvider(private val implProvider: nb.a<DataRangeReaderImpl>) : ya.c<DataRangeReader> {
    /**
     * Each call asks implProvider for a new instance.
     */
    override fun get(): DataRangeReader {
        return ya.e.d(implProvider.get())
    }

}
