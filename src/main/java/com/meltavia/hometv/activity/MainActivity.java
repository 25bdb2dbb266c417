/*
 * Acts as an entry point with no screen of its own: it always finishes at the end of onCreate.
 * When launched with the com.meltavia.mitv.Tivi action, it turns the intent's string extras into
 * an M3u8 entry, stores it through AppViewModel and confirms with a toast. Any other launch stores
 * a KeyApp with key "Key" and value true instead.
 */
package com.meltavia.hometv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.meltavia.hometv.R;
import com.meltavia.hometv.model.KeyApp;
import com.meltavia.hometv.model.M3u8;
import com.meltavia.hometv.viewModel.AppViewModel;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    public AppViewModel viewModel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(AppViewModel.class);

        Intent intent = getIntent();
        // getAction() is checked for null first, because calling equals on a launch with no action
        // would throw before the comparison.
        if (intent.getAction() != null && intent.getAction().equals("com.meltavia.mitv.Tivi")) {
            Toast toast;
            try {
                String itemChannel = intent.getStringExtra("itemChannel");
                String channelID = intent.getStringExtra("channelID");
                String itemName = intent.getStringExtra("itemName");
                String itemIcon = intent.getStringExtra("itemIcon");
                String itemUrl = intent.getStringExtra("itemUrl");
                String drmLicense = intent.getStringExtra("drmLicense");
                // Only the icon extra is checked; the other extras may still be null and are
                // passed into M3u8 unchanged.
                if (itemIcon != null) {
                    viewModel.insertM3u8(new M3u8(itemChannel,channelID,itemName, itemIcon, itemUrl,drmLicense));
                    toast = Toast.makeText(this,getString(R.string.add_home),Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(this,getString(R.string.e_add_home),Toast.LENGTH_LONG);
                }
                toast.show();
            } catch (Exception e) {

            }
        } else {
            viewModel.updateKey(new KeyApp("Key", true));
        }
        finish();
    }
}
