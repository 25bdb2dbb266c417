/*
 * Edits one M3u8 entry: it shows the entry's name and lets the user replace its icon URL, delete
 * the entry, or close. Changes go through the AppViewModel given to the constructor. Each icon
 * change or removal also deletes the locally cached icon file through deleteIconFile. Deletion
 * first asks for the password with PasswordDialog when SharedPrefs reports the lock as on.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meltavia.hometv.R;
import com.meltavia.hometv.model.M3u8;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;
import com.meltavia.hometv.viewModel.AppViewModel;

import java.io.File;

public class TvItemDialog extends DialogFragment {
    public M3u8 tv;
    public TextView nameText, urlText, deleteText, closeText;
    public EditText urlEdit;
    public ProgressBar progressBar;
    public AppViewModel viewModel;

    public TvItemDialog(AppViewModel viewModel, M3u8 tv) {
        this.tv = tv;
        this.viewModel = viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_tivi, container, false);
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Back and outside touches do not close the dialog, so it ends only through delete or
            // close.
            this.getDialog().setCancelable(false);
        }

        nameText = view.findViewById(R.id.tv_tv_name);
        urlText = view.findViewById(R.id.tv_tv_url);
        deleteText = view.findViewById(R.id.tv_tv_delete);
        closeText = view.findViewById(R.id.tv_tv_closed);
        urlEdit = view.findViewById(R.id.edt_tv_url);
        nameText.setText(tv.getItemName());
        urlEdit.setVisibility(View.GONE);
        progressBar = view.findViewById(R.id.progressBar);

        // The URL label works as a two-step button. The first click reveals the edit field and
        // turns the label into OK; the second click tries the typed URL.
        urlText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlEdit.getVisibility() == View.GONE) {
                    urlEdit.setVisibility(View.VISIBLE);
                    urlText.setText(R.string.menu_ok);
                } else {
                    final String url = urlEdit.getText().toString();

                    progressBar.setVisibility(View.VISIBLE);
                    // Load the new icon first to check that the URL gives an image
                    RequestBuilder<Bitmap> request = Glide.with(getContext()).asBitmap()
                            .load(url)
                            .override(1, 1);

                    // The 1x1 override keeps this check cheap, since only whether the image
                    // decodes matters, not the image itself.
                    request.into(new CustomTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {

                            // The old cached file is removed before the icon is replaced, because
                            // deleteIconFile derives the file name from the current icon value.
                            // The view model is then updated and the editor returns to its closed
                            // state.
                            deleteIconFile(TvItemDialog.this, tv.getItemIcon());
                            tv.setItemIcon(url);
                            viewModel.updateM3u8(tv);
                            urlEdit.setVisibility(View.GONE);
                            urlText.setText(R.string.fix_banner_tv);
                            progressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadFailed(Drawable placeholder) {
                            // On failure the edit field stays open with the typed URL, so the user
                            // can correct it and try again.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(TvItemDialog.this.getContext(), TvItemDialog.this.getString(R.string.no_Image_supported), Toast.LENGTH_SHORT).show();

                        }


                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });


                }
            }
        });


        deleteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the lock on, nothing is deleted until PasswordDialog reports a match;
                // closing the password dialog without a match leaves the entry in place.
                if (SharedPrefs.getInstance().isBlock()) {
                    PasswordDialog passwordDialog = new PasswordDialog(new PasswordDialog.PasswordCallback() {
                        @Override
                        public void onSuccess(Boolean isSuccess) {
                            viewModel.deleteM3u8(tv);
                            deleteIconFile(TvItemDialog.this, tv.getItemIcon());
                            dismiss();
                        }
                    });
                    // The password dialog is shown on the same fragment manager that holds this
                    // dialog.
                    passwordDialog.show(getParentFragmentManager(), "tag");

                } else {
                    deleteIconFile(TvItemDialog.this, tv.getItemIcon());
                    viewModel.deleteM3u8(tv);
                    dismiss();
                }

            }
        });
        closeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    // Icons are cached under Image/ with the non-word characters of the name removed
    public static void deleteIconFile(TvItemDialog dialog, String iconName) {
        File file = new File(dialog.getContext().getFilesDir().getAbsolutePath() + "/Image/" + iconName.replaceAll("\\W", ""));
        // A missing file is skipped, so calling this for an icon that was never cached does
        // nothing.
        if (file.exists())
            file.delete();
    }
}
