package app.sensing

import com.google.gson.k_2
import java.io.IOException
import qc.b_2

class NumberWriter(packer: b_2) : AbstractPackWriter(packer) {

    @Throws(IOException::class)
    override fun writeNumber(packer: b_2, name: String?, number: k_2) {
        // Names in LOCATION_FIELDS are written through o(E()). Every other name, including unknown
        // ones, goes through q(s()).
        if (name in SensorDataNames.LOCATION_FIELDS) {
            packer.o(number.E())
        } else {
            packer.q(number.s())
        }
    }

    /**
     * Lets callers build a writer bound to a given packer.
     */
    companion object Factory : CollectorFactory3 {
        override fun createCollector(packer: b_2): PackWriter {
            return NumberWriter(packer)
        }
    }
}
