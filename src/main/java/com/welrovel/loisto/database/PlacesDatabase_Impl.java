/*
 * Implements the Room database for a single `location` table. When Room first builds the database
 * it calls createOpenHelper, whose delegate then creates, drops, validates and opens the schema as
 * SQLite reports each lifecycle event. onOpen stores the live connection in mDatabase and starts
 * the invalidation tracker, so clearAllTables, the tracker and the DAO from placesDao all work on
 * that same database. The CREATE statement in createAllTables, the expected columns in
 * onValidateSchema and the identity hash written to room_master_table must stay in step, or
 * opening fails validation.
 */
package com.welrovel.loisto.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.welrovel.loisto.data.repository.PlacesDataAccessObject;
import com.welrovel.loisto.data.repository.PlacesDataAccessObject_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlacesDatabase_Impl extends PlacesDatabase {
    /**
     * Declared volatile so the unlocked null check in placesDao sees an instance that another
     * thread fully published inside the synchronized block.
     */
    private volatile PlacesDataAccessObject _placesDataAccessObject;

    public PlacesDatabase_Impl() {
    }


    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 passed to the delegate is the schema version; SQLite's stored version is compared
        // with it to choose between onCreate and a migration.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `municipality` TEXT NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL)");
                // Room keeps one bookkeeping row with id 42 holding the schema identity hash, and
                // INSERT OR REPLACE keeps it at one row when tables are created again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '14821b57caa3681d3535fbd732ea93b1')");
            }

            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `location`");
                // mCallbacks is null when no callbacks were registered, so it is checked before
                // each loop; the drop runs first so callbacks see the emptied schema.
                if (PlacesDatabase_Impl.this.mCallbacks != null) {
                    int _size = PlacesDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)PlacesDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }

            }

            public void onCreate(SupportSQLiteDatabase _db) {
                if (PlacesDatabase_Impl.this.mCallbacks != null) {
                    int _size = PlacesDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)PlacesDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }

            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored and the tracker initialised before user callbacks run,
                // so a callback that queries or observes tables finds the database ready.
                PlacesDatabase_Impl.this.mDatabase = _db;
                PlacesDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (PlacesDatabase_Impl.this.mCallbacks != null) {
                    int _size = PlacesDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)PlacesDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }

            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // TableInfo.Column takes the name, type affinity, not-null flag, primary-key
                // position, default value and created-from marker; id is nullable at position 1
                // because the DDL declares INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL.
                HashMap<String, TableInfo.Column> _columnsLocation = new HashMap(5);
                _columnsLocation.put("id", new TableInfo.Column("id", "INTEGER", false, 1, (String)null, 1));
                _columnsLocation.put("name", new TableInfo.Column("name", "TEXT", true, 0, (String)null, 1));
                _columnsLocation.put("municipality", new TableInfo.Column("municipality", "TEXT", true, 0, (String)null, 1));
                _columnsLocation.put("x", new TableInfo.Column("x", "REAL", true, 0, (String)null, 1));
                _columnsLocation.put("y", new TableInfo.Column("y", "REAL", true, 0, (String)null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet(0);
                HashSet<TableInfo.Index> _indicesLocation = new HashSet(0);
                TableInfo _infoLocation = new TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
                TableInfo _existingLocation = TableInfo.read(_db, "location");
                // TableInfo.read describes the table as it exists on disk; any difference in
                // columns, keys or indices from the expected description gives a failed result
                // whose message shows both.
                if (!_infoLocation.equals(_existingLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "location(com.welrovel.loisto.data.model.Place).\n Expected:\n" + _infoLocation + "\n Found:\n" + _existingLocation);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        }, "14821b57caa3681d3535fbd732ea93b1", "7f7ff461841624a7577e610e381d06dc");
        // The RoomOpenHelper is installed as the SQLite callback, which is how open, create and
        // upgrade events reach the delegate above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        // Only `location` is registered; the empty shadow-table and view maps mean no FTS tables
        // or views are tracked.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "location");
    }

    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        try {
            // The delete runs inside a transaction, and the finally block ends it even when the
            // delete throws.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `location`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint is taken, and VACUUM runs only if
            // no outer transaction is still open, since SQLite rejects VACUUM inside a
            // transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        // Maps the DAO class to the converter classes its implementation reports, which Room
        // checks against the converters it was given.
        _typeConvertersMap.put(PlacesDataAccessObject.class, PlacesDataAccessObject_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Returns an empty list because no auto-migrations or specs are declared.
        List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
        return _autoMigrations;
    }

    /**
     * Double-checked locking: the first call creates one PlacesDataAccessObject_Impl bound to this
     * database, and later calls return that same instance without taking the lock.
     */
    public PlacesDataAccessObject placesDao() {
        if (this._placesDataAccessObject != null) {
            return this._placesDataAccessObject;
        } else {
            synchronized (this) {
                if (this._placesDataAccessObject == null) {
                    this._placesDataAccessObject = new PlacesDataAccessObject_Impl(this);
                }

                return this._placesDataAccessObject;
            }
        }
    }
}
