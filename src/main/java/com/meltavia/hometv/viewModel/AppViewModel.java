/*
 * Gives screens LiveData reads from AppDao and writes that do not wait: each write is queued on
 * AppDatabase.databaseWriteExecutor and returns at once, and screens see the change when the DAO's
 * LiveData reports it. getListApp builds the list of installed apps on that same executor and
 * posts it back to the main thread through a Handler.
 */
package com.meltavia.hometv.viewModel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.meltavia.hometv.database.AppDao;
import com.meltavia.hometv.database.AppDatabase;
import com.meltavia.hometv.model.KeyApp;
import com.meltavia.hometv.model.M3u8;
import com.meltavia.hometv.model.ModelApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The screens' access to the favourites, channels and key; writes run on the database's write
 * executor.
 */
public class AppViewModel extends AndroidViewModel {
    /**
     * Fetched once from the database and kept for the life of the view model.
     */
    private final AppDao appDao;

    public AppViewModel(@NonNull Application application) {
        super(application);
        appDao = AppDatabase.getDatabase(application).appDao();
    }

    public LiveData<List<ModelApp>> getAllApp() {
        return appDao.getAllApp();
    }

    public LiveData<List<M3u8>> getAllM3u8() {
        return appDao.getAllM3u8();
    }

    public void insert(ModelApp app) {
        // Runs later on the executor, so callers cannot expect the row to exist when this returns.
        AppDatabase.databaseWriteExecutor.execute(() -> appDao.insert(app));
    }

    public void delete(ModelApp app) {
        AppDatabase.databaseWriteExecutor.execute(() -> appDao.delete(app));
    }

    public void insertM3u8(M3u8 m3u8) {
        AppDatabase.databaseWriteExecutor.execute(() -> appDao.insertM3u8(m3u8));
    }

    public void updateM3u8(M3u8 m3u8) {
        AppDatabase.databaseWriteExecutor.execute(() -> appDao.updateM3u8(m3u8));
    }

    public void deleteM3u8(M3u8 m3u8) {
        AppDatabase.databaseWriteExecutor.execute(() -> appDao.deleteM3u8(m3u8));
    }

    public void updateKey(KeyApp keyApp) {
        AppDatabase.databaseWriteExecutor.execute(() -> appDao.updateKey(keyApp));
    }

    /**
     * Gathers the launchable apps off the main thread and hands them to the callback on it.
     */
    public void getListApp(Context context, ShowAppInterface callback) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread calls
        // this.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The package scan runs on the write executor, beside the database writes.
        AppDatabase.databaseWriteExecutor.execute(() -> {
            List<ModelApp> apps = setListApp(context);
            mainHandler.post(() -> callback.getListApp(apps));
        });
    }

    /**
     * The apps with a launcher or a TV launcher entry, one item per activity.
     */
    public List<ModelApp> setListApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Keyed by activity class name and kept in insertion order, so the first category that
        // lists an activity wins, and launcher entries come before TV-only ones.
        Map<String, ModelApp> apps = new LinkedHashMap<>();
        // Example: an activity listed under both categories appears once, with its position and
        // label from the launcher pass.
        for (String category : new String[]{Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER}) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(category);
            // Flag 0 adds no extra filtering to the query.
            for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                ActivityInfo activity = info.activityInfo;
                if (!apps.containsKey(activity.name)) {
                    apps.put(activity.name, new ModelApp(String.valueOf(info.loadLabel(packageManager)),
                            activity.packageName, activity.name));
                }
            }
        }
        // A new list of the map's values, in insertion order.
        return new ArrayList<>(apps.values());
    }
}
