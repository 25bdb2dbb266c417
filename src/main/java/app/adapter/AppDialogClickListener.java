/*
 * Handles a tap on one app in the pick dialog by going from the holder to the adapter, then to the
 * dialog fragment, then to its AppPickedCallback. It shows the chosen app's name, plus a
 * long-press hint, on the auto-open radio button. It stores the app's package name in shared
 * preferences and then closes the dialog.
 */
package app.adapter;

import android.view.View;

import com.meltavia.hometv.R;
import com.meltavia.hometv.model.ModelApp;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

import app.dialog.AppsDialogFragment;
import app.ui.listeners.AutoOpenSetup;

public final class AppDialogClickListener implements View.OnClickListener {
    public AppDialogClickListener(AppDialogAdapter.AppDialogHolder holder,
                                  ModelApp app) {
        this.holder = holder;
        this.app = app;
    }

    public final AppDialogAdapter.AppDialogHolder holder;
    public final ModelApp app;

    @Override
    public final void onClick(View v) {
        //the listener of the adapter is the dialog
        AppsDialogFragment fragment = (AppsDialogFragment) holder.getAdapter().listener;
        AutoOpenSetup.AppPickedCallback callback =
                (AutoOpenSetup.AppPickedCallback) fragment.listener;

        //show auto open app name on textview
        callback.setup.activity.autoAppRadio.setText(app.getNameApp()
                + " "
                + callback.setup.activity.getString(R.string.long_press_to_change));

        //save auto open app name on sharedPrefs
        SharedPrefs.getInstance().putNameAppAuto(app.getPackageName());

        // Dismissed only after the label and the preference have been written.
        fragment.dismiss();
    }
}
