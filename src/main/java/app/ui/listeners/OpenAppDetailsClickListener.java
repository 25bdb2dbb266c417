/*
 * A click on a ShowApps menu entry prepares an intent for the system application details screen of
 * the chosen package and runs its launch through ShowApps.checkBlockThenRun. Any exception from
 * starting the activity is swallowed inside the listener. The menu dialog is dismissed right after
 * the hand-off.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialog.AppMenuDialog;

import com.meltavia.hometv.activity.ShowApps;
import com.meltavia.hometv.model.ModelApp;
import com.meltavia.hometv.viewModel.Listener;

public class OpenAppDetailsClickListener implements View.OnClickListener {
    public final ShowApps apps;
    public final ModelApp app;
    public final AppMenuDialog dialog;

    @Override
    public void onClick(View v) {
        // The intent is built before the block check, so the listener only has to start it.
        final Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        detailsIntent.setData(Uri.parse("package:" + this.app.getPackageName()));
        this.apps.checkBlockThenRun(new Listener() {
            @Override
            public void listener() {
                try {
                    apps.startActivity(detailsIntent);
                } catch (Exception e) {
                }
            }
        });
        this.dialog.dismiss();
    }

    public OpenAppDetailsClickListener(ShowApps apps, ModelApp app, AppMenuDialog dialog) {
        this.apps = apps;
        this.app = app;
        this.dialog = dialog;
    }
}
