/*
 * Builds a support email payload: the caller fills a SupportRequestBody, and getRequest serializes
 * it to JSON with the shared GsonHelper Gson and pairs that string with the sender's email. The
 * message field therefore carries the whole body as one JSON string, not as a nested object. The
 * constructor is package-private, so callers outside this package go through getRequest.
 */
package com.talvario.gemini.types;

import com.talvario.sdk.util.GsonHelper;
import com.google.gson.reflect.TypeToken;

public class EmailSupportRequest {
    public final String message;
    public final String email;

    EmailSupportRequest(String message, String email) {
        this.message = message;
        this.email = email;
    }

    /**
     * Serializing against the SupportRequestBody type token makes Gson write that class's fields,
     * including deviceId, which the body constructor has already cut to eight characters.
     */
    public static EmailSupportRequest getRequest(SupportRequestBody body, String email) {
        return new EmailSupportRequest(
                GsonHelper.getGson().toJson(body, new TypeToken<SupportRequestBody>() {
                }.getType()),
                email
        );
    }

    @Override
    public String toString() {
        return "EmailSupportRequest{" +
                "message='" + message + '\'' +
                ", email='" + email + '\'' +
                '}';
    }

    /**
     * Fields are public final and assigned once; Gson reads them by reflection when getRequest
     * serializes the body.
     */
    public static class SupportRequestBody {
        public final String companyName;
        public final String tagMacAddress;
        public final String tagFirmwareVersion;
        public final String appVersion;
        public final String deviceId;
        public final String userContent;
        public final String screen;
        public final String interview;

        /**
         * Leaves interview null and otherwise matches the eight-argument constructor.
         */
        public SupportRequestBody(String companyName, String tagMacAddress,
                                  String tagFirmwareVersion, String appVersion,
                                  String deviceIdSource,
                                  String userContent, String screen) {
            this(companyName, tagMacAddress, tagFirmwareVersion,appVersion,
                    deviceIdSource, userContent, screen, null);
        }

        public SupportRequestBody(String companyName, String tagMacAddress,
                                  String tagFirmwareVersion, String appVersion,
                                  String deviceIdSource, String userContent,
                                  String screen, String interview) {
            this.companyName = companyName;
            this.tagMacAddress = tagMacAddress;
            this.tagFirmwareVersion = tagFirmwareVersion;
            this.appVersion = appVersion;
            // Keeps only the first eight characters, so deviceIdSource must be non-null and at
            // least eight long; a 36-character id keeps its first 8 characters, while a
            // 5-character id makes substring throw StringIndexOutOfBoundsException.
            this.deviceId = deviceIdSource.substring(0, 8);
            this.userContent = userContent;
            this.screen = screen;
            this.interview = interview;
        }

        @Override
        public String toString() {
            return "SupportRequestBody{" +
                    "companyName='" + companyName + '\'' +
                    ", tagMacAddress='" + tagMacAddress + '\'' +
                    ", tagFirmwareVersion='" + tagFirmwareVersion + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", userContent='" + userContent + '\'' +
                    ", screen='" + screen + '\'' +
                    ", interview='" + interview + '\'' +
                    '}';
        }
    }
}
