/*
 * Builds the open helper and invalidation tracker for LoggerDatabase's single network_logs table
 * and hands out its one NetworkDao. createOpenHelper wraps a RoomOpenHelper delegate that creates,
 * drops, opens and checks the schema at version 1. On open, onOpen records the live database and
 * starts change tracking before user callbacks run. clearAllTables and networkDao then work on
 * that opened database.
 */
package com.velbetec.novilogger.io;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velbetec.novilogger.io.dao.NetworkDao;
import com.velbetec.novilogger.io.dao.NetworkDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoggerDatabase_Impl extends LoggerDatabase {
  // Created lazily by networkDao. It is volatile so that a DAO built on one thread is seen fully
  // built by the others.
  private volatile NetworkDao _networkDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Columns follow NetworkLoggingModel's column names. Only responseCode, mbConsumed,
        // logType and logReason are NOT NULL, matching its non-nullable Int and Float fields.
        // carrierConnected, a Boolean, is stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `network_logs` (`id` TEXT, `tag` TEXT, `description` TEXT, `email` TEXT, `device` TEXT, `os` TEXT, `version` TEXT, `time` INTEGER, `url` TEXT, `duration` INTEGER, `responseCode` INTEGER NOT NULL, `headers` TEXT, `errorResponse` TEXT, `networkSource` TEXT, `carrier` TEXT, `signalStrength` INTEGER, `carrierConnected` INTEGER, `carrierBandwidth` INTEGER, `mbConsumed` REAL NOT NULL, `serverIP` TEXT, `logType` INTEGER NOT NULL, `logReason` INTEGER NOT NULL, `responseMessage` TEXT, `requestMethod` TEXT, `requestHeaders` TEXT, `requestBody` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash in row 42 is what RoomOpenHelper compares on later opens to detect a
        // schema mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3c1f9e4d0b7e6c25f8a1d3b9e7c4f60')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs when the stored version cannot be migrated. With fallbackToDestructiveMigration in
        // LoggerDatabase.create, every logged entry is lost and the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS `network_logs`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set before the user callbacks, so any query
        // they run finds a ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3c1f9e4d0b7e6c25f8a1d3b9e7c4f60", "5e0b2c7d9f1a4e3b8c6d0a2f7e9b1c45");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // network_logs is the only table watched for changes; the empty maps mean there are no FTS
    // shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "network_logs");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, as
    // LoggerDatabase.create does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `network_logs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, even when the delete fails. VACUUM is skipped
      // while a transaction is open, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The converters NetworkDao needs are whatever NetworkDao_Impl.getRequiredConverters reports.
    _typeConvertersMap.put(NetworkDao.class, NetworkDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so both this set and the list below are empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public NetworkDao networkDao() {
    // Fast path without the lock. The second null check under the lock stops two threads from each
    // creating a NetworkDao_Impl.
    if (_networkDao != null) {
      return _networkDao;
    } else {
      synchronized(this) {
        if(_networkDao == null) {
          _networkDao = new NetworkDao_Impl(this);
        }
        return _networkDao;
      }
    }
  }
}
