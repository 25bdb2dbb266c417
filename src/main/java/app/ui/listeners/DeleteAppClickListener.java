/*
 * A click deletes the given app entry through Home's view model and then dismisses the app menu
 * dialog. Both steps run inside a Listener passed to Home.runWithBlockCheck, so the dialog stays
 * open whenever that check does not invoke the listener.
 */
package app.ui.listeners;

import android.view.View;

import app.dialog.AppMenuDialog;

import com.meltavia.hometv.activity.Home;
import com.meltavia.hometv.model.ModelApp;
import com.meltavia.hometv.viewModel.Listener;

public class DeleteAppClickListener implements View.OnClickListener {
    public final Home home;
    public final ModelApp app;
    public final AppMenuDialog dialog;

    public DeleteAppClickListener(Home home, ModelApp app, AppMenuDialog dialog) {
        this.home = home;
        this.app = app;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.home.runWithBlockCheck(new Listener() {
            @Override
            public void listener() {
                home.viewModel.delete(app);
                dialog.dismiss();
            }
        });
    }
}
