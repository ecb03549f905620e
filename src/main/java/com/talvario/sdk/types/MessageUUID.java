package com.talvario.sdk.types;

import android.content.Intent;

import com.talvario.sdk.tuple.DeviceEvent;
import com.talvario.sdk.tuple.DeviceEventTuple;

import java.util.HashMap;
import java.util.Map;

/**
 * The id of the push message a notification was made from, carried by the notification's intents.
 */
public class MessageUUID {
    public static final String EXTRA_MESSAGE_UUID = "com.talvario.extra.EXTRA_MESSAGE_UUID";

    public final String uuid;

    public MessageUUID(String uuid) {
        this.uuid = uuid;
    }

    /**
     * @return the intent's message id, or null when it carries none
     */
    public static MessageUUID newInstance(Intent intent) {
        String uuid = intent == null ? null : intent.getStringExtra(EXTRA_MESSAGE_UUID);
        return uuid == null || uuid.isEmpty() ? null : new MessageUUID(uuid);
    }

    /**
     * The device event about the message, naming it.
     */
    public DeviceEventTuple createDeviceEventTuple(DeviceEvent event) {
        Map<String, Object> data = new HashMap<>();
        data.put("message_uuid", uuid);
        return new DeviceEventTuple(event, data);
    }

    @Override
    public String toString() {
        return uuid;
    }
}
