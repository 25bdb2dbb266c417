/*
 * Dispatches clicks in the settings screen by an option number fixed at construction. Options 0 to
 * 3 toggle groups of views between visible and gone, and 4 and 8 write a preference and finish the
 * activity. Options 5 to 7 flip a switch and store its new state, and any other value opens
 * ActivityIcon.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;

import com.meltavia.hometv.activity.ActivityIcon;
import com.meltavia.hometv.activity.ActivitySettings;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

public final class SettingsClickListener implements View.OnClickListener {
    public final int option;
    public final ActivitySettings settings;

    @Override
    public final void onClick(final View view) {
        switch (option) {
            case 0:
                // Option 0 shows or hides the start radio group. A group that is invisible but not
                // gone counts as hidden, so the click makes it visible.
                final ActivitySettings instance = this.settings;
                instance.startRadioGroup.setVisibility((
                        instance.startRadioGroup.getVisibility() == View.VISIBLE
                ) ? View.GONE : View.VISIBLE);
                break;
            case 1:
                final ActivitySettings settings = this.settings;
                final ImageButton rowUpButton = settings.rowUpButton;
                // Option 1 lets the up button alone decide the new state, and the down button and
                // row value copy it. The three therefore end in the same state even if they
                // started out of step.
                final int visibility = (rowUpButton.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE;
                rowUpButton.setVisibility(visibility);
                settings.rowDownButton.setVisibility(visibility);
                settings.rowValue.setVisibility(visibility);
                break;
            case 2:
                final ActivitySettings settings2 = this.settings;
                // Option 2 uses the OK button's visibility to drive the two colour labels, the two
                // colour inputs and the button itself together.
                final int visibility2 = (settings2.okButton.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE;
                settings2.colorClockLabel.setVisibility(visibility2);
                settings2.colorTextLabel.setVisibility(visibility2);
                settings2.colorClockInput.setVisibility(visibility2);
                settings2.colorTextInput.setVisibility(visibility2);
                settings2.okButton.setVisibility(visibility2);
                break;
            case 3:
                final ActivitySettings settings3 = this.settings;
                // Option 3 lets the background image decide. Hiding returns early; showing makes
                // both the image and the save button visible.
                if (settings3.backgroundImage.getVisibility() == View.VISIBLE) {
                    settings3.saveBackgroundButton.setVisibility(View.GONE);
                    settings3.backgroundImage.setVisibility(View.GONE);
                    return;
                }
                settings3.backgroundImage.setVisibility(View.VISIBLE);
                settings3.saveBackgroundButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Option 4 saves the path currently held by the settings activity as the
                // background, then returns result code 1 and finishes. This is the same code the
                // reset long-press uses after it stores "null".
                SharedPrefs.getInstance().putBackground(this.settings.backgroundPath);
                this.settings.setResult(1);
                this.settings.finish();
                break;
            case 5:
                final ActivitySettings instance2 = this.settings;
                // Options 5 to 7 share one pattern: read the switch, set it to the opposite state
                // and store that new state. For example, a checked input switch becomes unchecked
                // and "is_input" is saved as false. The early returns and the final break both
                // leave the method.
                final boolean checked = instance2.inputSwitch.isChecked();
                final Switch inputSwitch = instance2.inputSwitch;
                if (checked) {
                    inputSwitch.setChecked(false);
                    SharedPrefs.getInstance().put("is_input", Boolean.FALSE);
                    return;
                }
                inputSwitch.setChecked(true);
                SharedPrefs.getInstance().put("is_input", Boolean.TRUE);
                break;
            case 6:
                final ActivitySettings settings4 = this.settings;
                final boolean checked2 = settings4.widgetHideSwitch.isChecked();
                final Switch widgetHideSwitch = settings4.widgetHideSwitch;
                if (checked2) {
                    widgetHideSwitch.setChecked(false);
                    SharedPrefs.getInstance().setIsWidgetHide(false);
                    return;
                }
                widgetHideSwitch.setChecked(true);
                SharedPrefs.getInstance().setIsWidgetHide(true);
                break;
            case 7:
                final ActivitySettings instance3 = this.settings;
                final boolean checked3 = instance3.widgetFocusableSwitch.isChecked();
                final Switch widgetFocusableSwitch = instance3.widgetFocusableSwitch;
                if (checked3) {
                    widgetFocusableSwitch.setChecked(false);
                    SharedPrefs.getInstance().putFocusableWidGet(false);
                    return;
                }
                widgetFocusableSwitch.setChecked(true);
                SharedPrefs.getInstance().putFocusableWidGet(true);
                break;
            case 8:
                // Option 8 stores false for "IS_HEIGHT" and closes settings without setting a
                // result code.
                SharedPrefs.getInstance().put("IS_HEIGHT", Boolean.FALSE);
                this.settings.finish();
                break;
            default:
                // Any option outside 0 to 8, such as 9 or -1, opens the icon size screen.
                this.settings.startActivity(new Intent(this.settings, ActivityIcon.class));
                break;
        }
    }

    public SettingsClickListener(final ActivitySettings settings, final int option) {
        this.option = option;
        // The switch has only a default branch, so settings is assigned for every option value.
        switch (option) {
            default:
                this.settings = settings;
        }
    }
}
