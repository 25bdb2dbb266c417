/*
 * Keeps Home's date label current by re-posting itself on Home's refresh handler. Each run
 * compares today's day of month with Home.shownDay and rewrites the label only when they differ,
 * recording the new day.
 */
package app.ui.listeners;

import com.meltavia.hometv.activity.Home;
import com.meltavia.hometv.amlich.DateAm;

import java.util.Calendar;

public class DateRefreshRunnable implements Runnable {
    public final Home home;

    @Override
    public void run() {
        // The lunar text is rebuilt only when the day of month changes.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (this.home.shownDay != currentDay) {
            this.home.shownDay = currentDay;
            this.home.dateText.setText(new DateAm(Calendar.getInstance().getTime()).getLunar());
        }
        // Posting on every run, not just on a change, keeps the 20000 ms cycle going. For example,
        // shownDay 14 and today 14 posts again without touching the label.
        this.home.refreshHandler.postDelayed(this, 20000L);
    }

    public DateRefreshRunnable(Home home) {
        this.home = home;
    }
}
