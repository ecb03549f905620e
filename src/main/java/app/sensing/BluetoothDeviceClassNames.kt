/*
 * Maps Bluetooth device class codes to readable constant names for status descriptions. A
 * SparseArrayCompat table is filled once when the object is built, grouped as computer, phone,
 * audio/video, wearable, toy and health. describeCode looks up the exact code given and returns
 * "UNKNOWN" when no entry matches.
 */
package app.sensing

import androidx.collection.SparseArrayCompat

/** The names AudioEngineProvider gives the Bluetooth scan source. */
typealias AudioEngineProvider2 = BluetoothDeviceClassNames

class BluetoothDeviceClassNames : StatusDescriber {
    /**
     * Each key is a full class code. Codes in one group share their high bits (0x100 for computer,
     * 0x200 for phone, 0x400 for audio/video, 0x700 for wearable, 0x800 for toy, 0x900 for
     * health). Within a group the low bits step mostly by 4, with 0x444 absent between 0x440 and
     * 0x448.
     */
    private val classes = SparseArrayCompat<String>().apply {
        // Computer
        put(0x100, "COMPUTER_UNCATEGORIZED")
        put(0x104, "COMPUTER_DESKTOP")
        put(0x108, "COMPUTER_SERVER")
        put(0x10C, "COMPUTER_LAPTOP")
        put(0x110, "COMPUTER_HANDHELD_PC_PDA")
        put(0x114, "COMPUTER_PALM_SIZE_PC_PDA")
        put(0x118, "COMPUTER_WEARABLE")

        // Phone
        put(0x200, "PHONE_UNCATEGORIZED")
        put(0x204, "PHONE_CELLULAR")
        put(0x208, "PHONE_CORDLESS")
        put(0x20C, "PHONE_SMART")
        put(0x210, "PHONE_MODEM_OR_GATEWAY")
        put(0x214, "PHONE_ISDN")

        // Audio/Video
        put(0x400, "AUDIO_VIDEO_UNCATEGORIZED")
        put(0x404, "AUDIO_VIDEO_WEARABLE_HEADSET")
        put(0x408, "AUDIO_VIDEO_HANDSFREE")
        put(0x410, "AUDIO_VIDEO_MICROPHONE")
        put(0x414, "AUDIO_VIDEO_LOUDSPEAKER")
        put(0x418, "AUDIO_VIDEO_HEADPHONES")
        put(0x41C, "AUDIO_VIDEO_PORTABLE_AUDIO")
        put(0x420, "AUDIO_VIDEO_CAR_AUDIO")
        put(0x424, "AUDIO_VIDEO_SET_TOP_BOX")
        put(0x428, "AUDIO_VIDEO_HIFI_AUDIO")
        put(0x42C, "AUDIO_VIDEO_VCR")
        put(0x430, "AUDIO_VIDEO_VIDEO_CAMERA")
        put(0x434, "AUDIO_VIDEO_CAMCORDER")
        put(0x438, "AUDIO_VIDEO_VIDEO_MONITOR")
        put(0x43C, "AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER")
        put(0x440, "AUDIO_VIDEO_VIDEO_CONFERENCING")
        put(0x448, "AUDIO_VIDEO_VIDEO_GAMING_TOY")

        // Wearable
        put(0x700, "WEARABLE_UNCATEGORIZED")
        put(0x704, "WEARABLE_WRIST_WATCH")
        put(0x708, "WEARABLE_PAGER")
        put(0x70C, "WEARABLE_JACKET")
        put(0x710, "WEARABLE_HELMET")
        put(0x714, "WEARABLE_GLASSES")

        // Toy
        put(0x800, "TOY_UNCATEGORIZED")
        put(0x804, "TOY_ROBOT")
        put(0x808, "TOY_VEHICLE")
        put(0x80C, "TOY_DOLL_ACTION_FIGURE")
        put(0x810, "TOY_CONTROLLER")
        put(0x814, "TOY_GAME")

        // Health
        put(0x900, "HEALTH_UNCATEGORIZED")
        put(0x904, "HEALTH_BLOOD_PRESSURE")
        put(0x908, "HEALTH_THERMOMETER")
        put(0x90C, "HEALTH_WEIGHING")
        put(0x910, "HEALTH_GLUCOSE")
        put(0x914, "HEALTH_PULSE_OXIMETER")
        put(0x918, "HEALTH_PULSE_RATE")
        put(0x91C, "HEALTH_DATA_DISPLAY")
    }

    /**
     * The lookup uses the whole code with no masking, and a missing key gives the default string
     * rather than null. For example, 0x10C yields COMPUTER_LAPTOP, but 0x10D or 0x500 yields
     * UNKNOWN.
     */
    override fun describeCode(deviceClass: Int): String = classes.get(deviceClass, "UNKNOWN")
}
