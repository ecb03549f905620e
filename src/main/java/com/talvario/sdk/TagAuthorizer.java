package com.talvario.sdk;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Base64;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.internal.types.TagAuthorizationRequest;
import com.talvario.sdk.internal.types.TagAuthorizationResponse;
import com.talvario.sdk.internal.types.TagInstruction;
import com.talvario.sdk.internal.types.TagSessionKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observer;

/**
 * Authorizes the phone to a tag over the tag's auth characteristic. Reading it gives the tag's
 * flags (byte 0: 0x01 authorization required, 0x02 disabled, 0x04 this connection authorized) and
 * its challenge (bytes 1-16). The phone answers with 1 followed by the challenge response (see
 * TagCipher), made with the tag's primary session key, else its secondary one. The keys come from
 * TagDb (the server lists them with the vehicles); when there are none, or the tag refuses them,
 * the server is asked to authorize the connection (/mobile/v3/authorize_tag), which hands out the
 * keys the tag holds for this user, or refuses.
 */
class TagAuthorizer {

    private static final String TAG = "TagAuthorizer";

    enum AuthorizeResult {
        SUCCESS,
        /** The auth characteristic could not be read. */
        FAIL_READ,
        /** The tag refused every key. */
        FAIL_TAG_REJECTION,
        /** The server refused to authorize the connection. */
        FAIL_SERVER_REJECTION,
        /** The server could not be reached. */
        FAIL_NETWORK
    }

    static class AuthorizeException extends Exception {
        private final AuthorizeResult result;

        AuthorizeException(AuthorizeResult result, String message) {
            super(result + ": " + message);
            this.result = result;
        }

        AuthorizeResult getResult() {
            return result;
        }
    }

    private final Context context;
    private final String macAddress;
    private final BluetoothGattCharacteristic authCharacteristic;
    private final TagSynchronousAccess syncAccess;
    private final TagDb tagDb;

    TagAuthorizer(Context context, String macAddress, BluetoothGattCharacteristic authCharacteristic,
                  TagSynchronousAccess syncAccess) {
        this.context = context;
        this.macAddress = macAddress;
        this.authCharacteristic = authCharacteristic;
        this.syncAccess = syncAccess;
        this.tagDb = TagDb.get(context);
    }

    /**
     * Runs the authorization on the calling thread and ends with onComplete, or onError with an
     * AuthorizeException. A tag that requires no authorization completes at once.
     */
    void authorize(Observer<Void> observer) {
        try {
            byte[] challenge = readAuthState();
            if (!syncAccess.isTagAuthorizationRequired() || syncAccess.isTagAuthorized()) {
                CLog.i(TAG, "authorize: nothing to do, authorized=" + syncAccess.isTagAuthorized());
                observer.onComplete();
                return;
            }
            List<TagSessionKey> keys = tagDb.getSessionKeys(macAddress);
            if (!keys.isEmpty()) {
                syncAccess.setSessionKeys(keys);
                if (tryKeys()) {
                    observer.onComplete();
                    return;
                }
                CLog.i(TAG, "authorize: the tag refused the saved keys");
                challenge = readAuthState();
            }
            keys = requestKeys(challenge);
            syncAccess.setSessionKeys(keys);
            if (tryKeys()) {
                observer.onComplete();
            } else {
                observer.onError(new AuthorizeException(AuthorizeResult.FAIL_TAG_REJECTION, "the tag refused the server's keys"));
            }
        } catch (AuthorizeException e) {
            CLog.w(TAG, "authorize " + macAddress + ": " + e.getMessage());
            observer.onError(e);
        }
    }

    /**
     * @return the tag's current challenge, or null when it cannot be read
     */
    byte[] readChallenge() {
        byte[] value = syncAccess.readAndWait(authCharacteristic);
        if (value == null || value.length < 17) {
            CLog.w(TAG, "readChallenge: no challenge");
            return null;
        }
        return Arrays.copyOfRange(value, 1, 17);
    }

    /**
     * Writes the server's key-installation instructions to the auth characteristic; once the tag
     * took them all, the new key becomes the primary one, here and in TagDb.
     */
    boolean installSessionKey(TagSessionKey key, List<TagInstruction> instructions) {
        for (TagInstruction instruction : instructions) {
            byte[] data = Base64.decode(instruction.getData(), Base64.DEFAULT);
            if (!syncAccess.write(authCharacteristic, data, TagSynchronousAccess.WriteMode.ServerSigned)) {
                CLog.w(TAG, "installSessionKey: the tag refused an instruction");
                return false;
            }
        }
        List<TagSessionKey> saved = tagDb.getSessionKeys(macAddress);
        tagDb.setSessionKeys(macAddress, key, saved.isEmpty() ? null : saved.get(0));
        syncAccess.addSessionKey(key);
        CLog.i(TAG, "installSessionKey: installed " + key);
        return true;
    }

    /**
     * Reads the tag's flags and challenge into the synchronous access.
     *
     * @return the challenge
     */
    private byte[] readAuthState() throws AuthorizeException {
        byte[] value = syncAccess.readAndWait(authCharacteristic);
        if (value == null || value.length < 17) {
            throw new AuthorizeException(AuthorizeResult.FAIL_READ, "no auth state");
        }
        byte[] challenge = Arrays.copyOfRange(value, 1, 17);
        syncAccess.setChallenge(challenge, value[0] & 0xff);
        return challenge;
    }

    /**
     * Answers the challenge with the primary key, else the secondary one, and reads back whether
     * the tag authorized the connection.
     */
    private boolean tryKeys() throws AuthorizeException {
        for (int keyId = 0; keyId < 2; keyId++) {
            if (syncAccess.authKey(keyId, authCharacteristic)) {
                readAuthState();
                if (syncAccess.isTagAuthorized()) {
                    CLog.i(TAG, "authorized " + macAddress + " with " + (keyId == 0 ? "primary" : "secondary") + " key");
                    return true;
                }
            }
        }
        return false;
    }

    private List<TagSessionKey> requestKeys(byte[] challenge) throws AuthorizeException {
        AppServerTagAuthorizeTask task = new AppServerTagAuthorizeTask(context,
                new TagAuthorizationRequest(macAddress, Base64.encodeToString(challenge, Base64.NO_WRAP)));
        NetworkResultStatus status = task.makeRequest();
        if (!task.isSuccess()) {
            if (status == NetworkResultStatus.CLIENT_ERROR) {
                throw new AuthorizeException(AuthorizeResult.FAIL_SERVER_REJECTION, "server code " + task.getCode());
            }
            throw new AuthorizeException(AuthorizeResult.FAIL_NETWORK, String.valueOf(status));
        }
        TagAuthorizationResponse response = task.getResponse();
        if (response == null || !response.authorized) {
            throw new AuthorizeException(AuthorizeResult.FAIL_SERVER_REJECTION, "not authorized");
        }
        TagSessionKey primary = response.primarySessionKey == null ? null
                : new TagSessionKey(response.primarySessionKey, response.primarySessionKeyHash);
        TagSessionKey secondary = response.secondarySessionKey == null ? null
                : new TagSessionKey(response.secondarySessionKey, response.secondarySessionKeyHash);
        tagDb.setSessionKeys(macAddress, primary, secondary);
        if (response.tagCompanyId > 0) {
            tagDb.setCompanyId(macAddress, response.tagCompanyId);
        }
        List<TagSessionKey> keys = new ArrayList<>();
        if (primary != null) {
            keys.add(primary);
        }
        if (secondary != null) {
            keys.add(secondary);
        }
        return keys;
    }
}
