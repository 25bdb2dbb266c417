/*
 * Shows a small context menu for one app with a title, a favorites entry, an info entry, an
 * uninstall entry and a close entry. The caller passes the title and favorite flag to the
 * constructor and assigns the three click listeners to the public fields. onCreateView reads all
 * of them once while it builds the view, so they must be set before the dialog's view is created.
 * Only the close entry is handled here, by dismissing.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.meltavia.hometv.R;

public class AppMenuDialog extends DialogFragment {
    public TextView titleText, uninstallLabel;
    public View favoritesItem, infoItem, closeItem, uninstallItem;
    public String title;
    /**
     * Must not be null, because onCreateView unboxes it in the !favorite test.
     */
    public Boolean favorite;
    public OnClickListener favoritesClickListener;
    public OnClickListener infoClickListener;
    public OnClickListener uninstallClickListener;

    public AppMenuDialog(String title, Boolean isFavorite) {
        this.title = title;
        this.favorite = isFavorite;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog, container, false);
        // The window background is made transparent so that only the inflated layout draws. The
        // title bar is dropped here, before the returned view becomes the dialog's content,
        // because a window feature can only be requested before content is set.
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        titleText = view.findViewById(R.id.menu_name_app);
        favoritesItem = view.findViewById(R.id.menu_favorites);
        infoItem = view.findViewById(R.id.menu_info_app);
        uninstallItem = view.findViewById(R.id.menu_uninstall);
        uninstallLabel = view.findViewById(R.id.tv_menu_uninstall);
        closeItem = view.findViewById(R.id.menu_closed);

        titleText.setText(title);
        // When the app is not a favorite, the favorites entry is removed from the layout and the
        // uninstall entry is relabelled with the delete_favorites string; a true flag keeps the
        // layout's defaults.
        if (!favorite) {
            favoritesItem.setVisibility(View.GONE);
            uninstallLabel.setText(getString(R.string.delete_favorites));

        }
        favoritesItem.setOnClickListener(favoritesClickListener);
        infoItem.setOnClickListener(infoClickListener);
        uninstallItem.setOnClickListener(uninstallClickListener);
        closeItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
