/*
 * Robolectric tests of the settings screen, each on a fresh ActivitySettings built after
 * Fixtures.reset. They drive its views directly and check the stored SharedPrefs values, the
 * result code and finish state the screen hands back, and the screens or dialogs it opens. The
 * menu toggles, colour entry, background picking through ShowFile, the auto-start app picker, the
 * lock dialog and the remaining entries are covered in turn.
 */
package com.meltavia.hometv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.dialog.AppsDialogFragment;
import app.dialog.BlockConfigDialog;

import com.meltavia.hometv.Fixtures;
import com.meltavia.hometv.R;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private ActivitySettings settings;

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
    }

    private static SharedPrefs prefs() {
        return SharedPrefs.getInstance();
    }

    @Test
    public void menusToggleAndSwitchesAreStored() {
        settings.autoStartLabel.performClick();
        assertEquals(View.VISIBLE, settings.startRadioGroup.getVisibility());

        settings.rowLabel.performClick();
        assertEquals(View.VISIBLE, settings.rowDownButton.getVisibility());
        // From the start value, up gives 2; two downs then give 1, not 0, so the row count stops
        // at 1.
        settings.rowUpButton.performClick();
        assertEquals(2, prefs().getRow());
        settings.rowDownButton.performClick();
        settings.rowDownButton.performClick();
        assertEquals(1, prefs().getRow());
        assertEquals("1", settings.rowValue.getText().toString());

        // Each of these menu clicks flips its stored flag, giving true, false and false.
        settings.inputMenu.performClick();
        assertTrue(prefs().get("is_input", Boolean.class));
        settings.widgetHideMenu.performClick();
        assertFalse(prefs().isWidgetHide());
        settings.widgetFocusableMenu.performClick();
        assertFalse(prefs().isFocusableWidGet());

        // Spinner position 7 is Asia/Tokyo; idling delivers the selection callback that stores it.
        settings.timeZoneSpinner.setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asia/Tokyo", prefs().get("Timezone", String.class));

        settings.hdmi2Radio.setChecked(true);
        // The checked start radio is written when back is pressed, and the screen then finishes.
        settings.onBackPressed();
        assertEquals("hdmi2", prefs().get("StartServiceAtBootReceive", String.class));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void coloursNeedAValueAndReturnResultTwo() {
        settings.colorMenu.performClick();
        assertEquals(View.VISIBLE, settings.okButton.getVisibility());
        // With an empty colour field, OK only shows a toast and the screen stays open.
        settings.okButton.performClick();
        assertEquals(context.getString(R.string.color_null), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        settings.colorTextInput.setText("#FF0000");
        settings.okButton.performClick();
        assertEquals("#FF0000", prefs().get("text", String.class));
        // Only the text colour takes the input, and clock is stored empty; result 2 makes Home
        // apply both colours, as HomeTest checks.
        assertEquals("", prefs().get("clock", String.class));
        assertEquals(2, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backgroundPickedInShowFileIsSavedWithResultOne() throws Exception {
        File image = new File(Environment.getExternalStorageDirectory(), "sea.jpg");
        // The only file created in external storage, so ShowFile lists it at position 0.
        image.createNewFile();
        // Granted so the background picker can read external storage.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.imagerMenu.performClick();
        settings.backgroundImage.performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;

        // ShowFile is started with the captured intent, and tapping item 0 sets its result.
        ShowFile files = Robolectric.buildActivity(ShowFile.class, pick).setup().get();
        Fixtures.item(files.findViewById(R.id.recycler_view), 0).performClick();
        // The result is handed back by hand, since Robolectric does not link the two activities.
        shadowOf(settings).receiveResult(pick, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        settings.saveBackgroundButton.performClick();

        assertEquals(image.getAbsolutePath(), prefs().getBackground());
        assertEquals(1, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        settings.imagerMenu.performLongClick(); // resets it to the bundled background
        // The long press stores the literal string "null".
        assertEquals("null", prefs().getBackground());
    }

    @Test
    public void autoStartAppIsPickedFromTheLauncherApps() {
        // The launcher category lets the picker list the app, as the only entry, at position 0.
        Fixtures.installApp(context, "com.films", "Films", Intent.CATEGORY_LAUNCHER);
        settings.autoAppRadio.performLongClick();
        AppsDialogFragment picker = (AppsDialogFragment) Fixtures.shown(settings, "tag");
        Fixtures.item(picker.recyclerView, 0).performClick();

        String hint = context.getString(R.string.long_press_to_change);
        assertEquals("Films " + hint, settings.autoAppRadio.getText().toString());
        assertEquals("com.films", prefs().getNameAutoApp());
        // The picker is dismissed once an app is chosen.
        assertTrue(Fixtures.shown(settings, "tag") == null);

        // a new screen labels the choice with the app's name, a missing app with the generic word
        ActivitySettings again = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        assertEquals("Films " + hint, again.autoAppRadio.getText().toString());
        // A package that is not installed.
        prefs().putNameAppAuto("com.gone");
        again = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        assertEquals(context.getString(R.string.app) + " " + hint, again.autoAppRadio.getText().toString());
    }

    @Test
    public void lockDialogSavesOnlyAMatchingPassword() {
        settings.findViewById(R.id.btn_menu_block).performClick();
        BlockConfigDialog lock = (BlockConfigDialog) Fixtures.shown(settings, "tag");
        // The password fields stay hidden until the switch is turned on.
        assertEquals(View.GONE, lock.passLayout.getVisibility());
        lock.lockSwitch.performClick();
        assertEquals(View.VISIBLE, lock.passLayout.getVisibility());

        lock.passEdit.setText("12");
        lock.confirmEdit.setText("13");
        // The match text updates as the fields change, before OK is pressed.
        assertEquals(context.getString(R.string.pass_not_match), lock.matchText.getText().toString());
        lock.okButton.performClick();
        assertEquals(context.getString(R.string.pass_save_no), ShadowToast.getTextOfLatestToast());
        // On a mismatch OK shows a toast and the lock stays off.
        assertFalse(prefs().isBlock());

        lock.confirmEdit.setText("12");
        assertEquals(context.getString(R.string.pass_ok_match), lock.matchText.getText().toString());
        lock.okButton.performClick();
        assertEquals(context.getString(R.string.pass_save_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().isBlock());
        assertEquals("12", prefs().getPass());

        // closing with the switch off turns the lock off and keeps the password
        settings.findViewById(R.id.btn_menu_block).performClick();
        lock = (BlockConfigDialog) Fixtures.shown(settings, "tag");
        lock.lockSwitch.performClick();
        lock.closeButton.performClick();
        assertFalse(prefs().isBlock());
        assertEquals("12", prefs().getPass());
    }

    @Test
    public void otherEntriesOpenTheirScreens() {
        settings.findViewById(R.id.tv_about).performClick();
        TextView about = Fixtures.shown(settings, "tag").getView().findViewById(R.id.tv_about_home);
        // The about dialog's text is checked by its suffix only.
        assertTrue(about.getText().toString().endsWith("16.0.5-global"));

        settings.iconMenuButton.performClick();
        assertEquals(ActivityIcon.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.systemMenu.performClick();
        // A short press opens system settings and a long press opens accessibility settings.
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        settings.systemMenu.performLongClick();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());

        settings.favoritesHeightLabel.performClick(); // Home then shows its height seek bar
        // IS_HEIGHT false plus finish is what makes Home show its height bar, as HomeTest checks.
        assertFalse(prefs().get("IS_HEIGHT", Boolean.class));
        assertTrue(settings.isFinishing());
        settings.findViewById(R.id.tv_reset_widget).performClick();
        assertEquals(context.getString(R.string.widget_reset_note), ShadowToast.getTextOfLatestToast());
        // Reset widget shows a note and sets the stored widget package to the asserted value.
        assertEquals("ABC", prefs().getPkn());
    }
}
