package app.sensing

class UploadChunkPackerProvider(
    private val contextProvider: nb.a_2<UploadChunkPacker>
) : ya.c_2<ChunkUploader> {
    /**
     * Exposes the UploadChunkPacker from contextProvider as a ChunkUploader, fetched on each call.
     */
    override fun get(): ChunkUploader = ya.e_2.d(contextProvider.get())
}
