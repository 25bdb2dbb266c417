/*
 * Shows the apps supplied by AppViewModel in a five-column grid over a background loaded with
 * Glide, and keeps that list current. The view model answers getListApp(this, this) by calling
 * back into this activity's getListApp(List), which swaps the adapter's list. A receiver for
 * package adds and removals is registered in onStart and unregistered in onStop, so broadcasts
 * refresh the list only while the screen is visible, and onRestart reloads it once on return.
 * checkBlockThenRun puts an action behind PasswordDialog when SharedPrefs reports the block flag,
 * and onActivityResult handles the outcome of uninstalling selectedApp.
 */
package com.meltavia.hometv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppListAdapter;
import app.dialog.PasswordDialog;

import com.bumptech.glide.Glide;
import com.meltavia.hometv.R;
import com.meltavia.hometv.model.ModelApp;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;
import com.meltavia.hometv.viewModel.AppViewModel;
import com.meltavia.hometv.viewModel.Listener;
import com.meltavia.hometv.viewModel.ShowAppInterface;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class ShowApps extends AppCompatActivity implements AppListAdapter.AppListListener, ShowAppInterface {
    /**
     * onActivityResult deletes whatever this holds on RESULT_OK, so it has to name the app the
     * uninstall request was made for.
     */
    public ModelApp selectedApp;
    public AppViewModel viewModel;
    public static final int defaultCode = 0;
    public ImageView backgroundView;
    public AppListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_apps);
        backgroundView = findViewById(R.id.background_ShowApp);
        // If the stored background cannot be loaded, Glide falls back to the bundled
        // R.drawable.background.
        Glide.with(this)
                .load(SharedPrefs.getInstance().getBackground())
                .error(R.drawable.background)
                .into(backgroundView);
        TextView textView = findViewById(R.id.textViewAllApp);
        try {
            // A missing or malformed colour string makes parseColor throw, and the catch then
            // leaves the layout's default text colour in place.
            textView.setTextColor(Color.parseColor(SharedPrefs.getInstance().get("text", String.class)));
        } catch (Exception e) {

        }
        viewModel = new ViewModelProvider(this).get(AppViewModel.class);
        RecyclerView recyclerViewApps = this.findViewById(R.id.recyclerView_All_App);
        adapter = new AppListAdapter(this, this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                this,
                5,
                GridLayoutManager.VERTICAL,
                false
        );

        recyclerViewApps.setLayoutManager(gridLayoutManager);
        recyclerViewApps.setAdapter(adapter);

        // The results come back through the ShowAppInterface callback getListApp(List) below, not
        // as a return value.
        viewModel.getListApp(this, this);
    }


    @Override
    public void onStop() {
        // This pairs with the registration in onStart; unregistering a receiver that is not
        // registered throws, so the two calls must stay symmetric.
        unregisterReceiver(appChangeReceiver);
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Package changes made while stopped went unheard, so the list is read again on return.
        viewModel.getListApp(this, this);
    }

    public BroadcastReceiver appChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            viewModel.getListApp(ShowApps.this, ShowApps.this);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(appChangeReceiver, intentFilter);
    }

    public void checkBlockThenRun(Listener listener) {
        SharedPrefs sharedPreferences = SharedPrefs.getInstance();
        boolean isBlock = sharedPreferences.isBlock();
        // When the block flag is set, the action runs only from the dialog's onSuccess callback;
        // otherwise it runs at once.
        if (isBlock) {
            PasswordDialog passwordDialog = new PasswordDialog(new PasswordDialog.PasswordCallback() {
                @Override
                public void onSuccess(Boolean success) {
                    listener.listener();
                }
            });
            passwordDialog.show(this.getSupportFragmentManager(), "tag");
        } else {
            listener.listener();
        }
    }

    @Override
    public void getListApp(List<ModelApp> apps) {
        // The whole list is replaced, so every item is redrawn through notifyDataSetChanged.
        adapter.apps = apps;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of an uninstall request
        if (requestCode == 100) {
            String message;
            switch (resultCode) {
                case RESULT_OK:
                    viewModel.delete(selectedApp);
                    message = getString(R.string.uninstall_ok);
                    break;
                // 1 equals RESULT_FIRST_USER. Any other code, such as RESULT_CANCELED, returns
                // without a toast or a deletion.
                case 1:
                    message = getString(R.string.uninstall_no);
                    break;
                default:
                    return;
            }
            Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
