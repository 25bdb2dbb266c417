/*
 * Shows an about dialog: it inflates a fixed layout, removes the window's default background and
 * title, fills one text view with the version label plus a fixed version suffix and another with
 * fixed payment details, and loads a bundled QR image through Glide.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.meltavia.hometv.R;

public class AboutDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_about,container,false);
        // The dialog and its window can both be null, for example when the fragment is used as a
        // plain view, so styling is skipped then. requestFeature only works before the window gets
        // its content, which is why it is done here.
        if(getDialog() != null && getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        ImageView qrImg = view.findViewById(R.id.iv_qr_vpbank);
        TextView tvAbout = view.findViewById(R.id.tv_about_home);
        TextView tvBank = view.findViewById(R.id.tv_bank);
        tvAbout.setText(getString(R.string.versionName)+ " "   + "16.0.5-global");
        tvBank.setText("123456789"+"\n" +"TRAN VAN AN"+"\n"+"VPBank - NH Viet Nam Thinh Vuong");
        // Glide ties this load to the fragment's lifecycle, so it is dropped if the fragment goes
        // away first.
        Glide.with(this).load(R.drawable.ic_qr_vpbank).into(qrImg);
        return view;
    }
}
