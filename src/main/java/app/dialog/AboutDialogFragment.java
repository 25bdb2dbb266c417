package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.c0_2;
import androidx.fragment.app.l_2;

import com.meltavia.hometv.R;

import java.util.Objects;

import manager.RequestManagerRetriever;
import util.Util;

public class AboutDialogFragment extends l_2 {

    @Override
    public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_about,container,false);
        if(f0 != null && f0.getWindow() != null){
            f0.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            f0.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        ImageView qrImg = view.findViewById(R.id.iv_qr_vpbank);
        TextView tvAbout = view.findViewById(R.id.tv_about_home);
        TextView tvBank = view.findViewById(R.id.tv_bank);
        tvAbout.setText(C(R.string.versionName)+ " "   + "16.0.5-global");
        tvBank.setText("123456789"+"\n" +"TRAN VAN AN"+"\n"+"VPBank - NH Viet Nam Thinh Vuong");
        RequestManagerRetriever requestManager = com.bumptech.glide.b_2.c(l());
        Objects.requireNonNull(requestManager);
        Objects.requireNonNull(l(), "You cannot start a load on a fragment before it is attached or after it is destroyed");

        com.bumptech.glide.i_2 fShareMusicicon;
        if (!Util.isOnBackgroundThread()) {
            if (this.g() != null) {
                requestManager.frameWaiter.registerSelf(this.g());
            }

            c0_2 fm = this.j();
            Context context = l();
            // The fragment counts as visible when it is added, not hidden and its view is shown.
            boolean visible = false;
            if (this.t != null && this.l && !this.z) {
                View fragmentView = this.F;
                if (fragmentView != null && fragmentView.getWindowToken() != null && this.F.getVisibility() == View.VISIBLE) {
                    visible = true;
                }
            }
            fShareMusicicon = requestManager.supportFragmentGet(context, fm, this, visible);
        } else {
            fShareMusicicon = requestManager.get(l().getApplicationContext());
        }
        fShareMusicicon
                .p(R.drawable.ic_qr_vpbank)
                .x(qrImg);
        return view;
    }
}
