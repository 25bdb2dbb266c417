/*
 * Listener that starts a prepared intent from ShowApps. If starting throws any exception, a short
 * toast reports that the app was not started.
 */
package app.ui.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.meltavia.hometv.R;
import com.meltavia.hometv.activity.ShowApps;
import com.meltavia.hometv.viewModel.Listener;

public class ShowAppsStartListener implements Listener {
    public final ShowApps apps;
    public final Intent intent;

    @Override
    public void listener() {
        try {
            this.apps.startActivity(this.intent);
        } catch (Exception e) {
            // The toast uses the application context, not ShowApps, so it is not tied to the
            // activity that finishes on the next step.
            Toast.makeText(this.apps.getApplicationContext(), R.string.app_not_started, Toast.LENGTH_SHORT).show();
        }
        // ShowApps finishes even when the launch fails.
        this.apps.finish();
    }

    public ShowAppsStartListener(ShowApps apps, Intent intent) {
        this.apps = apps;
        this.intent = intent;
    }
}
