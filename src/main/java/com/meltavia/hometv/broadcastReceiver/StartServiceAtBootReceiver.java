/*
 * Handles two kinds of broadcast: one custom action turns on the app's voice accessibility service
 * through secure settings, and any other action replays the start-up choice saved in SharedPrefs.
 * That choice is either a named TV input, opened through startInput on the TV player's
 * external-source activity, or "AutoApp", which launches the saved package; any other value does
 * nothing.
 */
package com.meltavia.hometv.broadcastReceiver;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.meltavia.hometv.R;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

import java.util.Objects;

@Keep
public class StartServiceAtBootReceiver extends BroadcastReceiver {

    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because enableVoice reads the context from here rather than taking it as
        // a parameter.
        this.context = context;
        if (intent.getAction().equals("com.meltavia.mitv.key")) {
            enableVoice(context.getString(R.string.voiceControl_disabled_enable));
        } else {
            String str = SharedPrefs.getInstance().get("StartServiceAtBootReceive", String.class);
            // Never null: an unset choice reads as "vi_VN" and ends in default.
            Objects.requireNonNull(str);
            int input;
            // Maps the saved choice to the number sent as the input extra: "AV" gives 2, and
            // "hdmi1" to "hdmi3" give 23 to 25.
            switch (str) {
                case "AV":
                    input = 2;
                    break;
                case "hdmi1":
                    input = 23;
                    break;
                case "hdmi2":
                    input = 24;
                    break;
                case "hdmi3":
                    input = 25;
                    break;
                // Tries the package's normal launch intent first and, on API 21 and later, falls
                // back to its leanback launch intent; if neither exists nothing is started.
                case "AutoApp":
                    String nameAutoApp = SharedPrefs.getInstance().getNameAutoApp();
                    PackageManager packageManager = context.getPackageManager();
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(nameAutoApp);
                    if (launchIntent == null) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            launchIntent = context.getPackageManager().getLeanbackLaunchIntentForPackage(nameAutoApp);
                        }
                    }
                    if (launchIntent != null) {
                        context.startActivity(launchIntent);
                    }
                // The AutoApp case falls through to here, so it returns without calling
                // startInput.
                default:
                    return;

            }
            startInput(context, input);
        }
    }

    private void startInput(Context context, int input) {
        Intent playIntent;
        playIntent = new Intent();
        playIntent.setComponent(new ComponentName("com.xiaomi.mitv.tvplayer", "com.xiaomi.mitv.tvplayer.ExternalSourceActivity"));
        // NEW_TASK is needed because a receiver's context has no activity task; the other flags
        // clear any earlier task and keep the player out of recents and history.
        playIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        playIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        playIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        playIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        playIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        playIntent.setAction("com.xiaomi.mitv.tvplayer.EXTSC_PLAY");
        // With -1000 the intent carries no input extra at all.
        if (input != -1000) {
            playIntent.putExtra("input", input);
        }
        try {
            context.startActivity(playIntent);
        } catch (ActivityNotFoundException e) {
            // the TV player is not available
        }
    }

    private void enableVoice(String message) {
        try {
            String service = "com.meltavia.hometv/com.meltavia.hometv.voicecontrol.VoiceAccessibilityService";
            // For example, "a/b" becomes "a/b:" followed by the service name, a null or empty
            // value becomes just the service name, and a list that already contains it is written
            // back unchanged.
            String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // The service is added to the ones the user already has enabled.
            Settings.Secure.putString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                    enabled == null || enabled.isEmpty() ? service : enabled.contains(service) ? enabled : enabled + ":" + service);
            Settings.Secure.putString(context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED, "1");

            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.error_permission), Toast.LENGTH_SHORT).show();
        }
    }
}
