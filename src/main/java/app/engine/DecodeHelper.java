/*
 * Holds one load's request parameters and uses the Glide registry to derive the cache keys, the
 * transformation to apply and whether a decode path exists. getCacheKeys does its work once and
 * keeps the list in cacheKeys. getTransformation and hasLoadPath query again on every call.
 */
package app.engine;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.UnitTransformation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What one load asks for: its model, size, keys and the Glide registry and disk cache it uses. */
public final class DecodeHelper<Transcode> {
  public final Glide glideContext;
  public final Object model;
  public final Key signature;
  public final int width;
  public final int height;
  public final Map<Class<?>, Transformation<?>> transformations;
  public final Class<?> resourceClass;
  public final Class<Transcode> transcodeClass;
  public final Priority priority;
  public final Options options;
  public final DiskCache diskCache;
  /**
   * Null until getCacheKeys first runs; after that the same list is returned, even if the registry
   * changes.
   */
  public List<Key> cacheKeys;

  public DecodeHelper(Glide glideContext, Object model, Key signature, int width, int height,
      Map<Class<?>, Transformation<?>> transformations, Class<?> resourceClass,
      Class<Transcode> transcodeClass, Priority priority, Options options, DiskCache diskCache) {
    this.glideContext = glideContext;
    this.model = model;
    this.signature = signature;
    this.width = width;
    this.height = height;
    this.transformations = transformations;
    this.resourceClass = resourceClass;
    this.transcodeClass = transcodeClass;
    this.priority = priority;
    this.options = options;
    this.diskCache = diskCache;
  }

  public DiskCache getDiskCache() {
    return diskCache;
  }

  // The source keys of every loader registered for the model, each once, in registry order.
  public List<Key> getCacheKeys() {
    if (cacheKeys == null) {
      cacheKeys = new ArrayList<>();
      for (ModelLoader<Object, ?> loader : glideContext.getRegistry().getModelLoaders(model)) {
        ModelLoader.LoadData<?> data = loader.buildLoadData(model, width, height, options);
        // A loader that cannot handle this model at this size returns null and adds no key.
        if (data == null) {
          continue;
        }
        // contains drops duplicates while keeping first-seen order; for example, loader A giving
        // K1 with alternate K2 and loader B giving K1 yield [K1, K2].
        if (!cacheKeys.contains(data.sourceKey)) {
          cacheKeys.add(data.sourceKey);
        }
        for (Key key : data.alternateKeys) {
          if (!cacheKeys.contains(key)) {
            cacheKeys.add(key);
          }
        }
      }
    }
    return cacheKeys;
  }

  // The transformation given for the resource class or one of its supertypes, else none.
  public Transformation<?> getTransformation(Class<?> resourceClass) {
    Transformation<?> result = transformations.get(resourceClass);
    if (result == null) {
      for (Map.Entry<Class<?>, Transformation<?>> entry : transformations.entrySet()) {
        // Example: with a Drawable key and resourceClass BitmapDrawable, the exact lookup misses
        // and this match returns the Drawable entry; when several keys match, the map's iteration
        // order decides.
        if (entry.getKey().isAssignableFrom(resourceClass)) {
          result = entry.getValue();
          break;
        }
      }
    }
    // Never returns null: UnitTransformation stands for leaving the resource unchanged.
    return result != null ? result : UnitTransformation.get();
  }

  public boolean hasLoadPath(Class<?> dataClass) {
    // True when the registry has a path that decodes dataClass to resourceClass and transcodes
    // that to the transcode class.
    return glideContext.getRegistry().getLoadPath(dataClass, resourceClass, transcodeClass) != null;
  }
}
