package app.sensing

import java.io.IOException

class NanSafeStringPacker constructor(packer: qc.b_2) :
    StringPacker(packer) {
    companion object Factory : CollectorFactory3 {
        override fun createCollector(packer: qc.b_2): PackWriter {
            return NanSafeStringPacker(packer)
        }
    }

    @Throws(IOException::class)
    override fun packString(packer: qc.b_2, value: String) {
        // Only the exact string "NaN" is packed as the double NaN. Other spellings such as "nan"
        // stay strings.
        if (value == "NaN") {
            packer.o(Double.NaN)
        } else {
            packer.x(value)
        }
    }
}
