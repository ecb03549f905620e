package com.talvario.sdk;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.talvario.sdk.bluetooth.CmtBluetoothGatt;
import com.talvario.sdk.internal.types.LogChunk;
import com.talvario.sdk.internal.types.TagSessionKey;
import com.talvario.sdk.util.StringUtils;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A method is synchronous if it directly writes to Android Bluetooth and waits for an asynchronous
 * response from Android. The access is synchronous, but the operation is not.
 * If a command triggers a response notification, you may want to set a gate on it.
 */
class TagSynchronousAccess {
    /**
     * Operation codes for the plain read/write gate; readNotify and writeNotify act only while the
     * matching code is set, and reset it to OP_NONE.
     */
    final private static String TAG = "TagSynchronousAccess";
    final private static int OP_NONE = 0;
    final private static int OP_READ = 1;
    final private static int OP_WRITE = 2;
    private final TagCipher cipher;
    private BluetoothGattCharacteristic pendingCharacteristic;
    private final Semaphore responseSignal = new Semaphore(0);
    private boolean closed;
    private int operation;
    private int status;
    private int writeResult;
    private CmtBluetoothGatt gatt;
    private boolean verbose = false;
    private byte[] challenge;
    private String macAddress;
    private int authState;
    private BluetoothGattCharacteristic activeCharacteristic;
    /**
     * Null until the first notification; afterwards holds the last logged decryption state so only
     * changes are logged.
     */
    Boolean decryptionActive = null;
    // Phase of the current operation that waits on a notification
    final static int PHASE_IDLE = 0;
    final static int PHASE_WRITE = 2;
    final static int PHASE_XFER = 3;
    private int phase;
    private TransferSource transfer;

    /**
     * Bit flags in authState. REQUIRED makes non-Unencrypted writes get encrypted; AUTHORIZED
     * enables signing and notification decryption; DISABLED makes isTagActivated() false.
     */
    private final static int TAGAUTH_REQUIRED = 0x01;
    private final static int TAGAUTH_DISABLED = 0x02;
    private final static int TAGAUTH_AUTHORIZED = 0x04;

    synchronized void setTransfer(TransferSource transfer) {
        this.transfer = transfer;
    }

    protected enum WriteMode {Unencrypted, Authenticated, ServerSigned}

    synchronized void clearClosed() {
        closed = false;
    }

    TagSynchronousAccess() {
        this(new TagCipher());
    }

    protected TagSynchronousAccess(TagCipher cipher) {
        this.cipher = cipher;
        this.authState = 0;
        this.closed = false;
    }

    /**
     * A nonzero status and write result and the cleared operation and phase make a waiter woken
     * by the releases below return failure rather than a value.
     */
    void close() {
        this.closed = true;
        this.status = BluetoothGatt.GATT_FAILURE;
        this.writeResult = BluetoothGatt.GATT_FAILURE;
        this.operation = OP_NONE;
        this.phase = PHASE_IDLE;
        // If the xfer thread is gone, report failure.
        responseSignal.release();
        // Also try to release if it is waiting for an ACK.
        responseSignal.release();
        // Auth state, challenge and keys are dropped, so a later connection must go through
        // setChallenge and key setup again.
        synchronized (this) {
            authState = 0;
            challenge = null;
            cipher.clearKeys();
            cipher.reset();
        }
    }

    /**
     * Not synchronized, so it can signal a waiter that holds the monitor. Only the characteristic
     * set as active by writeAndWait or readLogChunk is handled; others are ignored.
     */
    void onWriteComplete(BluetoothGattCharacteristic c) {
        if (closed) {
            responseSignal.release();
            return;
        }
        if (activeCharacteristic != c) {
            return;
        }
        if (this.phase == PHASE_XFER) {
            // During a transfer the gate opens only once the transfer source accepts a
            // notification; earlier notifications are consumed without waking the reader.
            if (this.transfer.acceptNotify(c, c.getValue())) {
                if (this.transfer.isOk()) {
                    this.writeResult = 0;
                } else {
                    this.writeResult = BluetoothGatt.GATT_FAILURE;
                }
                this.phase = PHASE_IDLE;
                responseSignal.release();
            }
        } else if (this.phase == PHASE_WRITE) {
            this.writeResult = 0;
            this.phase = PHASE_IDLE;
            responseSignal.release();
        }
    }

