/*
 * Shows the full app list as tiles in the ShowApps activity. It uses the same size-based layout
 * choice and banner-or-icon binding as AppGridAdapter, except that a missing package is skipped
 * rather than deleted. A click launches the app, routing packages whose name contains "setting"
 * through checkBlockThenRun, and otherwise starts it and finishes ShowApps. A long click opens a
 * menu with favorites, info and uninstall, and focus changes reuse AppGridAdapter's scale
 * animation. The click and long-click handlers cast the listener to ShowApps.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meltavia.hometv.R;
import com.meltavia.hometv.activity.ShowApps;
import com.meltavia.hometv.app.AppLication;
import com.meltavia.hometv.model.ModelApp;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;

import app.dialog.AppMenuDialog;
import app.ui.listeners.InsertAppClickListener;
import app.ui.listeners.OpenAppDetailsClickListener;
import app.ui.listeners.ShowAppsStartListener;
import app.ui.listeners.UninstallRequestClickListener;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListHolder> {

    //list of Apps
    public List<ModelApp> apps;

    /**
     * Must be the ShowApps activity, since the click and long-click handlers cast it without
     * checking.
     */
    public AppListListener listener;

    public Context context;
    /**
     * Read once in the constructor from shared preferences. Sizes 1, 2 and 3 pick the small, mid
     * and max layouts, and any other value picks the small one.
     */
    public int iconSize;

    public interface AppListListener {
    }

    public AppListAdapter(Context context, AppListListener listener) {
        this.context = context;
        this.listener = listener;
        this.iconSize = SharedPrefs.getInstance().getSizeIcon();
    }

    @NonNull
    @Override
    public AppListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //depend on icon size
        RecyclerView.ViewHolder holder;
        switch (iconSize) {
            case 1:
                holder = new AppListHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_app, parent, false));
                break;
            case 2:
                holder = new AppListHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_app_mid, parent, false));
                break;
            case 3:
                holder = new AppListHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_app_max, parent, false));
                break;
            default:
                holder = new AppListHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_app, parent, false));
                break;
        }
        return (AppListHolder) (holder);
    }

    /**
     * Suppresses the lint warning for getActivityBanner and Context.getDrawable used below.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull AppListHolder holder, int position) {
        // The three model values are read up front, so both lookups below use the same package and
        // activity names.
        String mPackage = apps.get(position).getPackageName();
        String name_application = apps.get(position).getNameApp();
        String activity = apps.get(position).getNameActivity();
        // When the package is gone, the first lookup throws before any view is touched, so the
        // holder's views are left unchanged.
        try {
            //get icon and banner of the app
            Drawable banner = context.getPackageManager()
                    .getActivityBanner(new ComponentName(mPackage, activity));
            int iconVisibility;
            // A null banner means the activity declares none, so a random background, the name and
            // the icon are shown instead.
            if (banner == null) {

                //handle the app not have banner
                Drawable icon = context.getPackageManager()
                        .getActivityIcon(new ComponentName(mPackage, activity));

                //use random background from app
                holder.bannerView
                        .setImageDrawable(context
                                .getDrawable(AppLication.getRandomBanner()));

                //show app name
                holder.nameView.setText(name_application);

                //show app icon
                Glide.with(context).load(icon)
                        .into(holder.iconView);

                iconVisibility = View.VISIBLE;
                holder.nameView.setVisibility(View.VISIBLE);
            } else {
                //handle the app have banner

                Glide.with(context).load(banner)
                        .into(holder.bannerView);
                iconVisibility = View.GONE;
                holder.nameView.setVisibility(View.GONE);
            }
            // Set once after either branch. Visibility must be reset each time because a recycled
            // holder may still carry the previous app's state.
            holder.iconView.setVisibility(iconVisibility);
        } catch (PackageManager.NameNotFoundException e) {
            //ignore apps that do not exist anymore
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before apps is set.
        return apps != null ? apps.size() : 0;
    }

    public class AppListHolder extends RecyclerView.ViewHolder {
        //app banner
        public final ImageView bannerView;

        //app icon
        public final ImageView iconView;

        //app name
        public final TextView nameView;

        public AppListHolder(View v) {
            super(v);
            bannerView = v.findViewById(R.id.item_img);
            iconView = v.findViewById(R.id.item_icon);
            nameView = v.findViewById(R.id.item_name);

            //add click listener to open the application
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppListHolder holder = AppListHolder.this;

                    //get the model
                    AppListListener appListListener = holder.getAdapter().listener;
                    // Looked up at click time through holder.getAdapterPosition(), not captured at bind.
                    ModelApp model = holder.getAdapter().apps
                            .get(holder.getAdapterPosition());

                    // Fails with a ClassCastException unless the adapter's listener is ShowApps.
                    ShowApps showApps = (ShowApps) appListListener;

                    //construct intent using the model data
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName(
                            model.getPackageName()
                            , model.getNameActivity()));

                    //we want to check if the intent try to launch any settings UI
                    if (model.getPackageName().contains("setting")) {
                        // As in AppGridAdapter, any package name containing "setting" (case
                        // sensitive) is launched through the block check rather than directly.
                        // ShowApps is not finished on this path.
                        showApps.checkBlockThenRun(
                                new ShowAppsStartListener(showApps, intent));
                    } else {
                        try {
                            showApps.startActivity(intent);
                        } catch (Exception exception) {
                            Toast.makeText(showApps.getApplicationContext(), R.string.app_not_started, Toast.LENGTH_SHORT).show();
                        }
                        // Runs after a successful start and after the failure toast alike, so
                        // ShowApps closes in both cases.
                        showApps.finish();
                    }
                }
            });

            //add longClick listener to show the app menu dialog
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AppListHolder holder = AppListHolder.this;

                    //get the model
                    AppListListener appListListener = holder.getAdapter().listener;
                    ModelApp model = holder.getAdapter().apps
                            .get(holder.getAdapterPosition());

                    ShowApps showApps = (ShowApps) appListListener;

                    // The true flag and the favorites listener set below are what distinguish this
                    // menu from the one in AppGridAdapter.
                    AppMenuDialog dialog = new AppMenuDialog(
                            model.getNameApp(), true
                    );

                    //setup favorites click
                    dialog.favoritesClickListener =
                            new InsertAppClickListener(showApps, model, dialog);

                    //setup info click
                    dialog.infoClickListener =
                            new OpenAppDetailsClickListener(showApps, model, dialog);

                    //setup uninstall click
                    dialog.uninstallClickListener =
                            new UninstallRequestClickListener(showApps, model, dialog);

                    //show dialog
                    dialog.show(showApps.getSupportFragmentManager(), "tagff");

                    // Consumes the long press so no click follows.
                    return true;
                }
            });

            //animate the app when focus event triggers
            v.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    // Reuses the static animation from AppGridAdapter, so focused tiles in both
                    // lists scale by the same amounts.
                    AppGridAdapter.scaleUp(view);
                } else {
                    AppGridAdapter.scaleDown(view);
                }
            });

        }

        /**
         * Lets the handlers read apps from the enclosing adapter at event time.
         */
        private AppListAdapter getAdapter() {
            return AppListAdapter.this;
        }
    }
}
