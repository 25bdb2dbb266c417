/*
 * Runnable singleton whose run inserts a KeyApp keyed "Key" with flag FALSE through the shared
 * database's DAO; a conflicting row is ignored.
 */
package app.dao;

import com.meltavia.hometv.database.AppDatabase;
import com.meltavia.hometv.model.KeyApp;

public final class KeyInserter implements Runnable {
    public static final KeyInserter instance = new KeyInserter();

    @Override
    public final void run() {
        // Stores the default key entry, switched off
        AppDatabase.INSTANCE.appDao().insertKey(new KeyApp("Key", Boolean.FALSE));
    }
}
