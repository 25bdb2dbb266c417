package app.ui.listeners;

import com.meltavia.hometv.activity.Home;
import com.meltavia.hometv.amlich.DateAm;

import java.util.Calendar;

public class DateRefreshRunnable implements Runnable {
    public final Home home;

    @Override
    public void run() {
        // Calendar field 5 is the day of month. The lunar text is rebuilt only when the day
        // changes.
        int currentDay = Calendar.getInstance().get(5);
        if (this.home.unusedCounter != currentDay) {
            this.home.unusedCounter = currentDay;
            this.home.dateText.setText(new DateAm(Calendar.getInstance().getTime()).getLunar());
        }
        // Reposts itself every 20 seconds, so it keeps running until it is removed from
        // refreshHandler.
        this.home.refreshHandler.postDelayed(this, 20000L);
    }

    public DateRefreshRunnable(Home home) {
        this.home = home;
    }
}
