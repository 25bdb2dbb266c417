/*
 * Declares the operations on the app list, the KeyApp record and the M3U channel entries; the two
 * list queries return LiveData, so observers receive updated lists when those tables change.
 */
package com.meltavia.hometv.database;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.meltavia.hometv.model.KeyApp;
import com.meltavia.hometv.model.M3u8;
import com.meltavia.hometv.model.ModelApp;

import java.util.List;

@Keep
public interface AppDao {

    LiveData<List<ModelApp>> getAllApp();

    void insert(ModelApp app);

    void delete(ModelApp... modelApps);

    KeyApp getKeyApp();

    void updateKey(KeyApp keyApp);

    void insertKey(KeyApp modelApps);

    void updateM3u8(M3u8 m3u8);

    void insertM3u8(M3u8 m3u8s);

    void deleteM3u8(M3u8... m3u8s);

    LiveData<List<M3u8>> getAllM3u8();

    void deleteAll();
}
