/*
 * Keeps a local SQLite cache of the user's vehicles, one row per short vehicle id, and wraps the
 * server vehicle calls made through PassThruRequester. Successful get-vehicles and add/update
 * responses are written back through setVehicles. setVehicles inserts new ids, updates changed
 * rows and, unless told otherwise, deletes ids missing from the new list. Search, tag linking, tag
 * locations and link state go straight to the requester and leave the cache alone. The cache
 * methods are synchronized on the instance, so reads and writes do not interleave. The observer
 * form of getCachedVehicles queries on the io scheduler and delivers on the Android main thread.
 */
package com.talvario.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.talvario.sdk.internal.types.SetVehicleTagRequest;
import com.talvario.sdk.internal.types.SetVehicleTagResponse;
import com.talvario.sdk.types.AppServerResponseObserver;
import com.talvario.sdk.types.TagsLinkStateRequest;
import com.talvario.sdk.types.TagsLinkStateResponse;
import com.talvario.sdk.types.Vehicle;
import com.talvario.sdk.types.VehicleLocations;
import com.talvario.sdk.types.VehicleType;
import com.talvario.sdk.types.Vehicles;
import com.talvario.sdk.util.GsonHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

/**
 * Represents a DB that is used for storing info about a list of Vehicles.
 */
public class VehicleDb extends SQLiteOpenHelper {

    private static VehicleDb instance;

    private static final String TABLE_VEHICLES = "vehicles";
    private static final String DATABASE_NAME = "vehicles.talvario.db";
    /**
     * onUpgrade drops and recreates the table, so raising this number throws away every cached
     * vehicle until the next setVehicles.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String COLUMN_SHORT_VEHICLE_ID = "short_vehicle_id";
    private static final String COLUMN_VEHICLE_ID = "vehicle_id";
    private static final String COLUMN_REGISTRATION = "registration";
    private static final String COLUMN_VIN = "vin";
    private static final String COLUMN_MAKE = "make";
    private static final String COLUMN_MODEL = "model";
    private static final String COLUMN_NICKNAME = "nickname";
    private static final String COLUMN_POWER_RATIO = "power_ratio";
    private static final String COLUMN_VEHICLE_TYPE = "vehicle_type";
    private static final String COLUMN_ALLOW_ALL_DRIVERS = "allow_all_drivers";
    private static final String COLUMN_PRIMARY_DRIVER_SHORT_USER_ID = "primary_driver_short_user_id";
    private static final String COLUMN_ICON_ID = "icon_id";
    private static final String COLUMN_POLICY_NUMBER = "policy_number";
    private static final String COL_GROUP_ID = "group_id";
    private static final String COL_TAG_MAC_ADDRESS = "tag_mac_address";
    private static final String COL_TAG_LINK_DATE = "tag_link_date";
    private static final String COL_TAG_IS_ACTIVE = "tag_is_active";
    private static final String COL_EFFECTIVE_DATE = "effective_date";
    private static final String COL_EXPIRATION_DATE = "expiration_date";
    private static final String COL_START_RECORDING_DATE = "start_recording_date";
    private final PassThruRequester requester;
    /**
     * One array element holding every column name joined by commas. query places it verbatim in
     * the SELECT list, so the result columns come back in exactly this order. readVehicle reads
     * them by index 0 to 19, so a new column must be added here, in onCreate, in setVehicles and
     * in readVehicle at the matching position.
     */
    private final static String[] ALL_COLUMNS = {
            COLUMN_SHORT_VEHICLE_ID
            + "," + COLUMN_VEHICLE_ID
            + "," + COLUMN_REGISTRATION
            + "," + COLUMN_VIN
            + "," + COLUMN_MAKE
            + "," + COLUMN_MODEL
            + "," + COLUMN_NICKNAME
            + "," + COLUMN_POWER_RATIO
            + "," + COLUMN_VEHICLE_TYPE
            + "," + COLUMN_ALLOW_ALL_DRIVERS
            + "," + COLUMN_PRIMARY_DRIVER_SHORT_USER_ID
            + "," + COLUMN_ICON_ID
            + "," + COLUMN_POLICY_NUMBER
            + "," + COL_GROUP_ID
            + "," + COL_TAG_MAC_ADDRESS
            + "," + COL_TAG_LINK_DATE
            + "," + COL_TAG_IS_ACTIVE
            + "," + COL_EFFECTIVE_DATE
            + "," + COL_EXPIRATION_DATE
            + "," + COL_START_RECORDING_DATE
    };
    private static final String[] SHORT_ID_COLUMNS = {COLUMN_SHORT_VEHICLE_ID};
    private static final String[] TAG_MAC_COLUMNS = {COL_TAG_MAC_ADDRESS};

