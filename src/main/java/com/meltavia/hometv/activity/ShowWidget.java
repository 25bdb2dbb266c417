/*
 * Lists every installed app-widget provider, as reported by the shared AppWidgetManager held in
 * AppLication, in a five-column grid. The list is read only once, in onCreate, so providers
 * installed while the screen is open do not appear until the activity is recreated.
 */
package com.meltavia.hometv.activity;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.WidgetAdapter;

import com.meltavia.hometv.R;
import com.meltavia.hometv.app.AppLication;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class ShowWidget extends AppCompatActivity implements WidgetAdapter.WidgetListener {

    public RecyclerView widgetRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_widget);
        List<AppWidgetProviderInfo> listWidgets = AppLication.appWidgetManager.getInstalledProviders();
        widgetRecycler = this.findViewById(R.id.recycle_widget);
        widgetRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        WidgetAdapter widgetAdapter = new WidgetAdapter(this, listWidgets, this);
        widgetRecycler.setAdapter(widgetAdapter);
    }
}
