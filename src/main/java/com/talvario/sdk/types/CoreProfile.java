package com.talvario.sdk.types;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The user's profile as the app server keeps it. Host apps extend it with their own fields, and
 * fetch it through PassThruRequester as an app server response (get_profile).
 */
public class CoreProfile extends AppServerResponse {

    @SerializedName("short_user_id")
    public Long shortUserId;

    @SerializedName("account_id")
    public String accountId;

    @SerializedName("email")
    public String email;

    @SerializedName("username")
    public String username;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("registration_date")
    public Date registrationDate;

    @SerializedName("reg_token")
    public String regToken;

    @SerializedName("tag_user")
    public Boolean tagUser;

    @SerializedName("expiration_date")
    public Date expirationDate;

    @SerializedName("start_recording_date")
    public Date startRecordingDate;

    @Override
    public String toString() {
        return "CoreProfile{shortUserId=" + shortUserId + ", accountId=" + accountId + ", email=" + email
                + ", username=" + username + ", firstName=" + firstName + ", registrationDate=" + registrationDate
                + ", regToken=" + regToken + ", tagUser=" + tagUser + ", expirationDate=" + expirationDate
                + ", startRecordingDate=" + startRecordingDate + "}";
    }
}
