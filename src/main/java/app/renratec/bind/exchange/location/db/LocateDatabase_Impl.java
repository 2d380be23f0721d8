/*
 * Implements LocateDatabase on top of Room's runtime. It lazily builds one instance of each of the
 * nine DAOs, defines eight tables, and gives Room the hooks it calls while opening, creating,
 * migrating, validating and clearing the SQLite file. Control enters through createOpenHelper,
 * whose RoomOpenHelper delegate runs createAllTables, dropAllTables, onOpen and onValidateSchema
 * when Room decides they are needed. The table list appears in five places: create, drop,
 * validation, invalidation tracking and clearAllTables. A table or column change must therefore be
 * made in every one of them, and the identity hash stored in room_master_table must stay equal to
 * the one passed to RoomOpenHelper. The DAO getters all use this object's monitor as their lock.
 */
package app.renratec.bind.exchange.location.db;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AccelerometerDao;
import dao.AccelerometerDao_Impl;
import dao.ActiveLocationDao;
import dao.ActiveLocationDao_Impl;
import dao.CellDao;
import dao.CellDao_Impl;
import dao.NetworkDao;
import dao.NetworkDao_Impl;
import dao.PassiveLocationDao;
import dao.PassiveLocationDao_Impl;
import dao.SqlQueryDao;
import dao.SqlQueryDao_Impl;
import dao.StepCountDao;
import dao.StepCountDao_Impl;
import dao.StepDetectorDao;
import dao.StepDetectorDao_Impl;
import dao.WifiDao;
import dao.WifiDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Concrete database whose nine volatile fields each cache a DAO that is built on first request. It
 * also uses state inherited from its superclasses. The delegate notifies each entry of mCallbacks,
 * the registered callback list, and onOpen stores the freshly opened connection in mDatabase.
 */
public final class LocateDatabase_Impl extends LocateDatabase {

    /**
     * Each DAO field starts null. In the shown code it is assigned only inside its getter's
     * synchronized block and never changes afterwards. It is volatile so that a thread taking a
     * getter's unlocked fast path sees a fully constructed DAO, not a reference published before
     * the constructor's writes became visible.
     */
    public volatile NetworkDao networkDao;


    public volatile PassiveLocationDao passiveLocationDao;


    public volatile StepCountDao stepCountDao;


    public volatile CellDao cellDao;


    public volatile StepDetectorDao stepDetectorDao;


    public volatile AccelerometerDao accelerometerDao;


    public volatile WifiDao wifiDao;


    /**
     * None of the eight tables that createAllTables builds is named after this DAO, unlike the
     * other eight DAO fields.
     */
    public volatile SqlQueryDao sqlQueryDao;


    public volatile ActiveLocationDao activeLocationDao;

    /**
     * Double-checked lazy creation. Once the DAO exists, the first read outside the lock returns
     * at once, so later calls cost a single volatile read. On a first call two threads may both
     * see null. One enters synchronized(this) and builds WifiDao_Impl with this database. The
     * other enters afterwards, finds the field set on the second check and returns the same
     * object, so at most one instance is ever assigned. If the constructor throws, the field stays
     * null and the next call tries again.
     */
    @Override
    public WifiDao wifiDao() {
        if (this.wifiDao != null) {
            return this.wifiDao;
        }
        synchronized (this) {
            if (this.wifiDao == null) {
                this.wifiDao = new WifiDao_Impl(this);
            }
            return this.wifiDao;
        }
    }

    /**
     * Same pattern as wifiDao. Every getter locks on this same database object, so a first call
     * here can wait while another thread builds a different DAO inside its own first call. After
     * that, no lock is taken.
     */
    @Override
    public CellDao cellDao() {
        if (this.cellDao != null) {
            return this.cellDao;
        }
        synchronized (this) {
            if (this.cellDao == null) {
                this.cellDao = new CellDao_Impl(this);
            }
            return this.cellDao;
        }
    }

    /**
     * The inner null check keeps two instances from being built. Without it, a thread that had
     * already passed the outer check would overwrite the DAO another thread had just stored and
     * returned, and callers would hold different objects.
     */
    @Override
    public PassiveLocationDao passiveLocationDao() {
        if (this.passiveLocationDao != null) {
            return this.passiveLocationDao;
        }
        synchronized (this) {
            if (this.passiveLocationDao == null) {
                this.passiveLocationDao = new PassiveLocationDao_Impl(this);
            }
            return this.passiveLocationDao;
        }
    }

    /**
     * ActiveLocationDao_Impl is built with this database as its only argument, like every other
     * DAO here. The value returned is the field read after the locked check, so a normal return
     * never yields null.
     */
    @Override
    public ActiveLocationDao activeLocationDao() {
        if (this.activeLocationDao != null) {
            return this.activeLocationDao;
        }
        synchronized (this) {
            if (this.activeLocationDao == null) {
                this.activeLocationDao = new ActiveLocationDao_Impl(this);
            }
            return this.activeLocationDao;
        }
    }

    /**
     * Same lazy pattern. Once the DAO exists, the outer unlocked check means repeated calls from
     * many threads do not contend for the database's monitor.
     */
    @Override
    public StepCountDao stepCountDao() {
        if (this.stepCountDao != null) {
            return this.stepCountDao;
        }
        synchronized (this) {
            if (this.stepCountDao == null) {
                this.stepCountDao = new StepCountDao_Impl(this);
            }
            return this.stepCountDao;
        }
    }

