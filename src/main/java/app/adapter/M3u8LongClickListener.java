/*
 * Opens a TvItemDialog for the long-pressed channel item, built with Home's view model. It returns
 * true, so the press is consumed and no click follows. The adapter's listener must be a Home
 * activity.
 */
package app.adapter;

import android.view.View;

import com.meltavia.hometv.activity.Home;
import com.meltavia.hometv.model.M3u8;

import app.dialog.TvItemDialog;

public class M3u8LongClickListener implements View.OnLongClickListener {
    public final TiviAdapter owner;
    public final M3u8 item;

    public M3u8LongClickListener(TiviAdapter owner, M3u8 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        TiviAdapter.TiviSelectListener listener = owner.listener;

        Home home = (Home) listener;

        //show the dialog for this item
        new TvItemDialog(home.viewModel, item)
                .show(home.getSupportFragmentManager(), "m3u8");
        return true;
    }
}
