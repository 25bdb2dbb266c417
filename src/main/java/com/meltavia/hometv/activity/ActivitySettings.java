/*
 * Shows the launcher's settings screen and keeps its controls in step with SharedPrefs. onCreate
 * binds its views, fills switches, radio buttons, the time zone spinner, the row count and the
 * background preview from stored values, and hands most clicks to SettingsClickListener by index
 * or to onClickSetting by view id. Some changes are written at once, such as the row count and the
 * widget reset, others only when leaving: onBackPressed stores the boot-start choice, and the OK
 * button stores both colors and finishes with result 2. A picked background image comes back
 * through onActivityResult.
 */
package com.meltavia.hometv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.meltavia.hometv.R;
import com.meltavia.hometv.app.AppLication;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;
import com.meltavia.hometv.viewModel.AppViewModel;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.AccessibilityLongClickListener;
import app.ui.listeners.ListAppLongClickListener;
import app.ui.listeners.ResetBackgroundLongClickListener;
import app.ui.listeners.SettingsClickListener;
import app.ui.listeners.TimezoneSelectedListener;

import app.dialog.AboutDialogFragment;
import app.dialog.BlockConfigDialog;

public class ActivitySettings extends AppCompatActivity implements TextView.OnEditorActionListener {

    public static final int DEFAULT_RESULT = 0;
    public TextView colorMenu;
    public TextView imagerMenu;
    public TextView systemMenu;
    public TextView autoStartLabel;
    public TextView rowLabel;
    public TextView colorClockLabel;
    public TextView colorTextLabel;
    public TextView favoritesHeightLabel;
    public TextView resetWidgetLabel;
    public RelativeLayout inputMenu;
    public RelativeLayout widgetFocusableMenu;
    public RelativeLayout widgetHideMenu;
    public Button iconMenuButton;
    public Button okButton;
    public TextView rowValue;
    public ImageButton rowUpButton;
    public ImageButton rowDownButton;
    public ImageView backgroundImage;
    public Button saveBackgroundButton;
    public RadioGroup startRadioGroup;
    public EditText colorTextInput;
    public EditText colorClockInput;
    public Spinner timeZoneSpinner;
    public AppViewModel viewModel;
    public String backgroundPath;
    public Switch inputSwitch;
    public Switch widgetHideSwitch;
    public Switch widgetFocusableSwitch;
    public RadioButton hdmi1Radio;
    public RadioButton hdmi2Radio;
    public RadioButton hdmi3Radio;
    public RadioButton avRadio;
    public RadioButton autoAppRadio;
    public RadioButton autoBootOffRadio;
    /**
     * Read once when the activity object is constructed, before onCreate; onClickSetting keeps it
     * between 1 and 10 and writes each change back with putRow.
     */
    public int row = SharedPrefs.getInstance().get("Row", Integer.class);


