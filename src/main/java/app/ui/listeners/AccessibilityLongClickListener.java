/*
 * Long-pressing a view opens the system accessibility settings screen in a new task, started from
 * the settings activity. If starting it throws any exception, a short toast with a string resource
 * of that activity is shown instead. The long-press is always reported as consumed.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.meltavia.hometv.R;
import com.meltavia.hometv.activity.ActivitySettings;

public class AccessibilityLongClickListener implements View.OnLongClickListener {
    public final ActivitySettings settings;

    public AccessibilityLongClickListener(ActivitySettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            settings.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Toast.makeText(this.settings, this.settings.getString(R.string.no_files_found), Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
