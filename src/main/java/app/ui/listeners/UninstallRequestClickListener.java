/*
 * A click asks the system to uninstall the chosen app through the delete action on its "package:"
 * URI. RETURN_RESULT is set and the launch uses request code 100, so the outcome comes back to
 * ShowApps as an activity result. The package name is also sent as the "lap" extra.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialog.AppMenuDialog;

import com.meltavia.hometv.activity.ShowApps;
import com.meltavia.hometv.model.ModelApp;
import com.meltavia.hometv.viewModel.Listener;

public class UninstallRequestClickListener implements View.OnClickListener {
    public final ShowApps apps;
    public final ModelApp app;
    public final AppMenuDialog dialog;

    @Override
    public void onClick(View v) {
        // The app is recorded in ShowApps.selectedApp before the block check, so it is set even
        // when the uninstall screen is never started.
        this.apps.selectedApp = this.app;
        final Intent intent = new Intent("android.intent.action.DELETE");
        intent.setData(Uri.parse("package:" + this.app.getPackageName()));
        intent.putExtra("lap", this.app.getPackageName());
        intent.putExtra("android.intent.extra.RETURN_RESULT", true);
        this.apps.checkBlockThenRun(new Listener() {
            @Override
            public void listener() {
                apps.startActivityForResult(intent, 100);
                // The dialog is dismissed inside the listener, after the launch, so it stays open
                // when the block check does not run the listener.
                dialog.dismiss();
            }
        });
    }

    public UninstallRequestClickListener(ShowApps apps, ModelApp app, AppMenuDialog dialog) {
        this.apps = apps;
        this.app = app;
        this.dialog = dialog;
    }
}