    /**
     * Same lazy, single-instance pattern as the getters above, applied to the step detector DAO.
     */
    @Override
    public StepDetectorDao stepDetectorDao() {
        if (this.stepDetectorDao != null) {
            return this.stepDetectorDao;
        }
        synchronized (this) {
            if (this.stepDetectorDao == null) {
                this.stepDetectorDao = new StepDetectorDao_Impl(this);
            }
            return this.stepDetectorDao;
        }
    }

    /**
     * Same pattern. The fast path reads the field twice, once for the test and once for the
     * return, which is consistent only because the shown code never sets a DAO field back to null.
     */
    @Override
    public AccelerometerDao accelerometerDao() {
        if (this.accelerometerDao != null) {
            return this.accelerometerDao;
        }
        synchronized (this) {
            if (this.accelerometerDao == null) {
                this.accelerometerDao = new AccelerometerDao_Impl(this);
            }
            return this.accelerometerDao;
        }
    }

    /**
     * Same lazy pattern. This DAO appears in getRequiredTypeConverters like the others, although
     * no table of its own is created or tracked.
     */
    @Override
    public SqlQueryDao sqlQueryDao() {
        if (this.sqlQueryDao != null) {
            return this.sqlQueryDao;
        }
        synchronized (this) {
            if (this.sqlQueryDao == null) {
                this.sqlQueryDao = new SqlQueryDao_Impl(this);
            }
            return this.sqlQueryDao;
        }
    }

    /**
     * Last of the nine getters. Like the rest, it returns the same NetworkDao instance for the
     * whole life of this database object.
     */
    @Override
    public NetworkDao networkDao() {
        if (this.networkDao != null) {
            return this.networkDao;
        }
        synchronized (this) {
            if (this.networkDao == null) {
                this.networkDao = new NetworkDao_Impl(this);
            }
            return this.networkDao;
        }
    }

