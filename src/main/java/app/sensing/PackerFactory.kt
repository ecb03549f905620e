package app.sensing

/** Makes the writer that packs an upload chunk into a MessagePack stream. */
typealias PackerFactory = CollectorFactory3
