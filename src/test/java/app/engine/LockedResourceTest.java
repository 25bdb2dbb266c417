/*
 * Tests the pooled LockedResource wrapper around a Resource: a recycle asked for while locked
 * waits until release, a second release is refused, and a recycled wrapper comes back from obtain.
 * The anonymous Resource counts its recycle calls in recycles.
 */
package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.bumptech.glide.load.engine.Resource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockedResourceTest {
  private int recycles;
  private final Resource<String> bitmap = new Resource<String>() {
    @Override public Class<String> getResourceClass() { return String.class; }
    @Override public String get() { return "pixels"; }
    @Override public int getSize() { return 6; }
    @Override public void recycle() { recycles++; }
  };

  @Test
  public void recycleWaitsForTheReleaseAndThePoolHandsTheWrapperOutAgain() {
    LockedResource<String> locked = LockedResource.obtain(bitmap);
    assertEquals("pixels", locked.get());
    // Still locked after obtain, so recycle is only noted and the inner recycle waits for release.
    locked.recycle();
    assertEquals(0, recycles);
    locked.release();
    assertEquals(1, recycles);
    // obtain hands back the same wrapper instance from the pool.
    assertSame(locked, LockedResource.obtain(bitmap));
  }

  @Test
  public void aSecondReleaseIsRefused() {
    LockedResource<String> locked = LockedResource.obtain(bitmap);
    locked.release();
    assertEquals("Already unlocked", assertThrows(IllegalStateException.class, locked::release).getMessage());
    // Already released, so recycle reaches the inner resource at once.
    locked.recycle();
    assertEquals(1, recycles);
    // Back in the pool: the wrapper refuses every use until it is obtained again.
    assertThrows(IllegalStateException.class, locked::release);
  }
}
