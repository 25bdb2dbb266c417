/*
 * Listener that starts a prepared intent from Home when invoked. Any exception from the start,
 * such as no matching activity, is caught and ignored, so the caller gets no sign of failure.
 */
package app.ui.listeners;

import android.content.Intent;

import com.meltavia.hometv.activity.Home;
import com.meltavia.hometv.viewModel.Listener;

public class StartIntentListener implements Listener {
    public final Home home;
    public final Intent intent;

    @Override
    public void listener() {
        try {
            this.home.startActivity(this.intent);
        } catch (Exception e) {
        }
    }

    public StartIntentListener(Home home, Intent intent) {
        this.home = home;
        this.intent = intent;
    }
}
