/*
 * Adapts a bzip2 compressor stream to a (buffer, count) function that writes the first count
 * bytes.
 */
package app.sensing

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream

internal class Bzip2BufferWriter(
    private val bzip2Output: BZip2CompressorOutputStream,
) : (ByteArray, Int) -> Unit {
    override fun invoke(buffer: ByteArray, count: Int) {
        bzip2Output.write(buffer, 0, count)
    }
}
