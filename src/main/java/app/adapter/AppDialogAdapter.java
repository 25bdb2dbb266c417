/*
 * Shows a list of launchable apps, each row with its activity icon and label, for the user to pick
 * one. The caller fills apps and passes in a listener. Each bound row gets an
 * AppDialogClickListener, which reaches back through the holder to this adapter's listener. That
 * listener must therefore be the dialog fragment hosting the list.
 */
package app.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meltavia.hometv.R;
import com.meltavia.hometv.model.ModelApp;

import java.util.List;

//dialog adapter to pick the app to auto open
public class AppDialogAdapter extends RecyclerView.Adapter<AppDialogAdapter.AppDialogHolder> {

    //list of apps shown in the dialog
    public List<ModelApp> apps;

    /**
     * AppDialogClickListener casts this to AppsDialogFragment on every row tap, so any other
     * listener type makes clicks fail with a ClassCastException.
     */
    public AppDialogListener listener;
    public Context context;

    public interface AppDialogListener {
    }

    public AppDialogAdapter(Context context, AppDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AppDialogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppDialogHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_apps_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppDialogHolder holder, int position) {
        //get the app in position
        ModelApp app = apps.get(position);

        //load app icon using glide
        try {
            // The icon comes from the app's package and activity name. Any failure, such as the
            // package no longer being installed, lands in the catch below and shows the default
            // app icon.
            Drawable icon = context.getPackageManager()
                    .getActivityIcon(new ComponentName(app.getPackageName()
                            , app.getNameActivity()));
            Glide.with(context).load(icon)
                    .into(holder.iconView);
        } catch (Exception e) {
            Glide.with(context).load(R.drawable.ic_app)
                    .into(holder.iconView);
        }

        //set app name
        holder.nameView.setText(app.getNameApp());

        //add onclick
        holder.itemView.setOnClickListener(new AppDialogClickListener(holder, app));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before apps is set.
        return apps != null ? apps.size() : 0;
    }

    //class contain icon and name of one app on list
    public class AppDialogHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;

        public AppDialogHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.iv_dialog_apps);
            nameView = v.findViewById(R.id.tv_dialog_apps);
        }

        /**
         * Lets the click listener, which holds only the holder, reach the enclosing adapter and
         * its listener.
         */
        AppDialogAdapter getAdapter() {
            return AppDialogAdapter.this;
        }
    }
}
