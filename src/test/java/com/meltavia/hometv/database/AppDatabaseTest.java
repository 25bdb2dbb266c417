/*
 * Tests AppDatabase and AppDao on Room's real database file. The first test walks the favourites
 * table, the channel table and the key row. The second writes a version 2 SQLite file by hand at
 * Room's path, then opens it through Room to check the move to version 3 keeps the channel rows
 * and gives them a null drmLicense. tearDown closes the database so the next test opens it fresh.
 */
package com.meltavia.hometv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


import com.meltavia.hometv.Fixtures;
import com.meltavia.hometv.model.KeyApp;
import com.meltavia.hometv.model.M3u8;
import com.meltavia.hometv.model.ModelApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
    }

    @After
    public void tearDown() {
        Fixtures.close();
    }

    /**
     * Polls up to 200 times at 10 ms, about two seconds, because the key row may not be written
     * yet right after opening. It returns null if the row never appears.
     */
    static KeyApp awaitKey(AppDao dao) throws InterruptedException {
        for (int i = 0; i < 200 && dao.getKeyApp() == null; i++) Thread.sleep(10);
        return dao.getKeyApp();
    }

    @Test
    public void favouritesChannelsAndKeyGoThroughRoom() throws Exception {
        AppDao dao = AppDatabase.getDatabase(context).appDao();

        // the creation callback writes the Key row, switched off; updateKey switches it on
        KeyApp key = awaitKey(dao);
        assertEquals("Key", key.getKey());
        assertEquals(Boolean.FALSE, key.getKeyApp());
        dao.updateKey(new KeyApp("Key", true));
        assertEquals(Boolean.TRUE, dao.getKeyApp().getKeyApp());

        dao.insert(new ModelApp("Films", "com.films", "com.films.Main"));
        // This row repeats the nameActivity primary key. It changes nothing, so two rows remain
        // and Films keeps its name.
        dao.insert(new ModelApp("Other name", "com.films", "com.films.Main"));
        dao.insert(new ModelApp("News", "com.news", "com.news.Main"));
        List<ModelApp> apps = Fixtures.read(dao.getAllApp());
        assertEquals(2, apps.size());
        assertEquals("Films", apps.get(0).getNameApp());
        dao.delete(apps.get(0));
        assertEquals("com.news.Main", Fixtures.read(dao.getAllApp()).get(0).getNameActivity());

        dao.insertM3u8(new M3u8("vtv1", "1", "VTV1", "http://icon", "http://url", null));
        // The update is matched on itemChannel and replaces the name, icon and DRM licence.
        dao.updateM3u8(new M3u8("vtv1", "1", "VTV1 HD", "http://icon2", "http://url", "drm"));
        M3u8 channel = Fixtures.read(dao.getAllM3u8()).get(0);
        assertEquals("VTV1 HD", channel.getItemName());
        assertEquals("http://icon2", channel.getItemIcon());
        assertEquals("drm", channel.getDrmLicense());
        dao.deleteM3u8(channel);
        assertTrue(Fixtures.read(dao.getAllM3u8()).isEmpty());

        // deleteAll clears the favourites alone
        dao.insertM3u8(new M3u8("vtv2", "2", "VTV2", "i", "u", null));
        dao.deleteAll();
        assertTrue(Fixtures.read(dao.getAllApp()).isEmpty());
        assertEquals(1, Fixtures.read(dao.getAllM3u8()).size());
        assertEquals(Boolean.TRUE, dao.getKeyApp().getKeyApp());
    }

    @Test
    public void versionTwoFileMigratesToThreeKeepingChannels() {
        // The databases folder must exist before SQLiteDatabase can create the file where Room
        // will look for it.
        context.getDatabasePath("app_database").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("app_database"), null);
        old.execSQL("CREATE TABLE `App_table` (`nameApp` TEXT, `packageName` TEXT NOT NULL, `nameActivity` TEXT NOT NULL, PRIMARY KEY(`nameActivity`))");
        old.execSQL("CREATE TABLE `Key_table` (`Key` TEXT NOT NULL, `KeyApp` INTEGER, PRIMARY KEY(`Key`))");
        // The version 2 channel table has no drmLicense column, which the migration must add.
        old.execSQL("CREATE TABLE `M3U_table` (`itemChannel` TEXT NOT NULL, `channelID` TEXT, `itemName` TEXT, `itemIcon` TEXT, `itemUrl` TEXT, PRIMARY KEY(`itemChannel`))");
        old.execSQL("INSERT INTO M3U_table VALUES (?, ?, ?, ?, ?)", new Object[]{"vtv3", "3", "VTV3", "icon", "url"});
        // Stamping version 2 makes Room migrate this file rather than create a new one when
        // getDatabase opens it.
        old.setVersion(2);
        old.close();

        List<M3u8> channels = Fixtures.read(AppDatabase.getDatabase(context).appDao().getAllM3u8());
        assertEquals(1, channels.size());
        assertEquals("VTV3", channels.get(0).getItemName());
        // The migrated row carries no licence, so its drmLicense reads null.
        assertNull(channels.get(0).getDrmLicense());
    }
}
