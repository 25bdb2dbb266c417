/*
 * Routes clicks on Home's buttons by an option number fixed at construction: 0 starts a web voice
 * search, 1 opens the app list activity, and any other value is passed back to Home.onClick with
 * the same view. The app-list path depends on the shared block flag: when it is set, a
 * PasswordDialog is shown first.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import app.dialog.PasswordDialog;

import com.meltavia.hometv.R;
import com.meltavia.hometv.activity.Home;
import com.meltavia.hometv.activity.ShowApps;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

public final class HomeClickListener implements View.OnClickListener {
    public final int option;
    public final Home home;

    @Override
    public final void onClick(final View view) {
        final int option = this.option;
        if (option == 0) {
            try {
                // If no activity handles the web search action, Home shows its voice error message
                // and the exception does not propagate.
                this.home.startActivity(new Intent("android.speech.action.WEB_SEARCH").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                this.home.showMessage(this.home.getString(R.string.error_voice));
            }
        } else if (option != 1) {
            this.home.onClick(view);
        } else {
            // A locked app list asks for the password before showing the apps
            if (SharedPrefs.getInstance().isBlock()) {
                // ShowAppsCallback.onSuccess starts the same ShowApps activity as the unlocked
                // branch below, so both paths end on one screen.
                new PasswordDialog(new ShowAppsCallback(this.home)).show(this.home.getSupportFragmentManager(), "tag");
            } else {
                this.home.startActivity(new Intent(this.home, ShowApps.class));
            }
        }
    }

    public HomeClickListener(final Home home, final int option) {
        this.option = option;
        this.home = home;
    }
}
