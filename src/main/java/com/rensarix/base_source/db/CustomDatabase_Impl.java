/*
 * Supplies the concrete Room database behind CustomDatabase: it builds the SQLite open helper,
 * lists the tables that change notifications watch, empties every table on request, and hands out
 * the six DAOs. createOpenHelper wraps an anonymous RoomOpenHelper.Delegate, which creates or
 * drops the nine tables and two unique indexes, forwards lifecycle events to registered callbacks,
 * and checks the on-disk schema against column-by-column expectations. onOpen stores the opened
 * database in mDatabase and starts the invalidation tracker that createInvalidationTracker built
 * over the same nine table names. Each DAO accessor creates its DAO once per database instance,
 * with `this` passed in, and then returns that same object.
 */
package com.rensarix.base_source.db;

import com.rensarix.base_source.db.dao.BugDao;
import com.rensarix.base_source.db.dao.BugDao_Impl;
import com.rensarix.base_source.db.dao.CategoryDao;
import com.rensarix.base_source.db.dao.CategoryDao_Impl;
import com.rensarix.base_source.db.dao.MemberDao;
import com.rensarix.base_source.db.dao.MemberDao_Impl;
import com.rensarix.base_source.db.dao.SecondaryTagDao;
import com.rensarix.base_source.db.dao.SecondaryTagDao_Impl;
import com.rensarix.base_source.db.dao.TagDao;
import com.rensarix.base_source.db.dao.TagDao_Impl;
import com.rensarix.base_source.db.dao.UserDao;
import com.rensarix.base_source.db.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * RoomDatabase subclass whose table set must match in four places: the CREATE statements, the DROP
 * list, the validation blocks and the tracker and DELETE lists.
 */
public final class CustomDatabase_Impl extends CustomDatabase {
  /**
   * Volatile so the unlocked null check in userDao sees a fully built DAO once another thread has
   * stored it. The five fields below follow the same rule for their accessors.
   */
  public volatile UserDao _userDao;

  public volatile CategoryDao _categoryDao;

  public volatile TagDao _tagDao;

  public volatile BugDao _bugDao;

  public volatile SecondaryTagDao _secondaryTagDao;

  public volatile MemberDao _memberDao;

