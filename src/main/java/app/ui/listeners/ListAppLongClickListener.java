/*
 * Long-press opens an AppsDialogFragment listing the apps returned by the settings view model's
 * setListApp. Picks go to an AutoOpenSetup.AppPickedCallback bound to the same settings activity.
 * The press is reported as consumed.
 */
package app.ui.listeners;

import android.view.View;

import app.dialog.AppsDialogFragment;

import com.meltavia.hometv.activity.ActivitySettings;

public class ListAppLongClickListener implements View.OnLongClickListener {
    public final ActivitySettings settings;

    @Override
    public boolean onLongClick(View v) {
        AppsDialogFragment appsDialog = new AppsDialogFragment(
                this.settings.viewModel.setListApp(this.settings),
                new AutoOpenSetup.AppPickedCallback(new AutoOpenSetup(this.settings))
        );
        appsDialog.show(this.settings.getSupportFragmentManager(), "tag");
        return true;
    }

    public ListAppLongClickListener(ActivitySettings settings) {
        this.settings = settings;
    }
}
