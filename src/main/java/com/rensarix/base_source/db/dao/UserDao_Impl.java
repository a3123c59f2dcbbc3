/*
 * Stores UserEntity rows in the users table and tracks the signed-in user through the isActive
 * flag. Whole-entity writes go through adapters built in the constructor. Single-column changes
 * (token, email, phone), deactivating other users and clearing the table use reusable shared
 * statements that are bound per call. Every write runs in its own transaction, which commits only
 * if the statement completes. getOnlineUser reads back one row whose isActive is 1, and
 * deactiveOtherUser clears that flag on every row but one.
 */
package com.rensarix.base_source.db.dao;

import android.database.Cursor;

import com.rensarix.base_source.db.beans.UserEntity;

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
public final class UserDao_Impl implements UserDao {
    public final RoomDatabase __db;

    // Used by insertItem and insertItems; the parameter order in its bind must follow the seven
    // columns in its createQuery.
    public final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

    public final EntityDeletionOrUpdateAdapter<UserEntity> __deletionAdapterOfUserEntity;

    public final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

    // Each shared statement caches one compiled statement. acquire hands it out to one caller at a
    // time and gives any concurrent caller a fresh one, and release returns the cached one for
    // reuse.
    public final SharedSQLiteStatement __preparedStmtOfUpdateToken;

    public final SharedSQLiteStatement __preparedStmtOfDeactiveOtherUser;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public final SharedSQLiteStatement __preparedStmtOfUpdateEmail;

    public final SharedSQLiteStatement __preparedStmtOfUpdatePhone;

    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes insertItem an upsert on id: inserting a user whose id exists
                // replaces every column, including isActive and token.
                return "INSERT OR REPLACE INTO `users` (`id`,`token`,`isActive`,`createdAt`,`name`,`email`,`phone`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                stmt.bindLong(1, value.getId());
                if (value.getToken() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getToken());
                }
                // isActive is stored as 1 or 0; getOnlineUser matches the literal 1, and
                // deactiveOtherUser writes 0.
                final int _tmp = value.isActive() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                // createdAt is stored as text exactly as given; no date parsing happens here.
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCreatedAt());
                }
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getEmail());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPhone());
                }
            }
        };
        this.__deletionAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches on id only; the other fields of the argument are not compared.
                return "DELETE FROM `users` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT throws on a constraint violation, and the wrapping transaction in
                // updateItem then rolls back.
                return "UPDATE OR ABORT `users` SET `id` = ?,`token` = ?,`isActive` = ?,`createdAt` = ?,`name` = ?,`email` = ?,`phone` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                stmt.bindLong(1, value.getId());
                if (value.getToken() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getToken());
                }
                final int _tmp = value.isActive() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCreatedAt());
                }
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getEmail());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPhone());
                }
                // Position 8 is the WHERE id and reuses getId, so updateItem never changes a row's
                // id.
                stmt.bindLong(8, value.getId());
            }
        };
        this.__preparedStmtOfUpdateToken = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE users  SET token = ? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeactiveOtherUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Every row except the given id gets isActive 0. The given row keeps whatever flag
                // it already had, so this statement alone does not activate it, and an id that
                // matches no row leaves every user inactive.
                final String _query = "UPDATE users SET isActive = 0 WHERE id != ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM users";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateEmail = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE users  SET email = ? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePhone = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE users  SET phone = ? WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertItem(UserEntity t) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserEntity.insert(t);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertItems(List<UserEntity> func) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserEntity.insert(func);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateItem(UserEntity t) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfUserEntity.handle(t);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteItem(UserEntity t) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfUserEntity.handle(t);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void loginUser(UserEntity user) {
        // The body of loginUser comes from the interface's default implementation. Running it
        // between begin and end means any database work it does through this DAO on the same
        // thread joins this one transaction, and that work is all committed or all rolled back if
        // it throws.
        __db.beginTransaction();
        try {
            UserDao.DefaultImpls.loginUser(this, user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateToken(String newToken, int id) {
        __db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction starts, and the statement is released in
        // finally after endTransaction, so it returns for reuse even on failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateToken.acquire();
        int _argIndex = 1;
        // A null token is written as SQL NULL, which clears the stored token instead of throwing.
        if (newToken == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newToken);
        }
        _argIndex = 2;
        // An id with no matching row updates nothing and raises no error.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateToken.release(_stmt);
        }
    }

    @Override
    public void deactiveOtherUser(int id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeactiveOtherUser.acquire();
        int _argIndex = 1;
        // Example: with users 1, 2 and 3 all active, calling with id 3 sets rows 1 and 2 to
        // inactive and leaves 3 active.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeactiveOtherUser.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The number of deleted rows returned by executeUpdateDelete is not used, so clearing
            // an empty table behaves the same as clearing a full one.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void updateEmail(String newEmail, int id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEmail.acquire();
        int _argIndex = 1;
        // A null email is stored as SQL NULL.
        if (newEmail == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newEmail);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateEmail.release(_stmt);
        }
    }

    @Override
    public void updatePhone(String newPhone, int id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePhone.acquire();
        int _argIndex = 1;
        // A null phone is stored as SQL NULL.
        if (newPhone == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newPhone);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdatePhone.release(_stmt);
        }
    }

    @Override
    public UserEntity getOnlineUser() {
        // There is no ORDER BY, so if more than one row has isActive 1, SQLite decides which one
        // is returned; limit 1 keeps the result to at most one row.
        final String _sql = "Select `users`.`id` AS `id`, `users`.`token` AS `token`, `users`.`isActive` AS `isActive`, `users`.`createdAt` AS `createdAt`, `users`.`name` AS `name`, `users`.`email` AS `email`, `users`.`phone` AS `phone` from users WHERE isActive = 1 limit 1 ";
        // The pooled query is acquired with zero slots because the SQL has no bind arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final UserEntity _result;
            // moveToFirst returns false on an empty result, so the method returns null when no
            // user is active, and callers must handle that.
            if(_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                final boolean _tmpIsActive;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                // Rebuilt from the 1/0 encoding; because the WHERE clause requires 1, this is true
                // for every returned row.
                _tmpIsActive = _tmp != 0;
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _result = new UserEntity(_tmpId,_tmpToken,_tmpIsActive,_tmpCreatedAt,_tmpName,_tmpEmail,_tmpPhone);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on both success and
            // exception.
            _cursor.close();
            _statement.release();
        }
    }
}