    // Creating constructor for vehicleDb
    VehicleDb(final Context context, PassThruRequester requester) {
        // The helper does not open or create the file here. That happens on the first
        // getWritableDatabase call, made through getDb.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.requester = requester;
        CLog.d("VehicleDb", "init");
    }

    /**
     * Get a singleton instance of VehicleDb. Creates VehicleDb instance if not already instantiated.
     *
     * @param context
     * @return instance.
     */
    public synchronized static VehicleDb get(Context context) {
        // Only the first call checks SDK initialization and uses the given context. Later calls
        // return the existing instance whatever context they pass.
        if (instance == null) {
            Sdk.throwIfNotInitialized();
            CLog.d("VehicleDb", "get");
            instance =
                    new VehicleDb(context,
                                  PassThruRequester.get(context)
                    );
        }
        return instance;
    }

    /**
     * Dump vehicle DB
     */
    public void dump() {
        List<Vehicle> vehicles = getCachedVehicles();
        int index = 0;
        for (Vehicle x : vehicles) {
            CLog.i("VehicleDb", index + " " + x);
            index++;
        }

        // Logs the empty case so that an empty dump is still visible in the log.
        if (vehicles.isEmpty()) {
            CLog.i("VehicleDb", "Database is empty");
        }
    }

    /**
     * Every database access in this class goes through here. SQLiteOpenHelper keeps the database
     * it opened, so repeated calls reuse it rather than reopening.
     */
    public SQLiteDatabase getDb() {
        return getWritableDatabase();
    }

    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables and the initial population of the tables should happen.
     *
     * @param database The database.
     */
    @Override
    public void onCreate(final SQLiteDatabase database) {
        CLog.d("VehicleDb", "Creating database");
        // Dates are stored as epoch milliseconds with 0 standing for no date, and booleans as 0 or
        // 1. The short vehicle id is the primary key, so each id has at most one row.
        final String vehicleTableCreate = "CREATE TABLE " + TABLE_VEHICLES + "(" +
                COLUMN_SHORT_VEHICLE_ID + " INTEGER not null primary key," +
                COLUMN_VEHICLE_ID + " TEXT," +
                COLUMN_REGISTRATION + " TEXT," +
                COLUMN_VIN + " TEXT," +
                COLUMN_MAKE + " TEXT," +
                COLUMN_MODEL + " TEXT," +
                COLUMN_NICKNAME + " TEXT," +
                COLUMN_POWER_RATIO + " REAL," +
                COLUMN_VEHICLE_TYPE + " INTEGER," +
                COLUMN_ALLOW_ALL_DRIVERS + " INTEGER," +
                COLUMN_PRIMARY_DRIVER_SHORT_USER_ID + " INTEGER," +
                COLUMN_ICON_ID + " INTEGER," +
                COLUMN_POLICY_NUMBER + " TEXT," +
                COL_GROUP_ID + " TEXT," +
                COL_TAG_MAC_ADDRESS + " TEXT," +
                COL_TAG_LINK_DATE + " INTEGER," +
                COL_TAG_IS_ACTIVE + " INTEGER," +
                COL_EFFECTIVE_DATE + " INTEGER," +
                COL_EXPIRATION_DATE + " INTEGER," +
                COL_START_RECORDING_DATE + " INTEGER" +
                ")";

        database.execSQL(vehicleTableCreate);
    }

