/*
 * Tests ShowFile, a file picker rooted at the external storage directory. setUp creates a Pictures
 * folder holding Sea.PNG, plus notes.txt and a.jpg at the root. Each test grants or withholds the
 * write-storage permission before building the activity. The tests check that folders are listed
 * first, that an image returns its absolute path as the "path" result extra while any other file
 * only toasts, that back moves up a folder and leaves at the root, the permission request flow,
 * and the empty-folder note.
 */
package com.meltavia.hometv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.meltavia.hometv.Fixtures;
import com.meltavia.hometv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShowFileTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        new File(root, "Pictures").mkdirs();
        // The uppercase extension shows that image detection ignores case, since this file is
        // later accepted.
        new File(root, "Pictures/Sea.PNG").createNewFile();
        new File(root, "notes.txt").createNewFile();
        new File(root, "a.jpg").createNewFile();
    }

    private String name(ShowFile files, int position) {
        View item = Fixtures.item(files.findViewById(R.id.recycler_view), position);
        return ((TextView) item.findViewById(R.id.file_name_text_view)).getText().toString();
    }

    private void click(ShowFile files, int position) {
        Fixtures.item(files.findViewById(R.id.recycler_view), position).performClick();
    }

    @Test
    public void foldersFirstImagesReturnTheirPathOtherFilesAToast() {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShowFile files = Robolectric.buildActivity(ShowFile.class).setup().get();
        // At the root, positions 0 to 2 are Pictures, a.jpg and notes.txt: the folder comes before
        // the files.
        assertEquals("Pictures", name(files, 0));
        assertEquals("a.jpg", name(files, 1));

        // Position 2 is notes.txt. It is not an image, so it toasts no_Image_supported and the
        // picker stays open.
        click(files, 2);
        assertEquals(context.getString(R.string.no_Image_supported), ShadowToast.getTextOfLatestToast());
        assertFalse(files.isFinishing());

        // Opening Pictures replaces the list with its contents. Back then restores the three root
        // entries without finishing.
        click(files, 0);
        assertEquals("Sea.PNG", name(files, 0));
        files.onBackPressed();
        assertEquals(3, files.fileAdapter.getItemCount());
        assertFalse(files.isFinishing());
        // The first click opens Pictures again and the second picks Sea.PNG. That sets RESULT_OK
        // with its absolute path and finishes.
        click(files, 0);
        click(files, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
        assertEquals(new File(root, "Pictures/Sea.PNG").getAbsolutePath(),
                shadowOf(files).getResultIntent().getStringExtra("path"));
        assertTrue(files.isFinishing());
    }

    @Test
    public void backAtTheRootFolderLeaves() {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShowFile files = Robolectric.buildActivity(ShowFile.class).setup().get();
        // Back in the root folder has no parent to go to, so it finishes the picker.
        files.onBackPressed();
        assertTrue(files.isFinishing());
    }

    @Test
    public void filesAreListedOnlyOnceThePermissionIsGranted() {
        ShowFile files = Robolectric.buildActivity(ShowFile.class).setup().get();
        assertEquals(0, files.fileAdapter.getItemCount());
        String[] asked = shadowOf(files).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 1 with the grant result 0 (PERMISSION_GRANTED) makes the activity list the
        // three root entries it skipped at start.
        files.onRequestPermissionsResult(1, asked, new int[]{0});
        assertEquals(3, files.fileAdapter.getItemCount());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyNote() {
        // "Empty" sorts before "Pictures", so it is at position 0. The note stays hidden at the
        // root and shows once the empty folder is opened.
        new File(root, "Empty").mkdirs();
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShowFile files = Robolectric.buildActivity(ShowFile.class).setup().get();
        assertEquals(View.GONE, files.emptyView.getVisibility());
        click(files, 0);
        assertEquals(View.VISIBLE, files.emptyView.getVisibility());
        assertEquals(0, files.fileAdapter.getItemCount());
    }
}
