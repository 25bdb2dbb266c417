/*
 * Lets the user resize and align a widget view live, then saves the choices. The dialog opens from
 * the height, width, ratio and gravity stored in SharedPrefs. It applies them to the widget view
 * and its RelativeLayout parent and sets the three seek bars to match. Each seek bar or alignment
 * button updates a field and the view at once. The fields are written out only when the config
 * button calls WidGet.setWidget, after which the dialog dismisses itself.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.meltavia.hometv.R;
import com.meltavia.hometv.model.WidGet;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

import app.widget.WidgetSizer;

public class WidgetConfigDialogFragment extends DialogFragment {
    public String widgetPackage,widgetClass;
    public int widgetId;
    public int gravity,height,width,ratio;
    public SeekBar heightSeekBar,widthSeekBar,ratioSeekBar;
    public View widgetView;
    public RelativeLayout widgetLayout;

    /**
     * The widget view must already carry RelativeLayout.LayoutParams, because onCreateView casts
     * its params to that type. The given layout is the one whose gravity positions the widget.
     */
    public WidgetConfigDialogFragment(String widgetPackage, String widgetClass, int widgetId,View view, RelativeLayout relativeLayout) {
        this.widgetPackage = widgetPackage;
        this.widgetClass = widgetClass;
        this.widgetId = widgetId;
        this.widgetView = view;
        this.widgetLayout = relativeLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_config_widget,container,false);
        if(getDialog() != null && getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCancelable(false);
        }
        // This single params object is captured by the listeners below and changed in place.
        // setLayoutParams is called after each change so the view lays itself out again.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) widgetView.getLayoutParams();
        heightSeekBar = view.findViewById(R.id.seekBar_Dialog_Widget_Height);
        widthSeekBar = view.findViewById(R.id.seekBar_Dialog_Widget_Width);
        ratioSeekBar = view.findViewById(R.id.seekBar_Dialog_Widget_Ratio);

        // The preview is reset to the saved values instead of keeping the widget's current size.
        height = SharedPrefs.getInstance().getHeight();
        width = SharedPrefs.getInstance().getWidth();
        ratio = SharedPrefs.getInstance().getRatio();

        gravity = SharedPrefs.getInstance().getGravity();
        layoutParams.height = height;
        layoutParams.width = width;
        widgetLayout.setGravity(gravity);
        widgetView.setLayoutParams(layoutParams);
        // applyRatio runs here and on every ratio change. The height and width listeners never
        // call it.
        WidgetSizer.applyRatio(widgetView, ratio);

        ratioSeekBar.setProgress(ratio);
        // The bars hold size divided by 10, and the listeners multiply back, so sizes move in
        // steps of 10. For example, a stored height of 455 shows as 45 and becomes 450 once
        // dragged. The listeners are attached only after these setProgress calls, so this setup
        // does not fire them and cut the stored values to a multiple of 10.
        heightSeekBar.setProgress(height/10);
        widthSeekBar.setProgress(width/10);

        heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 30 sets the height to 300, and progress 0 sets it to 0. The field keeps
                // the value for saving.
                height = progress*10;
                layoutParams.height = height;
                widgetView.setLayoutParams(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                width = progress*10;
                layoutParams.width = width;
                widgetView.setLayoutParams(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ratioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike height and width, the ratio is taken straight from progress with no
                // scaling.
                ratio = progress;
                WidgetSizer.applyRatio(widgetView, ratio);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button btnRight = view.findViewById(R.id.btn_Dialog_Right);
        Button btnCenter = view.findViewById(R.id.btn_Dialog_Center);
        Button btnLeft = view.findViewById(R.id.btn_Dialog_Left);
        Button btnConfig = view.findViewById(R.id.btn_Dialog_Config_Widget);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alignment changes only the field and the parent layout's gravity. The widget's
                // own params are untouched.
                gravity = Gravity.RIGHT;
                widgetLayout.setGravity(Gravity.RIGHT);
            }
        });
        btnCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gravity = Gravity.CENTER;
                widgetLayout.setGravity(Gravity.CENTER);
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gravity = Gravity.LEFT;
                widgetLayout.setGravity(Gravity.LEFT);
            }
        });
        btnConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this call saves the edits. Each field holds either the stored value or the
                // latest seek bar or button change.
                WidGet.setWidget(widgetPackage,widgetClass,widgetId,height,width,gravity,ratio);
                Log.d("An",height+" - "+width);
                dismiss();
            }
        });
        return view;
    }
}
