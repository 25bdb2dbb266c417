/*
 * Robolectric tests of the Home launcher screen, plus helpers other tests share. reset gives fresh
 * state with strict activity resolution, start launches Home from a HOME intent and drains its
 * database work, install registers a package, and dialog and message fetch what Home shows. The
 * tests cover the favourites grid and its long-press menu behind the lock, the voice, all-apps and
 * settings buttons and settings results, the favourites-height bar, the input source row, the
 * widget add, bind and resize flow, and the lunar date refreshed only while Home is resumed.
 * tearDown restores the default time zone because the Timezone pref changes it for the whole JVM.
 */
package com.meltavia.hometv.activity;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavia.hometv.Fixtures;
import com.meltavia.hometv.R;
import com.meltavia.hometv.amlich.DateAm;
import com.meltavia.hometv.app.AppLication;
import com.meltavia.hometv.model.ModelApp;
import com.meltavia.hometv.model.WidGet;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by reset to the singleton obtained after Fixtures has cleared the old one.
     */
    static SharedPrefs prefs;
    /**
     * Captured when each test object is built, so tearDown can restore the JVM default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Fresh statics, Room's tasks run in place and post to the main looper; launches must resolve. */
    @Before
    public void setUp() throws Exception {
        reset();
    }

    public static void reset() throws Exception {
        Fixtures.reset();
        prefs = SharedPrefs.getInstance();
        // With checkActivities on, startActivity throws when nothing resolves, so a test must
        // install a target before launching it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void tearDown() {
        Fixtures.close();
        TimeZone.setDefault(zone);
    }

    public static ActivityController<Home> start() throws Exception {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        // Drains so the database loads and posted results are applied before the caller inspects
        // Home.
        Fixtures.drain();
        return controller;
    }

    /**
     * Builds a package with one activity so launch intents for it resolve under checkActivities.
     */
    public static void install(String pkg, String activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ActivityInfo act = new ActivityInfo();
        act.packageName = pkg;
        act.name = activity;
        act.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[]{act};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static <T extends DialogFragment> T dialog(Home home, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        // Home shows its dialogs under the tag "tag"; idling first lets the commit run.
        return type.cast(home.getSupportFragmentManager().findFragmentByTag("tag"));
    }

    static String message(Dialog dialog) {
        // android.R.id.message is the message view of an AlertDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void favouritesLaunchOpenTheMenuAndLoseMissingApps() throws Exception {
        install("com.films", "com.films.Main");
        // Row 2 gives the favourites grid two spans.
        prefs.putRow(2);
        Home home = start().get();
        home.viewModel.insert(new ModelApp("Films", "com.films", "com.films.Main"));
        home.viewModel.insert(new ModelApp("Gone", "com.gone", "com.gone.Main"));
        // Drained twice: binding the missing app's tile queues its delete on the write pool, which
        // the second drain completes.
        Fixtures.drain();
        Fixtures.drain();

        // the missing package is deleted when its tile binds; the grid has the Row pref's rows
        RecyclerView grid = home.findViewById(R.id.recyclerView_apps);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(1, grid.getAdapter().getItemCount());
        View tile = grid.getChildAt(0);
        assertEquals("Films", ((TextView) tile.findViewById(R.id.item_name)).getText().toString());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.item_name).getVisibility());

        tile.performClick();
        Intent launched = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName("com.films", "com.films.Main"), launched.getComponent());
        // The launch intent targets the stored component and carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // long press: the menu; its remove entry, behind the lock, takes the app off the favourites
        tile.performLongClick();
        app.dialog.AppMenuDialog menu = dialog(home, app.dialog.AppMenuDialog.class);
        assertEquals("Films", menu.titleText.getText().toString());
        prefs.setPass("1234");
        prefs.setBlock(true);
        // With the lock on, remove first asks for the password, so the count stays at 1.
        menu.uninstallItem.performClick();
        Fixtures.drain();
        assertEquals(1, grid.getAdapter().getItemCount());
        // Typing the right password is enough; no OK press is needed.
        dialog(home, app.dialog.PasswordDialog.class).passwordEdit.setText("1234");
        Fixtures.drain();
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void buttonsSearchByVoiceOpenAllAppsBehindTheLockAndOpenSettings() throws Exception {
        Home home = start().get();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.btn_voice).performClick();
        // Voice search ends in an alert with the error_voice text here.
        assertEquals(home.getString(R.string.error_voice), message(ShadowDialog.getLatestDialog()));

        prefs.setPass("1234");
        prefs.setBlock(true);
        home.findViewById(R.id.btn_all_apps).performClick();
        // Nothing starts before the password is given.
        assertNull(shadow.getNextStartedActivity());
        app.dialog.PasswordDialog lock = dialog(home, app.dialog.PasswordDialog.class);
        lock.passwordEdit.setText("1234");
        // The correct password alone starts ShowApps.
        assertEquals(ShowApps.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btn_settings).performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(ActivitySettings.class.getName(), settings.intent.getComponent().getClassName());

        // result 2: the colours settings saved
        prefs.put("clock", "#FF0000");
        prefs.put("text", "#00FF00");
        shadow.receiveResult(settings.intent, 2, null);
        // "#FF0000" is red on textClock and "#00FF00" is green on dateText, so clock and text each
        // go to their own view.
        assertEquals(Color.RED, home.textClock.getCurrentTextColor());
        assertEquals(Color.GREEN, home.dateText.getCurrentTextColor());
    }

    @Test
    public void heightChosenAfterSettingsIsSavedByOk() throws Exception {
        prefs.put(SharedPrefs.HEIGHT_TIVI, 40);
        Home home = start().get();
        // The stored HEIGHT_TIVI value, 40, becomes the top margin of heightView.
        assertEquals(40, ((RelativeLayout.LayoutParams) home.heightView.getLayoutParams()).topMargin);
        assertEquals(View.GONE, home.heightBar.getVisibility());

        // settings' favourites-height entry stores IS_HEIGHT false and closes without a result
        home.onClick(home.findViewById(R.id.btn_settings));
        prefs.put(SharedPrefs.IS_HEIGHT, false);
        // Result 0 with no data, with IS_HEIGHT false, makes Home show the seek bar.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 0, null);
        SeekBar bar = home.heightBar;
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(120);
        // The margin follows the bar while it moves, before anything is saved.
        assertEquals(120, ((RelativeLayout.LayoutParams) home.heightView.getLayoutParams()).topMargin);

        // Clicking the bar saves the height, hides the bar and sets IS_HEIGHT back to true.
        bar.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(Integer.valueOf(120), prefs.get(SharedPrefs.HEIGHT_TIVI, Integer.class));
        assertTrue(prefs.get(SharedPrefs.IS_HEIGHT, Boolean.class));
    }

    @Test
    public void inputsStartThePlayerOrAlertAndFollowTheirSwitches() throws Exception {
        prefs.put("is_input", true);
        prefs.putShowVGA(false);
        Home home = start().get();
        ViewGroup inputs = home.inputLayout;
        assertEquals(View.VISIBLE, inputs.getVisibility());
        // VGA is switched off, so child 4 is hidden, while ATV at child 5 shows.
        assertEquals(View.GONE, inputs.getChildAt(4).getVisibility());
        assertEquals(View.VISIBLE, inputs.getChildAt(5).getVisibility());

        inputs.getChildAt(0).performClick();
        // Without the player package, an input click shows an alert instead.
        assertEquals(home.getString(R.string.support_mitv), message(ShadowDialog.getLatestDialog()));

        // with the TV player: HDMI 1, 2, 3, AV, VGA, ATV
        install("com.xiaomi.mitv.tvplayer", "com.xiaomi.mitv.tvplayer.ExternalSourceActivity");
        int[] numbers = {23, 24, 25, 2, 0, 1};
        for (int i = 0; i < 6; i++) {
            inputs.getChildAt(i).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals("com.xiaomi.mitv.tvplayer.EXTSC_PLAY", intent.getAction());
            assertEquals(numbers[i], intent.getIntExtra("input", -1));
        }

        // long press: the switches; ATV off hides its item and is saved
        inputs.getChildAt(0).performLongClick();
        // Changing the switch hides the item at once and saves the flag.
        dialog(home, app.dialog.InputSourceDialog.class).atvSwitch.setChecked(false);
        assertEquals(View.GONE, inputs.getChildAt(5).getVisibility());
        assertFalse(prefs.isATV());
    }

    @Test
    public void widgetIsAddedBoundShownAndSized() throws Exception {
        prefs.setIsWidgetHide(false);
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("com.clock", "com.clock.Widget");
        // The shadow of Home's AppWidgetManager lists the clock as an installed provider.
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(AppLication.appWidgetManager);
        widgets.addInstalledProvider(clock);
        // the system's screen that asks the user to allow binding
        ComponentName allow = new ComponentName("com.android.settings", "com.android.settings.AllowBindAppWidgetActivity");
        IntentFilter filter = new IntentFilter(AppWidgetManager.ACTION_APPWIDGET_BIND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(allow);
        // Registering the bind screen lets the ACTION_APPWIDGET_BIND intent resolve under
        // checkActivities.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(allow, filter);
        Home home = start().get();
        assertEquals(View.VISIBLE, home.widgetLayout.getVisibility());
        // No widget is saved yet, so no widget view exists.
        assertNull(home.widgetView);

        home.widgetLayout.performLongClick();
        dialog(home, app.dialog.WidgetMenuDialog.class).addButton.performClick();
        ShadowActivity shadow = shadowOf(home);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ShowWidget.class.getName(), pick.getComponent().getClassName());

        // binding is not allowed yet: the user is asked, and the system binds on yes
        shadow.receiveResult(pick, -1, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, clock.provider));
        Intent ask = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, ask.getAction());
        // The id Home put in the bind request must be the one bound before RESULT_OK is delivered.
        int id = ask.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        widgets.bindAppWidgetId(id, clock.provider);
        shadow.receiveResult(ask, -1, null);

        WidGet saved = WidGet.getWidget();
        assertEquals("com.clock", saved.getPkn());
        assertEquals("com.clock.Widget", saved.getProviderName());
        assertEquals(id, saved.getIdWidget());
        assertEquals(680, home.widgetView.getLayoutParams().width);

        // size: taller, to the left, saved and shown so by the next Home
        home.widgetLayout.performLongClick();
        dialog(home, app.dialog.WidgetMenuDialog.class).sizeButton.performClick();
        app.dialog.WidgetConfigDialogFragment size = dialog(home, app.dialog.WidgetConfigDialogFragment.class);
        // Height progress 30 leads to a stored height of 300.
        size.heightSeekBar.setProgress(30);
        size.getView().findViewById(R.id.btn_Dialog_Left).performClick();
        size.getView().findViewById(R.id.btn_Dialog_Config_Widget).performClick();
        assertEquals(300, WidGet.getWidget().getHeight());
        assertEquals(Gravity.LEFT, WidGet.getWidget().getGravity());
        // The next Home builds its widget view from the saved size.
        Home next = start().get();
        assertEquals(300, next.widgetView.getLayoutParams().height);
    }

    @Test
    public void dateIsLunarInTheChosenZoneWhileHomeIsShown() throws Exception {
        prefs.put("Timezone", "Asia/Tokyo");
        ActivityController<Home> controller = start();
        Home home = controller.get();
        // Starting Home applies the Timezone pref as the JVM default zone.
        assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
        assertEquals(new DateAm(Calendar.getInstance().getTime()).getLunar(), home.dateText.getText().toString());

        // not shown: no refresh; shown again: written at once
        controller.pause();
        home.dateText.setText("");
        // 30 s of looper time pass while paused, yet the text stays empty, so the refresh stops
        // when Home is not shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("", home.dateText.getText().toString());
        controller.resume();
        // On resume the date is written without waiting for the next tick.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new DateAm(Calendar.getInstance().getTime()).getLunar(), home.dateText.getText().toString());
    }
}
