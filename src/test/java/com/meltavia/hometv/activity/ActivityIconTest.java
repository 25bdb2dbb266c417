/*
 * Robolectric test of ActivityIcon: clicking the middle size option stores icon size 2 and leaves
 * a task queued 500 ms ahead on the main looper.
 */
package com.meltavia.hometv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.meltavia.hometv.Fixtures;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityIconTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
    }

    // The restart of Home ends the process (System.exit) 500 ms after a choice: the looper is
    // only ever idled, never advanced, so that runnable stays queued and is dropped after the test.
    @Test
    public void choosingASizeStoresItAndSchedulesTheRestart() {
        ActivityIcon icons = Robolectric.buildActivity(ActivityIcon.class).setup().get();
        icons.midLayout.performClick();
        assertEquals(2, SharedPrefs.getInstance().getSizeIcon());

        shadowOf(Looper.getMainLooper()).idle();
        // Subtracting the current uptime from the next scheduled task time gives that task's
        // delay, here 500.
        assertEquals(500, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()
                - SystemClock.uptimeMillis());
    }
}
