/*
 * On a channel tap, packs the M3u8 item's channel, id, name, icon, URL and DRM license into an
 * intent with a custom action. The intent targets a fixed package and activity in a separate app
 * and is started from Home. If that activity cannot be found, Home shows a toast asking the user
 * to install the app. The adapter's listener must be a Home.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.meltavia.hometv.R;
import com.meltavia.hometv.activity.Home;
import com.meltavia.hometv.model.M3u8;

public class DtivClickListener implements View.OnClickListener {
    public final TiviAdapter owner;
    public final M3u8 item;

    public DtivClickListener(TiviAdapter owner, M3u8 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        TiviAdapter.TiviSelectListener listener = owner.listener;

        Home home = (Home) listener;




        //open the channel in the tivi app
        Intent dLTiviIntent = new Intent("android.intent.action.DLTIVI");
        dLTiviIntent.putExtra("itemChannel", item.getItemChannel());
        dLTiviIntent.putExtra("channelID", item.getChannelID());

        dLTiviIntent.putExtra("itemName", item.getItemName());
        dLTiviIntent.putExtra("itemIcon", item.getItemIcon());
        dLTiviIntent.putExtra("itemUrl", item.getItemUrl());
        dLTiviIntent.putExtra("drmLicense", item.getDrmLicense());
        dLTiviIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        dLTiviIntent.setComponent(new ComponentName("com.meltavia.tivi",
                "com.meltavia.tivi.ui.MainActivity"));
        // Only ActivityNotFoundException is caught, which covers the case where the target app is
        // not installed. Any other exception from startActivity propagates.
        try {

            home.startActivity(dLTiviIntent);

        } catch (ActivityNotFoundException e) {

            home.showToast(home.getString(R.string.please_install_DLtivi));

        }
    }
}
