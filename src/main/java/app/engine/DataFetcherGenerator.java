/*
 * Declares a generator that tries data sources one after another and reports each started fetch
 * through FetcherReadyCallback.
 */
package app.engine;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

/** Finds the data for a load and starts its fetch, one candidate at a time. */
public interface DataFetcherGenerator {

  /** Told when a started fetch has its data, or has failed. */
  interface FetcherReadyCallback {
    void onDataFetcherReady(Key sourceKey, Object data, DataFetcher<?> fetcher,
        DataSource dataSource, Key attemptedKey);

    /**
     * Receives the key that was tried, so a failure can be matched to its attempt.
     */
    void onDataFetcherFailed(Key attemptedKey, Exception e, DataFetcher<?> fetcher,
        DataSource dataSource);
  }

  /** Starts the next fetch; returns false when there is nothing left to start. */
  boolean startNext();

  void cancel();
}