    /**
     * Called when the database needs to be upgraded.
     *
     * @param database   The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion,
                          final int newVersion) {
        // Accepts only an upgrade to this class's own version and refuses any other target.
        if (newVersion != DATABASE_VERSION) {
            CLog.w("VehicleDb", "someone updated the sqlite db version without updating OpenHelper");
            throw new SQLiteException("someone updated the sqlite db version without updating OpenHelper");
        }

        CLog.i("VehicleDb", "Upgrading database");
        CLog.i("VehicleDb", "Upgrading database by dropping tables and recreating.");
        // Upgrade discards all cached rows; the table comes back empty until vehicles are set
        // again.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_VEHICLES);
        onCreate(database);
    }

    public synchronized Vehicle getVehicle(long shortVehicleId) {
        // Limit 1 with the primary key means at most one row. moveToNext moves the cursor from
        // before-first onto that row.
        Cursor cursor = getDb().query(TABLE_VEHICLES, ALL_COLUMNS, COLUMN_SHORT_VEHICLE_ID + "=?", new String[]{"" + shortVehicleId}, null, null, null, "1");
        try {
            if(cursor.getCount() > 0) {
                cursor.moveToNext();
                return readVehicle(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    // returns null if tagMacAddress is null
    public synchronized Vehicle getVehicle(final String tagMacAddress) {
        // Returns null early instead of querying. In SQL, a column compared with = to NULL never
        // matches, so no row could be found anyway.
        if (tagMacAddress == null) {
            return null;
        }
        // No constraint stops two rows from sharing a tag MAC address. With limit 1 and no
        // ordering, only one of them is returned.
        Cursor cursor =
                getDb().query(TABLE_VEHICLES,
                              ALL_COLUMNS,
                              COL_TAG_MAC_ADDRESS + "=?",
                              new String[]{tagMacAddress},
                              null,
                              null,
                              null,
                              "1"
                );
        try {
            if(cursor.getCount() > 0) {
                cursor.moveToNext();
                return readVehicle(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * replace the entire vehicles collection with a new one
     * @param vehicles the new vehicles; null or empty clears the DB
     */
    protected synchronized void setVehicles(List<Vehicle> vehicles) {
        // The full-replace form: any stored vehicle not in the list is deleted, and a null or
        // empty list empties the table.
        setVehicles(vehicles, false);
    }

