package app.sensing

/**
 * The phone state collector's configuration: while [enabled], the latest phone state is recorded
 * again every [intervalSeconds] after [initialDelaySeconds]; otherwise only changes are recorded.
 */
data class PhoneConfiguration(
    val enabled: Boolean,
    val intervalSeconds: Long,
    val initialDelaySeconds: Long,
) : BaseDataHolder() {
    /** Bit 1 of [mask] turns sampling off and bit 2 samples every second, as ScreenConfiguration's defaults do. */
    constructor(enabled: Boolean, mask: Int) : this(mask and 1 == 0 && enabled, if (mask and 2 != 0) 1L else 0L, 0L)
}
