/*
 * Persists TagEntity objects in the tags table. Each tag's optional SortEntity is flattened into
 * the seven sort_ columns on write and rebuilt on read. The constructor builds one statement
 * helper per write operation against the shared RoomDatabase, and each write method runs its
 * helper inside its own transaction, so a thrown error rolls that call back. The two query methods
 * share the same row-to-object mapping and differ only in their filter: both return the caller's
 * tags plus the rows with userID 0, ordered by sort_orderIndex.
 */
package com.rensarix.base_source.db.dao;

import android.database.Cursor;

import com.rensarix.base_source.db.beans.SortEntity;
import com.rensarix.base_source.db.beans.TagEntity;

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
public final class TagDao_Impl implements TagDao {
    // Database whose transactions and cursors every method uses; all adapters and shared
    // statements below are bound to it.
    public final RoomDatabase __db;

    // Used by insertItem and insertItems; the parameter order in its bind must follow the thirteen
    // columns listed in its createQuery.
    public final EntityInsertionAdapter<TagEntity> __insertionAdapterOfTagEntity;

    public final EntityDeletionOrUpdateAdapter<TagEntity> __deletionAdapterOfTagEntity;

    // Used by updateItem; it matches rows by id, so the entity passed must carry the id of an
    // existing row for anything to change.
    public final EntityDeletionOrUpdateAdapter<TagEntity> __updateAdapterOfTagEntity;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Only stores the database and builds the helpers with the SQL each returns from createQuery;
    // no statement runs here.
    public TagDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTagEntity = new EntityInsertionAdapter<TagEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a tag whose id already exists overwrites the old row instead of
                // failing, so insertItem behaves as an upsert.
                return "INSERT OR REPLACE INTO `tags` (`id`,`name`,`type`,`icon`,`isIncoming`,`userID`,`sort_id`,`sort_isSelected`,`sort_orderIndex`,`sort_userID`,`sort_tagID`,`sort_IsIncoming`,`sort_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TagEntity value) {
                // Placeholders are 1-based: positions 1 to 6 hold the tag's own columns and 7 to
                // 13 hold the embedded sort.
                stmt.bindLong(1, value.getId());
                // Nullable strings go through bindNull, because bindString rejects a null value.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getType());
                if (value.getIcon() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIcon());
                }
                // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false;
                // the queries read any non-zero value back as true.
                final int _tmp = value.isIncoming() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                stmt.bindLong(6, value.getUserID());
                SortEntity _tmpSort = value.getSort();
                // With a sort present, all seven sort columns are written from it. Without one
                // they are all NULL, which is exactly the state the queries treat as having no
                // sort.
                if (_tmpSort != null) {
                    stmt.bindLong(7, _tmpSort.getId());
                    final int _tmp_1 = _tmpSort.isSelected() ? 1 : 0;
                    stmt.bindLong(8, _tmp_1);
                    stmt.bindLong(9, _tmpSort.getOrderIndex());
                    stmt.bindLong(10, _tmpSort.getUserID());
                    stmt.bindLong(11, _tmpSort.getTagID());
                    final int _tmp_2 = _tmpSort.getIsIncoming() ? 1 : 0;
                    stmt.bindLong(12, _tmp_2);
                    stmt.bindLong(13, _tmpSort.getType());
                } else {
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                }
            }
        };
        // Deletes by id alone, so the other fields of the passed entity are ignored; an id not in
        // the table deletes nothing and raises no error.
        this.__deletionAdapterOfTagEntity = new EntityDeletionOrUpdateAdapter<TagEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `tags` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TagEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // Rewrites every column of the row whose id matches; OR ABORT makes a constraint violation
        // throw, and updateItem's transaction then rolls back.
        this.__updateAdapterOfTagEntity = new EntityDeletionOrUpdateAdapter<TagEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `tags` SET `id` = ?,`name` = ?,`type` = ?,`icon` = ?,`isIncoming` = ?,`userID` = ?,`sort_id` = ?,`sort_isSelected` = ?,`sort_orderIndex` = ?,`sort_userID` = ?,`sort_tagID` = ?,`sort_IsIncoming` = ?,`sort_type` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TagEntity value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getType());
                if (value.getIcon() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIcon());
                }
                final int _tmp = value.isIncoming() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                stmt.bindLong(6, value.getUserID());
                SortEntity _tmpSort = value.getSort();
                if (_tmpSort != null) {
                    stmt.bindLong(7, _tmpSort.getId());
                    final int _tmp_1 = _tmpSort.isSelected() ? 1 : 0;
                    stmt.bindLong(8, _tmp_1);
                    stmt.bindLong(9, _tmpSort.getOrderIndex());
                    stmt.bindLong(10, _tmpSort.getUserID());
                    stmt.bindLong(11, _tmpSort.getTagID());
                    final int _tmp_2 = _tmpSort.getIsIncoming() ? 1 : 0;
                    stmt.bindLong(12, _tmp_2);
                    stmt.bindLong(13, _tmpSort.getType());
                } else {
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                }
                // The 14th placeholder is the WHERE id. It comes from the same getId as position
                // 1, so an update cannot move a row to another id.
                stmt.bindLong(14, value.getId());
            }
        };
        // Removes every tag for every user, including the shared userID 0 rows; it binds no
        // arguments.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM tags";
                return _query;
            }
        };
    }

    @Override
    public void insertItem(TagEntity t) {
        // Throws if the calling thread is inside a suspending transaction opened through Room's
        // coroutine API.
        __db.assertNotSuspendingTransaction();
        // The insert only becomes permanent once setTransactionSuccessful runs; if insert throws,
        // endTransaction in finally rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTagEntity.insert(t);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertItems(List<TagEntity> func) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction, so one failing row rolls back the earlier
            // rows of the same call; an empty list writes nothing.
            __insertionAdapterOfTagEntity.insert(func);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateItem(TagEntity t) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the entity and executes the UPDATE; a tag whose id matches no row
            // changes nothing and is not reported as an error.
            __updateAdapterOfTagEntity.handle(t);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteItem(TagEntity t) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfTagEntity.handle(t);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released only after
        // endTransaction, so it goes back for reuse whether the delete succeeds or throws.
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
    public List<TagEntity> queryAll(int userId) {
        // Rows with userID 0 are returned to every user. For userId 7 the result holds the rows
        // with userID 7 and those with 0. They are sorted by sort_orderIndex, and SQLite places
        // rows with a NULL sort_orderIndex, such as tags written without a sort, first.
        final String _sql = "SELECT `sort_id`, `sort_isSelected`, `sort_orderIndex`, `sort_userID`, `sort_tagID`, `sort_IsIncoming`, `sort_type`, `tags`.`id` AS `id`, `tags`.`name` AS `name`, `tags`.`type` AS `type`, `tags`.`icon` AS `icon`, `tags`.`isIncoming` AS `isIncoming`, `tags`.`userID` AS `userID` FROM tags WHERE userID=? or userID=0 order by sort_orderIndex";
        // Pooled query with one bind slot; it must be released after the cursor closes, which the
        // finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory, and null means no cancellation signal
        // is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow
            // throws if these names and the SELECT list stop matching.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_isSelected");
            final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_orderIndex");
            final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_userID");
            final int _cursorIndexOfTagID = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_tagID");
            final int _cursorIndexOfIsIncoming = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_IsIncoming");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_type");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfIsIncoming_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "isIncoming");
            final int _cursorIndexOfUserID_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
            // Sized from the row count so the list does not grow while it is filled.
            final List<TagEntity> _result = new ArrayList<TagEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TagEntity _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId_1);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType_1);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                final boolean _tmpIsIncoming;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsIncoming_1);
                _tmpIsIncoming = _tmp != 0;
                final int _tmpUserID;
                _tmpUserID = _cursor.getInt(_cursorIndexOfUserID_1);
                final SortEntity _tmpSort;
                // The sort is null only when all seven sort columns are NULL, which matches how
                // bind writes a missing sort. If even one of them is set, a SortEntity is built
                // and any NULL ones are read by getInt as 0.
                if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIsSelected) && _cursor.isNull(_cursorIndexOfOrderIndex) && _cursor.isNull(_cursorIndexOfUserID) && _cursor.isNull(_cursorIndexOfTagID) && _cursor.isNull(_cursorIndexOfIsIncoming) && _cursor.isNull(_cursorIndexOfType)) {
                    _tmpSort = null;
                } else {
                    final int _tmpId_1;
                    _tmpId_1 = _cursor.getInt(_cursorIndexOfId);
                    final boolean _tmpIsSelected;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
                    _tmpIsSelected = _tmp_1 != 0;
                    final int _tmpOrderIndex;
                    _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
                    final int _tmpUserID_1;
                    _tmpUserID_1 = _cursor.getInt(_cursorIndexOfUserID);
                    final int _tmpTagID;
                    _tmpTagID = _cursor.getInt(_cursorIndexOfTagID);
                    final boolean _tmpIsIncoming_1;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsIncoming);
                    _tmpIsIncoming_1 = _tmp_2 != 0;
                    final int _tmpType_1;
                    _tmpType_1 = _cursor.getInt(_cursorIndexOfType);
                    _tmpSort = new SortEntity(_tmpId_1,_tmpIsSelected,_tmpOrderIndex,_tmpUserID_1,_tmpTagID,_tmpIsIncoming_1,_tmpType_1);
                }
                // Rows are added in cursor order, so the list keeps the ORDER BY sequence.
                _item = new TagEntity(_tmpId,_tmpName,_tmpType,_tmpIcon,_tmpIsIncoming,_tmpUserID,_tmpSort);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, on both the normal and
            // the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TagEntity> query(boolean isIncoming, int userId) {
        // Same shared-row rule as queryAll, narrowed by direction: query(true, 7) returns only
        // rows with userID 7 or 0 whose isIncoming is 1.
        final String _sql = "SELECT `sort_id`, `sort_isSelected`, `sort_orderIndex`, `sort_userID`, `sort_tagID`, `sort_IsIncoming`, `sort_type`, `tags`.`id` AS `id`, `tags`.`name` AS `name`, `tags`.`type` AS `type`, `tags`.`icon` AS `icon`, `tags`.`isIncoming` AS `isIncoming`, `tags`.`userID` AS `userID` FROM tags WHERE (userID=? or userID=0) AND isIncoming=? order by sort_orderIndex";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // The boolean is converted to the same 1/0 encoding the insert adapter writes, so the
        // equality filter matches stored rows.
        final int _tmp = isIncoming ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_isSelected");
            final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_orderIndex");
            final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_userID");
            final int _cursorIndexOfTagID = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_tagID");
            final int _cursorIndexOfIsIncoming = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_IsIncoming");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_type");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfIsIncoming_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "isIncoming");
            final int _cursorIndexOfUserID_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
            final List<TagEntity> _result = new ArrayList<TagEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TagEntity _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId_1);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType_1);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                final boolean _tmpIsIncoming;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsIncoming_1);
                _tmpIsIncoming = _tmp_1 != 0;
                final int _tmpUserID;
                _tmpUserID = _cursor.getInt(_cursorIndexOfUserID_1);
                final SortEntity _tmpSort;
                // Uses the same all-NULL rule as queryAll to decide that a tag has no sort.
                if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIsSelected) && _cursor.isNull(_cursorIndexOfOrderIndex) && _cursor.isNull(_cursorIndexOfUserID) && _cursor.isNull(_cursorIndexOfTagID) && _cursor.isNull(_cursorIndexOfIsIncoming) && _cursor.isNull(_cursorIndexOfType)) {
                    _tmpSort = null;
                } else {
                    final int _tmpId_1;
                    _tmpId_1 = _cursor.getInt(_cursorIndexOfId);
                    final boolean _tmpIsSelected;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelected);
                    _tmpIsSelected = _tmp_2 != 0;
                    final int _tmpOrderIndex;
                    _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
                    final int _tmpUserID_1;
                    _tmpUserID_1 = _cursor.getInt(_cursorIndexOfUserID);
                    final int _tmpTagID;
                    _tmpTagID = _cursor.getInt(_cursorIndexOfTagID);
                    final boolean _tmpIsIncoming_1;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfIsIncoming);
                    _tmpIsIncoming_1 = _tmp_3 != 0;
                    final int _tmpType_1;
                    _tmpType_1 = _cursor.getInt(_cursorIndexOfType);
                    _tmpSort = new SortEntity(_tmpId_1,_tmpIsSelected,_tmpOrderIndex,_tmpUserID_1,_tmpTagID,_tmpIsIncoming_1,_tmpType_1);
                }
                _item = new TagEntity(_tmpId,_tmpName,_tmpType,_tmpIcon,_tmpIsIncoming,_tmpUserID,_tmpSort);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
