/*
 * Lets the user turn the lock on or off and set its password. onCreateView restores the switch and
 * the password block from SharedPrefs.isBlock, then hands the switch, the OK button and the close
 * button to BlockConfigClickListener with codes 0, 1 and 2. That listener works through the public
 * view fields below. A text watcher on the confirm field shows, as the user types, whether it
 * equals the first field.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.meltavia.hometv.R;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

public class BlockConfigDialog extends DialogFragment {
    public Button okButton, closeButton;
    /**
     * These view fields are public because BlockConfigClickListener reads lockSwitch, passLayout,
     * passEdit and confirmEdit from outside.
     */
    public Switch lockSwitch;
    public RelativeLayout passLayout;
    public EditText passEdit, confirmEdit;
    public TextView matchText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_block_config, container, false);
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // The keyboard stays hidden when the dialog opens. The dialog cannot be cancelled with
            // back or an outside touch, so it closes only through the OK or close paths of
            // BlockConfigClickListener.
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            this.getDialog().setCancelable(false);

        }

        passLayout = view.findViewById(R.id.layout_pass_show);
        lockSwitch = view.findViewById(R.id.sw_smart_lock);
        passEdit = view.findViewById(R.id.edt_pass);
        confirmEdit = view.findViewById(R.id.edt_pass_reconfirm);
        matchText = view.findViewById(R.id.tv_match);
        okButton = view.findViewById(R.id.btn_ok_pass);
        closeButton = view.findViewById(R.id.btn_pass_closed);

        // The password block starts visible exactly when the lock is already on.
        if (SharedPrefs.getInstance().isBlock()) {
            passLayout.setVisibility(View.VISIBLE);
            lockSwitch.setChecked(true);

        } else {
            passLayout.setVisibility(View.GONE);
            lockSwitch.setChecked(false);
        }
        lockSwitch.setOnClickListener(new BlockConfigClickListener(this, 0));
        confirmEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits in the confirm field run this check, so changing the first field
                // afterwards leaves the old result on screen. For example, with "abcd" in the
                // first field, typing "abc" shows not-match in red and "abcd" shows match in
                // green.
                if (s.toString().equals(passEdit.getText().toString())) {
                    matchText.setTextColor(getResources().getColor(R.color.color_green));
                    matchText.setText(getString(R.string.pass_ok_match));
                } else {
                    matchText.setTextColor(getResources().getColor(R.color.color_red));
                    matchText.setText(getString(R.string.pass_not_match));
                }
            }
        });
        okButton.setOnClickListener(new BlockConfigClickListener(this, 1));
        closeButton.setOnClickListener(new BlockConfigClickListener(this, 2));
        return view;
    }
}
