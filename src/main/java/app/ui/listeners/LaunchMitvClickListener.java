/*
 * Opens an activity of an external TV player package, using the intent action and class name given
 * at construction. The intent clears the target task and keeps the launch out of recents and
 * history. An int input source is attached as the "input" extra unless it equals the sentinel.
 * When no activity matches, Home shows an alert with the app name as title and the support message
 * as body, and the exception does not propagate.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.meltavia.hometv.R;
import com.meltavia.hometv.activity.Home;

public final class LaunchMitvClickListener implements View.OnClickListener {
    public final Home home;
    public final String action;
    public final String className;
    public final int inputSource;

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent();
        // The class name is appended to the fixed package prefix after a dot, so a className of
        // "Foo" targets the component named prefix + ".Foo" inside that same package.
        intent.setComponent(new ComponentName("com.xiaomi.mitv.tvplayer", "com.xiaomi.mitv.tvplayer." + this.className));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The action is set on top of the explicit component. A null action leaves the intent with
        // no action, but the component still selects the target.
        intent.setAction(this.action);
        // -1000 means no input source is passed
        if (this.inputSource != -1000) {
            intent.putExtra("input", this.inputSource);
        }
        try {
            this.home.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            final String title = this.home.getString(R.string.app_name);
            final String message = this.home.getString(R.string.support_mitv);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.home);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.create().show();
        }
    }

    public LaunchMitvClickListener(final Home home, final String action, final String className, final int inputSource) {
        this.home = home;
        this.action = action;
        this.className = className;
        this.inputSource = inputSource;
    }
}