    /**
     * Turns the checked boot-start radio into the same strings onCreate parses back; when none of
     * the first five is checked, including when the off option is, it stores "No".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Update the SharedPrefs based on the currently checked radio button
        if (hdmi1Radio.isChecked())
            SharedPrefs.getInstance().put("StartServiceAtBootReceive", "hdmi1");
        else if (hdmi2Radio.isChecked())
            SharedPrefs.getInstance().put("StartServiceAtBootReceive", "hdmi2");
        else if (hdmi3Radio.isChecked())
            SharedPrefs.getInstance().put("StartServiceAtBootReceive", "hdmi3");
        else if (avRadio.isChecked())
            SharedPrefs.getInstance().put("StartServiceAtBootReceive", "AV");
        else if (autoAppRadio.isChecked())
            SharedPrefs.getInstance().put("StartServiceAtBootReceive", "AutoApp");
        else
            SharedPrefs.getInstance().put("StartServiceAtBootReceive", "No");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets fade in and fade out for the transition that opened this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_setting);

        // Keeps the keyboard hidden when the screen opens, even though it has two color text
        // fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The view model is scoped to this activity, so it survives configuration changes.
        viewModel = new ViewModelProvider(this).get(AppViewModel.class);

        autoStartLabel=findViewById(R.id.tv_automatic_start);
        rowLabel =findViewById(R.id.tv_row);
        colorMenu=findViewById(R.id.menu_color);
        imagerMenu=findViewById(R.id.menu_imager);
        inputMenu=findViewById(R.id.menu_input);
        widgetHideMenu=findViewById(R.id.menu_widgetHide);
        widgetFocusableMenu=findViewById(R.id.menu_widgetFocusable);
        systemMenu=findViewById(R.id.menu_setting_system);
        iconMenuButton=findViewById(R.id.btn_menu_Icon);
        colorTextLabel=findViewById(R.id.tv_color_text);
        colorClockLabel=findViewById(R.id.tv_color_clock);
        rowUpButton =findViewById(R.id.image_btn_up);
        rowDownButton =findViewById(R.id.image_btn_down);
        startRadioGroup =findViewById(R.id.RadioGroup_start);
        favoritesHeightLabel=findViewById(R.id.tv_height_Favorites);
        resetWidgetLabel=findViewById(R.id.tv_reset_widget);
        saveBackgroundButton=findViewById(R.id.menu_save_bg);

        rowValue=findViewById(R.id.textView_Row);
        rowValue.setText(row+"");

        // The switch is only ever set to checked here; when is_input is false it keeps its layout
        // state.
        inputSwitch =findViewById(R.id.menu_swith_input);
        if (SharedPrefs.getInstance().get("is_input",Boolean.class))
            inputSwitch.setChecked(true);

        backgroundImage =findViewById(R.id.imageView_bgs);
        okButton =findViewById(R.id.menu_btn_OK);
        colorTextInput =findViewById(R.id.menu_edt_color_text);
        colorClockInput =findViewById(R.id.menu_edt_color_clock);

        hdmi1Radio=findViewById(R.id.menu_hdmi1);
        hdmi2Radio=findViewById(R.id.menu_hdmi2);
        hdmi3Radio=findViewById(R.id.menu_hdmi3);
        avRadio=findViewById(R.id.menu_av);
        autoAppRadio=findViewById(R.id.menu_AutoApp);
        autoBootOffRadio=findViewById(R.id.menu_of_auto_boot);

        // Both color fields route their editor actions to onEditorAction, which hides the keyboard
        // on Enter or Done.
        colorTextInput.setOnEditorActionListener(this);
        colorClockInput.setOnEditorActionListener(this);

        widgetHideSwitch=findViewById(R.id.menu_swith_wiget_hide);
        widgetFocusableSwitch=findViewById(R.id.menu_swith_wiget_Focusable);

        if (SharedPrefs.getInstance().isWidgetHide())
            widgetHideSwitch.setChecked(true);

        if (SharedPrefs.getInstance().isFocusableWidGet())
            widgetFocusableSwitch.setChecked(true);

        // The index passed with this activity, 0 to 9, is how SettingsClickListener tells the
        // controls apart.
        autoStartLabel.setOnClickListener(new SettingsClickListener(this, 0));
        rowLabel.setOnClickListener(new SettingsClickListener(this, 1));
        colorMenu.setOnClickListener(new SettingsClickListener(this, 2));
        imagerMenu.setOnClickListener(new SettingsClickListener(this, 3));
        // A long press on the image menu resets the background through its own listener, separate
        // from the short click with index 3.
        imagerMenu.setOnLongClickListener(new ResetBackgroundLongClickListener(this));

        saveBackgroundButton.setOnClickListener(new SettingsClickListener(this, 4));
        inputMenu.setOnClickListener(new SettingsClickListener(this, 5));
        widgetHideMenu.setOnClickListener(new SettingsClickListener(this, 6));
        widgetFocusableMenu.setOnClickListener(new SettingsClickListener(this, 7));

        systemMenu.setOnLongClickListener(new AccessibilityLongClickListener(this));

        favoritesHeightLabel.setOnClickListener(new SettingsClickListener(this, 8));

        iconMenuButton.setOnClickListener(new SettingsClickListener(this, 9));


        timeZoneSpinner =findViewById(R.id.spinner_time_zone);
        // Spinner rows come from the time zone string array; the stored Timezone is selected by
        // its position in that array.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.simple_item, getResources().getStringArray(R.array.string_array_time_zone));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        timeZoneSpinner.setAdapter(arrayAdapter);

        timeZoneSpinner.setSelection(arrayAdapter.getPosition(SharedPrefs.getInstance().get("Timezone", String.class)));

        timeZoneSpinner.setOnItemSelectedListener(new TimezoneSelectedListener(this));

        // read from shared prefs
        String startType = SharedPrefs.getInstance().get("StartServiceAtBootReceive",String.class);

        // Any value other than the five known strings, such as "No", checks the off option; these
        // strings match the ones onBackPressed writes.
        if (startType.equals("hdmi1"))
            hdmi1Radio.setChecked(true);
        else if (startType.equals("hdmi2"))
            hdmi2Radio.setChecked(true);
        else if (startType.equals("hdmi3"))
            hdmi3Radio.setChecked(true);
        else if (startType.equals("AV"))
            avRadio.setChecked(true);
        else if (startType.equals("AutoApp"))
            autoAppRadio.setChecked(true);
        else
            autoBootOffRadio.setChecked(true);

        // Label the auto-start option with the chosen app's name when it is installed
        StringBuilder builder = new StringBuilder();
        String nameAutoApp = SharedPrefs.getInstance().getNameAutoApp();
        ApplicationInfo info = null;
        try {
            info = getPackageManager().getApplicationInfo(nameAutoApp, 1);
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: the generic label is used instead
        }
        // Example: with the stored app installed the text reads its label, a space, then the
        // long-press hint; otherwise the generic app string takes the label's place.
        autoAppRadio.setText(builder.append((String) (info != null ? getPackageManager().getApplicationLabel(info)
                : getString(R.string.app))).append(" ")
                .append(getString(R.string.long_press_to_change)).toString());
        // Long press goes to ListAppLongClickListener, matching the hint added to the label above.
        autoAppRadio.setOnLongClickListener(new ListAppLongClickListener(this));
        // Glide shows the stored background, or image_bg when the load fails.
        Glide.with(this)
                .load(SharedPrefs.getInstance().getBackground())
                .error(R.drawable.image_bg)
                .into(backgroundImage);

        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is the one onActivityResult checks for the picked image path.
                startActivityForResult(new Intent(getApplicationContext(), ShowFile.class), 100);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is rejected only when both fields are empty; with one filled, both are
                // saved, the empty one as an empty string.
                if (colorTextInput.getText().toString().equals("") && colorClockInput.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(),getString(R.string.color_null), Toast.LENGTH_LONG).show();
                } else {
                    SharedPrefs.getInstance().put("text",colorTextInput.getText().toString());
                    SharedPrefs.getInstance().put("clock",colorClockInput.getText().toString());
                    // Result code 2 is set only on this path, after both colors are stored.
                    setResult(2);
                    finish();
                }
            }
        });

        // Without a widget host the three widget controls are hidden, so those settings can't be
        // reached from this screen.
        if (AppLication.appWidgetHost==null){
            widgetHideMenu.setVisibility(View.GONE);
            resetWidgetLabel.setVisibility(View.GONE);
            widgetFocusableMenu.setVisibility(View.GONE);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 100 is used; the path is kept in backgroundPath and
        // previewed, but nothing here writes it to SharedPrefs.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                backgroundPath = data.getStringExtra("path");
                Glide.with(ActivitySettings.this).load(backgroundPath).into(backgroundImage);
            }
        }
    }

    /**
     * Takes the clicked view, as a layout onClick handler does: about and block build a dialog and
     * fall through to the show call at the end, while every other branch returns early.
     */
    public void onClickSetting(View view) {
        DialogFragment dialogFragment;
        switch (view.getId()) {
            case R.id.tv_about:
                dialogFragment=new AboutDialogFragment();
                break;
            case R.id.btn_menu_block:
                dialogFragment=new BlockConfigDialog();
                break;

            // Row count stays within 1 to 10: at 10 the up button does nothing; at 3 the down
            // button makes it 2, updates the label and stores 2.
            case R.id.image_btn_up:
                if (row < 10) {
                    row = row + 1;
                    rowValue.setText(String.valueOf(row));
                    SharedPrefs.getInstance().putRow(row);
                }
                return;
            case R.id.image_btn_down:
                if (row > 1) {
                    row = row - 1;
                    rowValue.setText(String.valueOf(row));
                    SharedPrefs.getInstance().putRow(row);
                }
                return;
            case R.id.menu_setting_system:
                // If starting the standard settings action throws, the vendor settings package is
                // tried instead; when that has no launch intent nothing happens.
                try {
                    startActivity(new Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    Intent toLaunch = getPackageManager().getLaunchIntentForPackage("com.xiaomi.mitv.settings");
                    if (toLaunch != null)
                        startActivity(toLaunch);
                }
                return;
            case R.id.tv_reset_widget:
                // Writes fixed widget values and makes the widget focusable again, then closes the
                // screen and shows a note.
                SharedPrefs.getInstance().setWidget("ABC", "ABC", 0, 200, 680, 5, 100);
                SharedPrefs.getInstance().putFocusableWidGet(true);
                finish();
                Toast.makeText(this, getString(R.string.widget_reset_note), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }

        // Reached only by the two dialog cases, so dialogFragment is always assigned here.
        dialogFragment.show(getSupportFragmentManager(),"tag");

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds before ||, so the keyboard hides on an Enter key event or on the Done action,
        // whichever arrives.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Returning false lets the text view go on with its default handling of the action.
        return false;
    }
}
