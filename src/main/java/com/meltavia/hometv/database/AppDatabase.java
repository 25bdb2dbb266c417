/*
 * Room database over the app, key and M3U tables, reached through the synchronized getDatabase
 * singleton. It owns a four-thread executor, and when the database file is first created it queues
 * KeyInserter.instance on that executor.
 */
package com.meltavia.hometv.database;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dao.KeyInserter;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Keep
public abstract class AppDatabase extends RoomDatabase {
    public abstract AppDao appDao();

    public static volatile AppDatabase INSTANCE;

    public static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(4);

    /**
     * The step from version 2 to 3 only adds the nullable DrmLicense_key column to M3U_table, so
     * existing rows are kept.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String SQL = "ALTER TABLE M3U_table ADD COLUMN DrmLicense_key TEXT";
            database.execSQL(SQL);
        }
    };

    public static synchronized AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(),
                    AppDatabase.class, "app_database");
            builder.addMigrations(MIGRATION_2_3);
            // Main-thread queries are allowed, so DAO calls may block the UI thread.
            builder.allowMainThreadQueries();
            builder.addCallback(sRoomDatabaseCallback);
            INSTANCE = builder.build();
        }
        return INSTANCE;
    }

    private static RoomDatabase.Callback sRoomDatabaseCallback =
            new RoomDatabase.Callback() {

                @Override
                public void onCreate(SupportSQLiteDatabase db) {
                    databaseWriteExecutor.execute(KeyInserter.instance);
                }
            };
}
