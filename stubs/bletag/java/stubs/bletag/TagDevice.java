package stubs.bletag;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the in-car Bluetooth tag (a BLE peripheral), for the tests. It lives in
 * Robolectric's Bluetooth shadows: it advertises its beacon to the phone's background scans (the
 * PendingIntent scans the SDK registers), and when the SDK opens a GATT connection to its address
 * it comes up with the tag service and answers the way the SDK's TagConnectionManager expects:
 * <ul>
 * <li>the auth characteristic (read: flags and a fresh 16-byte challenge per connection; write:
 * 1 + AES-128(session key, challenge), accepted for either session key the tag holds), after which
 * packets both ways are encrypted and the phone's commands signed, with the connection key and
 * counters described in the SDK's TagCipher;</li>
 * <li>the command characteristic (device id, version note, keepalive, clock, location);</li>
 * <li>the log transfer characteristic (the 72-byte status block and the trip log, in 20-byte
 * notifications, as the SDK's TransferSource reads them);</li>
 * <li>the accel stream, on which it sends a sample every 5 s of the main looper's clock (which
 * keeps the SDK's connection watchdog fed) and impact alerts;</li>
 * <li>the OTA characteristic.</li>
 * </ul>
 * A tag with session keys requires authorization; one without is an open tag. Its radio (its
 * answers and notifications) runs on a thread of its own.
 */
public final class TagDevice {

    public static final UUID SERVICE = UUID.fromString("333e15dd-3535-4076-9f89-25d62271ad95");
    public static final UUID COMMAND = UUID.fromString("EE7D7E1D-BDFC-4C66-8585-08CDD327BD1C");
    public static final UUID ACCEL = UUID.fromString("A5BC4B30-0D1E-4AB7-9C66-7C6E76398972");
    public static final UUID AUTH = UUID.fromString("9736cbd5-3f0c-476b-8a39-ed0c72885bce");
    public static final UUID LOG_TRANSFER = UUID.fromString("5c6a1f0e-2b7d-4e83-9a41-0d2c7b9e6f31");
    public static final UUID OTA = UUID.fromString("7b0d3e54-91c2-4f6a-b8e0-5a3c2d1f9e07");

    /** The tags' beacon UUID without its last two bytes, which hold the company id. */
    private static final byte[] BEACON_UUID_PREFIX = {
            0x6d, 0x1f, 0x4b, 0x2a, (byte) 0x93, (byte) 0xc4, 0x4e, 0x0b,
            (byte) 0xa7, 0x15, 0x3c, 0x58, (byte) 0xe2, (byte) 0x91};

    private static final int GATT_INSUFFICIENT_AUTHENTICATION = 5;
    private static final int GATT_INSUFFICIENT_ENCRYPTION = 15;
    private static final int GATT_ERROR = 0x85;
    private static final long SAMPLE_PERIOD_MS = 5000;

    private final String mac;
    private final short companyId;
    private final List<byte[]> sessionKeys = new ArrayList<>();
    private final ByteArrayOutputStream tripLog = new ByteArrayOutputStream();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService radio = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "tag-radio");
        t.setDaemon(true);
        return t;
    });
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private int tripCount = 1;
    private int connectionCount;
    private int firmwareVersion = 0x0203;
    private int batteryLevel = 90;
    private volatile boolean inRange = true;
    private volatile byte stolenState;
    private volatile boolean silent;
    private volatile String deviceId;
    private volatile long clockSetTo;
    private volatile Link link;

    /** One GATT connection of the tag. */
    private final class Link {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback phone;
        final BluetoothGattCharacteristic command = characteristic(COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE);
        final BluetoothGattCharacteristic accel = characteristic(ACCEL, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        final BluetoothGattCharacteristic auth = characteristic(AUTH,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE);
        final BluetoothGattCharacteristic log = characteristic(LOG_TRANSFER,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        final BluetoothGattCharacteristic ota = characteristic(OTA,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        final byte[] challenge = new byte[16];
        final int nonce = random.nextInt();
        boolean authorized;
        byte[] connectionKey;
        long toTag;
        long fromTag;
        volatile boolean up;
        final ByteArrayOutputStream otaImage = new ByteArrayOutputStream();
        long otaCrc;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            this.shadow = shadowOf(gatt);
            this.phone = shadow.getGattCallback();
            random.nextBytes(challenge);
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (BluetoothGattCharacteristic c : new BluetoothGattCharacteristic[]{command, accel, auth, log, ota}) {
                service.addCharacteristic(c);
            }
            for (BluetoothGattCharacteristic c : new BluetoothGattCharacteristic[]{accel, log, ota}) {
                shadow.allowCharacteristicNotification(c);
            }
            auth.setValue(authState());
            shadow.addDiscoverableService(service);
            shadow.setGattCallback(new Radio(this));
        }

        byte[] authState() {
            byte[] value = new byte[20];
            value[0] = (byte) ((requiresAuthorization() ? 0x01 : 0) | (authorized ? 0x04 : 0));
            System.arraycopy(challenge, 0, value, 1, 16);
            return value;
        }
    }

    /**
     * Sits between the phone's GATT and its callback: a write reaches the tag, which answers with
     * the write's status.
     */
    private final class Radio extends BluetoothGattCallback {
        private final Link l;

        Radio(Link l) {
            this.l = l;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                l.up = false;
            }
            l.phone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            l.phone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            l.phone.onCharacteristicRead(gatt, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value, int status) {
            l.phone.onCharacteristicRead(gatt, c, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            if (silent) {
                return;
            }
            l.phone.onCharacteristicWrite(gatt, c, onWrite(l, c, c.getValue()));
        }
    }

    public TagDevice(String mac, short companyId) {
        this.mac = mac.toLowerCase(Locale.US);
        this.companyId = companyId;
    }

    /**
     * The session keys (32 hex digits each) the tag holds; with them it requires authorization.
     */
    public TagDevice withSessionKeys(String... keysHex) {
        for (String hex : keysHex) {
            sessionKeys.add(hexBytes(hex));
        }
        return this;
    }

    /**
     * The tag's trip counter and the log it recorded of the current trip.
     */
    public TagDevice withTrip(int tripCount, byte[] log) {
        this.tripCount = tripCount;
        tripLog.reset();
        tripLog.write(log, 0, log.length);
        return this;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Puts the tag in the car: the phone's Bluetooth reaches it by its address from now on.
     */
    public TagDevice install(Context context) {
        BluetoothDevice device = adapter(context).getRemoteDevice(mac.toUpperCase(Locale.US));
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
        return this;
    }

    /**
     * Sends the tag's beacon once to every background scan of the phone whose filters match it,
     * as the platform does with a scan's PendingIntent.
     *
     * @return how many scans it reached
     */
    public int advertise(Context context) {
        if (!inRange) {
            return 0;
        }
        BluetoothAdapter adapter = adapter(context);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return 0;
        }
        ScanResult result = new ScanResult(adapter.getRemoteDevice(mac.toUpperCase(Locale.US)),
                ScanRecord.parseFromBytes(advertisement()), -60, SystemClock.elapsedRealtimeNanos());
        int reached = 0;
        // a scan started again with the same PendingIntent is the same scan
        Set<PendingIntent> scans = new LinkedHashSet<>();
        ShadowBluetoothLeScanner shadow = shadowOf(scanner);
        for (ShadowBluetoothLeScanner.ScanParams scan : shadow.getActiveScans()) {
            if (scan.pendingIntent() != null && matches(scan.scanFilters(), result)) {
                scans.add(scan.pendingIntent());
            }
        }
        for (PendingIntent pendingIntent : scans) {
            Intent fillIn = new Intent()
                    .putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, new ArrayList<>(List.of(result)))
                    .putExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, 1);
            try {
                pendingIntent.send(context, 0, fillIn);
                reached++;
            } catch (PendingIntent.CanceledException e) {
                // the scan was stopped meanwhile
            }
        }
        return reached;
    }

    /**
     * The raw advertisement: flags (LE general discoverable, connectable) and the iBeacon data with
     * the company's beacon UUID; a tag in stolen-vehicle mode advertises the stolen-vehicle beacon
     * instead, not connectable, whose UUID's third byte is its state (0xC1 active, 0xC2 parked,
     * 0xC3 inactive).
     */
    public byte[] advertisement() {
        ByteBuffer b = ByteBuffer.allocate(30);
        b.put(new byte[]{0x02, 0x01, (byte) (stolenState != 0 ? 0x04 : 0x06)});
        b.put(new byte[]{0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15});
        if (stolenState != 0) {
            byte[] uuid = Arrays.copyOf(BEACON_UUID_PREFIX, 16);
            uuid[2] = stolenState;
            uuid[15] = 0x01;
            b.put(uuid);
        } else {
            b.put(BEACON_UUID_PREFIX).putShort(companyId);
        }
        b.putShort((short) 1).putShort((short) 1).put((byte) -59);
        return b.array();
    }

    /**
     * Puts the tag in stolen-vehicle mode (0xC1 active, 0xC2 parked, 0xC3 inactive), or back out
     * of it (0).
     */
    public TagDevice setStolenState(int state) {
        stolenState = (byte) state;
        return this;
    }

    /**
     * The tag drops out of range: an open connection ends, and no new one comes up.
     */
    public void goOutOfRange() {
        inRange = false;
        Link l = link;
        if (l != null) {
            radio.execute(() -> l.shadow.notifyDisconnection(mac.toUpperCase(Locale.US)));
        }
    }

    public void comeIntoRange() {
        inRange = true;
    }

    /**
     * The tag stops talking (and later starts again) without the link going down: no notifications,
     * no answers to writes.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Sends an impact alert on the accel stream.
     */
    public void impact(int impactCount, long logOffset, int peakMilliG) {
        ByteBuffer b = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0x02).putShort((short) impactCount).putInt((int) logOffset).putShort((short) peakMilliG)
                .putInt((int) (System.currentTimeMillis() / 1000));
        Link l = link;
        if (l != null) {
            notifyPhone(l, l.accel, b.array());
        }
    }

    /** The commands the tag took, by name, in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public boolean isConnected() {
        Link l = link;
        return l != null && l.up;
    }

    public boolean isAuthorized() {
        Link l = link;
        return l != null && l.authorized;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    /** The phone's device id the tag was given, hex, or null. */
    public String getDeviceId() {
        return deviceId;
    }

    /** The server time the phone set the tag's clock to (seconds), or 0. */
    public long getClockSetTo() {
        return clockSetTo;
    }

    private boolean requiresAuthorization() {
        return !sessionKeys.isEmpty();
    }

    private static BluetoothAdapter adapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    // ---- the link ----

    private void onNewGattConnection(BluetoothGatt gatt) {
        if (!inRange) {
            return;
        }
        Link l = new Link(gatt);
        synchronized (this) {
            connectionCount++;
            link = l;
        }
        radio.execute(() -> {
            l.up = true;
            l.shadow.notifyConnection(mac.toUpperCase(Locale.US));
        });
        clock.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (link != l || !l.up) {
                    return;
                }
                if (!silent) {
                    ByteBuffer sample = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
                    sample.put((byte) 0x01).putShort((short) 0).putShort((short) 0).putShort((short) 1000);
                    notifyPhone(l, l.accel, sample.array());
                }
                clock.postDelayed(this, SAMPLE_PERIOD_MS);
            }
        }, SAMPLE_PERIOD_MS);
    }

    /**
     * Sends a notification (20 bytes) from the radio thread, encrypted once the link is authorized.
     */
    private void notifyPhone(Link l, BluetoothGattCharacteristic c, byte[] packet) {
        radio.execute(() -> {
            if (!l.up || silent) {
                return;
            }
            byte[] value = Arrays.copyOf(packet, 20);
            synchronized (TagDevice.this) {
                if (l.authorized) {
                    value = keyStream(l.connectionKey, (byte) 2, l.fromTag++, value);
                }
            }
            c.setValue(value);
            l.phone.onCharacteristicChanged(l.gatt, c, value);
        });
    }

    /**
     * Takes a write of the phone.
     *
     * @return the GATT status the write gets
     */
    private synchronized int onWrite(Link l, BluetoothGattCharacteristic c, byte[] value) {
        if (AUTH.equals(c.getUuid())) {
            try {
                // the server's instructions, written once authorized, come encrypted like any packet
                if (l.authorized && requiresAuthorization()) {
                    value = keyStream(l.connectionKey, (byte) 1, l.toTag++, value);
                }
                return onAuthWrite(l, value);
            } finally {
                c.setValue(l.authState());
            }
        }
        if (requiresAuthorization()) {
            if (!l.authorized) {
                received.add("refused:unauthorized");
                return GATT_INSUFFICIENT_ENCRYPTION;
            }
            value = keyStream(l.connectionKey, (byte) 1, l.toTag++, value);
        }
        if (l.authorized) {
            // the phone signs its commands: 4 bytes of HMAC over the tag's address and the command
            if (value.length < 5) {
                return GATT_INSUFFICIENT_AUTHENTICATION;
            }
            byte[] command = Arrays.copyOf(value, value.length - 4);
            byte[] signature = Arrays.copyOfRange(value, value.length - 4, value.length);
            if (!Arrays.equals(signature, Arrays.copyOf(hmac(l.connectionKey, macBytes(), command), 4))) {
                received.add("refused:signature");
                return GATT_INSUFFICIENT_AUTHENTICATION;
            }
            value = command;
        }
        if (COMMAND.equals(c.getUuid())) {
            return onCommand(l, value);
        } else if (LOG_TRANSFER.equals(c.getUuid())) {
            return onTransferRequest(l, value);
        } else if (OTA.equals(c.getUuid())) {
            return onOta(l, value);
        }
        return GATT_ERROR;
    }

    private int onAuthWrite(Link l, byte[] value) {
        if (value.length >= 17 && value[0] == 1) {
            byte[] answer = Arrays.copyOfRange(value, 1, 17);
            for (byte[] key : sessionKeys) {
                if (Arrays.equals(answer, aes(key, l.challenge))) {
                    byte[] block = l.challenge.clone();
                    for (int i = 0; i < block.length; i++) {
                        block[i] ^= 0x5c;
                    }
                    l.connectionKey = aes(key, block);
                    l.authorized = true;
                    l.toTag = 0;
                    l.fromTag = 0;
                    received.add("authorized");
                    return 0;
                }
            }
            received.add("refused:auth");
            return GATT_INSUFFICIENT_AUTHENTICATION;
        }
        // a key installation of the server's: 2 and the new session key, which becomes the primary one
        if (value.length >= 17 && value[0] == 2) {
            sessionKeys.add(0, Arrays.copyOfRange(value, 1, 17));
        }
        received.add("auth_instruction");
        return 0;
    }

    private int onCommand(Link l, byte[] value) {
        ByteBuffer b = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        switch (value[0]) {
            case 0x04:
                deviceId = hex(Arrays.copyOfRange(value, 1, Math.min(17, value.length)));
                received.add("device_id");
                return 0;
            case 0x12:
                received.add("version_note");
                return 0;
            case 0x10:
                received.add("keepalive");
                return 0;
            case 0x02:
                if (value.length < 9 || b.getInt(1) != l.nonce) {
                    received.add("refused:clock");
                    return GATT_ERROR;
                }
                clockSetTo = b.getInt(5) & 0xffffffffL;
                received.add("clock");
                return 0;
            case 0x16:
                received.add("location");
                return 0;
            default:
                received.add("command:" + value[0]);
                return 0;
        }
    }

    private int onTransferRequest(Link l, byte[] value) {
        if (value.length < 11 || value[0] != 0x20) {
            return GATT_ERROR;
        }
        ByteBuffer b = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        int type = value[1];
        long offset = b.getInt(2) & 0xffffffffL;
        long length = b.getInt(6) & 0xffffffffL;
        byte[] data;
        long remain;
        if (type == 2) {
            data = statusBlock(l);
            remain = 0;
            offset = 0;
        } else if (type == 1) {
            byte[] all = tripLog.toByteArray();
            int from = (int) Math.min(offset, all.length);
            int to = length == 0 ? all.length : (int) Math.min(all.length, from + length);
            data = Arrays.copyOfRange(all, from, to);
            remain = all.length - to;
        } else {
            notifyPhone(l, l.log, new byte[]{0x03, 1});
            return 0;
        }
        received.add("transfer:" + type + "@" + offset);
        CRC32 crc = new CRC32();
        crc.update(data);
        ByteBuffer header = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        header.put((byte) 0x01).put((byte) type).putInt((int) offset).putInt(data.length).putInt((int) remain)
                .put((byte) 0).putInt((int) crc.getValue());
        notifyPhone(l, l.log, header.array());
        for (int i = 0, seq = 0; i < data.length; i += 18, seq++) {
            byte[] packet = new byte[20];
            packet[0] = 0x02;
            packet[1] = (byte) seq;
            System.arraycopy(data, i, packet, 2, Math.min(18, data.length - i));
            notifyPhone(l, l.log, packet);
        }
        return 0;
    }

    private int onOta(Link l, byte[] value) {
        ByteBuffer b = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        switch (value[0]) {
            case 0x40:
                l.otaImage.reset();
                l.otaCrc = b.getInt(5) & 0xffffffffL;
                received.add("ota_begin");
                return 0;
            case 0x41:
                l.otaImage.write(value, 5, value.length - 5);
                return 0;
            case 0x43:
                received.add("ota_abort");
                return 0;
            case 0x42: {
                CRC32 crc = new CRC32();
                crc.update(l.otaImage.toByteArray());
                boolean ok = crc.getValue() == l.otaCrc;
                if (ok) {
                    firmwareVersion++;
                }
                received.add(ok ? "ota_done" : "ota_rejected");
                notifyPhone(l, l.ota, new byte[]{0x42, (byte) (ok ? 0 : 1)});
                return 0;
            }
            default:
                return GATT_ERROR;
        }
    }

    /**
     * The tag's status block, as the SDK's TagStatus reads it.
     */
    private byte[] statusBlock(Link l) {
        ByteBuffer b = ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 1).put(macBytes()).put((byte) 0);
        b.putInt(tripCount).putInt(connectionCount).putInt(l.nonce);
        b.putInt(0).putInt(tripLog.size());
        b.putShort((short) firmwareVersion).put((byte) 0).put((byte) batteryLevel);
        b.putInt((int) (System.currentTimeMillis() / 1000));
        return b.array();
    }

    private byte[] macBytes() {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        return new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    // ---- the tag's crypto ----

    private static byte[] aes(byte[] key, byte[] block) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, byte[] prefix, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            mac.update(prefix);
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** XOR with AES(key, direction | counter (8, little-endian) | block index). */
    private static byte[] keyStream(byte[] key, byte direction, long counter, byte[] packet) {
        byte[] out = new byte[packet.length];
        for (int block = 0; block * 16 < packet.length; block++) {
            ByteBuffer counterBlock = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            counterBlock.put(direction).putLong(counter).put((byte) block);
            byte[] stream = aes(key, counterBlock.array());
            for (int i = block * 16; i < Math.min(packet.length, block * 16 + 16); i++) {
                out[i] = (byte) (packet[i] ^ stream[i - block * 16]);
            }
        }
        return out;
    }

    private static byte[] hexBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }
}
