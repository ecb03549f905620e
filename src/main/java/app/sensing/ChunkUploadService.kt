package app.sensing

/** The tick files' upload service as the workers and the upload manager reach it. */
typealias ChunkUploadService = DataSink
