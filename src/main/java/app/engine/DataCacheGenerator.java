package app.engine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import collection.ArrayMap;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import load.Key;
import load.Transformation;
import model.ModelLoader;
import model.ModelLoaderRegistry;
import util.MultiClassKey;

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
    com.bumptech.glide.g_2 registry = helper.glideContext.b;
    Class modelClass = helper.model.getClass();
    Class<?> requestedResourceClass = helper.resourceClass;
    Class<?> requestedTranscodeClass = helper.transcodeClass;
    androidx.appcompat.widget.y_2 classCache = registry.h;
    MultiClassKey classKey = (MultiClassKey) ((AtomicReference) classCache.b).getAndSet(null);
    if (classKey == null) {
      classKey = new MultiClassKey(modelClass, requestedResourceClass, requestedTranscodeClass);
    } else {
      classKey.first = modelClass;
      classKey.second = requestedResourceClass;
      classKey.third = requestedTranscodeClass;
    }
    List resourceClasses;
    synchronized ((ArrayMap) classCache.c) {
      resourceClasses = (List) ((ArrayMap) classCache.c).getOrDefault(classKey, null);
    }
    ((AtomicReference) classCache.b).set(classKey);
    if (resourceClasses == null) {
      ArrayList registeredClasses = new ArrayList<>();
      resourceClasses = registeredClasses;
      ModelLoaderRegistry modelLoaderRegistry = registry.a;
      List dataClasses;
      synchronized (modelLoaderRegistry) {
        dataClasses = modelLoaderRegistry.multiModelLoaderFactory.getDataClasses(modelClass);
      }
      for (Class dataClass : (ArrayList<Class>) dataClasses) {
        for (Class registeredResourceClass
            : (ArrayList<Class>) registry.c.getResourceClasses(dataClass, requestedResourceClass)) {
          if (!((ArrayList) registry.f.getTranscodeClasses(registeredResourceClass, requestedTranscodeClass)).isEmpty()
              && !registeredClasses.contains(registeredResourceClass)) {
            registeredClasses.add(registeredResourceClass);
          }
        }
      }
      androidx.appcompat.widget.y_2 cacheForPut = registry.h;
      List unmodifiableClasses = Collections.unmodifiableList(resourceClasses);
      synchronized ((ArrayMap) cacheForPut.c) {
        ((ArrayMap) cacheForPut.c).put(
            new MultiClassKey(modelClass, requestedResourceClass, requestedTranscodeClass), unmodifiableClasses);
      }
    }
    if (resourceClasses.isEmpty()) {
      if (File.class.equals(helper.transcodeClass)) {
        return false;
      }
      throw new IllegalStateException(
          "Failed to find any load path from " + helper.model.getClass() + " to "
              + helper.transcodeClass);
    }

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
      Class<?> resourceClass = (Class<?>) resourceClasses.get(resourceClassIndex);
      Transformation<?> transformation = helper.getTransformation(resourceClass);

      originalKey = new ResourceCacheKey(helper.glideContext.a, sourceId, helper.signature,
          helper.width, helper.height, transformation, resourceClass, helper.options);

      cacheFile = helper.getDiskCache().get(originalKey);
      if (cacheFile != null) {
        this.sourceKey = sourceId;
        modelLoaders = helper.glideContext.b.f(cacheFile);
        modelLoaderIndex = 0;
      }
    }

    loadData = null;
    boolean started = false;
    while (!started && modelLoaderIndex < modelLoaders.size()) {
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
    ModelLoader.LoadData<?> local = loadData;
    if (local != null) {
      local.fetcher.cancel();
    }
  }

  @Override
  public void onDataReady(Object data) {
    cb.onDataFetcherReady(sourceKey, data, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, originalKey);
  }

  @Override
  public void onLoadFailed(Exception e) {
    cb.onDataFetcherFailed(originalKey, e, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
  }
}
