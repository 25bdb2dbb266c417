/*
 * Tests ShowApps, the app list. setUp installs one app with a plain launcher entry and one with
 * only a TV (leanback) launcher entry, builds the activity through resume and drains background
 * work. Helpers find a row by package in the adapter's data and lay it out through Fixtures.item.
 * menu long-clicks the Films row and fetches the AppMenuDialog shown under the tag "tagff". The
 * tests cover launching, the password gate for the settings app, the menu's favourite, info and
 * uninstall actions, and how the package broadcast receiver refreshes the list and is registered
 * across stop and restart.
 */
package com.meltavia.hometv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AppMenuDialog;
import app.dialog.PasswordDialog;

import com.meltavia.hometv.Fixtures;
import com.meltavia.hometv.R;
import com.meltavia.hometv.database.AppDatabase;
import com.meltavia.hometv.model.ModelApp;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowAppsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ComponentName films;
    private ComponentName settings;
    /**
     * The controller is kept so the last test can pause, stop, restart and resume this same
     * instance.
     */
    private ActivityController<ShowApps> controller;
    private ShowApps apps;

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        films = Fixtures.installApp(context, "com.films", "Films", Intent.CATEGORY_LAUNCHER);
        settings = Fixtures.installApp(context, "com.tv.settings", "Settings", Intent.CATEGORY_LEANBACK_LAUNCHER);
        controller = Robolectric.buildActivity(ShowApps.class).setup();
        apps = controller.get();
        Fixtures.drain();
    }

    private RecyclerView list() {
        return apps.findViewById(R.id.recyclerView_All_App);
    }

    /**
     * The position comes from adapter.apps, so it matches adapter order. An unlisted package
     * throws AssertionError, which is why a bare item("...") call works as an assertion that the
     * app is listed.
     */
    private View item(String pkg) {
        for (int i = 0; i < apps.adapter.apps.size(); i++)
            if (apps.adapter.apps.get(i).getPackageName().equals(pkg)) return Fixtures.item(list(), i);
        throw new AssertionError(pkg + " not listed");
    }

    private AppMenuDialog menu() {
        item("com.films").performLongClick();
        return (AppMenuDialog) Fixtures.shown(apps, "tagff");
    }

    /**
     * Draining first lets pending favourite inserts and deletes finish, so the read does not see
     * stale rows.
     */
    private List<ModelApp> favourites() throws Exception {
        Fixtures.drain();
        return Fixtures.read(AppDatabase.getDatabase(context).appDao().getAllApp());
    }

    @Test
    public void listsLauncherAppsAndLaunchesOne() {
        item("com.tv.settings"); // a TV launcher entry is listed too
        // Clicking an ordinary app starts its launcher component and finishes ShowApps.
        item("com.films").performClick();
        assertEquals(films, shadowOf(apps).getNextStartedActivity().getComponent());
        assertTrue(apps.isFinishing());
    }

    @Test
    public void settingsAppsOpenOnlyWithThePassword() {
        // With a password saved and blocking switched on, clicking the settings app shows
        // PasswordDialog (tag "tag") instead of launching it.
        SharedPrefs.getInstance().setPass("1234");
        SharedPrefs.getInstance().setBlock(true);
        item("com.tv.settings").performClick();
        PasswordDialog lock = (PasswordDialog) Fixtures.shown(apps, "tag");
        // The partial entry "12" launches nothing. Typing the full "1234" launches with no confirm
        // click, so the dialog acts on text changes alone.
        lock.passwordEdit.setText("12");
        assertNull(shadowOf(apps).getNextStartedActivity());
        lock.passwordEdit.setText("1234");
        assertEquals(settings, shadowOf(apps).getNextStartedActivity().getComponent());
        assertTrue(apps.isFinishing());
    }

    @Test
    public void menuAddsFavouriteShowsInfoAndUninstalls() throws Exception {
        menu().favoritesItem.performClick();
        // The favourite row stores the activity of the installed component, com.films.Main.
        assertEquals("com.films.Main", favourites().get(0).getNameActivity());

        menu().infoItem.performClick();
        Intent info = shadowOf(apps).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", info.getAction());
        assertEquals(Uri.parse("package:com.films"), info.getData());

        menu().uninstallItem.performClick();
        // Uninstall is started for a result, and that result decides the toast and whether the
        // favourite is dropped.
        Intent uninstall = shadowOf(apps).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.films"), uninstall.getData());

        // Result code 1 is not RESULT_OK (-1). So the uninstall counts as refused, toasts
        // uninstall_no and the favourite row stays. RESULT_OK toasts uninstall_ok and removes the
        // row.
        shadowOf(apps).receiveResult(uninstall, 1, null);
        assertEquals(context.getString(R.string.uninstall_no), ShadowToast.getTextOfLatestToast());
        assertEquals(1, favourites().size());
        shadowOf(apps).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertEquals(context.getString(R.string.uninstall_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(favourites().isEmpty());
    }

    @Test
    public void packageChangesRefreshTheList() throws Exception {
        // The count is taken before News is added. After Films is removed it must be the same
        // again: one added and one removed.
        int count = list().getAdapter().getItemCount();
        Fixtures.installApp(context, "com.news", "News", Intent.CATEGORY_LAUNCHER);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.news")));
        shadowOf(Looper.getMainLooper()).idle();
        Fixtures.drain();
        item("com.news");

        // Both the launcher filter and the package are removed, so the package manager no longer
        // returns Films when asked for launcher entries.
        shadowOf(context.getPackageManager()).clearIntentFilterForActivity(films);
        shadowOf(context.getPackageManager()).removePackage("com.films");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.films")));
        shadowOf(Looper.getMainLooper()).idle();
        Fixtures.drain();
        assertEquals(count, list().getAdapter().getItemCount());

        // Leaving and coming back: one registration, and apps installed meanwhile are listed.
        controller.pause().stop();
        Fixtures.installApp(context, "com.music", "Music", Intent.CATEGORY_LAUNCHER);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.music")));
        // The Music broadcast is sent while the activity is stopped, so it is the resume that must
        // bring Music into the list.
        controller.restart().resume();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver() == apps.appChangeReceiver).count());
        // Idling and draining let the reload started on resume finish before Music is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fixtures.drain();
        item("com.music");
    }
}
