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

import java.io.File;

/**
 * Grid of File entries for the file browser. The whole array is replaced through setFiles, never
 * edited in place.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileHolder> {

    //model list
    public File[] files;
    public FileAdapterListener listener;

    public Context context;

    /**
     * Empty marker; FileClickListener casts it to ShowFile.
     */
    public interface FileAdapterListener {
    }

    public FileAdapter(Context context, FileAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_file, parent, false);
        return new FileHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        //get each file in files
        File file = files[position];

        //update name
        holder.nameView.setText(file.getName());

        //update the icon, use generic icon for directory
        if (file.isDirectory()) {
            // Directories always get the static folder icon, so no image load is attempted on
            // them; a load left from a reused row is cleared first.
            Glide.with(context).clear(holder.iconView);
            holder.iconView.setImageResource(R.drawable.ic_baseline_folder_24);
        } else {
            //load the file itself as the icon, with the file icon as fallback image
            Glide.with(context).load(file.getAbsolutePath())
                    .error(R.drawable.ic_baseline_insert_drive_file_24)
                    .into(holder.iconView);
        }

        //add click listener
        holder.itemView.setOnClickListener(new FileClickListener(this, file));
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero items.
        return files != null ? files.length : 0;
    }

    //the item will be a grid with an icon and name
    public class FileHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;

        public FileHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.file_name_text_view);
            iconView = v.findViewById(R.id.icon_view);
        }

    }

    //reset files then update
    public void setFiles(File[] files) {
        // notifyDataSetChanged rebinds every row because old and new arrays are not compared.
        this.files = files;
        notifyDataSetChanged();
    }
}
