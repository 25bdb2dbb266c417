/*
 * Implements the AppDao interface over a Room database for three tables: App_table holds ModelApp
 * rows, Key_table holds KeyApp flags and M3U_table holds M3u8 entries. The constructor builds one
 * adapter per table operation, each pairing a SQL text with a bind method that copies entity
 * getters into numbered placeholders and binds NULL for null fields. Every write method checks it
 * is not inside a suspending transaction, opens a transaction, runs its adapter and marks success,
 * so an exception leaves nothing written. The two list reads return LiveData that re-runs the
 * query when the watched table changes, while getKeyApp reads once on the calling thread.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.meltavia.hometv.database.AppDao;
import com.meltavia.hometv.model.KeyApp;
import com.meltavia.hometv.model.M3u8;
import com.meltavia.hometv.model.ModelApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class AppDaoImpl implements AppDao {
  /**
   * Database that every adapter and query below runs against; all writes go through its
   * transactions.
   */
  public final RoomDatabase __db;

  /**
   * Each insertion adapter uses INSERT OR IGNORE, so a row that would break a table constraint is
   * skipped without an error instead of replacing the stored row.
   */
  public final EntityInsertionAdapter<ModelApp> __insertionAdapterOfModelApp;

  public final EntityInsertionAdapter<KeyApp> __insertionAdapterOfKeyApp;

  public final EntityInsertionAdapter<M3u8> __insertionAdapterOfM3u8;

  /**
   * Deletion adapters match on one column only: nameActivity for apps and itemChannel for M3U
   * entries.
   */
  public final EntityDeletionOrUpdateAdapter<ModelApp> __deletionAdapterOfModelApp;

  public final EntityDeletionOrUpdateAdapter<M3u8> __deletionAdapterOfM3u8;

  /**
   * Update adapters find the row by the same key value they write back, so the key column itself
   * cannot be changed through them.
   */
  public final EntityDeletionOrUpdateAdapter<KeyApp> __updateAdapterOfKeyApp;

  public final EntityDeletionOrUpdateAdapter<M3u8> __updateAdapterOfM3u8;

  /**
   * Reusable statement that empties App_table only; Key_table and M3U_table keep their rows.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AppDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // All adapters are built once here and reused by every later call, so the SQL text of each is
    // fixed for the life of this object.
    this.__insertionAdapterOfModelApp = new EntityInsertionAdapter<ModelApp>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `App_table` (`nameApp`,`packageName`,`nameActivity`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ModelApp value) {
        if (value.getNameApp() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNameApp());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
        if (value.getNameActivity() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameActivity());
        }
      }
    };
    this.__insertionAdapterOfKeyApp = new EntityInsertionAdapter<KeyApp>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `Key_table` (`Key`,`KeyApp`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final KeyApp value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        // Boolean to column mapping: TRUE becomes 1, FALSE becomes 0 and null stays NULL, e.g.
        // KeyApp("Key", FALSE) stores 0.
        final Integer _tmp;
        if (value.getKeyApp() == null) {
          _tmp = null;
        } else {
          _tmp = value.getKeyApp() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
      }
    };
    this.__insertionAdapterOfM3u8 = new EntityInsertionAdapter<M3u8>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `M3U_table` (`itemChannel`,`channelID`,`itemName`,`itemIcon`,`itemUrl`,`DrmLicense_key`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final M3u8 value) {
        if (value.getItemChannel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemChannel());
        }
        if (value.getChannelID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelID());
        }
        if (value.getItemName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getItemName());
        }
        if (value.getItemIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getItemIcon());
        }
        if (value.getItemUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getItemUrl());
        }
        if (value.getDrmLicense() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDrmLicense());
        }
      }
    };
    this.__deletionAdapterOfModelApp = new EntityDeletionOrUpdateAdapter<ModelApp>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `App_table` WHERE `nameActivity` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ModelApp value) {
        if (value.getNameActivity() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNameActivity());
        }
      }
    };
    this.__deletionAdapterOfM3u8 = new EntityDeletionOrUpdateAdapter<M3u8>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `M3U_table` WHERE `itemChannel` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final M3u8 value) {
        if (value.getItemChannel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemChannel());
        }
      }
    };
    this.__updateAdapterOfKeyApp = new EntityDeletionOrUpdateAdapter<KeyApp>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation cancel this statement and throw, which skips
        // setTransactionSuccessful in updateKey so the transaction rolls back.
        return "UPDATE OR ABORT `Key_table` SET `Key` = ?,`KeyApp` = ? WHERE `Key` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final KeyApp value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        final Integer _tmp;
        if (value.getKeyApp() == null) {
          _tmp = null;
        } else {
          _tmp = value.getKeyApp() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // The third placeholder feeds the WHERE clause with the same key as the first, so a KeyApp
        // whose Key matches no stored row updates nothing.
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
      }
    };
    this.__updateAdapterOfM3u8 = new EntityDeletionOrUpdateAdapter<M3u8>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `M3U_table` SET `itemChannel` = ?,`channelID` = ?,`itemName` = ?,`itemIcon` = ?,`itemUrl` = ?,`DrmLicense_key` = ? WHERE `itemChannel` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final M3u8 value) {
        if (value.getItemChannel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemChannel());
        }
        if (value.getChannelID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelID());
        }
        if (value.getItemName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getItemName());
        }
        if (value.getItemIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getItemIcon());
        }
        if (value.getItemUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getItemUrl());
        }
        if (value.getDrmLicense() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDrmLicense());
        }
        // The seventh placeholder repeats itemChannel for the WHERE clause, so the row rewritten
        // is the one whose itemChannel equals the entity's own value.
        if (value.getItemChannel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getItemChannel());
        }
      }
    };
    // Unlike the adapters this statement has no placeholders and binds nothing.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM App_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ModelApp modelApp) {
    // Room's guard that throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Wrapping the insert in a transaction means a thrown exception skips
    // setTransactionSuccessful, and endTransaction then rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfModelApp.insert(modelApp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertKey(final KeyApp keyApp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKeyApp.insert(keyApp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertM3u8(final M3u8 m3u8) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id the adapter returns is dropped, so a caller cannot tell whether the row was
      // inserted or ignored.
      __insertionAdapterOfM3u8.insert(m3u8);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ModelApp... modelApp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element inside this one transaction; an empty
      // argument list deletes nothing, and the count of removed rows is dropped.
      __deletionAdapterOfModelApp.handleMultiple(modelApp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteM3u8(final M3u8... m3u8) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Entities sharing an itemChannel are deleted together by the first match; later duplicates
      // find nothing left.
      __deletionAdapterOfM3u8.handleMultiple(m3u8);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateKey(final KeyApp keyApp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this single entity; the count of changed rows is dropped, so a
      // missing row passes without notice.
      __updateAdapterOfKeyApp.handle(keyApp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateM3u8(final M3u8 m3u8) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfM3u8.handle(m3u8);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block, so the shared statement
    // is handed back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded; an already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hand the shared statement back for reuse
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ModelApp>> getAllApp() {
    final String _sql = "SELECT * from App_table";
    // The query has no arguments, hence zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable re-runs each time App_table is reported changed, so the statement must outlive
    // one call and is released in finalize instead of after the query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"App_table"}, false, new Callable<List<ModelApp>>() {
      @Override
      public List<ModelApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name; getColumnIndexOrThrow throws if one is absent from the
          // result.
          final int _cursorIndexOfNameApp = CursorUtil.getColumnIndexOrThrow(_cursor, "nameApp");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfNameActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "nameActivity");
          // Sized from the row count; an empty table yields an empty list, never null.
          final List<ModelApp> _result = new ArrayList<ModelApp>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ModelApp _item;
            final String _tmpNameApp;
            if (_cursor.isNull(_cursorIndexOfNameApp)) {
              _tmpNameApp = null;
            } else {
              _tmpNameApp = _cursor.getString(_cursorIndexOfNameApp);
            }
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpNameActivity;
            if (_cursor.isNull(_cursorIndexOfNameActivity)) {
              _tmpNameActivity = null;
            } else {
              _tmpNameActivity = _cursor.getString(_cursorIndexOfNameActivity);
            }
            // Argument order must match the ModelApp constructor: nameApp, packageName,
            // nameActivity.
            _item = new ModelApp(_tmpNameApp,_tmpPackageName,_tmpNameActivity);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run while the statement stays alive for the next
          // re-run.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<M3u8>> getAllM3u8() {
    final String _sql = "SELECT * from M3U_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observers are notified only through changes to M3U_table; writes to the other tables do not
    // trigger this query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"M3U_table"}, false, new Callable<List<M3u8>>() {
      @Override
      public List<M3u8> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfItemChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "itemChannel");
          final int _cursorIndexOfChannelID = CursorUtil.getColumnIndexOrThrow(_cursor, "channelID");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfItemIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "itemIcon");
          final int _cursorIndexOfItemUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "itemUrl");
          final int _cursorIndexOfDrmLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "DrmLicense_key");
          // As with apps, no rows give an empty list rather than null.
          final List<M3u8> _result = new ArrayList<M3u8>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final M3u8 _item;
            final String _tmpItemChannel;
            if (_cursor.isNull(_cursorIndexOfItemChannel)) {
              _tmpItemChannel = null;
            } else {
              _tmpItemChannel = _cursor.getString(_cursorIndexOfItemChannel);
            }
            final String _tmpChannelID;
            if (_cursor.isNull(_cursorIndexOfChannelID)) {
              _tmpChannelID = null;
            } else {
              _tmpChannelID = _cursor.getString(_cursorIndexOfChannelID);
            }
            final String _tmpItemName;
            if (_cursor.isNull(_cursorIndexOfItemName)) {
              _tmpItemName = null;
            } else {
              _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            }
            final String _tmpItemIcon;
            if (_cursor.isNull(_cursorIndexOfItemIcon)) {
              _tmpItemIcon = null;
            } else {
              _tmpItemIcon = _cursor.getString(_cursorIndexOfItemIcon);
            }
            final String _tmpItemUrl;
            if (_cursor.isNull(_cursorIndexOfItemUrl)) {
              _tmpItemUrl = null;
            } else {
              _tmpItemUrl = _cursor.getString(_cursorIndexOfItemUrl);
            }
            final String _tmpDrmLicense;
            if (_cursor.isNull(_cursorIndexOfDrmLicense)) {
              _tmpDrmLicense = null;
            } else {
              _tmpDrmLicense = _cursor.getString(_cursorIndexOfDrmLicense);
            }
            // Argument order must match the M3u8 constructor; DrmLicense_key is read into the last
            // parameter.
            _item = new M3u8(_tmpItemChannel,_tmpChannelID,_tmpItemName,_tmpItemIcon,_tmpItemUrl,_tmpDrmLicense);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public KeyApp getKeyApp() {
    // Runs synchronously on the calling thread, so unlike the LiveData queries above it blocks
    // until the cursor is read.
    final String _sql = "SELECT * from Key_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "Key");
      final int _cursorIndexOfKeyApp = CursorUtil.getColumnIndexOrThrow(_cursor, "KeyApp");
      final KeyApp _result;
      // Only the first row is read; an empty table gives null, and with no ORDER BY the query does
      // not fix which row comes first.
      if (_cursor.moveToFirst()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final Boolean _tmpKeyApp;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfKeyApp)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfKeyApp);
        }
        if (_tmp == null) {
          _tmpKeyApp = null;
        } else {
          // Any nonzero value reads as true, e.g. 1 or 2 give TRUE and 0 gives FALSE; NULL stays
          // null.
          _tmpKeyApp = _tmp != 0;
        }
        _result = new KeyApp(_tmpKey,_tmpKeyApp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because this statement serves a single read, unlike those held by the
      // LiveData callables.
      _statement.release();
    }
  }
}
