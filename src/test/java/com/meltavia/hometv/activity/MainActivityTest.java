/*
 * Tests MainActivity as an intent handler that finishes at once. Each test builds the activity
 * with one intent, asserts it is finishing, drains background work and then reads the Room DAO to
 * see what changed. The channel action with an icon stores an M3u8 row and toasts add_home.
 * Without an icon it toasts e_add_home and stores nothing. Any other start switches the stored key
 * on.
 */
package com.meltavia.hometv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.meltavia.hometv.Fixtures;
import com.meltavia.hometv.R;
import com.meltavia.hometv.database.AppDao;
import com.meltavia.hometv.database.AppDatabase;
import com.meltavia.hometv.model.M3u8;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private AppDao dao;

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        // the database exists before the intent comes, with its key row written
        dao = AppDatabase.getDatabase(context).appDao();
        dao.getKeyApp();
        Fixtures.drain();
    }

    /**
     * Every intent path must finish the activity during setup, or the assertion fails. Draining
     * afterwards lets pending database writes land before the tests read the DAO.
     */
    private void send(Intent intent) throws Exception {
        assertTrue(Robolectric.buildActivity(MainActivity.class, intent).setup().get().isFinishing());
        Fixtures.drain();
    }

    /**
     * The intent is built with the same package, channel id, URL and DRM extras each time and only
     * the icon varies, so the refusal test isolates a missing icon.
     */
    private Intent channel(String icon) {
        return new Intent("com.meltavia.mitv.Tivi").setPackage(context.getPackageName())
                .putExtra("itemChannel", "vtv1").putExtra("channelID", "1").putExtra("itemName", "VTV1")
                .putExtra("itemIcon", icon).putExtra("itemUrl", "http://tv/vtv1.m3u8")
                .putExtra("drmLicense", "drm");
    }

    @Test
    public void theChannelIntentAddsAChannel() throws Exception {
        send(channel("http://tv/vtv1.png"));
        assertEquals(context.getString(R.string.add_home), ShadowToast.getTextOfLatestToast());
        List<M3u8> channels = Fixtures.read(dao.getAllM3u8());
        assertEquals("VTV1", channels.get(0).getItemName());
        assertEquals("http://tv/vtv1.png", channels.get(0).getItemIcon());
        assertEquals("drm", channels.get(0).getDrmLicense());
    }

    @Test
    public void aChannelWithoutIconIsRefused() throws Exception {
        send(channel(null));
        assertEquals(context.getString(R.string.e_add_home), ShadowToast.getTextOfLatestToast());
        assertTrue(Fixtures.read(dao.getAllM3u8()).isEmpty());
    }

    @Test
    public void anyOtherStartSwitchesTheKeyOn() throws Exception {
        // The freshly created key row reads FALSE, so the TRUE afterwards can only come from the
        // plain start.
        assertEquals(Boolean.FALSE, dao.getKeyApp().getKeyApp());
        send(new Intent(context, MainActivity.class));
        assertEquals(Boolean.TRUE, dao.getKeyApp().getKeyApp());
    }
}
