/*
 * A click adds the chosen app through the view model of ShowApps, with the insert wrapped in a
 * Listener handed to ShowApps.checkBlockThenRun. The menu dialog is dismissed straight after the
 * hand-off, outside the listener, so it closes whether or not the insert runs.
 */
package app.ui.listeners;

import android.view.View;

import app.dialog.AppMenuDialog;

import com.meltavia.hometv.activity.ShowApps;
import com.meltavia.hometv.model.ModelApp;
import com.meltavia.hometv.viewModel.Listener;

public class InsertAppClickListener implements View.OnClickListener {
    public final ShowApps apps;
    public final ModelApp app;
    public final AppMenuDialog dialog;

    @Override
    public void onClick(View v) {
        this.apps.checkBlockThenRun(new Listener() {
            @Override
            public void listener() {
                apps.viewModel.insert(app);
            }
        });
        this.dialog.dismiss();
    }

    public InsertAppClickListener(ShowApps apps, ModelApp app, AppMenuDialog dialog) {
        this.apps = apps;
        this.app = app;
        this.dialog = dialog;
    }
}
