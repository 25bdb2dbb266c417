/*
 * Robolectric test of the channel row on Home. A channel inserted through the view model gets its
 * banner loaded from a local file URI and copied into a file cache. A later Home reuses that copy
 * after the source file is gone. A click opens the channel in an external player app, or warns
 * when that app is missing, and the long-press dialog deletes both the channel and its cached
 * banner. HomeTest supplies the fresh state and the activity start, and Fixtures closes the
 * database afterwards.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltavia.hometv.Fixtures;
import com.meltavia.hometv.R;
import com.meltavia.hometv.activity.Home;
import com.meltavia.hometv.activity.HomeTest;
import com.meltavia.hometv.model.M3u8;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.dialog.TvItemDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TiviAdapterTest {
    @Before
    public void setUp() throws Exception {
        // Clears preferences and the database, and makes unresolved activity starts throw, so a
        // later click only launches once the player is installed.
        HomeTest.reset();
    }

    @After
    public void tearDown() {
        Fixtures.close();
    }

    @Test
    public void channelBannerIsCachedThenReusedAndTheChannelOpensInItsApp() throws Exception {
        Home home = HomeTest.start().get();
        File logo = new File(home.getCacheDir(), "vtv1.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            // Writes a small real PNG, so the banner loads from a file URI with no network
            // involved.
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String icon = Uri.fromFile(logo).toString();
        // The M3u8 carries the logo URI, the stream URL and the DRM string that are later checked
        // on the launch intent.
        home.viewModel.insertM3u8(new M3u8("vtv1", "1", "VTV1", icon, "http://tv/vtv1.m3u8", "drm"));
        Fixtures.drain();

        // loaded from its URL, shown, and cached under the name TvItemDialog deletes
        File cached = new File(home.getFilesDir(), "Image/" + icon.replaceAll("\\W", ""));
        // Polls up to 500 times at 20 ms, about 10 s, advancing both the main looper and real time
        // because the image load runs on background threads.
        for (int i = 0; i < 500 && !cached.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(cached.exists());

        // the next Home takes the banner from the cache, though the URL is gone
        logo.delete();
        Home next = HomeTest.start().get();
        RecyclerView row = next.findViewById(R.id.recyclerView_tivi);
        View tile = row.getChildAt(0);
        // A hidden name label means the tile got a banner; with the source file deleted, that
        // banner came from the cached copy.
        assertEquals(View.GONE, tile.findViewById(R.id.tivi_name).getVisibility());

        tile.performClick();
        // With no player package installed, the click only shows a toast asking for it.
        assertEquals(next.getString(R.string.please_install_DLtivi), ShadowToast.getTextOfLatestToast());
        HomeTest.install("com.meltavia.tivi", "com.meltavia.tivi.ui.MainActivity");
        tile.performClick();
        Intent open = shadowOf(next).getNextStartedActivity();
        assertEquals("android.intent.action.DLTIVI", open.getAction());
        assertEquals("http://tv/vtv1.m3u8", open.getStringExtra("itemUrl"));
        assertEquals("drm", open.getStringExtra("drmLicense"));

        // long press: the channel's dialog; delete removes the channel and its cached banner
        tile.performLongClick();
        // Idling lets the dialog's fragment commit run before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        TvItemDialog dialog = (TvItemDialog) next.getSupportFragmentManager().findFragmentByTag("m3u8");
        dialog.deleteText.performClick();
        // Drains the write pool so the channel delete and the banner file removal have finished
        // before the asserts.
        Fixtures.drain();
        assertFalse(cached.exists());
        assertEquals(0, row.getAdapter().getItemCount());
    }
}
