/*
 * Stores and loads SecondaryTagEntity rows in the secondary_tags table of a Room database, with an
 * insert-or-replace adapter, a delete-by-id adapter, an update adapter and a shared statement that
 * empties the table. Writes run inside their own transaction on the shared database object, which
 * commits only when the adapter or statement returns without throwing. Reads filter by user, or by
 * tag and user together. They bind ints into a pooled query, turn each cursor row into a new
 * entity with the six columns in order, and close and release everything in finally blocks.
 */
package com.rensarix.base_source.db.dao;

import android.database.Cursor;

import com.rensarix.base_source.db.beans.SecondaryTagEntity;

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
public final class SecondaryTagDao_Impl implements SecondaryTagDao {
  public final RoomDatabase __db;

  // Insert adapter shared by insertItem and insertItems, so both use the same replace-on-conflict
  // rule.
  public final EntityInsertionAdapter<SecondaryTagEntity> __insertionAdapterOfSecondaryTagEntity;

  public final EntityDeletionOrUpdateAdapter<SecondaryTagEntity> __deletionAdapterOfSecondaryTagEntity;

  // Used only by updateItem; binds all six columns and then the id a second time.
  public final EntityDeletionOrUpdateAdapter<SecondaryTagEntity> __updateAdapterOfSecondaryTagEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SecondaryTagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSecondaryTagEntity = new EntityInsertionAdapter<SecondaryTagEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a clash on a unique key into an overwrite, so saving a tag whose id is
        // already stored replaces the old row instead of failing.
        return "INSERT OR REPLACE INTO `secondary_tags` (`id`,`name`,`tagID`,`userID`,`icon`,`url`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SecondaryTagEntity value) {
        stmt.bindLong(1, value.getId());
        // Each nullable text field is checked before binding; a null name, icon or url becomes SQL
        // NULL so bindString never gets null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // tagID and userID are ints, so they are always bound as numbers and never as NULL.
        stmt.bindLong(3, value.getTagID());
        stmt.bindLong(4, value.getUserID());
        if (value.getIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIcon());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
      }
    };
    this.__deletionAdapterOfSecondaryTagEntity = new EntityDeletionOrUpdateAdapter<SecondaryTagEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `secondary_tags` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SecondaryTagEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSecondaryTagEntity = new EntityDeletionOrUpdateAdapter<SecondaryTagEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT fails the statement on a constraint violation, and the error leaves handle and
        // rolls back the transaction in updateItem.
        return "UPDATE OR ABORT `secondary_tags` SET `id` = ?,`name` = ?,`tagID` = ?,`userID` = ?,`icon` = ?,`url` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SecondaryTagEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getTagID());
        stmt.bindLong(4, value.getUserID());
        if (value.getIcon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIcon());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        // Position 7 fills the WHERE clause with the same id as position 1, so the row keeps its
        // id; an id with no stored row updates nothing.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM secondary_tags";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the try and released in finally after endTransaction, so the shared
    // statement is freed even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Skipped when the delete throws; endTransaction then rolls back, so the table is either
      // fully emptied or untouched.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insertItems(List<SecondaryTagEntity> tags) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so an exception on any element rolls back the
      // earlier ones too; an empty list changes nothing.
      __insertionAdapterOfSecondaryTagEntity.insert(tags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SecondaryTagEntity> queryAllSecTags(int userId) {
    // Matches userID exactly; unlike the member query, rows with userID -1 are not added. With no
    // ORDER BY, rows come in the order SQLite returns them.
    final String _sql = "Select `secondary_tags`.`id` AS `id`, `secondary_tags`.`name` AS `name`, `secondary_tags`.`tagID` AS `tagID`, `secondary_tags`.`userID` AS `userID`, `secondary_tags`.`icon` AS `icon`, `secondary_tags`.`url` AS `url` from secondary_tags WHERE userID=?";
    // One bound argument; the pooled query is handed back by release in finally whether the read
    // succeeds or throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor and null gives no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking columns up by alias once keeps the loop independent of column order; a missing
      // alias throws at once.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTagID = CursorUtil.getColumnIndexOrThrow(_cursor, "tagID");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // The list is sized from the cursor row count, so no rows gives an empty list, not null.
      final List<SecondaryTagEntity> _result = new ArrayList<SecondaryTagEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SecondaryTagEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpTagID;
        _tmpTagID = _cursor.getInt(_cursorIndexOfTagID);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item = new SecondaryTagEntity(_tmpId,_tmpName,_tmpTagID,_tmpUserID,_tmpIcon,_tmpUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SecondaryTagEntity> querySecTags(int tagID, int userId) {
    final String _sql = "Select `secondary_tags`.`id` AS `id`, `secondary_tags`.`name` AS `name`, `secondary_tags`.`tagID` AS `tagID`, `secondary_tags`.`userID` AS `userID`, `secondary_tags`.`icon` AS `icon`, `secondary_tags`.`url` AS `url` from secondary_tags WHERE tagID = ? AND userID=?";
    // Two bound arguments, one per placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binding order must follow the placeholders: tagID fills the first and userId the second. For
    // tagID 3 and userId 7 only rows with tagID 3 and userID 7 come back; swapping the two would
    // filter the wrong columns.
    _statement.bindLong(_argIndex, tagID);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTagID = CursorUtil.getColumnIndexOrThrow(_cursor, "tagID");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final List<SecondaryTagEntity> _result = new ArrayList<SecondaryTagEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SecondaryTagEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpTagID;
        _tmpTagID = _cursor.getInt(_cursorIndexOfTagID);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        final String _tmpUrl;
        // A NULL url in the row comes back as null here, so the null handling in the insert and
        // update adapters round-trips.
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item = new SecondaryTagEntity(_tmpId,_tmpName,_tmpTagID,_tmpUserID,_tmpIcon,_tmpUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteItem(SecondaryTagEntity tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id alone; if no row has that id, the transaction still commits and nothing
      // changes.
      __deletionAdapterOfSecondaryTagEntity.handle(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertItem(SecondaryTagEntity tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-entity form of insertItems, with the same overwrite on a clashing key.
      __insertionAdapterOfSecondaryTagEntity.insert(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateItem(SecondaryTagEntity tag) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows changed is not passed back, so a missing id goes unnoticed by the
      // caller.
      __updateAdapterOfSecondaryTagEntity.handle(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
