package com.meltavia.hometv.database;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dao.KeyInserter;
import u0.j_2;

@Keep
public abstract class AppDatabase extends j_2 {
    public abstract AppDao appDao();

    /**
     * Single shared database; volatile so other threads see it once it is built.
     */
    public static volatile AppDatabase INSTANCE;

    /**
     * Shared pool of four threads for writes that must stay off the caller's thread.
     */
    public static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(4);

    /**
     * Adds a nullable column, so rows from version 2 read it as NULL.
     */
    public static final v0.a_2 MIGRATION_2_3 = new v0.a_2(2, 3) {
        @Override
        public void a(x0.a_2 database) {
            String SQL = "ALTER TABLE M3U_table ADD COLUMN DrmLicense_key TEXT";
            database.g(SQL);
        }
    };

    /**
     * Synchronized so that only one instance is built; the application context keeps it from
     * holding an Activity.
     */
    public static synchronized AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            j_2.a_2 builder = new j_2.a_2<>(context.getApplicationContext(),
                    AppDatabase.class, "app_database");
            builder.a(MIGRATION_2_3);
            builder.g = true;
            if (builder.d == null) {
                builder.d = new ArrayList<>();
            }
            builder.d.add(sRoomDatabaseCallback);
            INSTANCE = (AppDatabase) builder.b();
        }
        return INSTANCE;
    }

    private static j_2.b_2 sRoomDatabaseCallback =
            new j_2.b_2() {

                @Override
                public void a(x0.a_2 db) {
                    // Runs the key inserter on the write executor, not on the thread that
                    // triggered the callback.
                    databaseWriteExecutor.execute(KeyInserter.instance);
                }
            };
}
