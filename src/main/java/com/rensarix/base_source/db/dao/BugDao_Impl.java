/*
 * Saves, deletes and lists rows of the bugs table through a RoomDatabase, implementing the BugDao
 * operations. The constructor builds an insert adapter, a delete adapter and a reusable delete-all
 * statement on the same database. Each write method wraps its statement in its own transaction,
 * and getAll runs one SELECT and maps each cursor row to a BugEntity. All six columns are strings,
 * and a null field is stored as SQL NULL and read back as null.
 */
package com.rensarix.base_source.db.dao;

import android.database.Cursor;

import com.rensarix.base_source.db.beans.BugEntity;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class BugDao_Impl extends BugDao {
  public final RoomDatabase __db;

  /**
   * Turns a BugEntity into the six parameters of the insert statement below.
   */
  public final EntityInsertionAdapter<BugEntity> __insertionAdapterOfBugEntity;

  public final EntityDeletionOrUpdateAdapter<BugEntity> __deletionAdapterOfBugEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BugDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBugEntity = new EntityInsertionAdapter<BugEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row whose key already exists instead of failing with a
        // constraint error.
        return "INSERT OR REPLACE INTO `bugs` (`createdAt`,`os`,`version`,`device`,`callStack`,`name`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BugEntity value) {
        // Parameter indexes are 1-based and follow the column order above; a null field is bound
        // with bindNull because bindString does not take null.
        if (value.getCreatedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCreatedAt());
        }
        if (value.getOs() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOs());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVersion());
        }
        if (value.getDevice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDevice());
        }
        if (value.getCallStack() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCallStack());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
      }
    };
    this.__deletionAdapterOfBugEntity = new EntityDeletionOrUpdateAdapter<BugEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows match on createdAt only, so every row sharing that value is deleted; a null
        // createdAt binds NULL, and `= NULL` matches no row, so nothing is removed.
        return "DELETE FROM `bugs` WHERE `createdAt` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BugEntity value) {
        if (value.getCreatedAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCreatedAt());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this empties the whole table.
        final String _query = "Delete from bugs";
        return _query;
      }
    };
  }

  @Override
  public void save(final BugEntity bug) {
    // Throws if the calling thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBugEntity.insert(bug);
      // Marking success before endTransaction makes it commit; if insert throws, this is skipped
      // and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BugEntity bugEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count from handle is discarded, so deleting a missing row passes silently.
      __deletionAdapterOfBugEntity.handle(bugEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<BugEntity> getAll() {
    final String _sql = "SELECT `bugs`.`createdAt` AS `createdAt`, `bugs`.`os` AS `os`, `bugs`.`version` AS `version`, `bugs`.`device` AS `device`, `bugs`.`callStack` AS `callStack`, `bugs`.`name` AS `name` FROM bugs";
    // Pooled query with zero bound arguments; it must be released in finally to return to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false takes the cursor as it is rather than a copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop.
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "createdAt");
      final int _cursorIndexOfOs = CursorUtil.getColumnIndex(_cursor, "os");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndex(_cursor, "version");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndex(_cursor, "device");
      final int _cursorIndexOfCallStack = CursorUtil.getColumnIndex(_cursor, "callStack");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<BugEntity> _result = new ArrayList<BugEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BugEntity _item;
        final String _tmpCreatedAt;
        // getString returns null for a NULL column, so nulls written by save come back as null
        // fields.
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        final String _tmpOs;
        _tmpOs = _cursor.getString(_cursorIndexOfOs);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final String _tmpDevice;
        _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
        final String _tmpCallStack;
        _tmpCallStack = _cursor.getString(_cursorIndexOfCallStack);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item = new BugEntity(_tmpCreatedAt,_tmpOs,_tmpVersion,_tmpDevice,_tmpCallStack,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every exit, including an exception thrown
      // inside the loop.
      _cursor.close();
      _statement.release();
    }
  }
}
