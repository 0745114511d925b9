/*
 * Builds the Room database for point-of-interest layers. createOpenHelper gives SQLite an open
 * helper whose delegate creates and drops the table, checks the stored schema against the expected
 * one and passes lifecycle events to any registered callbacks. The invalidation tracker watches
 * `poi_layer`, which lets the DAO's Observable read run its query again after writes. layersDao
 * lazily builds one LayersDataAccessObject_Impl and hands it out on every call. clearAllTables
 * empties the table and then compacts the file.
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database holding the single `poi_layer` table (PoiLayer rows keyed by id and language) at
 * schema version 1.
 */
public final class LayersDatabase_Impl extends LayersDatabase {
    /**
     * Volatile so the unlocked first check in layersDao sees a DAO fully built by another thread.
     */
    private volatile LayersDataAccessObject _layersDataAccessObject;

    public LayersDatabase_Impl() {
    }

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; the first hash passed after the delegate is the same value
        // createAllTables writes into room_master_table, which lets a later open check that the
        // stored schema matches.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The key is the pair (id, language), so one id can have a row per language; the
                // DAO's INSERT OR REPLACE replaces on this same pair.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `poi_layer` (`id` TEXT NOT NULL, `language` TEXT NOT NULL, `visible` INTEGER NOT NULL, `layerName` TEXT NOT NULL, `layerNameSingular` TEXT NOT NULL, `layerNameKey` TEXT NOT NULL, `content` TEXT NOT NULL, `icon` TEXT NOT NULL, PRIMARY KEY(`id`, `language`))");
                // Room's bookkeeping table; the fixed row id 42 with OR REPLACE keeps exactly one
                // identity row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd54e45f7dcbed6a1841cc93dbbb886b1')");
            }

            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs during a destructive migration; callbacks are told only after the table is
                // gone.
                _db.execSQL("DROP TABLE IF EXISTS `poi_layer`");
                // mCallbacks is null when no callbacks were registered, hence the check before the
                // loop.
                if (LayersDatabase_Impl.this.mCallbacks != null) {
                    int _size = LayersDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)LayersDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }

            }

            // Passes first creation of the database on to every registered callback, in list
            // order.
            public void onCreate(SupportSQLiteDatabase _db) {
                if (LayersDatabase_Impl.this.mCallbacks != null) {
                    int _size = LayersDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)LayersDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }

            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // The database handle and the invalidation tracker are set up before user
                // callbacks run, so onOpen callbacks already see a working database.
                LayersDatabase_Impl.this.mDatabase = _db;
                LayersDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (LayersDatabase_Impl.this.mCallbacks != null) {
                    int _size = LayersDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)LayersDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }

            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Room step run before any migration.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected schema: each Column gives name, SQL type, not-null and primary key
                // position; id is key column 1, language key column 2 and the others 0.
                HashMap<String, TableInfo.Column> _columnsPoiLayer = new HashMap(8);
                _columnsPoiLayer.put("id", new TableInfo.Column("id", "TEXT", true, 1, (String)null, 1));
                _columnsPoiLayer.put("language", new TableInfo.Column("language", "TEXT", true, 2, (String)null, 1));
                _columnsPoiLayer.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, (String)null, 1));
                _columnsPoiLayer.put("layerName", new TableInfo.Column("layerName", "TEXT", true, 0, (String)null, 1));
                _columnsPoiLayer.put("layerNameSingular", new TableInfo.Column("layerNameSingular", "TEXT", true, 0, (String)null, 1));
                _columnsPoiLayer.put("layerNameKey", new TableInfo.Column("layerNameKey", "TEXT", true, 0, (String)null, 1));
                _columnsPoiLayer.put("content", new TableInfo.Column("content", "TEXT", true, 0, (String)null, 1));
                _columnsPoiLayer.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, (String)null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPoiLayer = new HashSet(0);
                HashSet<TableInfo.Index> _indicesPoiLayer = new HashSet(0);
                TableInfo _infoPoiLayer = new TableInfo("poi_layer", _columnsPoiLayer, _foreignKeysPoiLayer, _indicesPoiLayer);
                // Reads the table as it exists in the file and compares it with the expected
                // description, field by field.
                TableInfo _existingPoiLayer = TableInfo.read(_db, "poi_layer");
                // Any difference, such as a missing column or a changed key, fails validation with
                // both descriptions in the message, which stops the database from opening.
                if (!_infoPoiLayer.equals(_existingPoiLayer)) {
                    return new RoomOpenHelper.ValidationResult(false, "poi_layer(com.welrovel.loisto.database.PoiLayer).\n Expected:\n" + _infoPoiLayer + "\n Found:\n" + _existingPoiLayer);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        }, "d54e45f7dcbed6a1841cc93dbbb886b1", "2944e82e5314bc03440e3681d31ddce8");
        // The RoomOpenHelper is the SQLite callback, so its delegate runs on create, upgrade and
        // open; the file name and context come from the builder's configuration.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views, so only `poi_layer` is tracked.
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "poi_layer");
    }

    public void clearAllTables() {
        // Throws on the main thread, since deleting and vacuuming block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

        // The delete commits as one transaction.
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `poi_layer`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A FULL checkpoint writes the WAL back into the main file; the cursor is closed at
            // once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when a caller still
            // holds one open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }

        }

    }

    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        // Records that the DAO needs no type converters.
        _typeConvertersMap.put(LayersDataAccessObject.class, LayersDataAccessObject_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs exist, so the set is empty.
        Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // With one schema version there are no auto-migrations.
        List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
        return _autoMigrations;
    }

    /**
     * Double-checked locking: the fast path reads the volatile field without a lock, and the
     * second check under the lock stops two racing threads from each building a DAO.
     */
    public LayersDataAccessObject layersDao() {
        if (this._layersDataAccessObject != null) {
            return this._layersDataAccessObject;
        } else {
            synchronized (this) {
                if (this._layersDataAccessObject == null) {
                    this._layersDataAccessObject = new LayersDataAccessObject_Impl(this);
                }

                return this._layersDataAccessObject;
            }
        }
    }
}
