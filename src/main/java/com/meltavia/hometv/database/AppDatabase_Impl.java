package com.meltavia.hometv.database;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.AppDaoImpl;
import u0.g_2;
import u0.k_2;

import w0.d_2;

public final class AppDatabase_Impl extends AppDatabase {

    public static final int ZERO;

    static {
        ZERO = 0;
    }

    private volatile AppDao appDaoInstance;

    @Override
    public x0.b_2 createOpenHelper(u0.c_2 configuration) {
        // Version 3 must match MIGRATION_2_3; the CREATE statements already include DrmLicense_key
        // so fresh installs match migrated ones.
        k_2 databaseConfiguration = new k_2(configuration, new k_2.a_2(3) {

            @Override
            public void a(x0.a_2 database) {
                database.g("CREATE TABLE IF NOT EXISTS `App_table` (`nameApp` TEXT, `packageName` TEXT NOT NULL, `nameActivity` TEXT NOT NULL, PRIMARY KEY(`nameActivity`))");
                database.g("CREATE TABLE IF NOT EXISTS `Key_table` (`Key` TEXT NOT NULL, `KeyApp` INTEGER, PRIMARY KEY(`Key`))");
                database.g("CREATE TABLE IF NOT EXISTS `M3U_table` (`itemChannel` TEXT NOT NULL, `channelID` TEXT, `itemName` TEXT, `itemIcon` TEXT, `itemUrl` TEXT, `DrmLicense_key` TEXT, PRIMARY KEY(`itemChannel`))");
                database.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first string passed after this callback, or the stored
                // schema identity will not match.
                database.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '761dd9847bc5a1256d70bf1456faa3d0')");
            }

            @Override
            public k_2.b_2 b(x0.a_2 database) {
                // The true/false and 0/1 arguments line up with NOT NULL and PRIMARY KEY in the
                // CREATE statements; change a column in both places, or validation fails.
                final HashMap<String, d_2.a_2> zeroValue = new HashMap<>(3);
                zeroValue.put("nameApp", new d_2.a_2("nameApp", "TEXT", false, 0, null, 1));
                zeroValue.put("packageName", new d_2.a_2("packageName", "TEXT", true, 0, null, 1));
                zeroValue.put("nameActivity", new d_2.a_2("nameActivity", "TEXT", true, 1, null, 1));
                final HashSet<d_2.b_2> modelForeignKeys = new HashSet<>(0);
                final HashSet<d_2.d_3> modelIndices = new HashSet<>(0);
                final d_2 modelInfo = new d_2("App_table", zeroValue, modelForeignKeys, modelIndices);
                final d_2 oneValue = d_2.a(database, "App_table");
                // The first table whose expected columns differ from those read from the database
                // returns a failing result naming the entity, with both versions.
                if (!modelInfo.equals(oneValue)) {
                    return new k_2.b_2(false, "App_table(com.meltavia.hometv.model.ModelApp).\n"
                            + " Expected:\n" + modelInfo + "\n"
                            + " Found:\n" + oneValue);
                }
                final HashMap<String, d_2.a_2> twoValue = new HashMap<>(2);
                twoValue.put("Key", new d_2.a_2("Key", "TEXT", true, 1, null, 1));
                twoValue.put("KeyApp", new d_2.a_2("KeyApp", "INTEGER", false, 0, null, 1));
                final HashSet<d_2.b_2> keyAppForeignKeys = new HashSet<>(0);
                final HashSet<d_2.d_3> keyAppIndices = new HashSet<>(0);
                final d_2 keyAppInfo = new d_2("Key_table", twoValue, keyAppForeignKeys, keyAppIndices);
                final d_2 threeValue = d_2.a(database, "Key_table");
                if (!keyAppInfo.equals(threeValue)) {
                    return new k_2.b_2(false, "Key_table(com.meltavia.hometv.model.KeyApp).\n"
                            + " Expected:\n" + keyAppInfo + "\n"
                            + " Found:\n" + threeValue);
                }
                final HashMap<String, d_2.a_2> fourValue = new HashMap<>(6);
                fourValue.put("itemChannel", new d_2.a_2("itemChannel", "TEXT", true, 1, null, 1));
                fourValue.put("channelID", new d_2.a_2("channelID", "TEXT", false, 0, null, 1));
                fourValue.put("itemName", new d_2.a_2("itemName", "TEXT", false, 0, null, 1));
                fourValue.put("itemIcon", new d_2.a_2("itemIcon", "TEXT", false, 0, null, 1));
                fourValue.put("itemUrl", new d_2.a_2("itemUrl", "TEXT", false, 0, null, 1));
                fourValue.put("DrmLicense_key", new d_2.a_2("DrmLicense_key", "TEXT", false, 0, null, 1));
                final HashSet<d_2.b_2> m3uForeignKeys = new HashSet<>(0);
                final HashSet<d_2.d_3> m3uIndices = new HashSet<>(0);
                final d_2 m3uInfo = new d_2("M3U_table", fourValue, m3uForeignKeys, m3uIndices);
                final d_2 fiveValue = d_2.a(database, "M3U_table");
                if (!m3uInfo.equals(fiveValue)) {
                    return new k_2.b_2(false, "M3U_table(com.meltavia.hometv.model.M3u8).\n"
                            + " Expected:\n" + m3uInfo + "\n"
                            + " Found:\n" + fiveValue);
                }
                // All three tables matched the expected schema.
                return new k_2.b_2(true, null);
            }
        }, "761dd9847bc5a1256d70bf1456faa3d0", "486b9fb5f366214e118bed69f65ea9cf");
        final Context context = configuration.b;
        final String name = configuration.c;
        // Without a context the helper cannot be created, so this fails early.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final y0.c_2 factory = (y0.c_2) configuration.a;
        return new y0.b_2(context, name, databaseConfiguration, false);
    }

    @Override
    public g_2 createInvalidationTracker() {
        final HashMap<String, String> sixValue = new HashMap<>(0);
        final HashMap<String, Set<String>> oneValue = new HashMap<>(0);
        // Every table must be listed here for observers to be told about changes; a new table has
        // to be added too.
        return new g_2(this, sixValue, oneValue, "App_table", "Key_table", "M3U_table");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the deletes block.
        super.assertNotMainThread();
        final x0.a_2 zeroValue = super.getOpenHelper().p();
        try {
            // The three deletes succeed or fail together.
            super.beginTransaction();
            zeroValue.g("DELETE FROM `App_table`");
            zeroValue.g("DELETE FROM `Key_table`");
            zeroValue.g("DELETE FROM `M3U_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // These steps sit in finally, so they run even when a delete throws.
            zeroValue.r("PRAGMA wal_checkpoint(FULL)").close();
            if (!zeroValue.t()) {
                // SQLite cannot run VACUUM inside a transaction, so it comes after endTransaction.
                zeroValue.g("VACUUM");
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
        // Double-checked locking on the volatile field yields one AppDaoImpl per database.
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
