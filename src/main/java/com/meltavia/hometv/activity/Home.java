/*
 * Builds the launcher screen in onCreate and keeps it in step with saved preferences: each apply
 * or show method rereads SharedPrefs and updates its own part, and onActivityResult calls them
 * again when settings close. The favourites and channel rows get their lists from AppViewModel's
 * LiveData. Adding a widget is a chain of activity results: pick, then bind if the system asks,
 * then configure if the provider has a configure activity, then createWidget stores it and
 * showWidget draws it, with newWidgetId carrying the id across the steps. dateRunnable refreshes
 * the date on the main handler between onResume and onPause.
 */
package com.meltavia.hometv.activity;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meltavia.hometv.R;
import com.meltavia.hometv.amlich.DateAm;
import com.meltavia.hometv.app.AppLication;
import com.meltavia.hometv.model.WidGet;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;
import com.meltavia.hometv.viewModel.AppViewModel;
import com.meltavia.hometv.viewModel.Listener;

import app.adapter.AppGridAdapter;
import app.adapter.TiviAdapter;
import app.dialog.InputSourceDialog;
import app.dialog.PasswordDialog;
import app.dialog.WidgetConfigDialogFragment;
import app.dialog.WidgetMenuDialog;
import app.ui.listeners.DateRefreshRunnable;
import app.ui.listeners.HomeClickListener;
import app.ui.listeners.LaunchMitvClickListener;
import app.ui.listeners.MarginSeekBarListener;
import app.widget.WidgetSizer;

/**
 * The launcher screen: background, clock and lunar date, the channel row, the favourites grid,
 * the input sources, the buttons and the app widget.
 */
public class Home extends AppCompatActivity implements AppGridAdapter.AppGridListener, TiviAdapter.TiviSelectListener {
    /**
     * Request codes that onActivityResult switches on; each must be distinct.
     */
    public static final int REQUEST_SETTINGS = 1;
    public static final int REQUEST_PICK_WIDGET = 2;
    public static final int REQUEST_BIND_WIDGET = 3;
    public static final int REQUEST_CONFIGURE_WIDGET = 4;

    /**
     * The input numbers the TV player takes, in the order of the input list's children: HDMI 1,
     * HDMI 2, HDMI 3, AV, VGA, ATV. AV and HDMI are those StartServiceAtBootReceiver sends; in
     * that numbering VGA is 0 and ATV is 1.
     */
    public static final int[] INPUTS = {23, 24, 25, 2, 0, 1};

    public AppViewModel viewModel;
    public ImageView backgroundView;
    public TextClock textClock;
    public TextView dateText;
    /**
     * Bound to the main looper, so dateRunnable runs on the UI thread and may touch views.
     */
    public Handler refreshHandler;
    public DateRefreshRunnable dateRunnable;
    /**
     * The day of month the date text was last written for.
     */
    public int shownDay;
    public RecyclerView appsRecycler;
    public AppGridAdapter appGridAdapter;
    public TiviAdapter tiviAdapter;
    public LinearLayout inputLayout;
    /**
     * Top margin in pixels applied to heightView; saved under HEIGHT_TIVI when OK is pressed on
     * the bar.
     */
    public int tiviHeight;
    public LinearLayout heightView;
    public SeekBar heightBar;
    public RelativeLayout widgetLayout;
    public AppWidgetHostView widgetView;
    /**
     * Holds the widget id while an activity started for a result is open, because the bind and
     * configure results are handled with this id, not with anything from the returned intent.
     */
    public int newWidgetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Scoped to this activity, so the LiveData observed below lasts as long as the screen.
        viewModel = new ViewModelProvider(this).get(AppViewModel.class);

        backgroundView = findViewById(R.id.background_Home);
        textClock = findViewById(R.id.textClock);
        dateText = findViewById(R.id.tv_date);
        inputLayout = findViewById(R.id.layout_input);
        heightView = findViewById(R.id.layout_height);
        heightBar = findViewById(R.id.seekBar_height);
        widgetLayout = findViewById(R.id.layout_widget);
        // Runs only after the views are found, because both methods write to them.
        showBackground();
        applyColors();

        // Created before onResume posts to it.
        refreshHandler = new Handler(Looper.getMainLooper());
        dateRunnable = new DateRefreshRunnable(this);