  /**
   * Returns the helper that the configuration's factory builds. Room opens the database through
   * this helper, and the delegate's methods run as the database is created, upgraded or opened.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2. The first string passed to the helper after the delegate is the same
    // identity string that createAllTables writes into room_master_table. Room compares the stored
    // value with it on open, so the two literals must stay identical.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every users column is NOT NULL, and id is the sole primary key. These flags are repeated
        // in the users block of onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER NOT NULL, `token` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `createdAt` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `phone` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Besides its own six NOT NULL columns, each category row carries nullable credit_card_*
        // and reimbursement_* columns. A category with no card or reimbursement leaves them NULL,
        // while reimbursement_amount falls back to '0' when an insert omits it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `amount` TEXT NOT NULL, `currency` TEXT NOT NULL, `type` INTEGER NOT NULL, `userID` INTEGER NOT NULL, `credit_card_id` INTEGER, `credit_card_alreadyUse` TEXT, `credit_card_limitUse` TEXT, `credit_card_day` INTEGER, `credit_card_remind` INTEGER, `credit_card_categoryID` INTEGER, `reimbursement_id` INTEGER, `reimbursement_categoryID` INTEGER, `reimbursement_amount` TEXT DEFAULT '0', PRIMARY KEY(`id`))");
        // Unique index over (id, userID) on categories. Its name and column order must equal the
        // Index built in the categories validation block, or validation fails.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_id` ON `categories` (`id`, `userID`)");
        // Standalone reimbursement table. amount is NOT NULL but defaults to '0', so an insert
        // that omits it stores the text 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reimbursement` (`id` INTEGER NOT NULL, `categoryID` INTEGER NOT NULL, `amount` TEXT NOT NULL DEFAULT '0', PRIMARY KEY(`id`))");
        // Credit-card rows hold the same fields as the credit_card_* columns in categories, but
        // here every column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `credit_cards` (`id` INTEGER NOT NULL, `alreadyUse` TEXT NOT NULL, `limitUse` TEXT NOT NULL, `day` INTEGER NOT NULL, `remind` INTEGER NOT NULL, `categoryID` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The nullable sort_* columns mirror tag_sorts inside each tag row. sort_isSelected
        // defaults to 1 when the insert does not supply it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `icon` TEXT NOT NULL, `isIncoming` INTEGER NOT NULL, `userID` INTEGER NOT NULL, `sort_id` INTEGER, `sort_isSelected` INTEGER DEFAULT 1, `sort_orderIndex` INTEGER, `sort_userID` INTEGER, `sort_tagID` INTEGER, `sort_IsIncoming` INTEGER, `sort_type` INTEGER, PRIMARY KEY(`id`))");
        // Bugs are keyed by the createdAt text, so two reports with an identical createdAt string
        // collide on the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bugs` (`createdAt` TEXT NOT NULL, `os` TEXT NOT NULL, `version` TEXT NOT NULL, `device` TEXT NOT NULL, `callStack` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`createdAt`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `secondary_tags` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `tagID` INTEGER NOT NULL, `userID` INTEGER NOT NULL, `icon` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // isSelected defaults to 1, so a sort row inserted without that column counts as selected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tag_sorts` (`id` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL DEFAULT 1, `orderIndex` INTEGER NOT NULL, `userID` INTEGER NOT NULL, `tagID` INTEGER NOT NULL, `IsIncoming` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // At most one tag_sorts row per (userID, tagID) pair. A second insert for the same user
        // and tag violates this index unless the DAO's conflict strategy replaces or ignores it.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_tag_id` ON `tag_sorts` (`userID`, `tagID`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `members` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `userID` INTEGER NOT NULL, `avatar` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table. Its single row uses key 42 to hold the schema identity string
        // that Room checks when opening.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'abbef3400a752ca9c0ab35b363987602')");
      }

      // Drops the nine entity tables, then tells every registered callback that a destructive
      // migration ran. The loop is skipped when mCallbacks is null, which is the case when no
      // callback was registered.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `categories`");
        _db.execSQL("DROP TABLE IF EXISTS `reimbursement`");
        _db.execSQL("DROP TABLE IF EXISTS `credit_cards`");
        _db.execSQL("DROP TABLE IF EXISTS `tags`");
        _db.execSQL("DROP TABLE IF EXISTS `bugs`");
        _db.execSQL("DROP TABLE IF EXISTS `secondary_tags`");
        _db.execSQL("DROP TABLE IF EXISTS `tag_sorts`");
        _db.execSQL("DROP TABLE IF EXISTS `members`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables exist and the identity row is written, so callbacks can seed data
      // into the new schema. Callbacks are called in registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set before the tracker starts and before callbacks run, so anything they
      // trigger through this database object finds the open connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Prepares invalidation tracking on this connection so that writes to the tracked tables
        // can reach observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before Room applies migrations. It removes any FTS sync triggers through DBUtil.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No work is needed after migrations, so this hook is left empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Room calls this after migrations to confirm the schema. Each of the nine tables is checked
      // in turn, and the first mismatch returns a failed result whose text shows the expected and
      // the found table. All tables passing gives a success result.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(7);
        // TableInfo.Column takes name, SQL type, notNull, primary-key position, default SQL and
        // creation source. For example, id gets position 1 and every non-key column gets 0.
        _columnsUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUsers.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, 1));
        _columnsUsers.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, 1));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsUsers.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, 1));
        // Empty foreign-key and index sets mean the stored users table must also have none. An
        // index added by hand to users would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        // Reads the live columns, foreign keys and indices of users from the open database, so the
        // comparison reflects what is actually on disk.
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        // TableInfo.equals compares columns, foreign keys and indices. A single differing
        // nullability or default makes the table mismatch.
        if (! _infoUsers.equals(_existingUsers)) {
          // The failure text names the table and its entity class, then prints the expected and
          // the found structure for diagnosis.
          return new RoomOpenHelper.ValidationResult(false, "users(com.rensarix.base_source.db.beans.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // Capacity 15 equals the number of categories columns. The embedded credit_card_* and
        // reimbursement_* columns are registered with notNull false, matching the CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(15);
        _columnsCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCategories.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCategories.put("amount", new TableInfo.Column("amount", "TEXT", true, 0, null, 1));
        _columnsCategories.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
        _columnsCategories.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsCategories.put("userID", new TableInfo.Column("userID", "INTEGER", true, 0, null, 1));
        _columnsCategories.put("credit_card_id", new TableInfo.Column("credit_card_id", "INTEGER", false, 0, null, 1));
        _columnsCategories.put("credit_card_alreadyUse", new TableInfo.Column("credit_card_alreadyUse", "TEXT", false, 0, null, 1));
        _columnsCategories.put("credit_card_limitUse", new TableInfo.Column("credit_card_limitUse", "TEXT", false, 0, null, 1));
        _columnsCategories.put("credit_card_day", new TableInfo.Column("credit_card_day", "INTEGER", false, 0, null, 1));
        _columnsCategories.put("credit_card_remind", new TableInfo.Column("credit_card_remind", "INTEGER", false, 0, null, 1));
        _columnsCategories.put("credit_card_categoryID", new TableInfo.Column("credit_card_categoryID", "INTEGER", false, 0, null, 1));
        _columnsCategories.put("reimbursement_id", new TableInfo.Column("reimbursement_id", "INTEGER", false, 0, null, 1));
        _columnsCategories.put("reimbursement_categoryID", new TableInfo.Column("reimbursement_categoryID", "INTEGER", false, 0, null, 1));
        // The default is stored with its quotes, '0', exactly as written in the CREATE statement.
        // The comparison works on this SQL text, so dropping the quotes would break validation.
        _columnsCategories.put("reimbursement_amount", new TableInfo.Column("reimbursement_amount", "TEXT", false, 0, "'0'", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(1);
        // Expected unique index on categories. Its column order id, userID matches the CREATE
        // INDEX statement.
        _indicesCategories.add(new TableInfo.Index("index_user_id", true, Arrays.asList("id", "userID")));
        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final TableInfo _existingCategories = TableInfo.read(_db, "categories");
        if (! _infoCategories.equals(_existingCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "categories(com.rensarix.base_source.db.beans.CategoryEntity).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        // Three columns. Unlike reimbursement_amount in categories, amount here is NOT NULL and
        // still carries the '0' default.
        final HashMap<String, TableInfo.Column> _columnsReimbursement = new HashMap<String, TableInfo.Column>(3);
        _columnsReimbursement.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsReimbursement.put("categoryID", new TableInfo.Column("categoryID", "INTEGER", true, 0, null, 1));
        _columnsReimbursement.put("amount", new TableInfo.Column("amount", "TEXT", true, 0, "'0'", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReimbursement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReimbursement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReimbursement = new TableInfo("reimbursement", _columnsReimbursement, _foreignKeysReimbursement, _indicesReimbursement);
        final TableInfo _existingReimbursement = TableInfo.read(_db, "reimbursement");
        if (! _infoReimbursement.equals(_existingReimbursement)) {
          return new RoomOpenHelper.ValidationResult(false, "reimbursement(com.rensarix.base_source.db.beans.ReimbursementEntity).\n"
                  + " Expected:\n" + _infoReimbursement + "\n"
                  + " Found:\n" + _existingReimbursement);
        }
        // All six credit_cards columns are NOT NULL and none has a default.
        final HashMap<String, TableInfo.Column> _columnsCreditCards = new HashMap<String, TableInfo.Column>(6);
        _columnsCreditCards.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCreditCards.put("alreadyUse", new TableInfo.Column("alreadyUse", "TEXT", true, 0, null, 1));
        _columnsCreditCards.put("limitUse", new TableInfo.Column("limitUse", "TEXT", true, 0, null, 1));
        _columnsCreditCards.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
        _columnsCreditCards.put("remind", new TableInfo.Column("remind", "INTEGER", true, 0, null, 1));
        _columnsCreditCards.put("categoryID", new TableInfo.Column("categoryID", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreditCards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCreditCards = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCreditCards = new TableInfo("credit_cards", _columnsCreditCards, _foreignKeysCreditCards, _indicesCreditCards);
        final TableInfo _existingCreditCards = TableInfo.read(_db, "credit_cards");
        if (! _infoCreditCards.equals(_existingCreditCards)) {
          return new RoomOpenHelper.ValidationResult(false, "credit_cards(com.rensarix.base_source.db.beans.CreditCardEntity).\n"
                  + " Expected:\n" + _infoCreditCards + "\n"
                  + " Found:\n" + _existingCreditCards);
        }
        // Thirteen columns in tags: six required ones and seven nullable sort_* columns.
        final HashMap<String, TableInfo.Column> _columnsTags = new HashMap<String, TableInfo.Column>(13);
        _columnsTags.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTags.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsTags.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsTags.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
        _columnsTags.put("isIncoming", new TableInfo.Column("isIncoming", "INTEGER", true, 0, null, 1));
        _columnsTags.put("userID", new TableInfo.Column("userID", "INTEGER", true, 0, null, 1));
        _columnsTags.put("sort_id", new TableInfo.Column("sort_id", "INTEGER", false, 0, null, 1));
        // The sort_isSelected default is the bare number 1, unquoted, matching the CREATE text.
        // Contrast this with the quoted '0' on the amount columns.
        _columnsTags.put("sort_isSelected", new TableInfo.Column("sort_isSelected", "INTEGER", false, 0, "1", 1));
        _columnsTags.put("sort_orderIndex", new TableInfo.Column("sort_orderIndex", "INTEGER", false, 0, null, 1));
        _columnsTags.put("sort_userID", new TableInfo.Column("sort_userID", "INTEGER", false, 0, null, 1));
        _columnsTags.put("sort_tagID", new TableInfo.Column("sort_tagID", "INTEGER", false, 0, null, 1));
        _columnsTags.put("sort_IsIncoming", new TableInfo.Column("sort_IsIncoming", "INTEGER", false, 0, null, 1));
        _columnsTags.put("sort_type", new TableInfo.Column("sort_type", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTags = new TableInfo("tags", _columnsTags, _foreignKeysTags, _indicesTags);
        final TableInfo _existingTags = TableInfo.read(_db, "tags");
        if (! _infoTags.equals(_existingTags)) {
          return new RoomOpenHelper.ValidationResult(false, "tags(com.rensarix.base_source.db.beans.TagEntity).\n"
                  + " Expected:\n" + _infoTags + "\n"
                  + " Found:\n" + _existingTags);
        }
        // bugs has no integer id. createdAt carries primary-key position 1 instead.
        final HashMap<String, TableInfo.Column> _columnsBugs = new HashMap<String, TableInfo.Column>(6);
        _columnsBugs.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 1, null, 1));
        _columnsBugs.put("os", new TableInfo.Column("os", "TEXT", true, 0, null, 1));
        _columnsBugs.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
        _columnsBugs.put("device", new TableInfo.Column("device", "TEXT", true, 0, null, 1));
        _columnsBugs.put("callStack", new TableInfo.Column("callStack", "TEXT", true, 0, null, 1));
        _columnsBugs.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBugs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBugs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBugs = new TableInfo("bugs", _columnsBugs, _foreignKeysBugs, _indicesBugs);
        final TableInfo _existingBugs = TableInfo.read(_db, "bugs");
        if (! _infoBugs.equals(_existingBugs)) {
          return new RoomOpenHelper.ValidationResult(false, "bugs(com.rensarix.base_source.db.beans.BugEntity).\n"
                  + " Expected:\n" + _infoBugs + "\n"
                  + " Found:\n" + _existingBugs);
        }
        // Six NOT NULL columns and no indices are expected for secondary_tags.
        final HashMap<String, TableInfo.Column> _columnsSecondaryTags = new HashMap<String, TableInfo.Column>(6);
        _columnsSecondaryTags.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSecondaryTags.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsSecondaryTags.put("tagID", new TableInfo.Column("tagID", "INTEGER", true, 0, null, 1));
        _columnsSecondaryTags.put("userID", new TableInfo.Column("userID", "INTEGER", true, 0, null, 1));
        _columnsSecondaryTags.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
        _columnsSecondaryTags.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecondaryTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSecondaryTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSecondaryTags = new TableInfo("secondary_tags", _columnsSecondaryTags, _foreignKeysSecondaryTags, _indicesSecondaryTags);
        final TableInfo _existingSecondaryTags = TableInfo.read(_db, "secondary_tags");
        if (! _infoSecondaryTags.equals(_existingSecondaryTags)) {
          return new RoomOpenHelper.ValidationResult(false, "secondary_tags(com.rensarix.base_source.db.beans.SecondaryTagEntity).\n"
                  + " Expected:\n" + _infoSecondaryTags + "\n"
                  + " Found:\n" + _existingSecondaryTags);
        }
        // Seven columns in tag_sorts. isSelected is NOT NULL and defaults to 1.
        final HashMap<String, TableInfo.Column> _columnsTagSorts = new HashMap<String, TableInfo.Column>(7);
        _columnsTagSorts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTagSorts.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, "1", 1));
        _columnsTagSorts.put("orderIndex", new TableInfo.Column("orderIndex", "INTEGER", true, 0, null, 1));
        _columnsTagSorts.put("userID", new TableInfo.Column("userID", "INTEGER", true, 0, null, 1));
        _columnsTagSorts.put("tagID", new TableInfo.Column("tagID", "INTEGER", true, 0, null, 1));
        _columnsTagSorts.put("IsIncoming", new TableInfo.Column("IsIncoming", "INTEGER", true, 0, null, 1));
        _columnsTagSorts.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTagSorts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTagSorts = new HashSet<TableInfo.Index>(1);
        // Expected unique (userID, tagID) index. The column order must match the CREATE INDEX
        // statement.
        _indicesTagSorts.add(new TableInfo.Index("index_user_tag_id", true, Arrays.asList("userID", "tagID")));
        final TableInfo _infoTagSorts = new TableInfo("tag_sorts", _columnsTagSorts, _foreignKeysTagSorts, _indicesTagSorts);
        final TableInfo _existingTagSorts = TableInfo.read(_db, "tag_sorts");
        if (! _infoTagSorts.equals(_existingTagSorts)) {
          return new RoomOpenHelper.ValidationResult(false, "tag_sorts(com.rensarix.base_source.db.beans.SortEntity).\n"
                  + " Expected:\n" + _infoTagSorts + "\n"
                  + " Found:\n" + _existingTagSorts);
        }
        // members is the last table checked. Reaching the success result below requires all nine
        // tables to match.
        final HashMap<String, TableInfo.Column> _columnsMembers = new HashMap<String, TableInfo.Column>(5);
        _columnsMembers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMembers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsMembers.put("userID", new TableInfo.Column("userID", "INTEGER", true, 0, null, 1));
        _columnsMembers.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
        _columnsMembers.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMembers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMembers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMembers = new TableInfo("members", _columnsMembers, _foreignKeysMembers, _indicesMembers);
        final TableInfo _existingMembers = TableInfo.read(_db, "members");
        if (! _infoMembers.equals(_existingMembers)) {
          return new RoomOpenHelper.ValidationResult(false, "members(com.rensarix.base_source.db.beans.MemberEntity).\n"
                  + " Expected:\n" + _infoMembers + "\n"
                  + " Found:\n" + _existingMembers);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "abbef3400a752ca9c0ab35b363987602", "4db151eb317616215011fdbf90deca69");
    // The RoomOpenHelper is installed as the SQLite callback, so its create, upgrade and open
    // handling runs whenever the factory-made helper opens the database named in the
    // configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Tracks the nine entity tables for change notification. The shadow-table and view maps are
   * empty because no FTS tables or database views are declared.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users","categories","reimbursement","credit_cards","tags","bugs","secondary_tags","tag_sorts","members");
  }

  /**
   * Deletes every row of the nine tables in one transaction, then shrinks the file. This must not
   * be called on the main thread, and the assert enforces that.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Obtains the writable connection before the transaction, so the finally block can still
    // checkpoint and vacuum through it.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back
      // every deletion, leaving all tables unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `categories`");
      _db.execSQL("DELETE FROM `reimbursement`");
      _db.execSQL("DELETE FROM `credit_cards`");
      _db.execSQL("DELETE FROM `tags`");
      _db.execSQL("DELETE FROM `bugs`");
      _db.execSQL("DELETE FROM `secondary_tags`");
      _db.execSQL("DELETE FROM `tag_sorts`");
      _db.execSQL("DELETE FROM `members`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint copies WAL content into the main file. The query is run only for that
      // side effect, so its cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the file is compacted only when no outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The fast path returns the cached DAO without locking. Under the lock the null check is
   * repeated, so two threads racing on first use build only one UserDao_Impl.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Same single-instance pattern as userDao, holding a CategoryDao_Impl built on this database.
   */
  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  /**
   * Same single-instance pattern as userDao, with the result cached in _tagDao.
   */
  @Override
  public TagDao tagDao() {
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDao_Impl(this);
        }
        return _tagDao;
      }
    }
  }

  /**
   * Same single-instance pattern as userDao. It gives every caller one BugDao_Impl for writing and
   * reading bug rows.
   */
  @Override
  public BugDao bugDao() {
    if (_bugDao != null) {
      return _bugDao;
    } else {
      synchronized(this) {
        if(_bugDao == null) {
          _bugDao = new BugDao_Impl(this);
        }
        return _bugDao;
      }
    }
  }

  /**
   * The accessor is named secTagDao, but it fills the _secondaryTagDao field, using the same
   * single-instance pattern as userDao.
   */
  @Override
  public SecondaryTagDao secTagDao() {
    if (_secondaryTagDao != null) {
      return _secondaryTagDao;
    } else {
      synchronized(this) {
        if(_secondaryTagDao == null) {
          _secondaryTagDao = new SecondaryTagDao_Impl(this);
        }
        return _secondaryTagDao;
      }
    }
  }

  /**
   * The last accessor uses the same single-instance pattern as userDao and caches a MemberDao_Impl
   * for the members table.
   */
  @Override
  public MemberDao memberDao() {
    if (_memberDao != null) {
      return _memberDao;
    } else {
      synchronized(this) {
        if(_memberDao == null) {
          _memberDao = new MemberDao_Impl(this);
        }
        return _memberDao;
      }
    }
  }
}
