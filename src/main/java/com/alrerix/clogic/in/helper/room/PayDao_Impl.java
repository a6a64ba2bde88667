/*
 * Implements PayDao against the SWPayTable table through Room's support classes. Two adapters
 * built in the constructor handle insert and delete inside explicit transactions. Each query
 * acquires a pooled statement, binds its argument, maps cursor rows column by column into
 * PayEntity objects and releases the statement afterwards. getByUserIdLive instead keeps its
 * statement for the LiveData's lifetime and reruns the query whenever the table changes.
 */
package com.alrerix.clogic.in.helper.room;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class PayDao_Impl implements PayDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPayEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPayEntity;

  public PayDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPayEntity = new EntityInsertionAdapter<PayEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh autoincrement key,
        // while any other id replaces the row with that key: id 0 adds a new row, id 5 overwrites
        // row 5.
        return "INSERT OR REPLACE INTO `SWPayTable`(`id`,`userId`,`orderId`,`price`,`payType`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PayEntity value) {
        // Placeholders are 1-based in column order, and each String field that is null is bound as
        // SQL NULL instead of being passed to bindString.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrderId());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrice());
        }
        if (value.getPayType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPayType());
        }
      }
    };
    this.__deletionAdapterOfPayEntity = new EntityDeletionOrUpdateAdapter<PayEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone; the other fields of the passed entity are ignored.
        return "DELETE FROM `SWPayTable` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PayEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(PayEntity userEntity) {
    // setTransactionSuccessful is reached only if the adapter call returns normally; otherwise
    // endTransaction in finally rolls the write back and the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPayEntity.insert(userEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PayEntity userEntity) {
    // Same transaction pattern as insert; an entity whose id matches no row deletes nothing and
    // raises no error.
    __db.beginTransaction();
    try {
      __deletionAdapterOfPayEntity.handle(userEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PayEntity> getAll() {
    final String _sql = "select * from SWPayTable";
    // The 0 is the number of bind arguments; the statement comes from a shared pool and is
    // released in finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPayType = _cursor.getColumnIndexOrThrow("payType");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<PayEntity> _result = new ArrayList<PayEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PayEntity _item;
        _item = new PayEntity();
        final int _tmpId;
        // id is read as an int, and the string columns come back as null where the stored value is
        // NULL.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpPayType;
        _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
        _item.setPayType(_tmpPayType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PayEntity>> getByUserIdLive(String userId) {
    final String _sql = "select * from SWPayTable where userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds SQL NULL, and since userId = NULL is never true in SQL, that query
    // always yields an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The statement is captured by this object and reused on every recomputation, so it is
    // released only in finalize rather than after each query.
    return new ComputableLiveData<List<PayEntity>>(){
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<PayEntity> compute() {
        // The observer is created and registered on the first compute only. The tracker holds it
        // weakly, so the _observer field keeps it reachable, and any write to SWPayTable triggers
        // invalidate and a fresh compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("SWPayTable") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
          final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
          final int _cursorIndexOfPayType = _cursor.getColumnIndexOrThrow("payType");
          final List<PayEntity> _result = new ArrayList<PayEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PayEntity _item;
            _item = new PayEntity();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            _item.setOrderId(_tmpOrderId);
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final String _tmpPayType;
            _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
            _item.setPayType(_tmpPayType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays bound for later recomputations.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public PayEntity findByOrderId(String orderId) {
    // There is no ORDER BY and no uniqueness on orderId, so when several rows share an orderId the
    // first row the cursor returns is the one mapped.
    final String _sql = "select * from SWPayTable where orderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with userId, a null orderId can match no row and so yields null.
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPayType = _cursor.getColumnIndexOrThrow("payType");
      final PayEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new PayEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final String _tmpPayType;
        _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
        _result.setPayType(_tmpPayType);
      } else {
        // No matching row returns null rather than an empty entity, so callers must check.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