        //favourites, as many rows as the settings say
        appsRecycler = findViewById(R.id.recyclerView_apps);
        appGridAdapter = new AppGridAdapter(this, viewModel, this);
        // The grid scrolls sideways, so the span count is the number of rows: with Row 2, each
        // column holds two apps before the grid moves right.
        appsRecycler.setLayoutManager(new GridLayoutManager(this,
                SharedPrefs.getInstance().get("Row", Integer.class), RecyclerView.HORIZONTAL, false));
        appsRecycler.setAdapter(appGridAdapter);
        viewModel.getAllApp().observe(this, apps -> {
            // The adapter reads the public list field, so the new list is set first and then the
            // whole grid is redrawn.
            appGridAdapter.apps = apps;
            appGridAdapter.notifyDataSetChanged();
        });

        //channels
        RecyclerView tiviRecycler = findViewById(R.id.recyclerView_tivi);
        tiviAdapter = new TiviAdapter(this, this);
        tiviRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tiviRecycler.setAdapter(tiviAdapter);
        viewModel.getAllM3u8().observe(this, channels -> {
            tiviAdapter.channels = channels;
            tiviAdapter.notifyDataSetChanged();
        });

        findViewById(R.id.btn_voice).setOnClickListener(new HomeClickListener(this, 0));
        findViewById(R.id.btn_all_apps).setOnClickListener(new HomeClickListener(this, 1));
        findViewById(R.id.btn_settings).setOnClickListener(new HomeClickListener(this, 2));

        //each input starts the TV player on its input; a long press chooses which are shown
        View.OnLongClickListener inputChooser = v -> {
            new InputSourceDialog(inputLayout).show(getSupportFragmentManager(), "tag");
            return true;
        };
        // Child i starts input INPUTS[i], so the layout may have no more children than INPUTS has
        // numbers; applyInputs reads children 2 to 5, so exactly six are needed.
        for (int i = 0; i < inputLayout.getChildCount(); i++) {
            View input = inputLayout.getChildAt(i);
            input.setOnClickListener(new LaunchMitvClickListener(this,
                    "com.xiaomi.mitv.tvplayer.EXTSC_PLAY", "ExternalSourceActivity", INPUTS[i]));
            input.setOnLongClickListener(inputChooser);
        }
        // Visibility comes from the saved choices, both here and after settings close.
        applyInputs();

        //OK on the height bar keeps the chosen height
        heightBar.setOnClickListener(v -> {
            SharedPrefs.getInstance().put(SharedPrefs.HEIGHT_TIVI, tiviHeight);
            SharedPrefs.getInstance().put(SharedPrefs.IS_HEIGHT, true);
            heightBar.setVisibility(View.GONE);
        });
        applyHeight();

