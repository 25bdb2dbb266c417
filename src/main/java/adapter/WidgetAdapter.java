/*
 * Lists widget providers in a RecyclerView and returns the one the user picks. onBindViewHolder
 * reads the provider at the row's position and fills the holder's image and label. Each holder's
 * click listener is set once, when the holder is made, and looks the provider up again by the
 * holder's current position before ending the hosting activity with it. The widgets list is read
 * straight from the public field, so whoever replaces it must also notify the adapter.
 */
package adapter;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavia.hometv.R;

import java.util.List;

/**
 * Widget picker: every installed widget provider with its label and its preview, or its icon when
 * it has no preview. Choosing one ends the picker with RESULT_OK and the provider's ComponentName
 * under AppWidgetManager.EXTRA_APPWIDGET_PROVIDER.
 */
public class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.WidgetHolder> {

    //list of widget providers
    public List<AppWidgetProviderInfo> widgets;

    /**
     * Empty marker; the click handler casts it to the Activity that shows the list.
     */
    public WidgetListener listener;

    /**
     * Used to inflate rows, read the display density and load labels and images.
     */
    public Context context;

    public interface WidgetListener {
    }

    public WidgetAdapter(Context context, List<AppWidgetProviderInfo> widgets, WidgetListener listener) {
        this.context = context;
        this.widgets = widgets;
        this.listener = listener;
    }

    @NonNull
    @Override
    public WidgetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params come from it.
        return new WidgetHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_widget, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WidgetHolder holder, int position) {
        AppWidgetProviderInfo info = widgets.get(position);
        // Both drawables are requested for the screen's density bucket.
        int density = context.getResources().getDisplayMetrics().densityDpi;

        //the preview when the provider has one, else its icon
        Drawable image = info.loadPreviewImage(context, density);
        if (image == null)
            image = info.loadIcon(context, density);
        holder.imageView.setImageDrawable(image);

        //set widget name
        holder.nameView.setText(info.loadLabel(context.getPackageManager()));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return widgets != null ? widgets.size() : 0;
    }

    public class WidgetHolder extends RecyclerView.ViewHolder {
        //widget preview or icon
        public final ImageView imageView;

        //widget name
        public final TextView nameView;

        public WidgetHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.iv_widget);
            nameView = v.findViewById(R.id.tv_widget);

            //add click listener to return the chosen provider
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind, so the row maps to
                    // whichever provider is bound to it now.
                    AppWidgetProviderInfo info = widgets.get(getAdapterPosition());

                    // Assumes the listener is the picking activity; anything else throws
                    // ClassCastException.
                    Activity activity = (Activity) listener;
                    Intent result = new Intent();
                    result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
                    activity.setResult(Activity.RESULT_OK, result);
                    // finish delivers RESULT_OK and the intent to the activity that started this
                    // one for a result.
                    activity.finish();
                }
            });
        }
    }
}