    /**
     * Builds the SupportSQLiteOpenHelper that Room uses for its connections. The RoomOpenHelper
     * wrapper receives the configuration, the inline delegate and two hash strings. It acts as the
     * callback the SQLite helper invokes, and it forwards create, upgrade, downgrade and open
     * events to the delegate's methods. Nothing is opened here: the returned helper opens the file
     * only when a readable or writable database is first requested, as clearAllTables does through
     * getOpenHelper().
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 3 passed to the delegate is the schema version RoomOpenHelper reports to SQLite. A
        // file stamped with another version goes through onPreMigrate, the migrations,
        // onValidateSchema and onPostMigrate. The first hash string given to RoomOpenHelper must
        // stay identical to the one createAllTables writes into room_master_table, because the
        // helper compares the stored value with it when the file is opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every table follows one rule: an AUTOINCREMENT integer id as primary key, plus a
                // separate ascending, non-unique single-column index on every other column. For
                // t_wifi that makes eight indexes, and only id and is_success are NOT NULL. IF NOT
                // EXISTS lets these statements run on a file that already holds some of the
                // objects without failing. An existing table is left untouched even if its columns
                // differ.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_wifi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER, `ssid` TEXT, `bssid` TEXT, `level` INTEGER, `timestamp` INTEGER, `is_connect` INTEGER, `is_hotPort` INTEGER, `is_success` INTEGER NOT NULL)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_wifi_time` ON `t_wifi` (`time`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_wifi_ssid` ON `t_wifi` (`ssid`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_wifi_bssid` ON `t_wifi` (`bssid`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_wifi_level` ON `t_wifi` (`level`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_wifi_timestamp` ON `t_wifi` (`timestamp`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_wifi_is_connect` ON `t_wifi` (`is_connect`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_wifi_is_hotPort` ON `t_wifi` (`is_hotPort`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_wifi_is_success` ON `t_wifi` (`is_success`)");
                // t_cell has seventeen columns and sixteen indexes, one for each column other than
                // id. Its NOT NULL set is repeated where onValidateSchema describes this table,
                // and the two places must agree with this statement.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_cell` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER, `cid` TEXT NOT NULL, `pci` INTEGER, `fcn` INTEGER, `type` TEXT NOT NULL, `level` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `mcc` INTEGER, `mnc` INTEGER, `lac` INTEGER, `tac` INTEGER, `rsrp` INTEGER, `rsrq` INTEGER, `sinr` INTEGER, `band` INTEGER, `registered` INTEGER NOT NULL)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_time` ON `t_cell` (`time`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_cid` ON `t_cell` (`cid`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_pci` ON `t_cell` (`pci`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_fcn` ON `t_cell` (`fcn`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_type` ON `t_cell` (`type`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_level` ON `t_cell` (`level`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_timestamp` ON `t_cell` (`timestamp`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_mcc` ON `t_cell` (`mcc`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_mnc` ON `t_cell` (`mnc`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_lac` ON `t_cell` (`lac`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_tac` ON `t_cell` (`tac`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_rsrp` ON `t_cell` (`rsrp`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_rsrq` ON `t_cell` (`rsrq`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_sinr` ON `t_cell` (`sinr`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_band` ON `t_cell` (`band`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_cell_registered` ON `t_cell` (`registered`)");
                // t_passive_location stores longitude with sin_lng and cos_lng, and latitude with
                // sin_lat and cos_lat. All six are NOT NULL, as is locate_time, so every insert
                // must supply them. The remaining fields may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_passive_location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER, `longitude` REAL NOT NULL, `sin_lng` REAL NOT NULL, `cos_lng` REAL NOT NULL, `latitude` REAL NOT NULL, `sin_lat` REAL NOT NULL, `cos_lat` REAL NOT NULL, `locate_time` INTEGER NOT NULL, `accuracy` REAL, `verticalAccuracyMeters` REAL, `speed` REAL, `provider` TEXT, `altitude` REAL, `bearing` REAL, `source` TEXT)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_time` ON `t_passive_location` (`time`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_longitude` ON `t_passive_location` (`longitude`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_cos_lng` ON `t_passive_location` (`cos_lng`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_sin_lng` ON `t_passive_location` (`sin_lng`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_latitude` ON `t_passive_location` (`latitude`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_cos_lat` ON `t_passive_location` (`cos_lat`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_sin_lat` ON `t_passive_location` (`sin_lat`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_locate_time` ON `t_passive_location` (`locate_time`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_accuracy` ON `t_passive_location` (`accuracy`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_verticalAccuracyMeters` ON `t_passive_location` (`verticalAccuracyMeters`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_speed` ON `t_passive_location` (`speed`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_provider` ON `t_passive_location` (`provider`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_altitude` ON `t_passive_location` (`altitude`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_bearing` ON `t_passive_location` (`bearing`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_passive_location_source` ON `t_passive_location` (`source`)");
                // t_active_location repeats all sixteen columns of t_passive_location with the
                // same types and nullability. It then adds locationType, triggerLocationSource and
                // errorCode, which may be null, and is_success, which may not, for twenty columns
                // and nineteen indexes.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_active_location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER, `longitude` REAL NOT NULL, `sin_lng` REAL NOT NULL, `cos_lng` REAL NOT NULL, `latitude` REAL NOT NULL, `sin_lat` REAL NOT NULL, `cos_lat` REAL NOT NULL, `locate_time` INTEGER NOT NULL, `accuracy` REAL, `verticalAccuracyMeters` REAL, `speed` REAL, `provider` TEXT, `altitude` REAL, `bearing` REAL, `source` TEXT, `locationType` INTEGER, `triggerLocationSource` TEXT, `errorCode` INTEGER, `is_success` INTEGER NOT NULL)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_time` ON `t_active_location` (`time`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_longitude` ON `t_active_location` (`longitude`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_cos_lng` ON `t_active_location` (`cos_lng`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_sin_lng` ON `t_active_location` (`sin_lng`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_latitude` ON `t_active_location` (`latitude`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_cos_lat` ON `t_active_location` (`cos_lat`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_sin_lat` ON `t_active_location` (`sin_lat`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_locate_time` ON `t_active_location` (`locate_time`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_accuracy` ON `t_active_location` (`accuracy`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_verticalAccuracyMeters` ON `t_active_location` (`verticalAccuracyMeters`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_speed` ON `t_active_location` (`speed`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_provider` ON `t_active_location` (`provider`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_altitude` ON `t_active_location` (`altitude`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_bearing` ON `t_active_location` (`bearing`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_source` ON `t_active_location` (`source`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_locationType` ON `t_active_location` (`locationType`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_triggerLocationSource` ON `t_active_location` (`triggerLocationSource`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_errorCode` ON `t_active_location` (`errorCode`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_active_location_is_success` ON `t_active_location` (`is_success`)");
                // t_step_count and t_step_detector share one shape: id, a nullable time, and one
                // NOT NULL INTEGER value column, each with two indexes.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_step_count` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER, `counter` INTEGER NOT NULL)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_step_count_time` ON `t_step_count` (`time`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_step_count_counter` ON `t_step_count` (`counter`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_step_detector` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER, `detector` INTEGER NOT NULL)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_step_detector_time` ON `t_step_detector` (`time`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_step_detector_detector` ON `t_step_detector` (`detector`)");
                // t_accelerometer is the only table here whose time column is NOT NULL, and x, y,
                // z and magnitude are NOT NULL REAL values as well. Changing any of these
                // constraints means changing this statement and the matching Column entry in
                // onValidateSchema together.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_accelerometer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `z` REAL NOT NULL, `magnitude` REAL NOT NULL)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_accelerometer_time` ON `t_accelerometer` (`time`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_accelerometer_x` ON `t_accelerometer` (`x`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_accelerometer_y` ON `t_accelerometer` (`y`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_accelerometer_z` ON `t_accelerometer` (`z`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_accelerometer_magnitude` ON `t_accelerometer` (`magnitude`)");
                // Backquoting every identifier matters most for desc, which is an SQL keyword and
                // would not parse as a bare column name. In t_network, type, desc and is_hotPort
                // are NOT NULL, while bssid may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_network` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER, `type` TEXT NOT NULL, `desc` TEXT NOT NULL, `is_hotPort` INTEGER NOT NULL, `bssid` TEXT)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_network_time` ON `t_network` (`time`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_network_type` ON `t_network` (`type`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_network_desc` ON `t_network` (`desc`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_network_is_hotPort` ON `t_network` (`is_hotPort`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_t_network_bssid` ON `t_network` (`bssid`)");
                // room_master_table holds Room's own bookkeeping rather than app rows, which is
                // why dropAllTables, clearAllTables and createInvalidationTracker all leave it
                // out.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with the fixed key 42 keeps exactly one row, so running
                // createAllTables again overwrites that row instead of adding a second. The quoted
                // hash may change only together with the matching argument passed to
                // RoomOpenHelper in createOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8cf2782706a00abe8fe56eff924a06c7')");
            }

            // Drops the eight app tables so they can be rebuilt. RoomOpenHelper uses this when a
            // version change has no migration path and the database was built to fall back
            // destructively. SQLite removes each table's indexes along with it, so no DROP INDEX
            // statements are needed, and room_master_table is kept.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // IF EXISTS turns each drop into a no-op for an absent table, so a partly built
                // file does not stop the remaining drops.
                _db.execSQL("DROP TABLE IF EXISTS `t_wifi`");
                _db.execSQL("DROP TABLE IF EXISTS `t_cell`");
                _db.execSQL("DROP TABLE IF EXISTS `t_passive_location`");
                _db.execSQL("DROP TABLE IF EXISTS `t_active_location`");
                _db.execSQL("DROP TABLE IF EXISTS `t_step_count`");
                _db.execSQL("DROP TABLE IF EXISTS `t_step_detector`");
                _db.execSQL("DROP TABLE IF EXISTS `t_accelerometer`");
                _db.execSQL("DROP TABLE IF EXISTS `t_network`");
                // notify the registered database callbacks of the destructive migration
                if (LocateDatabase_Impl.this.mCallbacks != null) {
                    // The list size is read once before the loop. Callbacks are therefore notified
                    // in list order, and an entry appended during the loop is not reached in this
                    // pass.
                    for (int _i = 0, _size = LocateDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        LocateDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Room calls this after the tables have been created on a new file. It does no schema
            // work itself and only forwards the event.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Each entry of mCallbacks gets its onCreate called with the database. When mCallbacks is null,
                // nothing is called.
                if (LocateDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = LocateDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        // Each callback receives the same connection that createAllTables has just
                        // filled.
                        LocateDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Room calls this each time a connection is opened, after any create or migrate step
            // has finished.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened database is stored in mDatabase before the invalidation tracker starts and
                // before the entries of mCallbacks get their onOpen call, so they already see it.
                LocateDatabase_Impl.this.mDatabase = _db;
                // Hands the opened connection to the invalidation tracker, which watches the eight
                // tables named in createInvalidationTracker. It needs the live connection, so it
                // can only run here, once the file is open.
                LocateDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (LocateDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = LocateDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        LocateDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // No work runs before migrations. Any preparation a migration needs has to happen
            // inside that migration.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // After migrations, drops any trigger whose name marks it as a Room FTS
                // content-sync trigger, so stale ones do not survive a migration.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // compares each expected table layout with the one found in the opened database
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected TableInfo for each table in turn and compares it with what
                // TableInfo.read finds in the file, in the same order createAllTables uses. In
                // each Column the boolean is the NOT NULL flag and the number after it is the
                // primary-key position: 1 for id and 0 for every other column. The HashMap and
                // HashSet sizes equal the column and index counts, nine and eight for t_wifi.
                final HashMap<String, TableInfo.Column> _columnsTWifi = new HashMap<String, TableInfo.Column>(9);
                // id is the only primary-key column. This check covers just the name, type, NOT
                // NULL flag and key position, so AUTOINCREMENT is not part of what is compared.
                _columnsTWifi.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTWifi.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
                _columnsTWifi.put("ssid", new TableInfo.Column("ssid", "TEXT", false, 0, null, 1));
                _columnsTWifi.put("bssid", new TableInfo.Column("bssid", "TEXT", false, 0, null, 1));
                _columnsTWifi.put("level", new TableInfo.Column("level", "INTEGER", false, 0, null, 1));
                _columnsTWifi.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, 1));
                _columnsTWifi.put("is_connect", new TableInfo.Column("is_connect", "INTEGER", false, 0, null, 1));
                _columnsTWifi.put("is_hotPort", new TableInfo.Column("is_hotPort", "INTEGER", false, 0, null, 1));
                // is_success is the only t_wifi column besides id marked NOT NULL, matching its
                // CREATE TABLE statement. A difference in this flag alone is enough to fail
                // validation.
                _columnsTWifi.put("is_success", new TableInfo.Column("is_success", "INTEGER", true, 0, null, 1));
                // Every table is expected to have no foreign keys, so the tables can be emptied in
                // any order, as clearAllTables does.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTWifi = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTWifi = new HashSet<TableInfo.Index>(8);
                // Each Index takes a name, false for non-unique, the column list and the sort
                // order. The names must match the CREATE INDEX statements because index names are
                // part of the comparison.
                _indicesTWifi.add(new TableInfo.Index("index_t_wifi_time", false, Arrays.asList("time"), Arrays.asList("ASC")));
                _indicesTWifi.add(new TableInfo.Index("index_t_wifi_ssid", false, Arrays.asList("ssid"), Arrays.asList("ASC")));
                _indicesTWifi.add(new TableInfo.Index("index_t_wifi_bssid", false, Arrays.asList("bssid"), Arrays.asList("ASC")));
                _indicesTWifi.add(new TableInfo.Index("index_t_wifi_level", false, Arrays.asList("level"), Arrays.asList("ASC")));
                _indicesTWifi.add(new TableInfo.Index("index_t_wifi_timestamp", false, Arrays.asList("timestamp"), Arrays.asList("ASC")));
                _indicesTWifi.add(new TableInfo.Index("index_t_wifi_is_connect", false, Arrays.asList("is_connect"), Arrays.asList("ASC")));
                _indicesTWifi.add(new TableInfo.Index("index_t_wifi_is_hotPort", false, Arrays.asList("is_hotPort"), Arrays.asList("ASC")));
                _indicesTWifi.add(new TableInfo.Index("index_t_wifi_is_success", false, Arrays.asList("is_success"), Arrays.asList("ASC")));
                // The expected TableInfo bundles the table name, column map, empty foreign-key set
                // and index set, and equals compares all of these with what was read.
                final TableInfo _infoTWifi = new TableInfo("t_wifi", _columnsTWifi, _foreignKeysTWifi, _indicesTWifi);
                // TableInfo.read queries the file for the table's current columns, foreign keys
                // and indexes. If the table is missing, the result cannot equal the expected one
                // and validation fails here.
                final TableInfo _existingTWifi = TableInfo.read(_db, "t_wifi");
                if (!_infoTWifi.equals(_existingTWifi)) {
                    // On the first mismatch the method returns at once with a message that holds
                    // both descriptions, so later tables are not checked. RoomOpenHelper treats a
                    // false result as a failed open and throws an IllegalStateException carrying
                    // this message.
                    return new RoomOpenHelper.ValidationResult(false, "t_wifi(app.renratec.bind.exchange.location.db.WifiEntity).\n"
                            + " Expected:\n" + _infoTWifi + "\n"
                            + " Found:\n" + _existingTWifi);
                }
                // Six t_cell columns are NOT NULL: id, cid, type, level, timestamp and
                // registered, plus none of the signal fields. The signal fields rsrp, rsrq, sinr,
                // band and the network codes may be null.
                final HashMap<String, TableInfo.Column> _columnsTCell = new HashMap<String, TableInfo.Column>(17);
                _columnsTCell.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTCell.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
                _columnsTCell.put("cid", new TableInfo.Column("cid", "TEXT", true, 0, null, 1));
                _columnsTCell.put("pci", new TableInfo.Column("pci", "INTEGER", false, 0, null, 1));
                _columnsTCell.put("fcn", new TableInfo.Column("fcn", "INTEGER", false, 0, null, 1));
                _columnsTCell.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsTCell.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
                _columnsTCell.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columnsTCell.put("mcc", new TableInfo.Column("mcc", "INTEGER", false, 0, null, 1));
                _columnsTCell.put("mnc", new TableInfo.Column("mnc", "INTEGER", false, 0, null, 1));
                _columnsTCell.put("lac", new TableInfo.Column("lac", "INTEGER", false, 0, null, 1));
                _columnsTCell.put("tac", new TableInfo.Column("tac", "INTEGER", false, 0, null, 1));
                _columnsTCell.put("rsrp", new TableInfo.Column("rsrp", "INTEGER", false, 0, null, 1));
                _columnsTCell.put("rsrq", new TableInfo.Column("rsrq", "INTEGER", false, 0, null, 1));
                _columnsTCell.put("sinr", new TableInfo.Column("sinr", "INTEGER", false, 0, null, 1));
                _columnsTCell.put("band", new TableInfo.Column("band", "INTEGER", false, 0, null, 1));
                _columnsTCell.put("registered", new TableInfo.Column("registered", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTCell = new HashSet<TableInfo.ForeignKey>(0);
                // Sixteen single-column indexes, one for each t_cell column other than id, every
                // one ascending and non-unique.
                final HashSet<TableInfo.Index> _indicesTCell = new HashSet<TableInfo.Index>(16);
                _indicesTCell.add(new TableInfo.Index("index_t_cell_time", false, Arrays.asList("time"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_cid", false, Arrays.asList("cid"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_pci", false, Arrays.asList("pci"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_fcn", false, Arrays.asList("fcn"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_level", false, Arrays.asList("level"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_timestamp", false, Arrays.asList("timestamp"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_mcc", false, Arrays.asList("mcc"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_mnc", false, Arrays.asList("mnc"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_lac", false, Arrays.asList("lac"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_tac", false, Arrays.asList("tac"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_rsrp", false, Arrays.asList("rsrp"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_rsrq", false, Arrays.asList("rsrq"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_sinr", false, Arrays.asList("sinr"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_band", false, Arrays.asList("band"), Arrays.asList("ASC")));
                _indicesTCell.add(new TableInfo.Index("index_t_cell_registered", false, Arrays.asList("registered"), Arrays.asList("ASC")));
                final TableInfo _infoTCell = new TableInfo("t_cell", _columnsTCell, _foreignKeysTCell, _indicesTCell);
                final TableInfo _existingTCell = TableInfo.read(_db, "t_cell");
                if (!_infoTCell.equals(_existingTCell)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_cell(app.renratec.bind.exchange.location.db.CellEntity).\n"
                            + " Expected:\n" + _infoTCell + "\n"
                            + " Found:\n" + _existingTCell);
                }
                // t_passive_location expects sixteen columns and fifteen indexes. Besides id,
                // seven columns are NOT NULL: longitude, latitude, their sin_ and cos_ columns,
                // and locate_time.
                final HashMap<String, TableInfo.Column> _columnsTPassiveLocation = new HashMap<String, TableInfo.Column>(16);
                _columnsTPassiveLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTPassiveLocation.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
                _columnsTPassiveLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsTPassiveLocation.put("sin_lng", new TableInfo.Column("sin_lng", "REAL", true, 0, null, 1));
                _columnsTPassiveLocation.put("cos_lng", new TableInfo.Column("cos_lng", "REAL", true, 0, null, 1));
                _columnsTPassiveLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsTPassiveLocation.put("sin_lat", new TableInfo.Column("sin_lat", "REAL", true, 0, null, 1));
                _columnsTPassiveLocation.put("cos_lat", new TableInfo.Column("cos_lat", "REAL", true, 0, null, 1));
                _columnsTPassiveLocation.put("locate_time", new TableInfo.Column("locate_time", "INTEGER", true, 0, null, 1));
                _columnsTPassiveLocation.put("accuracy", new TableInfo.Column("accuracy", "REAL", false, 0, null, 1));
                _columnsTPassiveLocation.put("verticalAccuracyMeters", new TableInfo.Column("verticalAccuracyMeters", "REAL", false, 0, null, 1));
                _columnsTPassiveLocation.put("speed", new TableInfo.Column("speed", "REAL", false, 0, null, 1));
                _columnsTPassiveLocation.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, 1));
                _columnsTPassiveLocation.put("altitude", new TableInfo.Column("altitude", "REAL", false, 0, null, 1));
                _columnsTPassiveLocation.put("bearing", new TableInfo.Column("bearing", "REAL", false, 0, null, 1));
                _columnsTPassiveLocation.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTPassiveLocation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTPassiveLocation = new HashSet<TableInfo.Index>(15);
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_time", false, Arrays.asList("time"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_longitude", false, Arrays.asList("longitude"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_cos_lng", false, Arrays.asList("cos_lng"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_sin_lng", false, Arrays.asList("sin_lng"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_latitude", false, Arrays.asList("latitude"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_cos_lat", false, Arrays.asList("cos_lat"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_sin_lat", false, Arrays.asList("sin_lat"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_locate_time", false, Arrays.asList("locate_time"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_accuracy", false, Arrays.asList("accuracy"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_verticalAccuracyMeters", false, Arrays.asList("verticalAccuracyMeters"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_speed", false, Arrays.asList("speed"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_provider", false, Arrays.asList("provider"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_altitude", false, Arrays.asList("altitude"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_bearing", false, Arrays.asList("bearing"), Arrays.asList("ASC")));
                _indicesTPassiveLocation.add(new TableInfo.Index("index_t_passive_location_source", false, Arrays.asList("source"), Arrays.asList("ASC")));
                final TableInfo _infoTPassiveLocation = new TableInfo("t_passive_location", _columnsTPassiveLocation, _foreignKeysTPassiveLocation, _indicesTPassiveLocation);
                final TableInfo _existingTPassiveLocation = TableInfo.read(_db, "t_passive_location");
                if (!_infoTPassiveLocation.equals(_existingTPassiveLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_passive_location(app.renratec.bind.exchange.location.db.PassiveLocationEntity).\n"
                            + " Expected:\n" + _infoTPassiveLocation + "\n"
                            + " Found:\n" + _existingTPassiveLocation);
                }
                // t_active_location is checked against the same sixteen entries as
                // t_passive_location plus four more. A change to a shared column therefore has to
                // be made in both create statements and in both expected layouts.
                final HashMap<String, TableInfo.Column> _columnsTActiveLocation = new HashMap<String, TableInfo.Column>(20);
                _columnsTActiveLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTActiveLocation.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
                _columnsTActiveLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsTActiveLocation.put("sin_lng", new TableInfo.Column("sin_lng", "REAL", true, 0, null, 1));
                _columnsTActiveLocation.put("cos_lng", new TableInfo.Column("cos_lng", "REAL", true, 0, null, 1));
                _columnsTActiveLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsTActiveLocation.put("sin_lat", new TableInfo.Column("sin_lat", "REAL", true, 0, null, 1));
                _columnsTActiveLocation.put("cos_lat", new TableInfo.Column("cos_lat", "REAL", true, 0, null, 1));
                _columnsTActiveLocation.put("locate_time", new TableInfo.Column("locate_time", "INTEGER", true, 0, null, 1));
                _columnsTActiveLocation.put("accuracy", new TableInfo.Column("accuracy", "REAL", false, 0, null, 1));
                _columnsTActiveLocation.put("verticalAccuracyMeters", new TableInfo.Column("verticalAccuracyMeters", "REAL", false, 0, null, 1));
                _columnsTActiveLocation.put("speed", new TableInfo.Column("speed", "REAL", false, 0, null, 1));
                _columnsTActiveLocation.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, 1));
                _columnsTActiveLocation.put("altitude", new TableInfo.Column("altitude", "REAL", false, 0, null, 1));
                _columnsTActiveLocation.put("bearing", new TableInfo.Column("bearing", "REAL", false, 0, null, 1));
                _columnsTActiveLocation.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
                // locationType, triggerLocationSource and errorCode are nullable while is_success
                // is NOT NULL, matching the CREATE TABLE statement.
                _columnsTActiveLocation.put("locationType", new TableInfo.Column("locationType", "INTEGER", false, 0, null, 1));
                _columnsTActiveLocation.put("triggerLocationSource", new TableInfo.Column("triggerLocationSource", "TEXT", false, 0, null, 1));
                _columnsTActiveLocation.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", false, 0, null, 1));
                _columnsTActiveLocation.put("is_success", new TableInfo.Column("is_success", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTActiveLocation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTActiveLocation = new HashSet<TableInfo.Index>(19);
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_time", false, Arrays.asList("time"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_longitude", false, Arrays.asList("longitude"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_cos_lng", false, Arrays.asList("cos_lng"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_sin_lng", false, Arrays.asList("sin_lng"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_latitude", false, Arrays.asList("latitude"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_cos_lat", false, Arrays.asList("cos_lat"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_sin_lat", false, Arrays.asList("sin_lat"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_locate_time", false, Arrays.asList("locate_time"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_accuracy", false, Arrays.asList("accuracy"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_verticalAccuracyMeters", false, Arrays.asList("verticalAccuracyMeters"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_speed", false, Arrays.asList("speed"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_provider", false, Arrays.asList("provider"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_altitude", false, Arrays.asList("altitude"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_bearing", false, Arrays.asList("bearing"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_source", false, Arrays.asList("source"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_locationType", false, Arrays.asList("locationType"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_triggerLocationSource", false, Arrays.asList("triggerLocationSource"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_errorCode", false, Arrays.asList("errorCode"), Arrays.asList("ASC")));
                _indicesTActiveLocation.add(new TableInfo.Index("index_t_active_location_is_success", false, Arrays.asList("is_success"), Arrays.asList("ASC")));
                final TableInfo _infoTActiveLocation = new TableInfo("t_active_location", _columnsTActiveLocation, _foreignKeysTActiveLocation, _indicesTActiveLocation);
                final TableInfo _existingTActiveLocation = TableInfo.read(_db, "t_active_location");
                if (!_infoTActiveLocation.equals(_existingTActiveLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_active_location(app.renratec.bind.exchange.location.db.ActiveLocationEntity).\n"
                            + " Expected:\n" + _infoTActiveLocation + "\n"
                            + " Found:\n" + _existingTActiveLocation);
                }
                // t_step_count expects three columns and two indexes. counter is NOT NULL and time
                // is not.
                final HashMap<String, TableInfo.Column> _columnsTStepCount = new HashMap<String, TableInfo.Column>(3);
                _columnsTStepCount.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTStepCount.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
                _columnsTStepCount.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTStepCount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTStepCount = new HashSet<TableInfo.Index>(2);
                _indicesTStepCount.add(new TableInfo.Index("index_t_step_count_time", false, Arrays.asList("time"), Arrays.asList("ASC")));
                _indicesTStepCount.add(new TableInfo.Index("index_t_step_count_counter", false, Arrays.asList("counter"), Arrays.asList("ASC")));
                final TableInfo _infoTStepCount = new TableInfo("t_step_count", _columnsTStepCount, _foreignKeysTStepCount, _indicesTStepCount);
                final TableInfo _existingTStepCount = TableInfo.read(_db, "t_step_count");
                if (!_infoTStepCount.equals(_existingTStepCount)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_step_count(app.renratec.bind.exchange.location.db.StepCountEntity).\n"
                            + " Expected:\n" + _infoTStepCount + "\n"
                            + " Found:\n" + _existingTStepCount);
                }
                // t_step_detector mirrors t_step_count, with detector as its NOT NULL value
                // column.
                final HashMap<String, TableInfo.Column> _columnsTStepDetector = new HashMap<String, TableInfo.Column>(3);
                _columnsTStepDetector.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTStepDetector.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
                _columnsTStepDetector.put("detector", new TableInfo.Column("detector", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTStepDetector = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTStepDetector = new HashSet<TableInfo.Index>(2);
                _indicesTStepDetector.add(new TableInfo.Index("index_t_step_detector_time", false, Arrays.asList("time"), Arrays.asList("ASC")));
                _indicesTStepDetector.add(new TableInfo.Index("index_t_step_detector_detector", false, Arrays.asList("detector"), Arrays.asList("ASC")));
                final TableInfo _infoTStepDetector = new TableInfo("t_step_detector", _columnsTStepDetector, _foreignKeysTStepDetector, _indicesTStepDetector);
                final TableInfo _existingTStepDetector = TableInfo.read(_db, "t_step_detector");
                if (!_infoTStepDetector.equals(_existingTStepDetector)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_step_detector(app.renratec.bind.exchange.location.db.StepDetectorEntity).\n"
                            + " Expected:\n" + _infoTStepDetector + "\n"
                            + " Found:\n" + _existingTStepDetector);
                }
                // t_accelerometer expects six columns, all of them NOT NULL, and five indexes.
                final HashMap<String, TableInfo.Column> _columnsTAccelerometer = new HashMap<String, TableInfo.Column>(6);
                _columnsTAccelerometer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // time is NOT NULL here, unlike in every other table, mirroring the
                // t_accelerometer CREATE TABLE statement.
                _columnsTAccelerometer.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsTAccelerometer.put("x", new TableInfo.Column("x", "REAL", true, 0, null, 1));
                _columnsTAccelerometer.put("y", new TableInfo.Column("y", "REAL", true, 0, null, 1));
                _columnsTAccelerometer.put("z", new TableInfo.Column("z", "REAL", true, 0, null, 1));
                _columnsTAccelerometer.put("magnitude", new TableInfo.Column("magnitude", "REAL", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTAccelerometer = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTAccelerometer = new HashSet<TableInfo.Index>(5);
                _indicesTAccelerometer.add(new TableInfo.Index("index_t_accelerometer_time", false, Arrays.asList("time"), Arrays.asList("ASC")));
                _indicesTAccelerometer.add(new TableInfo.Index("index_t_accelerometer_x", false, Arrays.asList("x"), Arrays.asList("ASC")));
                _indicesTAccelerometer.add(new TableInfo.Index("index_t_accelerometer_y", false, Arrays.asList("y"), Arrays.asList("ASC")));
                _indicesTAccelerometer.add(new TableInfo.Index("index_t_accelerometer_z", false, Arrays.asList("z"), Arrays.asList("ASC")));
                _indicesTAccelerometer.add(new TableInfo.Index("index_t_accelerometer_magnitude", false, Arrays.asList("magnitude"), Arrays.asList("ASC")));
                final TableInfo _infoTAccelerometer = new TableInfo("t_accelerometer", _columnsTAccelerometer, _foreignKeysTAccelerometer, _indicesTAccelerometer);
                final TableInfo _existingTAccelerometer = TableInfo.read(_db, "t_accelerometer");
                if (!_infoTAccelerometer.equals(_existingTAccelerometer)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_accelerometer(app.renratec.bind.exchange.location.db.AccelerometerEntity).\n"
                            + " Expected:\n" + _infoTAccelerometer + "\n"
                            + " Found:\n" + _existingTAccelerometer);
                }
                // t_network is the last table checked. It expects six columns and five indexes,
                // and besides id the NOT NULL columns are type, desc and is_hotPort.
                final HashMap<String, TableInfo.Column> _columnsTNetwork = new HashMap<String, TableInfo.Column>(6);
                _columnsTNetwork.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTNetwork.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
                _columnsTNetwork.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsTNetwork.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, 1));
                _columnsTNetwork.put("is_hotPort", new TableInfo.Column("is_hotPort", "INTEGER", true, 0, null, 1));
                _columnsTNetwork.put("bssid", new TableInfo.Column("bssid", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTNetwork = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTNetwork = new HashSet<TableInfo.Index>(5);
                _indicesTNetwork.add(new TableInfo.Index("index_t_network_time", false, Arrays.asList("time"), Arrays.asList("ASC")));
                _indicesTNetwork.add(new TableInfo.Index("index_t_network_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
                _indicesTNetwork.add(new TableInfo.Index("index_t_network_desc", false, Arrays.asList("desc"), Arrays.asList("ASC")));
                _indicesTNetwork.add(new TableInfo.Index("index_t_network_is_hotPort", false, Arrays.asList("is_hotPort"), Arrays.asList("ASC")));
                _indicesTNetwork.add(new TableInfo.Index("index_t_network_bssid", false, Arrays.asList("bssid"), Arrays.asList("ASC")));
                final TableInfo _infoTNetwork = new TableInfo("t_network", _columnsTNetwork, _foreignKeysTNetwork, _indicesTNetwork);
                final TableInfo _existingTNetwork = TableInfo.read(_db, "t_network");
                if (!_infoTNetwork.equals(_existingTNetwork)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_network(app.renratec.bind.exchange.location.db.NetworkEntity).\n"
                            + " Expected:\n" + _infoTNetwork + "\n"
                            + " Found:\n" + _existingTNetwork);
                }
                // Reached only when all eight tables matched. A true result with a null message
                // lets the open continue.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8cf2782706a00abe8fe56eff924a06c7", "226e17af057fe1a72e3965e6e5ae0a73");
        // Passes the configuration's context and name into the helper settings, together with the
        // callback, then asks the configuration's factory to build the helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The factory comes from the configuration, so whichever SupportSQLiteOpenHelper.Factory
        // the database builder was given decides how the file is actually opened. This method only
        // supplies the settings and the callback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists the eight tables whose changes Room's InvalidationTracker reports to observers. Both
     * maps are empty because no FTS shadow tables are declared and no views map onto these tables.
     * A table created in createAllTables but left off this list would not notify observers when it
     * changes.
     */
    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_wifi","t_cell","t_passive_location","t_active_location","t_step_count","t_step_detector","t_accelerometer","t_network");
    }

    /**
     * Empties every app table while keeping the schema and room_master_table. It must be called
     * off the main thread. If no connection is open yet, it opens one through the helper, which
     * can itself trigger creation or migration.
     */
    @Override
    public void clearAllTables() {
        // assertNotMainThread throws when called on the main thread, unless the database was built
        // to allow main-thread queries.
        super.assertNotMainThread();
        // The writable connection is fetched before the try block. If opening fails, no
        // transaction has begun and the finally block, which uses _db, never runs.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All eight deletes run between beginTransaction and setTransactionSuccessful. If any
            // delete throws, the latter is skipped and the finally block still ends the transaction.
            super.beginTransaction();
            // DELETE without WHERE leaves each table's AUTOINCREMENT counter in sqlite_sequence,
            // so ids do not restart. For example, if the last t_wifi row had id 500, the first row
            // inserted after clearing gets 501. The order of the deletes does not matter because
            // no table has foreign keys.
            _db.execSQL("DELETE FROM `t_wifi`");
            _db.execSQL("DELETE FROM `t_cell`");
            _db.execSQL("DELETE FROM `t_passive_location`");
            _db.execSQL("DELETE FROM `t_active_location`");
            _db.execSQL("DELETE FROM `t_step_count`");
            _db.execSQL("DELETE FROM `t_step_detector`");
            _db.execSQL("DELETE FROM `t_accelerometer`");
            _db.execSQL("DELETE FROM `t_network`");
            // Marks the transaction for commit. Reaching this line is the only way the eight
            // deletes are kept.
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits if setTransactionSuccessful was reached and rolls back
            // otherwise. If clearAllTables is itself called inside an outer transaction, this ends
            // only the inner level. The deletes are then not yet committed and inTransaction stays
            // true, which is the case the VACUUM check below skips.
            super.endTransaction();
            // flush the write-ahead log and reclaim space unless still inside a transaction
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside an open SQLite transaction, so it runs only when inTransaction reports
            // false.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports as required, so
     * Room can check, when the database is built, that every required converter was supplied. All
     * nine DAOs appear, sqlQueryDao included.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // A new HashMap is built on every call, and nothing is cached between calls.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(NetworkDao.class, NetworkDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PassiveLocationDao.class, PassiveLocationDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(StepCountDao.class, StepCountDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CellDao.class, CellDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(StepDetectorDao.class, StepDetectorDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AccelerometerDao.class, AccelerometerDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(WifiDao.class, WifiDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SqlQueryDao.class, SqlQueryDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ActiveLocationDao.class, ActiveLocationDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * No auto-migration spec classes are required, so Room has nothing to look up among any specs
     * it was given.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Returns an empty list whatever specs are passed in, so no version step is handled by
        // auto-migration. Moving from an older version relies on migrations added to the builder
        // or on a destructive fallback.
        return Arrays.asList();
    }
}
