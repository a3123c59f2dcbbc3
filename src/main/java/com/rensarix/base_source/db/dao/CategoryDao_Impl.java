/*
 * Persists categories in a RoomDatabase, implementing CategoryDao. Each category carries an
 * optional credit card and an optional reimbursement, flattened into prefixed columns of the same
 * categories row. The constructor prepares insert, delete-by-id and update-by-id adapters plus two
 * reusable DELETE statements, and each write method runs in its own transaction that commits only
 * if the statement returns normally. The two readers share one 15-column SELECT and the same
 * row-mapping loop and differ only in their userID filter. An absent embedded object is written as
 * all-NULL columns and is rebuilt only when at least one of its columns is non-NULL.
 */
package com.rensarix.base_source.db.dao;

import android.database.Cursor;

import com.rensarix.base_source.db.beans.CategoryEntity;
import com.rensarix.base_source.db.beans.CreditCardEntity;
import com.rensarix.base_source.db.beans.ReimbursementEntity;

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
public final class CategoryDao_Impl implements CategoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<CategoryEntity> __insertionAdapterOfCategoryEntity;

  /**
   * Deletes by id only; the other fields of the passed entity play no part.
   */
  public final EntityDeletionOrUpdateAdapter<CategoryEntity> __deletionAdapterOfCategoryEntity;

  /**
   * Rewrites every column of the row whose id equals the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<CategoryEntity> __updateAdapterOfCategoryEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement for deleteButAll, taking one userID parameter.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteButAll;

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryEntity = new EntityInsertionAdapter<CategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Fifteen parameters in column order: six category fields, then six credit_card_ columns,
        // then three reimbursement_ columns. OR REPLACE overwrites a row whose key already exists
        // instead of failing.
        return "INSERT OR REPLACE INTO `categories` (`id`,`name`,`amount`,`currency`,`type`,`userID`,`credit_card_id`,`credit_card_alreadyUse`,`credit_card_limitUse`,`credit_card_day`,`credit_card_remind`,`credit_card_categoryID`,`reimbursement_id`,`reimbursement_categoryID`,`reimbursement_amount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
        // id, type and userID are primitives, so they are bound directly with no null check.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAmount());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrency());
        }
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getUserID());
        // The credit card fills parameters 7 to 12.
        final CreditCardEntity _tmpCreditCard = value.getCreditCard();
        if (_tmpCreditCard != null) {
          stmt.bindLong(7, _tmpCreditCard.getId());
          if (_tmpCreditCard.getAlreadyUse() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpCreditCard.getAlreadyUse());
          }
          if (_tmpCreditCard.getLimitUse() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpCreditCard.getLimitUse());
          }
          stmt.bindLong(10, _tmpCreditCard.getDay());
          final int _tmp;
          // remind is stored as 1 or 0, and the readers turn any non-zero value back into true.
          _tmp = _tmpCreditCard.getRemind() ? 1 : 0;
          stmt.bindLong(11, _tmp);
          stmt.bindLong(12, _tmpCreditCard.getCategoryID());
        } else {
          // An absent credit card nulls all six of its columns; on read, all six being NULL is
          // what turns back into a null credit card.
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        // The reimbursement fills parameters 13 to 15, and all three are nulled together when it
        // is absent.
        final ReimbursementEntity _tmpReimbursement = value.getReimbursement();
        if (_tmpReimbursement != null) {
          stmt.bindLong(13, _tmpReimbursement.getId());
          stmt.bindLong(14, _tmpReimbursement.getCategoryID());
          if (_tmpReimbursement.getAmount() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpReimbursement.getAmount());
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
        }
      }
    };
    this.__deletionAdapterOfCategoryEntity = new EntityDeletionOrUpdateAdapter<CategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // A missing id deletes nothing and raises no error.
        return "DELETE FROM `categories` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
        // Only the id is bound; as a primitive, it needs no null check.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCategoryEntity = new EntityDeletionOrUpdateAdapter<CategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops this statement with an error on a constraint violation; there are
        // 16 parameters, the last being the WHERE id.
        return "UPDATE OR ABORT `categories` SET `id` = ?,`name` = ?,`amount` = ?,`currency` = ?,`type` = ?,`userID` = ?,`credit_card_id` = ?,`credit_card_alreadyUse` = ?,`credit_card_limitUse` = ?,`credit_card_day` = ?,`credit_card_remind` = ?,`credit_card_categoryID` = ?,`reimbursement_id` = ?,`reimbursement_categoryID` = ?,`reimbursement_amount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAmount());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrency());
        }
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getUserID());
        final CreditCardEntity _tmpCreditCard = value.getCreditCard();
        if (_tmpCreditCard != null) {
          stmt.bindLong(7, _tmpCreditCard.getId());
          if (_tmpCreditCard.getAlreadyUse() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpCreditCard.getAlreadyUse());
          }
          if (_tmpCreditCard.getLimitUse() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpCreditCard.getLimitUse());
          }
          stmt.bindLong(10, _tmpCreditCard.getDay());
          final int _tmp;
          _tmp = _tmpCreditCard.getRemind() ? 1 : 0;
          stmt.bindLong(11, _tmp);
          stmt.bindLong(12, _tmpCreditCard.getCategoryID());
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        final ReimbursementEntity _tmpReimbursement = value.getReimbursement();
        if (_tmpReimbursement != null) {
          stmt.bindLong(13, _tmpReimbursement.getId());
          stmt.bindLong(14, _tmpReimbursement.getCategoryID());
          if (_tmpReimbursement.getAmount() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpReimbursement.getAmount());
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
        }
        // The WHERE id is the entity's own id, the same value as parameter 1, so the row keeps its
        // id; if no row has that id, nothing is created.
        stmt.bindLong(16, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from categories";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteButAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the given user's categories except the one with id 0. For userId 5: (id 0,
        // userID 5) stays, (id 3, userID 5) is deleted, and (id 3, userID 7) is untouched.
        final String _query = "Delete from categories where userID=? and id != 0";
        return _query;
      }
    };
  }

  @Override
  public void deleteItem(final CategoryEntity category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count from handle is discarded, so callers cannot tell whether anything was
      // deleted.
      __deletionAdapterOfCategoryEntity.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertItem(final CategoryEntity category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A replaced row gets every column from the entity, so an existing card or reimbursement is
      // cleared to NULL when the new entity has none.
      __insertionAdapterOfCategoryEntity.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertItems(final List<CategoryEntity> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: if any row throws, setTransactionSuccessful is
      // skipped and every row of this call is rolled back. An empty list writes nothing.
      __insertionAdapterOfCategoryEntity.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateItem(final CategoryEntity category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing id changes zero rows, and this is not reported.
      __updateAdapterOfCategoryEntity.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back for reuse on every exit.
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
  public void deleteButAll(final int userId) {
    __db.assertNotSuspendingTransaction();
    // The userId is bound at index 1 before the transaction opens; each call rebinds that index on
    // the shared statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteButAll.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // The number of deleted rows is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteButAll.release(_stmt);
    }
  }

  @Override
  public List<CategoryEntity> queryAll() {
    // The filter is the literal userID = -1 with no parameter, so this returns only rows stored
    // with that userID, not every row.
    final String _sql = "SELECT `credit_card_id`, `credit_card_alreadyUse`, `credit_card_limitUse`, `credit_card_day`, `credit_card_remind`, `credit_card_categoryID`, `reimbursement_id`, `reimbursement_categoryID`, `reimbursement_amount`, `categories`.`id` AS `id`, `categories`.`name` AS `name`, `categories`.`amount` AS `amount`, `categories`.`currency` AS `currency`, `categories`.`type` AS `type`, `categories`.`userID` AS `userID` FROM categories WHERE userID = -1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreditCardId = CursorUtil.getColumnIndex(_cursor, "credit_card_id");
      final int _cursorIndexOfAlreadyUse = CursorUtil.getColumnIndex(_cursor, "credit_card_alreadyUse");
      final int _cursorIndexOfLimitUse = CursorUtil.getColumnIndex(_cursor, "credit_card_limitUse");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndex(_cursor, "credit_card_day");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndex(_cursor, "credit_card_remind");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndex(_cursor, "credit_card_categoryID");
      // The _1 suffixes separate clashing names: _cursorIndexOfId is reimbursement_id while
      // _cursorIndexOfId_1 is the category id, and _cursorIndexOfAmount is reimbursement_amount
      // while _cursorIndexOfAmount_1 is the category amount.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "reimbursement_id");
      final int _cursorIndexOfCategoryID_1 = CursorUtil.getColumnIndex(_cursor, "reimbursement_categoryID");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndex(_cursor, "reimbursement_amount");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfAmount_1 = CursorUtil.getColumnIndex(_cursor, "amount");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndex(_cursor, "currency");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndex(_cursor, "userID");
      final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId_1);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAmount;
        _tmpAmount = _cursor.getString(_cursorIndexOfAmount_1);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        final CreditCardEntity _tmpCreditCard;
        // A credit card is rebuilt when any of its six columns is non-NULL, and only all six NULL
        // gives null. Example: (5, NULL, NULL, 15, 1, 2) becomes a card with id 5, null alreadyUse
        // and limitUse, day 15, remind true and categoryID 2.
        if (! (_cursor.isNull(_cursorIndexOfCreditCardId) && _cursor.isNull(_cursorIndexOfAlreadyUse) && _cursor.isNull(_cursorIndexOfLimitUse) && _cursor.isNull(_cursorIndexOfDay) && _cursor.isNull(_cursorIndexOfRemind) && _cursor.isNull(_cursorIndexOfCategoryID))) {
          final int _tmpId_1;
          _tmpId_1 = _cursor.getInt(_cursorIndexOfCreditCardId);
          final String _tmpAlreadyUse;
          _tmpAlreadyUse = _cursor.getString(_cursorIndexOfAlreadyUse);
          final String _tmpLimitUse;
          _tmpLimitUse = _cursor.getString(_cursorIndexOfLimitUse);
          final int _tmpDay;
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
          final boolean _tmpRemind;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfRemind);
          // Any non-zero stored value reads as true, matching the 1 or 0 the adapters write.
          _tmpRemind = _tmp != 0;
          final int _tmpCategoryID;
          _tmpCategoryID = _cursor.getInt(_cursorIndexOfCategoryID);
          _tmpCreditCard = new CreditCardEntity(_tmpId_1,_tmpAlreadyUse,_tmpLimitUse,_tmpDay,_tmpRemind,_tmpCategoryID);
        } else {
          _tmpCreditCard = null;
        }
        final ReimbursementEntity _tmpReimbursement;
        // The reimbursement follows the same rule: it is null only when all three of its columns
        // are NULL.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCategoryID_1) && _cursor.isNull(_cursorIndexOfAmount))) {
          final int _tmpId_2;
          _tmpId_2 = _cursor.getInt(_cursorIndexOfId);
          final int _tmpCategoryID_1;
          _tmpCategoryID_1 = _cursor.getInt(_cursorIndexOfCategoryID_1);
          final String _tmpAmount_1;
          _tmpAmount_1 = _cursor.getString(_cursorIndexOfAmount);
          _tmpReimbursement = new ReimbursementEntity(_tmpId_2,_tmpCategoryID_1,_tmpAmount_1);
        } else {
          _tmpReimbursement = null;
        }
        // A category object is made for each row; only its two embedded parts can be null.
        _item = new CategoryEntity(_tmpId,_tmpName,_tmpAmount,_tmpCurrency,_tmpType,_tmpUserID,_tmpCreditCard,_tmpReimbursement);
        _result.add(_item);
      }
      // With no ORDER BY, rows come back in whatever order SQLite yields; no matching rows gives
      // an empty list.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same mapping as queryAll, filtered on a caller-chosen userID; query(-1) returns what
   * queryAll returns.
   */
  @Override
  public List<CategoryEntity> query(final int userId) {
    final String _sql = "SELECT `credit_card_id`, `credit_card_alreadyUse`, `credit_card_limitUse`, `credit_card_day`, `credit_card_remind`, `credit_card_categoryID`, `reimbursement_id`, `reimbursement_categoryID`, `reimbursement_amount`, `categories`.`id` AS `id`, `categories`.`name` AS `name`, `categories`.`amount` AS `amount`, `categories`.`currency` AS `currency`, `categories`.`type` AS `type`, `categories`.`userID` AS `userID` FROM categories WHERE userID =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single ? after userID = is index 1.
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // Unlike the write methods, the readers open no explicit transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCreditCardId = CursorUtil.getColumnIndex(_cursor, "credit_card_id");
      final int _cursorIndexOfAlreadyUse = CursorUtil.getColumnIndex(_cursor, "credit_card_alreadyUse");
      final int _cursorIndexOfLimitUse = CursorUtil.getColumnIndex(_cursor, "credit_card_limitUse");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndex(_cursor, "credit_card_day");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndex(_cursor, "credit_card_remind");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndex(_cursor, "credit_card_categoryID");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "reimbursement_id");
      final int _cursorIndexOfCategoryID_1 = CursorUtil.getColumnIndex(_cursor, "reimbursement_categoryID");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndex(_cursor, "reimbursement_amount");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfAmount_1 = CursorUtil.getColumnIndex(_cursor, "amount");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndex(_cursor, "currency");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfUserID = CursorUtil.getColumnIndex(_cursor, "userID");
      final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId_1);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAmount;
        _tmpAmount = _cursor.getString(_cursorIndexOfAmount_1);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpUserID;
        _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
        final CreditCardEntity _tmpCreditCard;
        if (! (_cursor.isNull(_cursorIndexOfCreditCardId) && _cursor.isNull(_cursorIndexOfAlreadyUse) && _cursor.isNull(_cursorIndexOfLimitUse) && _cursor.isNull(_cursorIndexOfDay) && _cursor.isNull(_cursorIndexOfRemind) && _cursor.isNull(_cursorIndexOfCategoryID))) {
          final int _tmpId_1;
          _tmpId_1 = _cursor.getInt(_cursorIndexOfCreditCardId);
          final String _tmpAlreadyUse;
          _tmpAlreadyUse = _cursor.getString(_cursorIndexOfAlreadyUse);
          final String _tmpLimitUse;
          _tmpLimitUse = _cursor.getString(_cursorIndexOfLimitUse);
          final int _tmpDay;
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
          final boolean _tmpRemind;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfRemind);
          _tmpRemind = _tmp != 0;
          final int _tmpCategoryID;
          _tmpCategoryID = _cursor.getInt(_cursorIndexOfCategoryID);
          _tmpCreditCard = new CreditCardEntity(_tmpId_1,_tmpAlreadyUse,_tmpLimitUse,_tmpDay,_tmpRemind,_tmpCategoryID);
        } else {
          _tmpCreditCard = null;
        }
        final ReimbursementEntity _tmpReimbursement;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCategoryID_1) && _cursor.isNull(_cursorIndexOfAmount))) {
          final int _tmpId_2;
          _tmpId_2 = _cursor.getInt(_cursorIndexOfId);
          final int _tmpCategoryID_1;
          _tmpCategoryID_1 = _cursor.getInt(_cursorIndexOfCategoryID_1);
          final String _tmpAmount_1;
          _tmpAmount_1 = _cursor.getString(_cursorIndexOfAmount);
          _tmpReimbursement = new ReimbursementEntity(_tmpId_2,_tmpCategoryID_1,_tmpAmount_1);
        } else {
          _tmpReimbursement = null;
        }
        _item = new CategoryEntity(_tmpId,_tmpName,_tmpAmount,_tmpCurrency,_tmpType,_tmpUserID,_tmpCreditCard,_tmpReimbursement);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
