/*
 * Asks for the lock password and reports success to a callback given to the constructor.
 * onCreateView loads the stored password from SharedPrefs once, keeps the keyboard up, and
 * compares the field to it after each edit. On an exact match it calls the callback with true and
 * then dismisses. A wrong entry produces no message and no callback, so the dialog simply stays
 * open.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.meltavia.hometv.R;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

public class PasswordDialog extends DialogFragment {
    public EditText passwordEdit;
    /**
     * Read once per view creation, so a password saved while the dialog is open is not seen.
     */
    public String password;
    public interface PasswordCallback {
        void onSuccess(Boolean isSuccess);
    }
    public PasswordCallback callback;
    public PasswordDialog(PasswordCallback callback){
        this.callback = callback;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_pass, container, false);
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // The keyboard is requested when the dialog opens, and the focus listener below
            // requests it again whenever the field regains focus.
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        }
       password = SharedPrefs.getInstance().getPass();
        passwordEdit = view.findViewById(R.id.edt_password);
        passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(passwordEdit,0);
                }
            }
        });

       passwordEdit.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlocks with the saved password
                if (password.equals(s.toString())){
                    // The match is checked on every keystroke. With a stored "1234", typing
                    // "12345" unlocks at the fourth digit. The callback runs before dismiss.
                    callback.onSuccess(true);
                    dismiss();
                }
           }

           @Override
           public void afterTextChanged(Editable s) {

           }
       });




        return view;
    }
}
