/*
 * Process-wide application object that keeps static handles to itself, to the app-widget manager
 * and to a widget host that starts listening in onCreate, plus a random picker over ten banner
 * drawables.
 */
package com.meltavia.hometv.app;

import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;

import com.meltavia.hometv.R;

import java.util.Random;

public class AppLication extends Application {
    public static AppLication instance;
    public static AppWidgetManager appWidgetManager;
    public static AppWidgetHost appWidgetHost;
    public static Random random = new Random();

    /**
     * Picks a banners entry with equal chance; nextInt(banners.length) returns 0 to 9 here, so the
     * index always stays inside the array.
     */
    public static int getRandomBanner() {
        int x = random.nextInt(banners.length);
        return banners[x];
    }

    public static int[] banners = {
            R.drawable.banner0,
            R.drawable.banner1,
            R.drawable.banner2,
            R.drawable.banner3,
            R.drawable.banner4,
            R.drawable.banner5,
            R.drawable.banner6,
            R.drawable.banner7,
            R.drawable.banner8,
            R.drawable.banner9,
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            appWidgetHost = new AppWidgetHost(getApplicationContext(), 0xF1);
            appWidgetHost.startListening();
        } catch (Exception e) {
            appWidgetManager = null;
            appWidgetHost = null;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (appWidgetHost != null) {
            appWidgetHost.stopListening();
            appWidgetHost = null;
        }
    }
}
