/*
 * Stores and reads network log records in the SQLite table `network_logs` through a Room
 * `RoomDatabase`. The constructor builds four reusable statement helpers: insert, delete by id,
 * full-row update by id, and delete-all. Each write method wraps one helper in a begin /
 * mark-successful / end transaction on the shared database. The two read methods bind a pooled
 * query, map cursor rows column by column into `NetworkLoggingModel` objects, and close the cursor
 * and release the query in a `finally` block. Nullable wrapper fields turn into SQL NULL and back,
 * and the `Boolean` carrierConnected value is stored as 1 or 0.
 */
package com.velbetec.novilogger.io.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velbetec.novilogger.io.models.NetworkLoggingModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements `NetworkDao` against a single `RoomDatabase` passed in at construction. Every SQL
 * statement here targets the `network_logs` table, and several columns have names that differ from
 * their model properties: `os` holds osInfo, `time` holds timeOccured, and `logType` holds
 * logLevel.
 */
@SuppressWarnings("unchecked")
public final class NetworkDao_Impl implements NetworkDao {
  /**
   * The database that all adapters, shared statements and transactions in this class run on. It is
   * handed to each adapter's constructor, so they all share its connection and transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Binds a whole model into the INSERT OR ABORT statement. With OR ABORT, a constraint conflict
   * makes the statement fail instead of replacing the row, and the exception then propagates out
   * of `insertAll`.
   */
  private final EntityInsertionAdapter<NetworkLoggingModel> __insertionAdapterOfNetworkLoggingModel;

  /**
   * Binds only the model's id into the delete statement, so the other fields of the passed model
   * play no part in choosing which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<NetworkLoggingModel> __deletionAdapterOfNetworkLoggingModel;

  /**
   * Binds all 26 columns and then the id again as the WHERE key. The row is found by the model's
   * current id and every column is overwritten from the model.
   */
  private final EntityDeletionOrUpdateAdapter<NetworkLoggingModel> __updateAdapterOfNetworkLoggingModel;

