/*
 * Shows three icon buttons for widget actions: configure, add and resize. When focus moves,
 * scaleUp grows the button gaining focus and scaleDown shrinks the one losing it. The click
 * actions come from the three public listener fields. onCreateView reads them once, so callers
 * must set them before the dialog's view is created.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.meltavia.hometv.R;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public class WidgetMenuDialog extends DialogFragment {
    public ImageView configButton, addButton, sizeButton;
    /**
     * Assigned by the caller; a listener set after onCreateView has run is never attached to its
     * button.
     */
    public OnClickListener configClickListener;
    public OnClickListener addClickListener;
    public OnClickListener sizeClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_menu_widget, container, false);
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        configButton = view.findViewById(R.id.iv_config_widget);
        addButton = view.findViewById(R.id.iv_add_widget);
        sizeButton = view.findViewById(R.id.iv_size_widget);
        // All three buttons share the same pair of calls. As focus moves from one button to the
        // next, the first shrinks back to 1.0 while the second grows to 1.1.
        sizeButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus ) {
                    scaleUp(v);

                } else {

                    scaleDown(v);
                }

            }
        });
        configButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scaleUp(v);

                } else {

                    scaleDown(v);
                }
            }
        });
        addButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scaleUp(v);

                } else {

                    scaleDown(v);
                }
            }
        });


        configButton.setOnClickListener(configClickListener);
        addButton.setOnClickListener(addClickListener);
        sizeButton.setOnClickListener(sizeClickListener);


        return view;
    }


    /**
     * Sets 1.1 on scaleX and scaleY, and scaleDown restores 1.0, so changing one value means
     * changing both methods. translationZ is set only from LOLLIPOP up.
     */
    public void scaleUp(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            animator.scaleX(1.1F);
            animator.scaleY(1.1F);
            // A Z translation of 1 lifts the focused button above its siblings, so its enlarged
            // edges draw over theirs instead of under them.
            animator.translationZ(1.0F);
            animator.start();
        } else {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            animator.scaleX(1.1F);
            animator.scaleY(1.1F);
            animator.start();
            // Without elevation the parent is redrawn so the scaled view shows
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.requestLayout();
            parent.invalidate();

        }
    }

    /**
     * Mirror of scaleUp: the same calls with 1.0, plus 0.0 for translationZ from LOLLIPOP up.
     */
    public void scaleDown(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            animator.scaleX(1.0F);
            animator.scaleY(1.0F);
            // Returning Z to 0 puts the button back into its siblings' normal drawing order.
            animator.translationZ(0.0F);
            animator.start();
        } else {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
            animator.scaleX(1.0F);
            animator.scaleY(1.0F);
            animator.start();
            // getParent is cast to ViewGroup, so these buttons must sit directly inside a
            // ViewGroup, as views from an inflated layout do.
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.requestLayout();
            parent.invalidate();
        }
    }
}
