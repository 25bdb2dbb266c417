/*
 * Tests the app's broadcast receiver. boot optionally saves a start choice, sends BOOT_COMPLETED
 * to the app's own package, idles the main looper and returns the next started activity. Saved TV
 * inputs start the TV player's external source activity with an input number. "AutoApp" launches
 * the saved package. No choice, or "No", starts nothing. A separate key action writes the voice
 * accessibility service into secure settings.
 */
package com.meltavia.hometv.broadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.meltavia.hometv.Fixtures;
import com.meltavia.hometv.R;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartServiceAtBootReceiverTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
    }

    private Intent boot(String startChoice) {
        // A null choice leaves the preference unset, which is its state after reset.
        if (startChoice != null) SharedPrefs.getInstance().put("StartServiceAtBootReceive", startChoice);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void bootStartsTheSavedInputOnTheTvPlayer() {
        assertNull(boot(null));
        // The choices are paired by index with the input extra each one must produce.
        String[] choices = {"AV", "hdmi1", "hdmi2", "hdmi3"};
        int[] inputs = {2, 23, 24, 25};
        for (int i = 0; i < choices.length; i++) {
            Intent play = boot(choices[i]);
            assertEquals(new ComponentName("com.xiaomi.mitv.tvplayer", "com.xiaomi.mitv.tvplayer.ExternalSourceActivity"),
                    play.getComponent());
            assertEquals("com.xiaomi.mitv.tvplayer.EXTSC_PLAY", play.getAction());
            assertEquals(inputs[i], play.getIntExtra("input", -1));
        }
        assertNull(boot("No"));
    }

    @Test
    public void bootStartsTheAutoStartAppByItsLauncherOrTvLauncherEntry() {
        SharedPrefs.getInstance().putNameAppAuto("com.films");
        // The auto-start package is not installed yet, so nothing starts. Once it is installed
        // with only a TV launcher entry, boot finds and starts that entry.
        assertNull(boot("AutoApp"));

        ComponentName films = Fixtures.installApp(context, "com.films", "Films", Intent.CATEGORY_LEANBACK_LAUNCHER);
        assertEquals(films, boot("AutoApp").getComponent());
        // A single boot starts exactly one activity.
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    /**
     * Sends the app's key action and returns the secure list of enabled accessibility services it
     * leaves behind.
     */
    private String voiceKey() {
        context.sendBroadcast(new Intent("com.meltavia.mitv.key").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    }

    @Test
    public void theKeyActionTurnsVoiceControlOn() {
        String voice = "com.meltavia.hometv/com.meltavia.hometv.voicecontrol.VoiceAccessibilityService";
        // Starting from no enabled services, the list holds only the voice service. Accessibility
        // is switched on as "1" and the toast says voice control was enabled.
        assertEquals(voice, voiceKey());
        assertEquals("1", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED));
        assertEquals(context.getString(R.string.voiceControl_disabled_enable), ShadowToast.getTextOfLatestToast());

        // Services the user enabled stay enabled, and a second press adds no second entry.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.reader/.Speak");
        // The voice service is appended after the user's entry with a ":" separator. A second
        // press finds it already present and leaves the string unchanged.
        assertEquals("com.reader/.Speak:" + voice, voiceKey());
        assertEquals("com.reader/.Speak:" + voice, voiceKey());
    }
}