        // A long press on the widget area opens the add, size and configure menu.
        widgetLayout.setOnLongClickListener(v -> {
            showWidgetMenu();
            return true;
        });
        showWidget();
    }

    @Override
    public void onResume() {
        super.onResume();
        String timezone = SharedPrefs.getInstance().get("Timezone", String.class);
        // "system" keeps the device's time zone; any other stored id is applied to both the lunar
        // date and the clock.
        if (!timezone.equals("system")) {
            DateAm.setTimeZone(timezone);
            textClock.setTimeZone(timezone);
        }
        // Day 0 never matches, so the date is written at once in the time zone just set.
        shownDay = 0;
        // Posted instead of called directly, so the first refresh runs after onResume returns.
        refreshHandler.post(dateRunnable);
    }

    @Override
    public void onPause() {
        // Stops the date refresh while the screen is hidden; onResume starts it again.
        refreshHandler.removeCallbacks(dateRunnable);
        super.onPause();
    }

    /**
     * When the saved background fails to load, the bundled background drawable is shown instead.
     */
    public void showBackground() {
        Glide.with(this)
                .load(SharedPrefs.getInstance().getBackground())
                .error(R.drawable.background)
                .into(backgroundView);
    }

    public void applyColors() {
        // If the saved colour is missing or does not parse, the catch leaves the clock's colour as
        // it was.
        try {
            textClock.setTextColor(Color.parseColor(SharedPrefs.getInstance().get("clock", String.class)));
        } catch (Exception e) {

        }
        try {
            int color = Color.parseColor(SharedPrefs.getInstance().get("text", String.class));
            dateText.setTextColor(color);
            // The cast assumes every input child is a TextView; otherwise the catch stops the loop
            // partway through.
            for (int i = 0; i < inputLayout.getChildCount(); i++) {
                ((TextView) inputLayout.getChildAt(i)).setTextColor(color);
            }
        } catch (Exception e) {

        }
    }

    public void applyInputs() {
        SharedPrefs prefs = SharedPrefs.getInstance();
        // The whole row hides when is_input is off, whatever the single choices say; HDMI 1 and 2
        // have no switch of their own.
        inputLayout.setVisibility(prefs.get("is_input", Boolean.class) ? View.VISIBLE : View.GONE);
        // The children InputSourceDialog switches: HDMI 3, AV, VGA and ATV
        inputLayout.getChildAt(2).setVisibility(prefs.isHDMI3() ? View.VISIBLE : View.GONE);
        inputLayout.getChildAt(3).setVisibility(prefs.isAV() ? View.VISIBLE : View.GONE);
        inputLayout.getChildAt(4).setVisibility(prefs.isVGA() ? View.VISIBLE : View.GONE);
        inputLayout.getChildAt(5).setVisibility(prefs.isATV() ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the rows down by the saved height; while settings asked for a new height, the bar
     * moves them until OK saves it.
     */
    public void applyHeight() {
        // The cast requires heightView's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) heightView.getLayoutParams();
        // Example: a saved height of 120 puts a 120-pixel top margin above heightView and, when
        // the bar is shown, starts it at progress 120.
        tiviHeight = SharedPrefs.getInstance().get(SharedPrefs.HEIGHT_TIVI, Integer.class);
        params.setMargins(0, tiviHeight, 0, 0);
        heightView.setLayoutParams(params);
        // IS_HEIGHT false means a new height is wanted, so the bar is shown and takes focus for
        // the remote.
        if (!SharedPrefs.getInstance().get(SharedPrefs.IS_HEIGHT, Boolean.class)) {
            heightBar.setProgress(tiviHeight);
            // The listener gets the same params object, so moving the bar can change the margin
            // directly.
            heightBar.setOnSeekBarChangeListener(new MarginSeekBarListener(this, params));
            heightBar.setVisibility(View.VISIBLE);
            heightBar.requestFocus();
        }
    }

    /**
     * Shows the saved widget through the host, with its size, gravity and ratio. Without a host,
     * or with the widget hidden, the widget's place is gone.
     */
    public void showWidget() {
        // Clearing first keeps repeated calls from stacking views, and a null widgetView tells the
        // size menu there is nothing to size.
        widgetLayout.removeAllViews();
        widgetView = null;
        if (AppLication.appWidgetHost == null || SharedPrefs.getInstance().isWidgetHide()) {
            widgetLayout.setVisibility(View.GONE);
            return;
        }
        widgetLayout.setVisibility(View.VISIBLE);
        widgetLayout.setFocusable(SharedPrefs.getInstance().isFocusableWidGet());
        WidGet widGet = WidGet.getWidget();
        // info is null when the saved id is no longer bound to a provider; the layout then stays
        // visible but empty.
        AppWidgetProviderInfo info = AppLication.appWidgetManager.getAppWidgetInfo(widGet.getIdWidget());
        if (info != null) {
            widgetView = AppLication.appWidgetHost.createView(this, widGet.getIdWidget(), info);
            // The saved width and height set the layout size; applyRatio then scales the drawn
            // view without changing that size.
            widgetLayout.addView(widgetView, new RelativeLayout.LayoutParams(widGet.getWidth(), widGet.getHeight()));
            widgetLayout.setGravity(widGet.getGravity());
            WidgetSizer.applyRatio(widgetView, widGet.getRatio());
        }
    }

    public void showWidgetMenu() {
        WidgetMenuDialog dialog = new WidgetMenuDialog();
        // Each menu action dismisses the menu before it starts its own screen or dialog.
        dialog.addClickListener = v -> {
            dialog.dismiss();
            // The picker's answer comes back under REQUEST_PICK_WIDGET.
            startActivityForResult(new Intent(this, ShowWidget.class), REQUEST_PICK_WIDGET);
        };
        dialog.sizeClickListener = v -> {
            dialog.dismiss();
            // There is nothing to size until a widget is shown.
            if (widgetView != null) {
                WidGet widGet = WidGet.getWidget();
                new WidgetConfigDialogFragment(widGet.getPkn(), widGet.getProviderName(),
                        widGet.getIdWidget(), widgetView, widgetLayout).show(getSupportFragmentManager(), "tag");
            }
        };
        dialog.configClickListener = v -> {
            dialog.dismiss();
            // Passes the saved widget's own id, so on success createWidget stores the same id
            // again.
            configureWidget(WidGet.getWidget().getIdWidget());
        };
        dialog.show(getSupportFragmentManager(), "tag");
    }

    /**
     * Binds the chosen provider to a new id, asking the user when this launcher may not bind yet.
     */
    public void bindWidget(ComponentName provider) {
        // Every pick gets a fresh id, kept in newWidgetId for the bind result.
        newWidgetId = AppLication.appWidgetHost.allocateAppWidgetId();
        // When binding is allowed, no system prompt is shown and configuration follows at once.
        if (AppLication.appWidgetManager.bindAppWidgetIdIfAllowed(newWidgetId, provider)) {
            configureWidget(newWidgetId);
        } else {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, newWidgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
            // The user's answer comes back as REQUEST_BIND_WIDGET; only RESULT_OK goes on to
            // configuration.
            startActivityForResult(intent, REQUEST_BIND_WIDGET);
        }
    }

    /**
     * Runs the provider's configure activity when it has one; the widget is kept and shown after.
     */
    public void configureWidget(int appWidgetId) {
        // Set again here because the menu also reaches this method with the saved id.
        newWidgetId = appWidgetId;
        AppWidgetProviderInfo info = AppLication.appWidgetManager.getAppWidgetInfo(appWidgetId);
        // A widget without a configure activity is created at once.
        if (info != null && info.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(info.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(intent, REQUEST_CONFIGURE_WIDGET);
        } else {
            createWidget(appWidgetId);
        }
    }

    /**
     * Stores the widget with the saved size, gravity and ratio and shows it.
     */
    public void createWidget(int appWidgetId) {
        AppWidgetProviderInfo info = AppLication.appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (info != null) {
            WidGet widGet = WidGet.getWidget();
            // Only the provider and the id change; height, width, gravity and ratio are copied
            // from the widget saved before, so a new widget keeps the old placement.
            WidGet.setWidget(info.provider.getPackageName(), info.provider.getClassName(), appWidgetId,
                    widGet.getHeight(), widGet.getWidth(), widGet.getGravity(), widGet.getRatio());
        }
        // Called even when info is null, so the screen matches what is stored.
        showWidget();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SETTINGS:
                // Result 1: a new background; result 2: new colours
                if (resultCode == 1) {
                    showBackground();
                } else if (resultCode == 2) {
                    applyColors();
                }
                // Rows, inputs, widget and height are saved by settings without a result.
                ((GridLayoutManager) appsRecycler.getLayoutManager())
                        .setSpanCount(SharedPrefs.getInstance().get("Row", Integer.class));
                applyInputs();
                showWidget();
                applyHeight();
                break;
            case REQUEST_PICK_WIDGET:
                if (resultCode == RESULT_OK && data != null) {
                    // Reads the provider from the same extra that WidgetAdapter's click fills.
                    bindWidget(data.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
                }
                break;
            case REQUEST_BIND_WIDGET:
                // A refused bind ends the chain here.
                if (resultCode == RESULT_OK) {
                    configureWidget(newWidgetId);
                }
                break;
            case REQUEST_CONFIGURE_WIDGET:
                if (resultCode == RESULT_OK) {
                    createWidget(newWidgetId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the listener at once, or behind the password when the lock is on.
     */
    public void runWithBlockCheck(Listener listener) {
        SharedPrefs sharedPreferences = SharedPrefs.getInstance();
        boolean isBlock = sharedPreferences.isBlock();
        // With the lock on, the listener runs only from the dialog's onSuccess.
        if (isBlock) {
            PasswordDialog passwordDialog = new PasswordDialog(new PasswordDialog.PasswordCallback() {
                @Override
                public void onSuccess(Boolean success) {
                    listener.listener();
                }
            });
            passwordDialog.show(getSupportFragmentManager(), "tag");
        } else {
            listener.listener();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        // A plain message under the app's name, with no buttons.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(message)
                .create()
                .show();
    }

    /**
     * The settings button: settings open for a result, which onActivityResult applies.
     */
    public void onClick(View view) {
        // REQUEST_SETTINGS sends the result to the first case of onActivityResult, which reapplies
        // everything settings can change.
        startActivityForResult(new Intent(this, ActivitySettings.class), REQUEST_SETTINGS);
    }
}
