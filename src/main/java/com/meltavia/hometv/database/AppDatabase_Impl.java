/*
 * Room database implementation for schema version 3. createOpenHelper builds a RoomOpenHelper
 * whose delegate creates, drops, opens and validates App_table, Key_table and M3U_table, and wraps
 * it in a framework SQLite helper for the configured file. On open it records the database, starts
 * invalidation tracking and forwards to the registered callbacks, among them AppDatabase's
 * creation callback. appDao lazily makes one AppDaoImpl per database, and clearAllTables empties
 * all three tables in a single transaction.
 */
package com.meltavia.hometv.database;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.dao.AppDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {

    public static final int ZERO;

    static {
        ZERO = 0;
    }

    /**
     * Volatile so that the unlocked first check in appDao sees a fully built instance once another
     * thread has set it.
     */
    private volatile AppDao appDaoInstance;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 3 must match the schema that createAllTables writes and onValidateSchema checks;
        // the two hash strings after the delegate let RoomOpenHelper tell whether the stored
        // schema is the expected one.
        RoomOpenHelper databaseConfiguration = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {

            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                // nameActivity is the primary key, so two rows for the same activity cannot
                // coexist; packageName and nameActivity must be non-null, while nameApp may be
                // null.
                database.execSQL("CREATE TABLE IF NOT EXISTS `App_table` (`nameApp` TEXT, `packageName` TEXT NOT NULL, `nameActivity` TEXT NOT NULL, PRIMARY KEY(`nameActivity`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `Key_table` (`Key` TEXT NOT NULL, `KeyApp` INTEGER, PRIMARY KEY(`Key`))");
                // DrmLicense_key is the column that MIGRATION_2_3 adds to older files, so new and
                // migrated databases end up with the same M3U_table layout.
                database.execSQL("CREATE TABLE IF NOT EXISTS `M3U_table` (`itemChannel` TEXT NOT NULL, `channelID` TEXT, `itemName` TEXT, `itemIcon` TEXT, `itemUrl` TEXT, `DrmLicense_key` TEXT, PRIMARY KEY(`itemChannel`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single identity row, which RoomOpenHelper compares
                // against the hash given to the delegate on later opens.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '761dd9847bc5a1256d70bf1456faa3d0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                database.execSQL("DROP TABLE IF EXISTS `App_table`");
                database.execSQL("DROP TABLE IF EXISTS `Key_table`");
                database.execSQL("DROP TABLE IF EXISTS `M3U_table`");
                // After the drop, each registered callback is told about the destructive
                // migration; the null check covers a database built without callbacks.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(database);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase database) {
                // Creation is forwarded to the callbacks, which is how AppDatabase's callback
                // queues KeyInserter once the tables exist.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(database);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                // mDatabase is set first so that the tracker setup and the callbacks that follow
                // see the opened database.
                mDatabase = database;
                internalInitInvalidationTracker(database);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(database);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                // For each table, builds the expected columns and compares them with what
                // TableInfo.read finds in the file. The first mismatch returns a failed result
                // naming the table with its expected and found layouts, and the result is valid
                // only when all three tables match.
                final HashMap<String, TableInfo.Column> zeroValue = new HashMap<>(3);
                zeroValue.put("nameApp", new TableInfo.Column("nameApp", "TEXT", false, 0, null, 1));
                zeroValue.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                // The third argument marks NOT NULL, and the fourth is the primary-key position: 1
                // makes nameActivity the key column, and 0 leaves a column out of the key.
                zeroValue.put("nameActivity", new TableInfo.Column("nameActivity", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> modelForeignKeys = new HashSet<>(0);
                final HashSet<TableInfo.Index> modelIndices = new HashSet<>(0);
                final TableInfo modelInfo = new TableInfo("App_table", zeroValue, modelForeignKeys, modelIndices);
                final TableInfo oneValue = TableInfo.read(database, "App_table");
                if (!modelInfo.equals(oneValue)) {
                    return new RoomOpenHelper.ValidationResult(false, "App_table(com.meltavia.hometv.model.ModelApp).\n"
                            + " Expected:\n" + modelInfo + "\n"
                            + " Found:\n" + oneValue);
                }
                final HashMap<String, TableInfo.Column> twoValue = new HashMap<>(2);
                twoValue.put("Key", new TableInfo.Column("Key", "TEXT", true, 1, null, 1));
                twoValue.put("KeyApp", new TableInfo.Column("KeyApp", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> keyAppForeignKeys = new HashSet<>(0);
                final HashSet<TableInfo.Index> keyAppIndices = new HashSet<>(0);
                final TableInfo keyAppInfo = new TableInfo("Key_table", twoValue, keyAppForeignKeys, keyAppIndices);
                final TableInfo threeValue = TableInfo.read(database, "Key_table");
                if (!keyAppInfo.equals(threeValue)) {
                    return new RoomOpenHelper.ValidationResult(false, "Key_table(com.meltavia.hometv.model.KeyApp).\n"
                            + " Expected:\n" + keyAppInfo + "\n"
                            + " Found:\n" + threeValue);
                }
                final HashMap<String, TableInfo.Column> fourValue = new HashMap<>(6);
                fourValue.put("itemChannel", new TableInfo.Column("itemChannel", "TEXT", true, 1, null, 1));
                fourValue.put("channelID", new TableInfo.Column("channelID", "TEXT", false, 0, null, 1));
                fourValue.put("itemName", new TableInfo.Column("itemName", "TEXT", false, 0, null, 1));
                fourValue.put("itemIcon", new TableInfo.Column("itemIcon", "TEXT", false, 0, null, 1));
                fourValue.put("itemUrl", new TableInfo.Column("itemUrl", "TEXT", false, 0, null, 1));
                fourValue.put("DrmLicense_key", new TableInfo.Column("DrmLicense_key", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> m3uForeignKeys = new HashSet<>(0);
                final HashSet<TableInfo.Index> m3uIndices = new HashSet<>(0);
                final TableInfo m3uInfo = new TableInfo("M3U_table", fourValue, m3uForeignKeys, m3uIndices);
                final TableInfo fiveValue = TableInfo.read(database, "M3U_table");
                if (!m3uInfo.equals(fiveValue)) {
                    return new RoomOpenHelper.ValidationResult(false, "M3U_table(com.meltavia.hometv.model.M3u8).\n"
                            + " Expected:\n" + m3uInfo + "\n"
                            + " Found:\n" + fiveValue);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "761dd9847bc5a1256d70bf1456faa3d0", "486b9fb5f366214e118bed69f65ea9cf");
        final Context context = configuration.context;
        final String name = configuration.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The configured helper factory is cast to the framework factory and given the file name,
        // with the RoomOpenHelper as its open callback.
        final FrameworkSQLiteOpenHelperFactory factory = (FrameworkSQLiteOpenHelperFactory) configuration.sqliteOpenHelperFactory;
        return factory.create(SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(name).callback(databaseConfiguration).build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, so the tracker watches only the three listed table
        // names.
        final HashMap<String, String> sixValue = new HashMap<>(0);
        final HashMap<String, Set<String>> oneValue = new HashMap<>(0);
        return new InvalidationTracker(this, sixValue, oneValue, "App_table", "Key_table", "M3U_table");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, even though ordinary queries are allowed there.
        super.assertNotMainThread();
        final SupportSQLiteDatabase zeroValue = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction, so on failure none of the tables is
            // emptied.
            super.beginTransaction();
            zeroValue.execSQL("DELETE FROM `App_table`");
            zeroValue.execSQL("DELETE FROM `Key_table`");
            zeroValue.execSQL("DELETE FROM `M3U_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Once the transaction has ended, a full WAL checkpoint and then VACUUM reclaim the
            // freed space; VACUUM is skipped while an outer transaction is still open, because
            // SQLite cannot vacuum inside one.
            zeroValue.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!zeroValue.inTransaction()) {
                zeroValue.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> oneValue = new HashMap<>();
        oneValue.put(AppDao.class, Collections.emptyList());
        return oneValue;
    }

    @Override
    public AppDao appDao() {
        // The fast path returns the existing DAO without locking, and the synchronized re-check
        // means concurrent first calls still create only one AppDaoImpl.
        if (appDaoInstance != null) {
            return appDaoInstance;
        } else {
            synchronized (this) {
                if (appDaoInstance == null) {
                    appDaoInstance = new AppDaoImpl(this);
                }
                return appDaoInstance;
            }
        }
    }
}
