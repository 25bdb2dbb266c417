/*
 * Binds a list of M3u8 channels to tiles in a horizontal row. For each tile it builds a cache file
 * name from the icon URL. If that file exists, Glide loads it as the banner and the name and small
 * icon are hidden. Otherwise the name and icon stay visible while the URL is loaded as a Bitmap
 * into CacheImageTarget, which also receives the file to write. Click and long-click handlers get
 * the adapter and the bound channel on every bind, and the channels field is filled from outside
 * before the adapter is notified.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meltavia.hometv.R;
import com.meltavia.hometv.model.M3u8;

import java.io.File;
import java.util.List;

/**
 * Home screen row of TV channels. A tile shows the channel's banner from its cached file, or loads
 * the icon URL into CacheImageTarget, which shows the banner and caches it under files/Image.
 */
public class TiviAdapter extends RecyclerView.Adapter<TiviAdapter.TiviHolder> {

    //list of channels
    public List<M3u8> channels;

    /**
     * Empty marker; the click handlers cast it to Home, so it must be that activity.
     */
    public TiviSelectListener listener;

    /**
     * Shared by inflation, Glide loads and the cache paths under getFilesDir.
     */
    public Context context;

    public interface TiviSelectListener {
    }

    /**
     * channels is not set here, so the row shows nothing until a list is assigned.
     */
    public TiviAdapter(Context context, TiviSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // CacheImageTarget writes into this folder, so it must exist before a banner is cached.
        new File(context.getFilesDir(), "Image").mkdirs();
    }

    @NonNull
    @Override
    public TiviHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TiviHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_tivi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TiviHolder holder, int position) {
        M3u8 item = channels.get(position);
        holder.nameView.setText(item.getItemName());

        // The same name TvItemDialog.deleteIconFile removes: the icon without its non-word
        // characters.
        File file = new File(context.getFilesDir().getAbsolutePath() + "/Image/"
                + item.getItemIcon().replaceAll("\\W", ""));
        // Both branches set visibility because holders are recycled.
        if (file.exists()) {
            //the banner was cached before
            holder.nameView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            // Loads from the local file, so a channel whose banner is already cached needs no
            // download.
            Glide.with(context).load(file)
                    .into(holder.bannerView);
        } else {
            //load the icon, show it and cache it
            holder.nameView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            // asBitmap makes Glide decode to a Bitmap, which CacheImageTarget receives together
            // with this holder and the file to write.
            Glide.with(context).asBitmap().load(item.getItemIcon())
                    .into(new CacheImageTarget(this, holder, file));
        }

        //open the channel, or change or delete it on long press
        holder.itemView.setOnClickListener(new DtivClickListener(this, item));
        // Both listeners are replaced on every bind, so a recycled tile acts on the channel it
        // shows now, not the one it showed before.
        holder.itemView.setOnLongClickListener(new M3u8LongClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        // Zero until the first list arrives.
        return channels != null ? channels.size() : 0;
    }

    public class TiviHolder extends RecyclerView.ViewHolder {
        //channel banner
        public final ImageView bannerView;

        //shown with the name when there is no banner
        public final ImageView iconView;

        //channel name
        public final TextView nameView;

        public TiviHolder(View v) {
            super(v);
            bannerView = v.findViewById(R.id.tivi_img);
            iconView = v.findViewById(R.id.tivi_icon);
            nameView = v.findViewById(R.id.tivi_name);

            //animate the channel when focus event triggers, as the favourites do
            v.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    AppGridAdapter.scaleUp(view);
                } else {
                    AppGridAdapter.scaleDown(view);
                }
            });
        }
    }
}
