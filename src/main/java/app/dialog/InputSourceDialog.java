/*
 * Offers four switches that show or hide the HDMI 3, AV, VGA and ATV entries of an input list
 * owned by the caller. The list is passed to the constructor, and onCreateView picks its entries
 * by child position. Each switch starts from its stored SharedPrefs flag. Each later toggle
 * changes the matching entry's visibility and writes the new flag back, so the list and the stored
 * settings change together.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import com.meltavia.hometv.R;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

public class InputSourceDialog extends DialogFragment {
    public Switch hdmiSwitch, avSwitch, vgaSwitch, atvSwitch;
    /**
     * This is the caller's input list, not the container parameter of onCreateView. That parameter
     * shadows it inside the method, hence the this. qualifier when reading children.
     */
    public ViewGroup container;

    public InputSourceDialog( ViewGroup container) {
        this.container = container;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);

        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Dimming is cleared so the input list behind the dialog stays fully visible while
            // entries are shown and hidden.
            this.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        }

        // Items of the input list for HDMI 3, AV, VGA and ATV
        final View hdmiItem = this.container.getChildAt(2);
        // The list must have at least six children. getChildAt returns null past the end, and that
        // null is only touched when the matching switch is toggled.
        final View avItem = this.container.getChildAt(3);
        final View vgaItem = this.container.getChildAt(4);
        final View atvItem = this.container.getChildAt(5);


        hdmiSwitch = view.findViewById(R.id.dialog_hdmi_3);
        avSwitch = view.findViewById(R.id.dialog_AV);
        vgaSwitch = view.findViewById(R.id.dialog_VGA);
        atvSwitch = view.findViewById(R.id.dialog_ATV);

        // Switches are only ever checked here, never unchecked, so a stored false relies on the
        // layout's initial state. The listeners are attached afterwards, so this restore neither
        // changes entry visibility nor rewrites the stored flags.
        if (SharedPrefs.getInstance().isHDMI3())
            hdmiSwitch.setChecked(true);
        if (SharedPrefs.getInstance().isAV())
            avSwitch.setChecked(true);
        if (SharedPrefs.getInstance().isVGA())
            vgaSwitch.setChecked(true);
        if (SharedPrefs.getInstance().isATV())
            atvSwitch.setChecked(true);

        //Change listener for switch
        hdmiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // For example, switching HDMI 3 off sets child 2 to GONE and stores false;
                // switching it back on reverses both.
                if (isChecked) {
                    hdmiItem.setVisibility(View.VISIBLE);
                    SharedPrefs.getInstance().putShowHDMI3(true);
                } else {
                    hdmiItem.setVisibility(View.GONE);
                    SharedPrefs.getInstance().putShowHDMI3(false);
                }
            }
        });

        avSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    avItem.setVisibility(View.VISIBLE);
                    SharedPrefs.getInstance().putShowAV(true);
                } else {
                    avItem.setVisibility(View.GONE);
                    SharedPrefs.getInstance().putShowAV(false);
                }
            }
        });
        vgaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    vgaItem.setVisibility(View.VISIBLE);
                    SharedPrefs.getInstance().putShowVGA(true);
                } else {
                    vgaItem.setVisibility(View.GONE);
                    SharedPrefs.getInstance().putShowVGA(false);
                }
            }
        });
        atvSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    atvItem.setVisibility(View.VISIBLE);
                    SharedPrefs.getInstance().putShowATV(true);
                } else {
                    atvItem.setVisibility(View.GONE);
                    SharedPrefs.getInstance().putShowATV(false);
                }
            }
        });

        return view;
    }


}
