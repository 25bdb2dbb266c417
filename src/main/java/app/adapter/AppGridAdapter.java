/*
 * Shows home screen apps as tiles, choosing the tile layout from the icon size saved in shared
 * preferences when the adapter is built. Binding draws the app's banner if it has one; otherwise
 * it draws a random background with the icon and name. An app whose package is gone is deleted
 * through the view model. Each holder wires a click to launch the app, a long click to an info and
 * uninstall menu, and focus changes to a scale animation. The click and long-click handlers cast
 * the listener to Home.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meltavia.hometv.R;
import com.meltavia.hometv.activity.Home;
import com.meltavia.hometv.app.AppLication;
import com.meltavia.hometv.model.ModelApp;
import com.meltavia.hometv.sharedPrefs.SharedPrefs;
import com.meltavia.hometv.viewModel.AppViewModel;

import app.ui.listeners.AppDetailsClickListener;
import app.ui.listeners.DeleteAppClickListener;
import app.ui.listeners.StartIntentListener;
import app.dialog.AppMenuDialog;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.List;

public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.AppGridHolder> {

    //list of Apps
    public List<ModelApp> apps;

    /**
     * Must be the Home activity; both the click and long-click handlers cast it without checking.
     */
    public AppGridListener listener;
    /**
     * Used only to delete an app whose package can no longer be found while binding.
     */
    public AppViewModel viewModel;

    public Context context;
    public int iconSize;

    public interface AppGridListener {
    }

    public AppGridAdapter(Context context, AppViewModel viewModel, AppGridListener listener) {
        this.context = context;
        this.viewModel = viewModel;
        this.listener = listener;
        // Read once here, so a size change saved later only shows in a newly built adapter.
        this.iconSize = SharedPrefs.getInstance().getSizeIcon();
    }

    @NonNull
    @Override
    public AppGridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //depend on icon size
        RecyclerView.ViewHolder holder;
        // Size 1 gives item_app, 2 gives item_app_mid and 3 gives item_app_max. Any other value,
        // such as 0, falls back to item_app.
        switch (iconSize) {
            case 1:
                holder = new AppGridHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_app, parent, false));
                break;
            case 2:
                holder = new AppGridHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_app_mid, parent, false));
                break;
            case 3:
                holder = new AppGridHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_app_max, parent, false));
                break;
            default:
                holder = new AppGridHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_app, parent, false));
                break;
        }
        return (AppGridHolder) (holder);
    }

    /**
     * Suppresses the lint warning for the newer-API calls in this method, getActivityBanner and
     * Context.getDrawable.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull AppGridHolder holder, int position) {
        ModelApp app = apps.get(position);
        // A NameNotFoundException from either lookup means the package is no longer installed, so
        // the app is removed via viewModel.delete. Neither lookup has touched the holder's views
        // when it throws, so those views are left unchanged.
        try {
            //get icon and banner of the app
            Drawable banner = context.getPackageManager()
                    .getActivityBanner(new ComponentName(app.getPackageName()
                            , app.getNameActivity()));
            // getActivityBanner returns null when the activity declares no banner. The tile is
            // then built from a random background, the app name and the icon.
            if (banner == null) {
                //handle the app not have banner
                Drawable icon = context.getPackageManager()
                        .getActivityIcon(new ComponentName(app.getPackageName()
                                , app.getNameActivity()));

                //use random background from app
                holder.bannerView
                        .setImageDrawable(context
                                .getDrawable(AppLication.getRandomBanner()));
                //show app name
                holder.nameView.setText(app.getNameApp());

                //show app icon
                Glide.with(context).load(icon)
                        .into(holder.iconView);
                // Both views are made visible again because a recycled holder may have hidden them
                // for an app that had a banner.
                holder.nameView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                //handle the app have banner
                holder.nameView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
                // Name and icon were hidden just above, so only the banner image shows on this
                // tile.
                Glide.with(context).load(banner)
                        .into(holder.bannerView);
            }
        } catch (PackageManager.NameNotFoundException e) {
            //the app does not exist anymore, remove it
            viewModel.delete(app);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before apps is set.
        return apps != null ? apps.size() : 0;
    }

    public class AppGridHolder extends RecyclerView.ViewHolder {
        //app banner
        public final ImageView bannerView;

        //app icon
        public final ImageView iconView;

        //app name
        public final TextView nameView;

        public AppGridHolder(View v) {
            super(v);
            bannerView = v.findViewById(R.id.item_img);
            iconView = v.findViewById(R.id.item_icon);
            nameView = v.findViewById(R.id.item_name);

            //add longClick listener to show dialog with app info or delete
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AppGridHolder holder = AppGridHolder.this;

                    //get all necessary models
                    AppGridListener appGridListener = holder.getAdapter().listener;
                    // The model is looked up through holder.getAdapterPosition() at click time
                    // rather than captured at bind.
                    ModelApp model = holder.getAdapter().apps.get(holder.getAdapterPosition());

                    // Fails with a ClassCastException unless the adapter's listener is a Home
                    // activity.
                    Home home = (Home) appGridListener;

                    // The false flag goes to AppMenuDialog. AppListAdapter passes true and also
                    // sets a favorites listener, whereas this menu sets only info and uninstall.
                    AppMenuDialog dialog = new AppMenuDialog(
                            model.getNameApp(), false
                    );

                    //setup info click
                    dialog.infoClickListener = new AppDetailsClickListener(home, model, dialog);

                    //setup uninstall click
                    dialog.uninstallClickListener = new DeleteAppClickListener(home, model, dialog);

                    //show dialog
                    dialog.show(home.getSupportFragmentManager(), "tag");
                    // Returning true consumes the long press, so the click listener below does not
                    // also fire.
                    return true;
                }
            });

            //add click listener to open the application
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppGridHolder holder = AppGridHolder.this;
                    //get the model
                    AppGridListener appGridListener = holder.getAdapter().listener;
                    ModelApp model = holder.getAdapter().apps
                            .get(holder.getAdapterPosition());

                    Home home = (Home) appGridListener;

                    //construct intent using the model data
                    Intent intent = new Intent();
                    // The component is explicit, so the activity name stored in the model must
                    // still exist in that package for the launch to work.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName(
                            model.getPackageName()
                            , model.getNameActivity())
                    );

                    //we want to check if the intent try to launch any settings UI
                    if (model.getPackageName().contains("setting")) {
                        // The test is case sensitive and matches any package containing "setting",
                        // for example one ending in ".settings". Such launches go through
                        // Home.runWithBlockCheck with a StartIntentListener instead of starting
                        // directly.
                        home.runWithBlockCheck(
                                new StartIntentListener(
                                        home, intent)
                        );
                    } else {
                        try {
                            // Any launch failure, such as a missing activity, is caught here and
                            // gives the user no message.
                            home.startActivity(intent);
                        } catch (Exception exception) {
                            //ignore apps that cannot be started
                        }
                    }
                }
            });

            //animate the app when focus event triggers
            v.setOnFocusChangeListener((view, hasFocus) -> {
                // Gaining focus grows the tile; losing focus returns it to normal size.
                if (hasFocus) {
                    scaleUp(view);
                } else {
                    scaleDown(view);
                }
            });
        }

        /**
         * Lets the handlers read apps from the enclosing adapter at event time.
         */
        private AppGridAdapter getAdapter() {
            return AppGridAdapter.this;
        }
    }

    //the scale animation for app items.
    public static void scaleUp(View view) {
        // Scales width by 1.35 and height by 1.3. From Lollipop on, a translationZ of 1 raises the
        // focused tile above its neighbours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewPropertyAnimatorCompat textViewAnim = ViewCompat.animate(view);
            textViewAnim.scaleX(1.35f);
            textViewAnim.scaleY(1.3f);
            textViewAnim.translationZ(1f);
            textViewAnim.start();
        } else {
            // Without translationZ, the parent is asked to lay out and redraw after the animation
            // starts.
            ViewPropertyAnimatorCompat textViewAnim = ViewCompat.animate(view);
            textViewAnim.scaleX(1.35f);
            textViewAnim.scaleY(1.3f);
            textViewAnim.start();
            ((ViewGroup) view.getParent()).requestLayout();
            ((ViewGroup) view.getParent()).invalidate();
        }
    }

    public static void scaleDown(View view) {
        // Reverses scaleUp: both scales return to 1 and, from Lollipop on, translationZ returns to
        // 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewPropertyAnimatorCompat textViewAnim = ViewCompat.animate(view);
            textViewAnim.scaleX(1f);
            textViewAnim.scaleY(1f);
            textViewAnim.translationZ(0f);
            textViewAnim.start();
        } else {
            ViewPropertyAnimatorCompat textViewAnim = ViewCompat.animate(view);
            textViewAnim.scaleX(1f);
            textViewAnim.scaleY(1f);
            textViewAnim.start();
            ((ViewGroup) view.getParent()).requestLayout();
            ((ViewGroup) view.getParent()).invalidate();
        }
    }
}