  /**
   * Holds the parameterless delete-all statement. Each call to `clearDataBase` acquires it and
   * releases it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearDataBase;

  public NetworkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNetworkLoggingModel = new EntityInsertionAdapter<NetworkLoggingModel>(__db) {
      @Override
      public String createQuery() {
        // The 26 columns here and the 26 placeholders match by position, and the bind indexes
        // below follow the same order. Adding, removing or reordering a column means changing this
        // list, the update statement and both `bind` methods together.
        return "INSERT OR ABORT INTO `network_logs` (`id`,`tag`,`description`,`email`,`device`,`os`,`version`,`time`,`url`,`duration`,`responseCode`,`headers`,`errorResponse`,`networkSource`,`carrier`,`signalStrength`,`carrierConnected`,`carrierBandwidth`,`mbConsumed`,`serverIP`,`logType`,`logReason`,`responseMessage`,`requestMethod`,`requestHeaders`,`requestBody`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkLoggingModel value) {
        // Each nullable reference field is checked and bound with `bindNull` when absent. The
        // typed bind calls take non-null values, and a boxed `Long` or `Integer` would throw on
        // unboxing if it were null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTag());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getDevice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevice());
        }
        if (value.getOsInfo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOsInfo());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVersion());
        }
        if (value.getTimeOccured() == null) {
          stmt.bindNull(8);
        } else {
          // timeOccured is a boxed `Long`. It is unboxed only after the null check, so a missing
          // time is stored as NULL and not as 0.
          stmt.bindLong(8, value.getTimeOccured());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrl());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDuration());
        }
        // responseCode is bound without a null check and read back with `getInt` into an `int`, so
        // this column always gets a number.
        stmt.bindLong(11, value.getResponseCode());
        if (value.getHeaders() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHeaders());
        }
        if (value.getErrorResponse() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getErrorResponse());
        }
        if (value.getNetworkSource() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNetworkSource());
        }
        if (value.getCarrier() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCarrier());
        }
        if (value.getSignalStrength() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSignalStrength());
        }
        // A three-state `Boolean` becomes an `Integer` before binding: true becomes 1, false
        // becomes 0, and null becomes SQL NULL. The read side turns any non-zero value back into
        // true.
        final Integer _tmp;
        if (value.getCarrierConnected() == null) {
          _tmp = null;
        } else {
          _tmp = value.getCarrierConnected() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp);
        }
        if (value.getCarrierBandwidth() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getCarrierBandwidth());
        }
        // mbConsumed is written as a double but read back with `getFloat`. A float widens exactly
        // to a double, so a value such as 1.5f makes the round trip unchanged.
        stmt.bindDouble(19, value.getMbConsumed());
        if (value.getServerIP() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getServerIP());
        }
        // The model's logLevel goes into column 21, which is named `logType`. logReason follows at
        // 22, and neither has a null check.
        stmt.bindLong(21, value.getLogLevel());
        stmt.bindLong(22, value.getLogReason());
        if (value.getResponseMessage() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getResponseMessage());
        }
        if (value.getRequestMethod() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getRequestMethod());
        }
        if (value.getRequestHeaders() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getRequestHeaders());
        }
        if (value.getRequestBody() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getRequestBody());
        }
      }
    };
    // Deletes by id only. A null id binds NULL, and `id = NULL` is never true in SQL, so such a
    // model deletes nothing.
    this.__deletionAdapterOfNetworkLoggingModel = new EntityDeletionOrUpdateAdapter<NetworkLoggingModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `network_logs` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkLoggingModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfNetworkLoggingModel = new EntityDeletionOrUpdateAdapter<NetworkLoggingModel>(__db) {
      @Override
      public String createQuery() {
        // There are 27 placeholders: 26 in SET and one in WHERE. The id is both set and matched
        // from the same getter, so an update can never change a row's id. A model whose id is not
        // stored updates zero rows.
        return "UPDATE OR ABORT `network_logs` SET `id` = ?,`tag` = ?,`description` = ?,`email` = ?,`device` = ?,`os` = ?,`version` = ?,`time` = ?,`url` = ?,`duration` = ?,`responseCode` = ?,`headers` = ?,`errorResponse` = ?,`networkSource` = ?,`carrier` = ?,`signalStrength` = ?,`carrierConnected` = ?,`carrierBandwidth` = ?,`mbConsumed` = ?,`serverIP` = ?,`logType` = ?,`logReason` = ?,`responseMessage` = ?,`requestMethod` = ?,`requestHeaders` = ?,`requestBody` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkLoggingModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTag());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getDevice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevice());
        }
        if (value.getOsInfo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOsInfo());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVersion());
        }
        if (value.getTimeOccured() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getTimeOccured());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrl());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDuration());
        }
        stmt.bindLong(11, value.getResponseCode());
        if (value.getHeaders() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHeaders());
        }
        if (value.getErrorResponse() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getErrorResponse());
        }
        if (value.getNetworkSource() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNetworkSource());
        }
        if (value.getCarrier() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCarrier());
        }
        if (value.getSignalStrength() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSignalStrength());
        }
        final Integer _tmp;
        if (value.getCarrierConnected() == null) {
          _tmp = null;
        } else {
          _tmp = value.getCarrierConnected() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp);
        }
        if (value.getCarrierBandwidth() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getCarrierBandwidth());
        }
        stmt.bindDouble(19, value.getMbConsumed());
        if (value.getServerIP() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getServerIP());
        }
        stmt.bindLong(21, value.getLogLevel());
        stmt.bindLong(22, value.getLogReason());
        if (value.getResponseMessage() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getResponseMessage());
        }
        if (value.getRequestMethod() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getRequestMethod());
        }
        if (value.getRequestHeaders() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getRequestHeaders());
        }
        if (value.getRequestBody() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getRequestBody());
        }
        // Index 27 is the WHERE key. It repeats the id bound at index 1, so that the row being
        // matched and the value written for its id are the same.
        if (value.getId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getId());
        }
      }
    };
    // Reusable statement for deleting every row. It takes no arguments, so nothing is bound
    // between acquire and execute.
    this.__preparedStmtOfClearDataBase = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this removes every row of `network_logs`.
        final String _query = "DELETE FROM network_logs";
        return _query;
      }
    };
  }

  /**
   * Inserts all given models in one transaction. `assertNotSuspendingTransaction` guards against
   * being called inside a suspending transaction. If any single insert throws,
   * `setTransactionSuccessful` is skipped and `endTransaction` rolls back the rows inserted
   * earlier in the same call. An empty array commits an empty transaction.
   */
  @Override
  public void insertAll(final NetworkLoggingModel... todo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNetworkLoggingModel.insert(todo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals the model's id inside its own transaction. The affected-row
   * count from `handle` is discarded, so a model with no matching row causes no error.
   */
  @Override
  public void delete(final NetworkLoggingModel todo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNetworkLoggingModel.handle(todo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each model by its id within a single transaction. `handleMultiple` runs the statement
   * once per model; models with no matching row are skipped quietly, while a constraint failure
   * under OR ABORT rolls back the whole batch.
   */
  @Override
  public void updateTodo(final NetworkLoggingModel... todo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNetworkLoggingModel.handleMultiple(todo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction begins and released in the `finally` block
   * after `endTransaction`. This returns it to the shared slot even when execution throws; without
   * the release, later calls would have to build a new statement.
   */
  @Override
  public void clearDataBase() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDataBase.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDataBase.release(_stmt);
    }
  }

  /**
   * Returns every stored log, newest first by `time`. SQLite orders NULL below all other values,
   * so rows with no time come last under DESC. An empty table gives an empty list, not null.
   */
  @Override
  public List<NetworkLoggingModel> getAll() {
    final String _sql = "SELECT * FROM network_logs ORDER BY time DESC";
    // Takes a pooled query with zero bind arguments. The `finally` block releases it so the pool
    // can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the shared database without copying the cursor and without a cancellation
    // signal. The cursor stays open until the `finally` block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, before the loop, so the `SELECT *` column order
      // does not matter. A missing column makes `getColumnIndexOrThrow` throw before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfOsInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "os");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTimeOccured = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResponseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "responseCode");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
      final int _cursorIndexOfErrorResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "errorResponse");
      final int _cursorIndexOfNetworkSource = CursorUtil.getColumnIndexOrThrow(_cursor, "networkSource");
      final int _cursorIndexOfCarrier = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier");
      final int _cursorIndexOfSignalStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "signalStrength");
      final int _cursorIndexOfCarrierConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierConnected");
      final int _cursorIndexOfCarrierBandwidth = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierBandwidth");
      final int _cursorIndexOfMbConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "mbConsumed");
      final int _cursorIndexOfServerIP = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIP");
      final int _cursorIndexOfLogLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "logType");
      final int _cursorIndexOfLogReason = CursorUtil.getColumnIndexOrThrow(_cursor, "logReason");
      final int _cursorIndexOfResponseMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "responseMessage");
      final int _cursorIndexOfRequestMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "requestMethod");
      final int _cursorIndexOfRequestHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "requestHeaders");
      final int _cursorIndexOfRequestBody = CursorUtil.getColumnIndexOrThrow(_cursor, "requestBody");
      // The list is presized to the cursor's row count, which is also the final size because every
      // row is added.
      final List<NetworkLoggingModel> _result = new ArrayList<NetworkLoggingModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetworkLoggingModel _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final String _tmpDevice;
        if (_cursor.isNull(_cursorIndexOfDevice)) {
          _tmpDevice = null;
        } else {
          _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
        }
        final String _tmpOsInfo;
        if (_cursor.isNull(_cursorIndexOfOsInfo)) {
          _tmpOsInfo = null;
        } else {
          _tmpOsInfo = _cursor.getString(_cursorIndexOfOsInfo);
        }
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        final Long _tmpTimeOccured;
        if (_cursor.isNull(_cursorIndexOfTimeOccured)) {
          _tmpTimeOccured = null;
        } else {
          _tmpTimeOccured = _cursor.getLong(_cursorIndexOfTimeOccured);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        // responseCode, mbConsumed, logType and logReason are read without an `isNull` check into
        // primitives, which matches how they are written with plain `bindLong`/`bindDouble` calls.
        final int _tmpResponseCode;
        _tmpResponseCode = _cursor.getInt(_cursorIndexOfResponseCode);
        final String _tmpHeaders;
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          _tmpHeaders = null;
        } else {
          _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders);
        }
        final String _tmpErrorResponse;
        if (_cursor.isNull(_cursorIndexOfErrorResponse)) {
          _tmpErrorResponse = null;
        } else {
          _tmpErrorResponse = _cursor.getString(_cursorIndexOfErrorResponse);
        }
        final String _tmpNetworkSource;
        if (_cursor.isNull(_cursorIndexOfNetworkSource)) {
          _tmpNetworkSource = null;
        } else {
          _tmpNetworkSource = _cursor.getString(_cursorIndexOfNetworkSource);
        }
        final String _tmpCarrier;
        if (_cursor.isNull(_cursorIndexOfCarrier)) {
          _tmpCarrier = null;
        } else {
          _tmpCarrier = _cursor.getString(_cursorIndexOfCarrier);
        }
        final Integer _tmpSignalStrength;
        if (_cursor.isNull(_cursorIndexOfSignalStrength)) {
          _tmpSignalStrength = null;
        } else {
          _tmpSignalStrength = _cursor.getInt(_cursorIndexOfSignalStrength);
        }
        // The stored integer becomes a three-state `Boolean`. For example 1 gives true, 0 gives
        // false, NULL gives null, and any other non-zero value such as 2 also gives true.
        final Boolean _tmpCarrierConnected;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfCarrierConnected)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfCarrierConnected);
        }
        if (_tmp == null) {
          _tmpCarrierConnected = null;
        } else {
          _tmpCarrierConnected = _tmp != 0;
        }
        final Integer _tmpCarrierBandwidth;
        if (_cursor.isNull(_cursorIndexOfCarrierBandwidth)) {
          _tmpCarrierBandwidth = null;
        } else {
          _tmpCarrierBandwidth = _cursor.getInt(_cursorIndexOfCarrierBandwidth);
        }
        final float _tmpMbConsumed;
        // The REAL column is narrowed to float here, which matches the model's float type.
        _tmpMbConsumed = _cursor.getFloat(_cursorIndexOfMbConsumed);
        final String _tmpServerIP;
        if (_cursor.isNull(_cursorIndexOfServerIP)) {
          _tmpServerIP = null;
        } else {
          _tmpServerIP = _cursor.getString(_cursorIndexOfServerIP);
        }
        final int _tmpLogLevel;
        // The `logType` column fills the model's logLevel argument, the reverse of how the bind
        // step writes it.
        _tmpLogLevel = _cursor.getInt(_cursorIndexOfLogLevel);
        final int _tmpLogReason;
        _tmpLogReason = _cursor.getInt(_cursorIndexOfLogReason);
        final String _tmpResponseMessage;
        if (_cursor.isNull(_cursorIndexOfResponseMessage)) {
          _tmpResponseMessage = null;
        } else {
          _tmpResponseMessage = _cursor.getString(_cursorIndexOfResponseMessage);
        }
        final String _tmpRequestMethod;
        if (_cursor.isNull(_cursorIndexOfRequestMethod)) {
          _tmpRequestMethod = null;
        } else {
          _tmpRequestMethod = _cursor.getString(_cursorIndexOfRequestMethod);
        }
        final String _tmpRequestHeaders;
        if (_cursor.isNull(_cursorIndexOfRequestHeaders)) {
          _tmpRequestHeaders = null;
        } else {
          _tmpRequestHeaders = _cursor.getString(_cursorIndexOfRequestHeaders);
        }
        final String _tmpRequestBody;
        if (_cursor.isNull(_cursorIndexOfRequestBody)) {
          _tmpRequestBody = null;
        } else {
          _tmpRequestBody = _cursor.getString(_cursorIndexOfRequestBody);
        }
        // The constructor arguments follow the model's 26-parameter order, not the cursor's column
        // order. A change to the model's constructor must be mirrored here and in `findByID`.
        _item = new NetworkLoggingModel(_tmpId,_tmpTag,_tmpDescription,_tmpEmail,_tmpDevice,_tmpOsInfo,_tmpVersion,_tmpTimeOccured,_tmpUrl,_tmpDuration,_tmpResponseCode,_tmpHeaders,_tmpErrorResponse,_tmpNetworkSource,_tmpCarrier,_tmpSignalStrength,_tmpCarrierConnected,_tmpCarrierBandwidth,_tmpMbConsumed,_tmpServerIP,_tmpLogLevel,_tmpLogReason,_tmpResponseMessage,_tmpRequestMethod,_tmpRequestHeaders,_tmpRequestBody);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one log by id using LIKE rather than `=`. In the argument, `%` and `_` act as
   * wildcards, and SQLite's LIKE ignores ASCII case by default, so "AB%" matches an id "abc1". If
   * several rows match, only the first row the cursor returns is used, and with no ORDER BY that
   * row is not fixed. A null id binds NULL, matches nothing, and returns null.
   */
  @Override
  public NetworkLoggingModel findByID(final String id) {
    final String _sql = "SELECT * FROM network_logs WHERE id LIKE ?";
    // Acquires a pooled query sized for one bind argument. The argument is bound at index 1 right
    // after.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The guard runs after binding but before the query touches the database, in the same order as
    // `getAll`.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same name-based column lookup as in `getAll`, resolved once even though at most one
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfOsInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "os");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTimeOccured = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfResponseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "responseCode");
      final int _cursorIndexOfHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "headers");
      final int _cursorIndexOfErrorResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "errorResponse");
      final int _cursorIndexOfNetworkSource = CursorUtil.getColumnIndexOrThrow(_cursor, "networkSource");
      final int _cursorIndexOfCarrier = CursorUtil.getColumnIndexOrThrow(_cursor, "carrier");
      final int _cursorIndexOfSignalStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "signalStrength");
      final int _cursorIndexOfCarrierConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierConnected");
      final int _cursorIndexOfCarrierBandwidth = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierBandwidth");
      final int _cursorIndexOfMbConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "mbConsumed");
      final int _cursorIndexOfServerIP = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIP");
      final int _cursorIndexOfLogLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "logType");
      final int _cursorIndexOfLogReason = CursorUtil.getColumnIndexOrThrow(_cursor, "logReason");
      final int _cursorIndexOfResponseMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "responseMessage");
      final int _cursorIndexOfRequestMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "requestMethod");
      final int _cursorIndexOfRequestHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "requestHeaders");
      final int _cursorIndexOfRequestBody = CursorUtil.getColumnIndexOrThrow(_cursor, "requestBody");
      final NetworkLoggingModel _result;
      // `moveToFirst` returns false on an empty result, which leads to the null branch, so callers
      // must handle a null return.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final String _tmpDevice;
        if (_cursor.isNull(_cursorIndexOfDevice)) {
          _tmpDevice = null;
        } else {
          _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
        }
        final String _tmpOsInfo;
        if (_cursor.isNull(_cursorIndexOfOsInfo)) {
          _tmpOsInfo = null;
        } else {
          _tmpOsInfo = _cursor.getString(_cursorIndexOfOsInfo);
        }
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        final Long _tmpTimeOccured;
        if (_cursor.isNull(_cursorIndexOfTimeOccured)) {
          _tmpTimeOccured = null;
        } else {
          _tmpTimeOccured = _cursor.getLong(_cursorIndexOfTimeOccured);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        final int _tmpResponseCode;
        _tmpResponseCode = _cursor.getInt(_cursorIndexOfResponseCode);
        final String _tmpHeaders;
        if (_cursor.isNull(_cursorIndexOfHeaders)) {
          _tmpHeaders = null;
        } else {
          _tmpHeaders = _cursor.getString(_cursorIndexOfHeaders);
        }
        final String _tmpErrorResponse;
        if (_cursor.isNull(_cursorIndexOfErrorResponse)) {
          _tmpErrorResponse = null;
        } else {
          _tmpErrorResponse = _cursor.getString(_cursorIndexOfErrorResponse);
        }
        final String _tmpNetworkSource;
        if (_cursor.isNull(_cursorIndexOfNetworkSource)) {
          _tmpNetworkSource = null;
        } else {
          _tmpNetworkSource = _cursor.getString(_cursorIndexOfNetworkSource);
        }
        final String _tmpCarrier;
        if (_cursor.isNull(_cursorIndexOfCarrier)) {
          _tmpCarrier = null;
        } else {
          _tmpCarrier = _cursor.getString(_cursorIndexOfCarrier);
        }
        final Integer _tmpSignalStrength;
        if (_cursor.isNull(_cursorIndexOfSignalStrength)) {
          _tmpSignalStrength = null;
        } else {
          _tmpSignalStrength = _cursor.getInt(_cursorIndexOfSignalStrength);
        }
        // The carrierConnected decoding matches `getAll`: NULL gives null and any non-zero value
        // gives true.
        final Boolean _tmpCarrierConnected;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfCarrierConnected)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfCarrierConnected);
        }
        if (_tmp == null) {
          _tmpCarrierConnected = null;
        } else {
          _tmpCarrierConnected = _tmp != 0;
        }
        final Integer _tmpCarrierBandwidth;
        if (_cursor.isNull(_cursorIndexOfCarrierBandwidth)) {
          _tmpCarrierBandwidth = null;
        } else {
          _tmpCarrierBandwidth = _cursor.getInt(_cursorIndexOfCarrierBandwidth);
        }
        final float _tmpMbConsumed;
        _tmpMbConsumed = _cursor.getFloat(_cursorIndexOfMbConsumed);
        final String _tmpServerIP;
        if (_cursor.isNull(_cursorIndexOfServerIP)) {
          _tmpServerIP = null;
        } else {
          _tmpServerIP = _cursor.getString(_cursorIndexOfServerIP);
        }
        final int _tmpLogLevel;
        _tmpLogLevel = _cursor.getInt(_cursorIndexOfLogLevel);
        final int _tmpLogReason;
        _tmpLogReason = _cursor.getInt(_cursorIndexOfLogReason);
        final String _tmpResponseMessage;
        if (_cursor.isNull(_cursorIndexOfResponseMessage)) {
          _tmpResponseMessage = null;
        } else {
          _tmpResponseMessage = _cursor.getString(_cursorIndexOfResponseMessage);
        }
        final String _tmpRequestMethod;
        if (_cursor.isNull(_cursorIndexOfRequestMethod)) {
          _tmpRequestMethod = null;
        } else {
          _tmpRequestMethod = _cursor.getString(_cursorIndexOfRequestMethod);
        }
        final String _tmpRequestHeaders;
        if (_cursor.isNull(_cursorIndexOfRequestHeaders)) {
          _tmpRequestHeaders = null;
        } else {
          _tmpRequestHeaders = _cursor.getString(_cursorIndexOfRequestHeaders);
        }
        final String _tmpRequestBody;
        if (_cursor.isNull(_cursorIndexOfRequestBody)) {
          _tmpRequestBody = null;
        } else {
          _tmpRequestBody = _cursor.getString(_cursorIndexOfRequestBody);
        }
        // Builds the single result with the same argument order as in `getAll`. Any further
        // matching rows are never visited.
        _result = new NetworkLoggingModel(_tmpId,_tmpTag,_tmpDescription,_tmpEmail,_tmpDevice,_tmpOsInfo,_tmpVersion,_tmpTimeOccured,_tmpUrl,_tmpDuration,_tmpResponseCode,_tmpHeaders,_tmpErrorResponse,_tmpNetworkSource,_tmpCarrier,_tmpSignalStrength,_tmpCarrierConnected,_tmpCarrierBandwidth,_tmpMbConsumed,_tmpServerIP,_tmpLogLevel,_tmpLogReason,_tmpResponseMessage,_tmpRequestMethod,_tmpRequestHeaders,_tmpRequestBody);
      } else {
        // No row matched the pattern, so the method returns null rather than throwing.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on both the found and not-found paths,
      // as well as when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports the type converter classes this DAO needs. It returns an empty immutable list, because
   * every column maps to a primitive, a boxed number, a `String`, or a `Boolean` encoded inline.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
