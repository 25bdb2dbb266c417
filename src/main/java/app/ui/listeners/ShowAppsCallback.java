/*
 * Password callback that opens the ShowApps activity from Home when onSuccess is called. It starts
 * the activity whatever Boolean it receives, including false or null.
 */
package app.ui.listeners;

import android.content.Intent;

import app.dialog.PasswordDialog;

import com.meltavia.hometv.activity.Home;
import com.meltavia.hometv.activity.ShowApps;

public class ShowAppsCallback implements PasswordDialog.PasswordCallback {
    public final Home home;

    @Override
    public void onSuccess(Boolean success) {
        this.home.startActivity(new Intent(this.home, ShowApps.class));
    }

    public ShowAppsCallback(Home home) {
        this.home = home;
    }
}
