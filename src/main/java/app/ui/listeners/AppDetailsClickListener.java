/*
 * A click on an app's menu entry builds an intent for the system application details screen and
 * hands its launch to Home.runWithBlockCheck. The intent names the app through a "package:" URI,
 * which is the form that screen reads to pick the app.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialog.AppMenuDialog;

import com.meltavia.hometv.activity.Home;
import com.meltavia.hometv.model.ModelApp;
import com.meltavia.hometv.viewModel.Listener;

public class AppDetailsClickListener implements View.OnClickListener {
    public final Home home;
    public final ModelApp app;
    public final AppMenuDialog dialog;

    @Override
    public void onClick(View v) {
        try {
            final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + this.app.getPackageName()));
            this.home.runWithBlockCheck(new Listener() {
                @Override
                public void listener() {
                    home.startActivity(intent);
                }
            });
        } catch (ActivityNotFoundException activityNotFoundException) {
        }
        // Dismissal sits outside the try, so it also runs after an ActivityNotFoundException from
        // the hand-off has been caught and ignored.
        this.dialog.dismiss();
    }

    public AppDetailsClickListener(Home home, ModelApp app, AppMenuDialog dialog) {
        this.home = home;
        this.app = app;
        this.dialog = dialog;
    }
}
