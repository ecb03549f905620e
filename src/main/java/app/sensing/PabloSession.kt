/*
 * Holds a Pablo instance with its Config. New sensor settings are mapped into the config and
 * reapplied, and release flushes the instance before deleting it and then the config.
 */
package app.sensing

import com.dratetec.recording.pablo.Config
import com.dratetec.recording.pablo.Pablo

class PabloSession(
    private val config: Config,
    private val pablo: Pablo
) : PabloSession2 {

    override fun getPablo() = pablo

    override fun setListener(pabloConfig: SensorConfig) {
        PabloConfigMapper.applyPabloConfig(config, pabloConfig)
        pablo.setConfig(config)
    }

    override fun release() {
        pablo.flush()
        pablo.delete()
        config.delete()
    }
}
