/*
 * Robolectric test of DataCacheGenerator, which looks in a disk cache for an entry under the keys
 * of a DecodeHelper and starts fetching it. The callback records what the generator reports and
 * fails the test on any fetch error. helper builds a DecodeHelper for a fixed model file, a 120x80
 * Bitmap target and a disk LRU cache on a named directory. The test first shows that an empty
 * cache yields nothing, then writes an entry through a second cache object and checks that the
 * generator finds and reports it.
 */
package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.signature.EmptySignature;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCacheGeneratorTest {
  /**
   * Collects sourceKey, data, dataSource and attemptedKey in that order for every ready callback,
   * so the asserts read them at indexes 0 to 3.
   */
  private final List<Object> told = new ArrayList<>();
  private final DataFetcherGenerator.FetcherReadyCallback cb =
      new DataFetcherGenerator.FetcherReadyCallback() {
        @Override
        public void onDataFetcherReady(Key sourceKey, Object data, DataFetcher<?> fetcher,
            DataSource dataSource, Key attemptedKey) {
          Collections.addAll(told, sourceKey, data, dataSource, attemptedKey);
        }

        @Override
        public void onDataFetcherFailed(Key attemptedKey, Exception e, DataFetcher<?> fetcher,
            DataSource dataSource) {
          fail("fetch failed: " + e);
        }
      };

  private final Context context = RuntimeEnvironment.getApplication();
  private final Glide glide = Glide.get(context);

  private DecodeHelper<Bitmap> helper(String cacheDir) {
    // Each call makes a new DiskLruCacheWrapper of 1 << 20 = 1,048,576 bytes; two calls with the
    // same directory name reach the same files.
    return new DecodeHelper<>(glide, new File(context.getFilesDir(), "photo.png"),
        EmptySignature.obtain(), 120, 80, Collections.emptyMap(), Bitmap.class, Bitmap.class,
        Priority.NORMAL, new Options(),
        DiskLruCacheWrapper.create(new File(context.getCacheDir(), cacheDir), 1 << 20));
  }

  @Test
  public void startsTheFetchOfTheResourceFileCachedForTheHelpersKeys() {
    // An empty directory: startNext returns false and no callback fires.
    assertFalse(new DataCacheGenerator(helper("empty"), cb).startNext());
    assertTrue(told.isEmpty());

    // Written through another cache on the directory, so only the key's digest links the two.
    DecodeHelper<Bitmap> helper = helper("resources");
    // The helper's first cache key for the model is what the generator should report as the source
    // key.
    Key sourceKey = helper.getCacheKeys().get(0);
    // Signature, 120x80 size, identity transformation, Bitmap class and empty options all match
    // the helper, so the lookup reaches this entry; equality with told.get(3) checks it.
    ResourceCacheKey key = new ResourceCacheKey(glide.getArrayPool(), sourceKey,
        EmptySignature.obtain(), 120, 80, UnitTransformation.get(), Bitmap.class, new Options());
    DiskCache writer = DiskLruCacheWrapper.create(new File(context.getCacheDir(), "resources"), 1 << 20);
    // The writer callback returns true only after the bytes are written, so the entry is
    // committed; on IOException it returns false.
    writer.put(key, file -> {
      try (FileOutputStream out = new FileOutputStream(file)) {
        out.write("cached".getBytes(StandardCharsets.US_ASCII));
        return true;
      } catch (IOException e) {
        return false;
      }
    });

    // The callback has already fired when startNext returns, since told is read straight after.
    assertTrue(new DataCacheGenerator(helper, cb).startNext());
    assertEquals(sourceKey, told.get(0));
    // The data arrives as a ByteBuffer holding the six cached bytes.
    assertEquals("cached", StandardCharsets.US_ASCII.decode((ByteBuffer) told.get(1)).toString());
    assertEquals(DataSource.RESOURCE_DISK_CACHE, told.get(2));
    assertEquals(key, told.get(3));
  }
}