    /**
     * Decrypting means decrypting out of tag notifications, while encrypting means encrypting into
     * tag writes.
     */
    void decryptNotification(BluetoothGattCharacteristic c) {
        if (closed) {
            return;
        }
        // The value is replaced in place, so anything reading the characteristic after this sees
        // plaintext.
        byte[] packet = c.getValue();
        boolean decrypting = false;
        if (isTagAuthorized()) {
            // Only 20-byte packets are decrypted; any other length is logged and left as
            // ciphertext.
            if (packet.length != 20) {
                CLog.e(TAG, "decryptPacket requires 20 bytes, received " + packet.length);
                return;
            }
            if (verbose) {
                CLog.d(TAG, "notify ciphertext " + StringUtils.getHex(packet) + " uuid " + c.getUuid());
            }
            byte[] decrypted = cipher.decryptPacket(packet);
            if (verbose) {
                CLog.d(TAG, "notify plaintext  " + StringUtils.getHex(decrypted));
            }
            c.setValue(decrypted);
            decrypting = true;
        }
        if ((decryptionActive == null) || (decrypting != decryptionActive)) {
            CLog.i(TAG, "Packet decryption is " + (decrypting ? "" : "not ") + "active");
            decryptionActive = decrypting;
        }

    }

    /**
     * Waits for a notification to be received in response to the write. If there is no
     * encryption available, unauthorized writes may fail. Be prepared to handle that situation.
     *
     * @param c              the characteristic to write to
     * @param value          the contents of the write
     * @return the notified value, or null on failure
     */
    synchronized byte[] writeAndWait(BluetoothGattCharacteristic c, byte[] value, WriteMode synchronousKey) {
        // Drains permits left by earlier operations or close(), so an old release cannot end this
        // wait early.
        responseSignal.drainPermits();
        this.phase = PHASE_WRITE;
        this.activeCharacteristic = c;
        operation = OP_WRITE;
        pendingCharacteristic = c;
        if (closed) {
            return null;
        }
        // Signing comes before encryption, so the signed command is what gets encrypted. Signing
        // needs AUTHORIZED; encryption needs only REQUIRED.
        if ((synchronousKey == WriteMode.Authenticated) && isTagAuthorized()) {
            CLog.v(TAG, "writeAndWait: signCommandUsingSessionKey");
            value = cipher.signCommand(macAddress, value);
        }
        if ((synchronousKey != WriteMode.Unencrypted) && isTagAuthorizationRequired()) {
            CLog.v(TAG, "writeAndWait: encryptPacketToTag");
            value = cipher.encryptPacket(c, value);
            if (value == null) {
                CLog.w(TAG, "Failed to encrypt packet");
                return null;
            }
        }
        if (c == null) {
            CLog.w(TAG, "Characteristic is null");
        } else if (gatt == null) {
            CLog.w(TAG, "GATT is null");
        } else if (!c.setValue(value)) {
            CLog.w(TAG, "Unable to write characteristic locally");
        } else if (!gatt.setCharacteristicNotification(c, true)) {
            CLog.w(TAG, "Unable to subscribe to notifications");
        } else if (gatt.writeCharacteristic(c)) {
            while (!closed) {
                try {
                    // Wait until both the write and its notification have completed
                    while (responseSignal.tryAcquire(10, TimeUnit.SECONDS)) {
                        if (operation == OP_NONE && this.phase == PHASE_IDLE) {
                            if (writeResult == 0) {
                                if (verbose) {
                                    CLog.d(TAG, "write notification " + StringUtils.getHex(c.getValue()));
                                }
                                return activeCharacteristic.getValue();
                            }
                            return null;
                        }
                    }
                    CLog.w(TAG, "Timed out in synchronous write notify");
                    break;
                } catch (InterruptedException e) {
                    CLog.w(TAG, "Interrupted exception in synchronous write notify");
                }
            }
        } else {
            CLog.w(TAG, "Unable to initiate write notify");
        }
        operation = OP_NONE;
        this.phase = PHASE_IDLE;
        return null;
    }

