/*
 * Saves the selected spinner item under the "Timezone" preference each time a selection is made.
 * The stored value is whatever toString returns for that item. The settings activity passed in is
 * not kept, and clearing the selection changes nothing.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.meltavia.hometv.activity.ActivitySettings;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

public class TimezoneSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    public TimezoneSelectedListener(ActivitySettings settings) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedTimezone = parent.getItemAtPosition(position).toString();
        SharedPrefs.getInstance().put("Timezone", selectedTimezone);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
