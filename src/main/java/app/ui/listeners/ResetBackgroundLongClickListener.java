/*
 * Long-press stores the string "null" as the background preference, sets result code 1 on the
 * settings activity and finishes it. It returns false, so the press is not reported as consumed.
 */
package app.ui.listeners;

import android.view.View;

import com.meltavia.hometv.activity.ActivitySettings;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

public class ResetBackgroundLongClickListener implements View.OnLongClickListener {
    public final ActivitySettings settings;

    public ResetBackgroundLongClickListener(ActivitySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onLongClick(View v) {
        SharedPrefs.getInstance().putBackground("null");
        this.settings.setResult(1);
        this.settings.finish();
        return false;
    }
}
