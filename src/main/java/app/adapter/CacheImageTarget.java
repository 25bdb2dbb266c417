package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meltavia.hometv.app.AppLication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Glide target that shows a loaded banner bitmap and writes it to file. Other callbacks switch the
 * tile back to name and icon.
 */
public class CacheImageTarget extends CustomTarget {

    public final TiviAdapter owner;
    public final TiviAdapter.TiviHolder holder;
    public final File file;

    //constructor to pass the properties to the callbacks
    public CacheImageTarget(TiviAdapter owner, TiviAdapter.TiviHolder holder, File file) {
        this.owner = owner;
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition e) {
        //change the nonNull object to bitmap
        Bitmap bitmap = (Bitmap) resource;

        //show the loaded image
        Glide.with(owner.context).asBitmap().load(bitmap)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(holder.bannerView);

        //we dont want to show the name and icon if the image is loaded successfully
        holder.nameView.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.GONE);

        //save the loaded image to the file
        try {
            // If the file exists, FileOutputStream truncates and overwrites it. PNG ignores the
            // quality value. Write errors are swallowed, so the banner still shows when caching
            // fails.
            file.createNewFile();
            try (FileOutputStream ostream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        //do nothing
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        //show name and icon
        holder.nameView.setVisibility(View.VISIBLE);
        holder.iconView.setVisibility(View.VISIBLE);

        //use random background
        holder.nameView.setBackground(owner.context.getDrawable(AppLication.getRandomBanner()));
    }
}
