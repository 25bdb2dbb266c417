package app.ui.listeners;

import android.content.Intent;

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
        }
        // ShowApps finishes even when the launch fails, because that exception is swallowed.
        this.apps.finish();
    }

    public ShowAppsStartListener(ShowApps apps, Intent intent) {
        this.apps = apps;
        this.intent = intent;
    }
}
