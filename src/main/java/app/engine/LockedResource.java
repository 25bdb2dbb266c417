/*
 * Wraps a Resource so that recycling waits while it is locked. obtain takes a wrapper from a
 * thread-safe pool holding up to 20 and starts it locked. recycle on a locked wrapper only records
 * the request. release unlocks and, if recycle was already requested, finishes it by recycling the
 * wrapped resource and returning the wrapper to the pool. The getters pass straight through to the
 * wrapped resource.
 */
package app.engine;

import androidx.core.util.Pools.Pool;
import java.util.Objects;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;
import com.bumptech.glide.load.engine.Resource;

@SuppressWarnings("rawtypes")
public final class LockedResource<Z> implements Resource<Z>, FactoryPools.Poolable {
  public static final Pool<LockedResource<?>> POOL =
      FactoryPools.threadSafe(
          20,
          new FactoryPools.Factory<LockedResource<?>>() {
            @Override
            public LockedResource<?> create() {
              return new LockedResource();
            }
          });

  public Resource<Z> resource;
  public boolean isLocked;
  public boolean recycled;
  public final StateVerifier stateVerifier = StateVerifier.newInstance();

  public static <Z> LockedResource<Z> obtain(Resource<Z> resource) {
    @SuppressWarnings("unchecked")
    LockedResource<Z> result = (LockedResource<Z>) POOL.acquire();
    Objects.requireNonNull(result, "Argument must not be null");
    // Every field is reset because the pool hands back wrappers that were used before.
    result.recycled = false;
    result.isLocked = true;
    result.resource = resource;
    return result;
  }

  @Override
  public synchronized void recycle() {
    stateVerifier.throwIfRecycled();
    recycled = true;
    // For example, in obtain, then recycle, then release, the recycle only sets the flag. release
    // then clears the lock and calls recycle again, which now frees the resource.
    if (!isLocked) {
      resource.recycle();
      // The reference is cleared before pooling so an idle wrapper keeps no resource alive.
      resource = null;
      POOL.release(this);
    }
  }

  @Override
  public StateVerifier getVerifier() {
    return stateVerifier;
  }

  @Override
  public Class<Z> getResourceClass() {
    return resource.getResourceClass();
  }

  @Override
  public Z get() {
    return resource.get();
  }

  @Override
  public int getSize() {
    return resource.getSize();
  }

  // Unlocks the resource and recycles it if a recycle was requested while it was locked.
  public synchronized void release() {
    stateVerifier.throwIfRecycled();
    if (!isLocked) {
      throw new IllegalStateException("Already unlocked");
    }
    isLocked = false;
    if (recycled) {
      recycle();
    }
  }
}
