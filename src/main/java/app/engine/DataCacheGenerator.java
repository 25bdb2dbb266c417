/*
 * Tries to serve a load from the transformed-resource disk cache. startNext walks every pair of
 * source key and registered resource class, builds a ResourceCacheKey for each, and asks the disk
 * cache for a file. On a hit it gets the model loaders for that file and starts the first one
 * whose fetcher's data class has a load path. The fetcher reports through onDataReady or
 * onLoadFailed, which forward to the FetcherReadyCallback as RESOURCE_DISK_CACHE. The index fields
 * keep the walk's position between calls, so a later startNext resumes after the last loader
 * tried.
 */
package app.engine;

import java.io.File;
import java.util.List;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.model.ModelLoader;

public class DataCacheGenerator implements DataFetcherGenerator,
    DataFetcher.DataCallback<Object> {

  public final DecodeHelper<?> helper;
  public final DataFetcherGenerator.FetcherReadyCallback cb;

  public int sourceIdIndex;
  public int resourceClassIndex = -1;
  public Key sourceKey;
  public List<ModelLoader<File, ?>> modelLoaders;
  public int modelLoaderIndex;
  public volatile ModelLoader.LoadData<?> loadData;
  public File cacheFile;
  public ResourceCacheKey originalKey;

  public DataCacheGenerator(DecodeHelper<?> helper, DataFetcherGenerator.FetcherReadyCallback cb) {
    this.helper = helper;
    this.cb = cb;
  }

  @Override
  public boolean startNext() {
    List<Key> sourceIds = helper.getCacheKeys();
    if (sourceIds.isEmpty()) {
      return false;
    }
    // Look up the resource classes registered for this model/resource/transcode combination,
    // computing and caching them on a miss.
    List<Class<?>> resourceClasses = helper.glideContext.getRegistry().getRegisteredResourceClasses(
        helper.model.getClass(), helper.resourceClass, helper.transcodeClass);
    if (resourceClasses.isEmpty()) {
      // When the transcode target is File and no resource classes exist, the walk simply ends
      // instead of throwing.
      if (File.class.equals(helper.transcodeClass)) {
        return false;
      }
      throw new IllegalStateException(
          "Failed to find any load path from " + helper.model.getClass() + " to "
              + helper.transcodeClass);
    }

    // The loop moves to the next source and resource class pair until a cache hit supplies
    // loaders. resourceClassIndex starts at -1, so the first pass lands on 0. With 2 source ids
    // and 3 classes, pairs are tried as (0,0), (0,1), (0,2), (1,0) and so on, and after (1,2) the
    // method returns false.
    while (modelLoaders == null || modelLoaderIndex >= modelLoaders.size()) {
      resourceClassIndex++;
      if (resourceClassIndex >= resourceClasses.size()) {
        sourceIdIndex++;
        if (sourceIdIndex >= sourceIds.size()) {
          return false;
        }
        resourceClassIndex = 0;
      }

      Key sourceId = sourceIds.get(sourceIdIndex);
      Class<?> resourceClass = resourceClasses.get(resourceClassIndex);
      Transformation<?> transformation = helper.getTransformation(resourceClass);

      originalKey = new ResourceCacheKey(helper.glideContext.getArrayPool(), sourceId, helper.signature,
          helper.width, helper.height, transformation, resourceClass, helper.options);

      // On a miss, modelLoaders keeps its old value and modelLoaderIndex stays at its end, or
      // modelLoaders is still null, so the loop goes on to the next pair.
      cacheFile = helper.getDiskCache().get(originalKey);
      if (cacheFile != null) {
        this.sourceKey = sourceId;
        modelLoaders = helper.glideContext.getRegistry().getModelLoaders(cacheFile);
        modelLoaderIndex = 0;
      }
    }

    // loadData is volatile, so cancel, possibly on another thread, sees the fetcher most recently
    // assigned here.
    loadData = null;
    boolean started = false;
    while (!started && modelLoaderIndex < modelLoaders.size()) {
      // The index is advanced before building, so a later startNext moves past this loader instead
      // of repeating it.
      ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
      loadData = modelLoader.buildLoadData(cacheFile,
          helper.width, helper.height, helper.options);
      if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
        started = true;
        loadData.fetcher.loadData(helper.priority, this);
      }
    }
    return started;
  }

  @Override
  public void cancel() {
    // Reading the volatile field once into a local keeps the null check and the cancel call on the
    // same fetcher.
    ModelLoader.LoadData<?> local = loadData;
    if (local != null) {
      local.fetcher.cancel();
    }
  }

  @Override
  public void onDataReady(Object data) {
    // sourceKey is the source id of the cache hit. originalKey identifies the cache entry that
    // produced the data.
    cb.onDataFetcherReady(sourceKey, data, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, originalKey);
  }

  @Override
  public void onLoadFailed(Exception e) {
    cb.onDataFetcherFailed(originalKey, e, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
  }
}