    /**
     * replace the entire vehicles collection with a new one
     @param vehicles: Vehicles list.
      * @param ignoreMissing prevent removal of any DB records not in the new list of vehicles
     */
    public synchronized void setVehicles(List<Vehicle> vehicles, boolean ignoreMissing) {
        // With ignoreMissing set, a null or empty list changes nothing. Without it, the table is
        // emptied.
        if (vehicles == null || vehicles.isEmpty()) {
            if (!ignoreMissing) {
                clearVehicles();
            }
            return;
        }

        // Starts as every stored id. Each id in the new list is removed from it, so what remains
        // are the rows to delete. Example: stored 1, 2, 3 and new list 2, 4 leave 1 and 3 here.
        // Then 2 is updated if changed, 4 is inserted, and 1 and 3 are deleted unless
        // ignoreMissing is set.
        List<Long> vids = getShortVehicleIds();
        for (Vehicle vehicle : vehicles) {
            vids.remove(vehicle.shortVehicleId);
            // Compares with the stored row through Vehicle.equals and writes only when they
            // differ. A missing row yields null, which leads to the insert branch.
            Vehicle toUpdate = getVehicle(vehicle.shortVehicleId);
            if (!vehicle.equals(toUpdate)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(COLUMN_VEHICLE_ID, vehicle.vehicleId);
                contentValues.put(COLUMN_REGISTRATION, vehicle.registration);
                contentValues.put(COLUMN_VIN, vehicle.vin);
                contentValues.put(COLUMN_MAKE, vehicle.make);
                contentValues.put(COLUMN_MODEL, vehicle.model);
                contentValues.put(COLUMN_NICKNAME, vehicle.nickname);
                contentValues.put(COLUMN_POWER_RATIO, vehicle.powerRatio);
                // The enum is stored as its numeric code, and readVehicle maps the code back with
                // VehicleType.getVehicleType.
                contentValues.put(COLUMN_VEHICLE_TYPE, VehicleType.getVehicleTypeCode(vehicle.vehicleType));
                contentValues.put(COLUMN_ALLOW_ALL_DRIVERS, vehicle.allowAllDrivers ? 1 : 0);
                contentValues.put(COLUMN_PRIMARY_DRIVER_SHORT_USER_ID, vehicle.primaryDriverShortUserId);
                contentValues.put(COLUMN_ICON_ID, vehicle.iconId);
                contentValues.put(COLUMN_POLICY_NUMBER, vehicle.policyNumber);
                contentValues.put(COL_GROUP_ID, vehicle.groupId);
                contentValues.put(COL_TAG_MAC_ADDRESS, vehicle.tagMacAddress);
                // A null date is stored as 0. longToDate turns a stored 0 back into null.
                contentValues.put(COL_TAG_LINK_DATE, dateToMillis(vehicle.tagLinkDate));
                contentValues.put(COL_TAG_IS_ACTIVE, vehicle.tagIsActive ? 1 : 0);
                contentValues.put(COL_EFFECTIVE_DATE, dateToMillis(vehicle.effectiveDate));
                contentValues.put(COL_EXPIRATION_DATE, dateToMillis(vehicle.expirationDate));
                contentValues.put(COL_START_RECORDING_DATE, dateToMillis(vehicle.startRecordingDate));
                // The primary key is set only for an insert. An update leaves it unchanged and
                // locates the row by it.
                if (toUpdate == null) {
                    contentValues.put(COLUMN_SHORT_VEHICLE_ID, vehicle.shortVehicleId);
                    getDb().insert(TABLE_VEHICLES, null, contentValues);
                } else {
                    getDb().update(TABLE_VEHICLES, contentValues, COLUMN_SHORT_VEHICLE_ID + " = ?", new String[] {""+vehicle.shortVehicleId});
                }
            } else {
                CLog.v("VehicleDb", "unchanged "+vehicle);
            }
        }

        // Runs after the upserts, so only ids absent from the new list are deleted.
        if (ignoreMissing == false) {
            // remove vehicles that are no longer in the new list
            for (long vid : vids) {
                getDb().delete(TABLE_VEHICLES, COLUMN_SHORT_VEHICLE_ID + " = ?", new String[] {""+vid});
            }
        }
    }

    /**
     * Reads by position, so it depends on the column order in ALL_COLUMNS. Booleans are true only
     * when stored as exactly 1.
     */
    private Vehicle readVehicle(Cursor cursor) {
        return new Vehicle(cursor.getLong(0), // short_vehicle_id
                           cursor.getString(1), //vehicle_id
                           cursor.getString(2), //registration
                           cursor.getString(3), //vin
                           cursor.getString(4), //make
                           cursor.getString(5), //model
                           cursor.getString(6), //nickname
                           cursor.getFloat(7), //power_ratio
                           VehicleType.getVehicleType(cursor.getInt(8)), //vehicle_type
                           cursor.getInt(9) == 1, //allow_all_drivers
                           cursor.getLong(10), //primary_driver_short_user_id
                           cursor.getInt(11), // icon_id
                           cursor.getString(12), // policy_number
                           cursor.getString(13), // group_id
                           cursor.getString(14), // tag_mac_address
                           longToDate(cursor.getLong(15)), // tag_link_date
                           cursor.getInt(16) == 1, //tag_is_active
                           longToDate(cursor.getLong(17)), // effective_date
                           longToDate(cursor.getLong(18)), //expiration_date
                           longToDate(cursor.getLong(19)) //start_recording_date
        );
    }

