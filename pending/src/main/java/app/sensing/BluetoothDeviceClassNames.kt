package app.sensing

import e0.i_2

class BluetoothDeviceClassNames : StatusDescriber {
    /**
     * The codes use the same layout as Android's BluetoothClass.Device values. The major class
     * sits in bits 8 to 12, and the minor part is added in steps of 4. For example, 0x420 is major
     * 0x400 plus minor 0x20. Only the major classes listed here have entries.
     */
    private val classes = i_2<String>().apply {
        // Computer
        r(0x100, "COMPUTER_UNCATEGORIZED")
        r(0x104, "COMPUTER_DESKTOP")
        r(0x108, "COMPUTER_SERVER")
        r(0x10C, "COMPUTER_LAPTOP")
        r(0x110, "COMPUTER_HANDHELD_PC_PDA")
        r(0x114, "COMPUTER_PALM_SIZE_PC_PDA")
        r(0x118, "COMPUTER_WEARABLE")

        // Phone
        r(0x200, "PHONE_UNCATEGORIZED")
        r(0x204, "PHONE_CELLULAR")
        r(0x208, "PHONE_CORDLESS")
        r(0x20C, "PHONE_SMART")
        r(0x210, "PHONE_MODEM_OR_GATEWAY")
        r(0x214, "PHONE_ISDN")

        // Audio/Video
        r(0x400, "AUDIO_VIDEO_UNCATEGORIZED")
        r(0x404, "AUDIO_VIDEO_WEARABLE_HEADSET")
        r(0x408, "AUDIO_VIDEO_HANDSFREE")
        r(0x410, "AUDIO_VIDEO_MICROPHONE")
        r(0x414, "AUDIO_VIDEO_LOUDSPEAKER")
        r(0x418, "AUDIO_VIDEO_HEADPHONES")
        r(0x41C, "AUDIO_VIDEO_PORTABLE_AUDIO")
        r(0x420, "AUDIO_VIDEO_CAR_AUDIO")
        r(0x424, "AUDIO_VIDEO_SET_TOP_BOX")
        r(0x428, "AUDIO_VIDEO_HIFI_AUDIO")
        r(0x42C, "AUDIO_VIDEO_VCR")
        r(0x430, "AUDIO_VIDEO_VIDEO_CAMERA")
        r(0x434, "AUDIO_VIDEO_CAMCORDER")
        r(0x438, "AUDIO_VIDEO_VIDEO_MONITOR")
        r(0x43C, "AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER")
        r(0x440, "AUDIO_VIDEO_VIDEO_CONFERENCING")
        r(0x448, "AUDIO_VIDEO_VIDEO_GAMING_TOY")

        // Wearable
        r(0x700, "WEARABLE_UNCATEGORIZED")
        r(0x704, "WEARABLE_WRIST_WATCH")
        r(0x708, "WEARABLE_PAGER")
        r(0x70C, "WEARABLE_JACKET")
        r(0x710, "WEARABLE_HELMET")
        r(0x714, "WEARABLE_GLASSES")

        // Toy
        r(0x800, "TOY_UNCATEGORIZED")
        r(0x804, "TOY_ROBOT")
        r(0x808, "TOY_VEHICLE")
        r(0x80C, "TOY_DOLL_ACTION_FIGURE")
        r(0x810, "TOY_CONTROLLER")
        r(0x814, "TOY_GAME")

        // Health
        r(0x900, "HEALTH_UNCATEGORIZED")
        r(0x904, "HEALTH_BLOOD_PRESSURE")
        r(0x908, "HEALTH_THERMOMETER")
        r(0x90C, "HEALTH_WEIGHING")
        r(0x910, "HEALTH_GLUCOSE")
        r(0x914, "HEALTH_PULSE_OXIMETER")
        r(0x918, "HEALTH_PULSE_RATE")
        r(0x91C, "HEALTH_DATA_DISPLAY")
    }

    /**
     * deviceClass must be the combined major plus minor value to match an entry.
     */
    override fun describeCode(deviceClass: Int): String = classes.j(deviceClass, "UNKNOWN")
}