    /**
     * Transfers a log chunk from the tag.
     *
     * @return the log chunk, or null if the transfer failed
     */
    synchronized LogChunk readLogChunk(byte status, long eid, int expectedNumRecords, boolean forceErase) {
        responseSignal.drainPermits();
        if (closed) {
            return null;
        }
        // The active characteristic is set before start() so that notifications arriving right
        // after the transfer starts already match.
        operation = OP_NONE;
        this.phase = PHASE_XFER;
        this.activeCharacteristic = transfer.nextCharacteristic();
        if (!transfer.start(status, eid, expectedNumRecords, forceErase)) {
            CLog.w(TAG, "Failed to start log xfer");
            this.phase = PHASE_IDLE;
            return null;
        }
        short oldProgress = 0;
        try {
            while (true) {
                // Each wait lasts 20 seconds. The transfer is aborted only if progress has not
                // changed over a whole wait. For example, if progress is still 0 after the first
                // 20 seconds, the transfer is aborted.
                if (responseSignal.tryAcquire(20, TimeUnit.SECONDS)) {
                    if (!closed && this.writeResult == 0) {
                        return this.transfer.takeChunk();
                    } else {
                        break;
                    }
                }
                short newProgress = transfer.progress();
                if (newProgress == oldProgress) {
                    CLog.w(TAG, "Aborting transfer with no progress in 20 seconds. Challenge: " +
                            StringUtils.getShortenedString(StringUtils.getHex(challenge)));
                    break;
                } else {
                    CLog.d(TAG, "Transferring...");
                    oldProgress = newProgress;
                }
            }
        } catch (InterruptedException e) {
            CLog.w(TAG, "Interrupted exception in synchronous read");
        }
        this.phase = PHASE_IDLE;
        return null;
    }

    protected void addSessionKey(TagSessionKey sessionKey) {
        cipher.addSessionKey(sessionKey);
    }

    /**
     * Writes an authorization command to the tag.
     *
     * @return true if the authorization command was sent
     */
    protected boolean authKey(int keyId, BluetoothGattCharacteristic characteristic) {
        CLog.i(TAG, "Attempting auth with " + (keyId == 0 ? "primary" : "secondary") + " session key");
        if (!cipher.hasKey(keyId)) {
            CLog.i(TAG, "Null key");
            return false;
        }
        byte[] challenge = this.challenge;
        if (challenge == null) {
            CLog.i(TAG, "Null challenge");
            return false;
        }
        byte[] authKey = cipher.computeResponse(challenge);
        // The 20-byte command has 1 in the first byte, followed by the response computed from the
        // stored challenge. It is sent unencrypted, so it is neither signed nor encrypted.
        byte[] auth = new byte[20];
        TagCipher.copyBytes(16, auth, 1, authKey, 0);
        auth[0] = 1;
        if (!write(characteristic, auth, WriteMode.Unencrypted)) {
            CLog.w(TAG, "Failed to write authorization command or failed to authorize");
            // A failed auth write clears the cipher's session state.
            cipher.reset();
            return false;
        }
        CLog.d(TAG, "Sent session key authentication command " + StringUtils.getHex(auth));
        return true;
    }

    synchronized byte[] readAndWait(BluetoothGattCharacteristic c) {
        responseSignal.drainPermits();
        operation = OP_READ;
        pendingCharacteristic = c;
        if (c == null) {
            CLog.w(TAG, "Characteristic is null");
        } else if (gatt == null) {
            CLog.w(TAG, "GATT is null");
        } else if (gatt.readCharacteristic(c)) {
            while (!closed) {
                try {
                    if (responseSignal.tryAcquire(10, TimeUnit.SECONDS)) {
                        // After a signal with a nonzero status, the loop waits again until it
                        // times out or the connection closes.
                        if (status == 0) {
                            return c.getValue();
                        }
                    } else {
                        CLog.w(TAG, "Timed out in synchronous read");
                        break;
                    }
                } catch (InterruptedException e) {
                    CLog.w(TAG, "Interrupted exception in synchronous read");
                }
            }
        } else {
            CLog.w(TAG, "Unable to initiate read");
        }
        operation = OP_NONE;
        return null;
    }

    protected void deauth() {
        cipher.reset();
    }

    /**
     * Prepares the connection for use where information is passed between the tag and Android.
     *
     * @param macAddress       the tag's address, used when signing commands
     * @param newGatt          the Android GATT connection the tag uses
     */
    protected synchronized void init(String macAddress, CmtBluetoothGatt newGatt) {
        // Only clears closed and sets the connection; auth state and keys set earlier are kept.
        this.closed = false;
        this.macAddress = macAddress;
        this.gatt = newGatt;
    }

    protected boolean isTagActivated() {
        // A state of 0 counts as activated; only the DISABLED bit turns it off.
        return (authState & TAGAUTH_DISABLED) != TAGAUTH_DISABLED;
    }

    /**
     * Returns true if the tag requires authorization.
     */
    protected boolean isTagAuthorizationRequired() {
        boolean ret = ((authState & TAGAUTH_REQUIRED) == TAGAUTH_REQUIRED);
        CLog.v(TAG, "isTagAuthorizationRequired " + ret + " state=" + authState);
        return ret;
    }