    /**
     * 0 stands for no date. A Date at exactly epoch 0 therefore reads back as null.
     */
    private long dateToMillis(Date date) {
        if (date == null) {
            return 0;
        } else {
            return date.getTime();
        }
    }
    private Date longToDate(long time) {
        if (time == 0) {
            return null;
        } else {
            return new Date(time);
        }
    }

    /**
     * Deletes every row; the count deleted is logged.
     */
    synchronized void clearVehicles() {
        final int cleared = getDb().delete(TABLE_VEHICLES, null, null);
        CLog.i("VehicleDb", "Cleared " + cleared + " from vehicle database");
    }

    /**
     * Synchronous read of every cached row, in whatever order SQLite returns them, since no ORDER
     * BY is given. An empty table gives an empty list.
     */
    public synchronized List<Vehicle> getCachedVehicles() {
        final Cursor cursor = getDb().query(TABLE_VEHICLES, ALL_COLUMNS, null, null, null, null, null);

        List<Vehicle> vehicleList = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                vehicleList.add(readVehicle(cursor));
            }
        } finally {
            cursor.close();
        }
        return vehicleList;
    }
    /**
     * Runs the query on the io scheduler and delivers one list and then completion on the main
     * thread. An exception thrown while querying reaches the observer through onError, because
     * Observable.create catches it.
     */
    public void getCachedVehicles(Observer<List<Vehicle>> observer) {
        Observable.create(new ObservableOnSubscribe<List<Vehicle>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Vehicle>> emitter) throws Exception {
                emitCachedVehicles(emitter);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Synchronized like the other cache methods, so this read cannot overlap a setVehicles on the
     * io thread.
     */
    synchronized void emitCachedVehicles(ObservableEmitter<List<Vehicle>> observable) {
        List<Vehicle> vehicleList = new ArrayList<>();
        final Cursor cursor = getDb().query(TABLE_VEHICLES, ALL_COLUMNS, null, null, null, null, null);

        try {
            while (cursor.moveToNext()) {
                vehicleList.add(readVehicle(cursor));
            }
        } finally {
            cursor.close();
        }

        observable.onNext(vehicleList);
        observable.onComplete();
    }

    /**
     * List of all short ids currently in db
     */
    public synchronized List<Long> getShortVehicleIds() {
        // Returns a new mutable ArrayList. setVehicles removes ids from it as it goes.
        Cursor cursor = getDb().query(TABLE_VEHICLES, SHORT_ID_COLUMNS, null, null, null, null, null);
        try {
            List<Long> ids = new ArrayList<>();
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
            return ids;
        } finally {
            cursor.close();
        }
    }

    public synchronized List<String> getTagMacAddresses() {
        // Rows without a tag MAC address are left out, so the list may be shorter than the vehicle
        // count.
        Cursor cursor = getDb().query(TABLE_VEHICLES, TAG_MAC_COLUMNS, "tag_mac_address is not null", null, null, null, null);
        try {
            List<String> ids = new ArrayList<>();
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            return ids;
        } finally {
            cursor.close();
        }
    }



    /**
     * On success, replaces the whole cache with the returned list before handing it on. A null or
     * empty list clears the cache. Server errors pass through without touching it.
     */
    public void getVehicles(Observer<Vehicles> observer) {
        AppServerResponseObserver<Vehicles> ourObserver =
                new AppServerResponseObserver<Vehicles>(observer) {
                    @Override
                    public void onNext(Vehicles vehicles) {
                        setVehicles(vehicles.vehicles);
                        super.onNext(vehicles);
                    }
                };
        requester.get("/mobile/v3/get_vehicles_v2",
                      null, // query
                      null,
                      null,
                      Vehicles.class,
                      ourObserver,
                      null,
                      false
        );
    }

    /**
     * @param query query params for the vehicle search
     * @param observer
     */
    public void searchVehicles(Map<String, String> query, Observer<Vehicles> observer) {
        // Uses the same endpoint with query parameters, but does not write the results to the
        // cache.
        requester.get("/mobile/v3/get_vehicles_v2",
                      query,
                      null,
                      null,
                      Vehicles.class,
                      new AppServerResponseObserver<Vehicles>(observer),
                      null,
                      false
        );
    }


    /**
     * A short vehicle id of 0 selects the add endpoint; any other id selects update. The returned
     * list then replaces the whole cache, deleting any cached vehicle not in it.
     */
    public void putVehicle(Vehicle vehicle, Observer<Vehicles> observer) {
        AppServerResponseObserver<Vehicles> ourObserver =
                new AppServerResponseObserver<Vehicles>(observer) {
                    @Override
                    public void onNext(Vehicles vehicles) {
                        setVehicles(vehicles.vehicles);
                        super.onNext(vehicles);
                    }
                };
        requester.post(vehicle.shortVehicleId==0?"/mobile/v3/add_vehicle_v2":"/mobile/v3/update_vehicle_v2",
                       null,
                       vehicle,
                       Vehicle.class,
                       null,
                       null,
                       Vehicles.class,
                       ourObserver,
                       null
        );
    }


    /**
     * Link a vehicle to a Tag.
     *
     * @param setVehicleTagRequest The link request.
     * @param observer A callback to be called when a response is received.
     */
    public void linkVehicleToTag(final SetVehicleTagRequest setVehicleTagRequest, final Observer<SetVehicleTagResponse> observer) {
        // Only logs the outcome and passes it on; the vehicle cache is not changed here.
        AppServerResponseObserver<SetVehicleTagResponse> ourObserver =
                new AppServerResponseObserver<SetVehicleTagResponse>(observer) {
                    @Override
                    public void onNext(SetVehicleTagResponse vehicles) {
                        CLog.i("VehicleDb", "Tag linking SUCCESS: "+setVehicleTagRequest);
                        super.onNext(vehicles);
                    }

                    @Override
                    public void onError(Throwable t) {
                        CLog.i("VehicleDb", "Tag linking FAILED: "+setVehicleTagRequest+" "+t);
                        super.onError(t);
                    }
                };
        // serializeNulls makes null fields of the request go out as explicit JSON nulls instead of
        // being left out.
        requester.post("/mobile/v3/set_vehicle_tag_v2",
                       GsonHelper.getBuilder().serializeNulls().create(),
                       setVehicleTagRequest,
                       SetVehicleTagRequest.class,
                       null,
                       null,
                       SetVehicleTagResponse.class,
                       ourObserver,
                       null
        );
    }


    /**
     * @param observer A callback to be called when a response is received.
     */
    @Deprecated
    public void getVehicleLocations(Observer<VehicleLocations> observer) {
        // Passes the caller's observer straight to the requester without an
        // AppServerResponseObserver wrapper.
        requester.get("/mobile/v3/get_tag_locations",
                      VehicleLocations.class,
                      observer,
                      false
        );
    }

    /**
     * Get tags link state.
     *
     * @param observer A callback to be called when a response is received.
     */
    public void getTagLinkState(TagsLinkStateRequest request,
                                Observer<TagsLinkStateResponse> observer) {
        // A plain request whose response goes straight to the caller's observer and is not cached.
        requester.post("/mobile/v3/get_tags_link_state",
                       request,
                       TagsLinkStateRequest.class,
                       TagsLinkStateResponse.class,
                       observer);

    }
}
