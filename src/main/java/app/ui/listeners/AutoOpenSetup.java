/*
 * Carries the settings activity to the app-picker callback: the callback holds an AutoOpenSetup,
 * which holds the activity, so code that only has the callback can still reach the screen.
 */
package app.ui.listeners;

import app.dialog.AppsDialogFragment;

import com.meltavia.hometv.activity.ActivitySettings;

/**
 * Ties the auto-start app picker to the settings screen that opened it. AppDialogClickListener
 * reaches the screen's auto-start radio button through callback.setup.activity.
 */
public class AutoOpenSetup {
    public final ActivitySettings activity;

    public AutoOpenSetup(ActivitySettings activity) {
        this.activity = activity;
    }

    /**
     * The listener AppsDialogFragment is given by ListAppLongClickListener.
     */
    public static class AppPickedCallback implements AppsDialogFragment.AppSelectionListener {
        public final AutoOpenSetup setup;

        public AppPickedCallback(AutoOpenSetup setup) {
            this.setup = setup;
        }
    }
}
