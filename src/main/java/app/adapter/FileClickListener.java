/*
 * Handles a tap on one entry of the ShowFile browser. A folder is pushed onto ShowFile's path
 * stack and the list is reloaded with setFiles. A file with an image extension is returned to the
 * caller as the "path" extra with RESULT_OK, and ShowFile finishes. Any other file only shows a
 * toast. The adapter's listener must be the ShowFile activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.meltavia.hometv.R;
import com.meltavia.hometv.activity.ShowFile;

import java.io.File;
import java.util.Locale;

public class FileClickListener implements View.OnClickListener {
    public final FileAdapter adapter;
    public final File file;

    public FileClickListener(FileAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {

        FileAdapter.FileAdapterListener listener = adapter.listener;

        ShowFile showFile = (ShowFile) listener;
        if (file.isDirectory()) {
            // The new folder is pushed before listCurrentFiles is called for the reload.
            showFile.pathStack.add(file.getAbsolutePath());
            //update the adapter when use click to open folder
            showFile.fileAdapter.setFiles(showFile.listCurrentFiles());
        } else {
            String path = file.getAbsolutePath(); //full path of the file

            // check the file is an image
            String path1 = path.toLowerCase(Locale.ROOT);
            if (path1.endsWith(".png")
                    ||  path1.endsWith(".gif")
                    || path1.endsWith(".jpg")
                    || path1.endsWith(".webp")
                    || path1.endsWith(".jpeg")) {
                Intent data = new Intent();
                data.putExtra("path", path);
                showFile.setResult(Activity.RESULT_OK, data);
                showFile.finish();
            } else {
                Toast.makeText(showFile,
                                showFile.getString(R.string.no_Image_supported),
                                Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
