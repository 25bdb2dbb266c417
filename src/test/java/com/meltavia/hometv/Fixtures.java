/*
 * Shared helpers for the Robolectric screen tests. reset drops the SharedPrefs singleton by
 * reflection, closes any open database and replaces the architecture-component task executor with
 * one that runs disk work inline and posts main-thread work to the main looper. close undoes the
 * database and executor changes and belongs in @After. drain, read, shown and item move pool and
 * main-looper work forward so that asserts see settled state, and installApp registers a
 * launchable package.
 */
package com.meltavia.hometv;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavia.hometv.database.AppDatabase;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.Future;

/** What the screen tests share: fresh statics, the write pool drained, installed apps. */
public final class Fixtures {
    /** Fresh SharedPrefs and database for a test; Room's tasks run in place and post to the main looper. */
    public static void reset() throws Exception {
        // Nulls the static mInstance field so the previous test's SharedPrefs object is no longer
        // held.
        Field prefs = SharedPrefs.class.getDeclaredField("mInstance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // Closes the database before the executor is swapped, so no open connection carries into
        // the new test.
        close();
        Handler main = new Handler(Looper.getMainLooper());
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { main.post(runnable); }
            @Override public boolean isMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }
        });
    }

    public static void close() {
        // Nulling the static after close drops the closed instance.
        if (AppDatabase.INSTANCE != null) AppDatabase.INSTANCE.close();
        AppDatabase.INSTANCE = null;
        // A null delegate puts ArchTaskExecutor back on its default executor.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /** Waits until every task given to the four-thread write pool so far has ended, then runs the main looper. */
    public static void drain() throws Exception {
        // With four pool threads, each await is reached only when a thread is free, and the
        // barrier trips only when all four are held, so every task queued earlier has ended.
        CyclicBarrier allThreads = new CyclicBarrier(4);
        List<Future<?>> tasks = new ArrayList<>();
        for (int i = 0; i < 4; i++) tasks.add(AppDatabase.databaseWriteExecutor.submit(() -> allThreads.await()));
        for (Future<?> task : tasks) task.get();
        // Five 20 ms steps advance the main looper by 100 ms, running posted results and short
        // delays.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static <T> T read(LiveData<T> data) {
        // An empty forever-observer makes the LiveData active so it produces a value; idling
        // delivers it before getValue.
        androidx.lifecycle.Observer<T> observer = value -> { };
        data.observeForever(observer);
        shadowOf(Looper.getMainLooper()).idle();
        T value = data.getValue();
        data.removeObserver(observer);
        return value;
    }

    /** Installs a package whose activity "Main" carries the given launcher category. */
    public static ComponentName installApp(Context context, String pkg, String label, String category) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    /** The dialog fragment an activity shows under a tag. */
    public static Fragment shown(FragmentActivity activity, String tag) {
        // A show() commit is asynchronous, so pending transactions run before the lookup by tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The item view at a position of a laid-out list. */
    public static View item(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out at 1920x1080 makes the RecyclerView create holders; without it
        // the position lookup finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
