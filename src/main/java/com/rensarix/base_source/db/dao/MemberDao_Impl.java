/*
 * Stores and loads MemberEntity rows in the members table of a Room database, mapping entity
 * fields to SQL parameters and cursor rows back to entities. The constructor builds the insert,
 * delete and update adapters and a shared delete-all statement once. Each write method runs its
 * adapter or statement in its own transaction, which commits only if no exception escapes. The two
 * read methods run pooled one-off queries, map each row the same way, and close the cursor and
 * release the query in finally blocks.
 */
package com.rensarix.base_source.db.dao;

import android.database.Cursor;

import com.rensarix.base_source.db.beans.MemberEntity;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MemberDao_Impl implements MemberDao {
  // Database that every adapter and statement here is bound to; all transactions in this class
  // begin and end on it.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MemberEntity> __insertionAdapterOfMemberEntity;

  public final EntityDeletionOrUpdateAdapter<MemberEntity> __deletionAdapterOfMemberEntity;

  public final EntityDeletionOrUpdateAdapter<MemberEntity> __updateAdapterOfMemberEntity;

  // One compiled statement reused across deleteAll calls through acquire and release.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMemberEntity = new EntityInsertionAdapter<MemberEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique key is removed and the new one written
        // instead of the insert failing, so inserting an entity with an existing id overwrites
        // that row.
        return "INSERT OR REPLACE INTO `members` (`id`,`name`,`userID`,`avatar`,`isSelected`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberEntity value) {
        stmt.bindLong(1, value.getId());
        // Positions follow the column list order; a null string is bound as SQL NULL so that
        // bindString is never passed null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getUserID());
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(5, (long) _tmp);
      }
    };
    this.__deletionAdapterOfMemberEntity = new EntityDeletionOrUpdateAdapter<MemberEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `members` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMemberEntity = new EntityDeletionOrUpdateAdapter<MemberEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an error, which escapes
        // handle and rolls back the surrounding transaction.
        return "UPDATE OR ABORT `members` SET `id` = ?,`name` = ?,`userID` = ?,`avatar` = ?,`isSelected` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getUserID());
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(5, (long) _tmp);
        // The sixth parameter repeats the id for the WHERE clause, so the matched row is rewritten
        // under the same id; if no row has that id, nothing changes.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from members";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and handed back in finally after it ends, so a
    // failure still frees it for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Reached only if the delete did not throw; endTransaction then commits, and otherwise rolls
      // back and leaves the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insertItems(List<MemberEntity> members) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so an exception on any row rolls back every row;
      // an empty list commits nothing.
      __insertionAdapterOfMemberEntity.insert(members);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MemberEntity> query(int userId) {
    // For userId 7 this returns the rows with userID 7 or -1; for userId -1 the shared rows each
    // appear once. There is no ORDER BY, so row order is whatever SQLite returns.
    final String _sql = "SELECT `members`.`id` AS `id`, `members`.`name` AS `name`, `members`.`userID` AS `userID`, `members`.`avatar` AS `avatar`, `members`.`isSelected` AS `isSelected` FROM members WHERE userID =? OR userID = -1";
    // The 1 is the count of bound arguments; the query object comes from a pool and goes back to
    // it through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop; a missing alias throws instead of
      // reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final List<MemberEntity> _result = new ArrayList<MemberEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        // Any nonzero value reads as selected, so a stored 2 also gives true.
        _tmpIsSelected = _tmp != 0;
        _item = new MemberEntity(_tmpId,_tmpName,_tmpUserID,_tmpAvatar,_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MemberEntity> queryAll() {
    // Only the shared rows, those of userID -1.
    final String _sql = "SELECT `members`.`id` AS `id`, `members`.`name` AS `name`, `members`.`userID` AS `userID`, `members`.`avatar` AS `avatar`, `members`.`isSelected` AS `isSelected` FROM members WHERE userID = -1";
    // No bound arguments, since the filter value is written into the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final List<MemberEntity> _result = new ArrayList<MemberEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MemberEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        final boolean _tmpIsSelected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp != 0;
        _item = new MemberEntity(_tmpId,_tmpName,_tmpUserID,_tmpAvatar,_tmpIsSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteItem(MemberEntity tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id is bound, so the row whose id matches is removed whatever its other fields
      // hold; no match deletes nothing and raises no error.
      __deletionAdapterOfMemberEntity.handle(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertItem(MemberEntity tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMemberEntity.insert(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateItem(MemberEntity tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows that handle returns is dropped, so callers cannot tell whether
      // any row was updated.
      __updateAdapterOfMemberEntity.handle(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
