/*
 * Moving the seek bar stores its progress as Home.tiviHeight and applies it as the top margin of
 * Home.heightView. One LayoutParams object is reused across calls. Changes from code and from the
 * user are treated alike, and the touch start and stop events do nothing.
 */
package app.ui.listeners;

import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.meltavia.hometv.activity.Home;

public class MarginSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Home home;
    public final RelativeLayout.LayoutParams params;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.home.tiviHeight = progress;
        this.params.setMargins(0, progress, 0, 0);
        // The params are set on the view again after the margin change so that the view is laid
        // out with the new top margin.
        this.home.heightView.setLayoutParams(this.params);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public MarginSeekBarListener(Home home, RelativeLayout.LayoutParams params) {
        this.home = home;
        this.params = params;
    }
}
