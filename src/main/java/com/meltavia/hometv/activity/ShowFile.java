/*
 * Browses external storage as a three-column grid, starting at the storage root. pathStack holds
 * the directories entered so far, and its last entry is the one shown. listCurrentFiles reads that
 * entry, sorts it with directories first and toggles the empty-folder text, while back presses pop
 * the stack until only the root remains. Nothing is listed until the write-storage permission is
 * granted, either already in onCreate or later in onRequestPermissionsResult.
 */
package com.meltavia.hometv.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FileAdapter;

import com.meltavia.hometv.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ShowFile extends AppCompatActivity implements FileAdapter.FileAdapterListener {

    public FileAdapter fileAdapter;
    public TextView emptyView;
    /**
     * This stack never drops below one entry, because onBackPressed pops only when more than the
     * root remains and listCurrentFiles always reads the last element.
     */
    public List<String> pathStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.nofiles_textview);
        pathStack = new ArrayList<>();
        pathStack.add(Environment.getExternalStorageDirectory().getPath());

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        fileAdapter = new FileAdapter(this, this);
        recyclerView.setAdapter(fileAdapter);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            fileAdapter.setFiles(listCurrentFiles());
        }
    }

    public final File[] listCurrentFiles() {
        File currentDir = new File(pathStack.get(pathStack.size() - 1));
        // listFiles returns null when the path is not a readable directory; the empty text is then
        // shown and the null is passed on to the adapter.
        File[] files = currentDir.listFiles();

        if (files == null || files.length == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            Arrays.sort(files, new FileComparator());
        }

        return files;
    }

    @Override
    public void onBackPressed() {
        if (pathStack.size() > 1) {
            pathStack.remove(pathStack.get(pathStack.size() - 1));
            fileAdapter.setFiles(listCurrentFiles());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the request made in onCreate; a denial leaves the grid empty.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fileAdapter.setFiles(listCurrentFiles());
        }
    }

    public void onClick(View view) {
        finish();
    }

    // Directories first, then by name ignoring case
    public class FileComparator implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            // For example, a folder "b" sorts before a file "A.txt", while the files "a.txt" and
            // "B.txt" compare by lowercase name, which puts a.txt first.
            if (file1.isDirectory() == file2.isDirectory()) {
                return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
            } else {
                return file1.isDirectory() ? -1 : 1;
            }
        }
    }
}