    protected boolean isTagAuthorized() {
        return ((authState & TAGAUTH_AUTHORIZED) == TAGAUTH_AUTHORIZED);
    }

    /**
     * Records the read status and releases the gate if the sync op is waiting on it.
     */
    protected void readNotify(BluetoothGattCharacteristic c, int status) {
        if (closed) {
            responseSignal.release();
            return;
        }
        if (operation != OP_READ || pendingCharacteristic != c) {
            return;
        }
        this.status = status;
        operation = OP_NONE;
        responseSignal.release();
    }

    /**
     * Sets the nonce used to build the response to a challenge.
     *
     * @param challenge       random nonce
     * @param tagAuthEncFlags 0x1 if required, 0 if not required
     */
    protected void setChallenge(byte[] challenge, int tagAuthEncFlags) {
        this.challenge = challenge;
        if (challenge == null) {
            if ((tagAuthEncFlags & 0x1) == 0) {
                this.authState = 0;
            } else {
                CLog.e(TAG, "setChallenge: null challenge but authFlags " + tagAuthEncFlags);
                // 257 is 0x101. It keeps the REQUIRED bit set without AUTHORIZED, so writes are
                // still encrypted but not signed, and notifications are not decrypted.
                this.authState = 257;
            }
        } else {
            this.authState = tagAuthEncFlags;
        }
        CLog.i(TAG, "Encryption flags " + tagAuthEncFlags + ": Tag auth " + (isTagAuthorizationRequired() ? "required" : "not required") + ": Connection " + (isTagAuthorized() ? "authorized" : "not authorized.")
                + " Challenge=" + ((this.challenge == null) ? "null" : StringUtils.getShortenedString(StringUtils.getHex(this.challenge))));
        cipher.setChallenge(this.challenge);
    }

    protected void setSessionKeys(List<TagSessionKey> sessionKeys) {
        CLog.v(TAG, "setSessionKeys " + sessionKeys + " size=" + sessionKeys.size());
        // Keys already held are removed first, so repeated calls do not accumulate keys. A null
        // list fails at the log line above.
        cipher.clearKeys();
        for (int i = sessionKeys.size() - 1; i >= 0; i--) {
            // Add the keys to the cipher in reverse list order.
            cipher.addSessionKey(sessionKeys.get(i));
        }
    }

    /**
     * Unlike writeAndWait, this waits only for writeNotify. It returns true when that status is 0,
     * and it does not subscribe to notifications.
     */
    protected synchronized boolean write(BluetoothGattCharacteristic c, byte[] value, WriteMode tagWriteMode) {
        responseSignal.drainPermits();
        operation = OP_WRITE;
        pendingCharacteristic = c;
        if (closed) {
            return false;
        }
        if ((tagWriteMode == WriteMode.Authenticated) && isTagAuthorized()) {
            CLog.v(TAG, "write: signCommandUsingSessionKey");
            value = cipher.signCommand(macAddress, value);
        }
        if ((tagWriteMode != WriteMode.Unencrypted) && isTagAuthorizationRequired()) {
            CLog.v(TAG, "write: encryptPacketToTag");
            value = cipher.encryptPacket(c, value);
            if (value == null) {
                CLog.w(TAG, "Failed to encrypt packet");
                return false;
            }
        }
        if (c == null) {
            CLog.w(TAG, "Characteristic is null");
        } else if (gatt == null) {
            CLog.w(TAG, "GATT is null");
        } else if (!c.setValue(value)) {
            CLog.w(TAG, "Unable to write characteristic locally");
        } else if (gatt.writeCharacteristic(c)) {
            while (!closed) {
                try {
                    if (responseSignal.tryAcquire(10, TimeUnit.SECONDS)) {
                        return (status == 0);
                    } else {
                        CLog.w(TAG, "Timed out in synchronous write");
                        break;
                    }
                } catch (InterruptedException e) {
                    CLog.w(TAG, "Interrupted exception in synchronous write");
                }
            }
        } else {
            CLog.w(TAG, "Unable to initiate write");
        }
        operation = OP_NONE;
        return false;
    }

    /**
     * Releases the gate if the sync op is waiting for a notification to come back in for proof of a write.
     */
    protected void writeNotify(BluetoothGattCharacteristic c, int status) {
        if (closed) {
            responseSignal.release();
            return;
        }
        // Characteristics are compared by reference. Callbacks for another characteristic, or ones
        // arriving after the operation was cleared, are ignored.
        if (operation != OP_WRITE || pendingCharacteristic != c) {
            return;
        }
        this.status = status;
        operation = OP_NONE;
        responseSignal.release();
    }
}
