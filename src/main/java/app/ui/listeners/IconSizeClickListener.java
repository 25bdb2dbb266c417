/*
 * Each click writes an icon size to the shared preferences and then calls
 * ActivityIcon.updateSizeIcon. The size is stored before that call in every branch, and the option
 * chosen at construction alone decides which size is written.
 */
package app.ui.listeners;

import android.view.View;

import com.meltavia.hometv.activity.ActivityIcon;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

/**
 * Stores an icon size and restarts Home. Option 0 gives size 1, option 1 gives size 2,
 * and any other value gives size 3.
 */
public final class IconSizeClickListener implements View.OnClickListener {
    public final int option;
    public final ActivityIcon activity;

    @Override
    public final void onClick(View view) {
        // For example, option 1 stores 2, while an option such as 5 or -1 falls through to the
        // default branch and stores 3.
        switch (option) {
            case 0:
                SharedPrefs.getInstance().setSizeIcon(1);
                activity.updateSizeIcon();
                return;
            case 1:
                SharedPrefs.getInstance().setSizeIcon(2);
                activity.updateSizeIcon();
                return;
            default:
                SharedPrefs.getInstance().setSizeIcon(3);
                activity.updateSizeIcon();
        }
    }

    public IconSizeClickListener(final ActivityIcon activity, final int option) {
        this.option = option;
        this.activity = activity;
    }
}
