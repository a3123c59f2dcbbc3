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

import unnamed.ae;
import unnamed.fe;
import unnamed.oe;
import unnamed.re;
import unnamed.ud;
import unnamed.ve;
import unnamed.we;

/**
 * Room database for nine tables: users, categories, reimbursement, credit_cards, tags, bugs,
 * secondary_tags, tag_sorts and members. The same list appears in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so adding, renaming or removing
 * a table means editing all five.
 */
public final class CustomDatabase_Impl extends CustomDatabase {
  /**
   * The DAO fields are volatile because each getter reads them outside the lock. Without volatile,
   * a thread could see a non-null reference before the DAO's constructor has finished.
   */
  public volatile UserDao _userDao;

  public volatile CategoryDao _categoryDao;

  public volatile TagDao _tagDao;

  public volatile BugDao _bugDao;

  public volatile SecondaryTagDao _secondaryTagDao;

  public volatile MemberDao _memberDao;

  @Override
  public we createOpenHelper(ud configuration) {
    // The first string after the callback must equal the identity_hash value inserted into
    // room_master_table in createAllTables. Keep the two in step when the schema text changes.
    final fe _openHelper = new fe(configuration, new fe.a(2) {
      @Override
      public void createAllTables(ve _db) {
        // Every statement uses IF NOT EXISTS, so running this again on a database that already has
        // the tables leaves them untouched.
        _db.b("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER NOT NULL, `token` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `createdAt` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `phone` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The credit_card_ and reimbursement_ columns are nullable, so a category row may carry
        // none of them. Their types and the '0' default are repeated in onValidateSchema and must
        // match there.
        _db.b("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `amount` TEXT NOT NULL, `currency` TEXT NOT NULL, `type` INTEGER NOT NULL, `userID` INTEGER NOT NULL, `credit_card_id` INTEGER, `credit_card_alreadyUse` TEXT, `credit_card_limitUse` TEXT, `credit_card_day` INTEGER, `credit_card_remind` INTEGER, `credit_card_categoryID` INTEGER, `reimbursement_id` INTEGER, `reimbursement_categoryID` INTEGER, `reimbursement_amount` TEXT DEFAULT '0', PRIMARY KEY(`id`))");
        _db.b("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_id` ON `categories` (`id`, `userID`)");
        _db.b("CREATE TABLE IF NOT EXISTS `reimbursement` (`id` INTEGER NOT NULL, `categoryID` INTEGER NOT NULL, `amount` TEXT NOT NULL DEFAULT '0', PRIMARY KEY(`id`))");
        _db.b("CREATE TABLE IF NOT EXISTS `credit_cards` (`id` INTEGER NOT NULL, `alreadyUse` TEXT NOT NULL, `limitUse` TEXT NOT NULL, `day` INTEGER NOT NULL, `remind` INTEGER NOT NULL, `categoryID` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The sort_ columns are nullable. sort_isSelected defaults to 1, and that default is
        // repeated in onValidateSchema.
        _db.b("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `icon` TEXT NOT NULL, `isIncoming` INTEGER NOT NULL, `userID` INTEGER NOT NULL, `sort_id` INTEGER, `sort_isSelected` INTEGER DEFAULT 1, `sort_orderIndex` INTEGER, `sort_userID` INTEGER, `sort_tagID` INTEGER, `sort_IsIncoming` INTEGER, `sort_type` INTEGER, PRIMARY KEY(`id`))");
        // The primary key is the createdAt text, so two reports with identical createdAt strings
        // cannot both be stored.
        _db.b("CREATE TABLE IF NOT EXISTS `bugs` (`createdAt` TEXT NOT NULL, `os` TEXT NOT NULL, `version` TEXT NOT NULL, `device` TEXT NOT NULL, `callStack` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`createdAt`))");
        _db.b("CREATE TABLE IF NOT EXISTS `secondary_tags` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `tagID` INTEGER NOT NULL, `userID` INTEGER NOT NULL, `icon` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.b("CREATE TABLE IF NOT EXISTS `tag_sorts` (`id` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL DEFAULT 1, `orderIndex` INTEGER NOT NULL, `userID` INTEGER NOT NULL, `tagID` INTEGER NOT NULL, `IsIncoming` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // At most one tag_sorts row may exist per (userID, tagID) pair. Inserting a second row
        // with the same pair violates this index.
        _db.b("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_tag_id` ON `tag_sorts` (`userID`, `tagID`)");
        _db.b("CREATE TABLE IF NOT EXISTS `members` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `userID` INTEGER NOT NULL, `avatar` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The master table is created after the data tables. INSERT OR REPLACE with a fixed id
        // keeps it at a single row however often this runs.
        _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'abbef3400a752ca9c0ab35b363987602')");
      }

      // This drops only the nine data tables. room_master_table is left in place, and SQLite drops
      // each table's indexes along with it.
      @Override
      public void dropAllTables(ve _db) {
        _db.b("DROP TABLE IF EXISTS `users`");
        _db.b("DROP TABLE IF EXISTS `categories`");
        _db.b("DROP TABLE IF EXISTS `reimbursement`");
        _db.b("DROP TABLE IF EXISTS `credit_cards`");
        _db.b("DROP TABLE IF EXISTS `tags`");
        _db.b("DROP TABLE IF EXISTS `bugs`");
        _db.b("DROP TABLE IF EXISTS `secondary_tags`");
        _db.b("DROP TABLE IF EXISTS `tag_sorts`");
        _db.b("DROP TABLE IF EXISTS `members`");
        // Callbacks are told about the destructive drop only after every table is gone. A null
        // list means none were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(ve _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(ve _db) {
        // The connection is stored before tracker setup and before the callbacks run, so both see
        // the field already set.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(ve _db) {
        oe.a(_db);
      }

      @Override
      public void onPostMigrate(ve _db) {
      }

      // Tables are checked in a fixed order, and the first mismatch returns at once, so later
      // tables are not compared. Each expected description is compared with equals against the one
      // read from the open database. A mismatch returns a false result whose text names the table
      // and entity class and prints Expected and Found.
      @Override
      public fe.b onValidateSchema(ve _db) {
        // Map capacities equal the column counts, for example 7 columns for users.
        final HashMap<String, re.a> _columnsUsers = new HashMap<String, re.a>(7);
        _columnsUsers.put("id", new re.a("id", "INTEGER", true, 1, null, 1));
        _columnsUsers.put("token", new re.a("token", "TEXT", true, 0, null, 1));
        _columnsUsers.put("isActive", new re.a("isActive", "INTEGER", true, 0, null, 1));
        _columnsUsers.put("createdAt", new re.a("createdAt", "TEXT", true, 0, null, 1));
        _columnsUsers.put("name", new re.a("name", "TEXT", true, 0, null, 1));
        _columnsUsers.put("email", new re.a("email", "TEXT", true, 0, null, 1));
        _columnsUsers.put("phone", new re.a("phone", "TEXT", true, 0, null, 1));
        // No table declares foreign keys, so every expected foreign-key set is empty.
        final HashSet<re.b> _foreignKeysUsers = new HashSet<re.b>(0);
        final HashSet<re.d> _indicesUsers = new HashSet<re.d>(0);
        final re _infoUsers = new re("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final re _existingUsers = re.a(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          return new fe.b(false, "users(com.rensarix.base_source.db.beans.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        final HashMap<String, re.a> _columnsCategories = new HashMap<String, re.a>(15);
        _columnsCategories.put("id", new re.a("id", "INTEGER", true, 1, null, 1));
        _columnsCategories.put("name", new re.a("name", "TEXT", true, 0, null, 1));
        _columnsCategories.put("amount", new re.a("amount", "TEXT", true, 0, null, 1));
        _columnsCategories.put("currency", new re.a("currency", "TEXT", true, 0, null, 1));
        _columnsCategories.put("type", new re.a("type", "INTEGER", true, 0, null, 1));
        _columnsCategories.put("userID", new re.a("userID", "INTEGER", true, 0, null, 1));
        _columnsCategories.put("credit_card_id", new re.a("credit_card_id", "INTEGER", false, 0, null, 1));
        _columnsCategories.put("credit_card_alreadyUse", new re.a("credit_card_alreadyUse", "TEXT", false, 0, null, 1));
        _columnsCategories.put("credit_card_limitUse", new re.a("credit_card_limitUse", "TEXT", false, 0, null, 1));
        _columnsCategories.put("credit_card_day", new re.a("credit_card_day", "INTEGER", false, 0, null, 1));
        _columnsCategories.put("credit_card_remind", new re.a("credit_card_remind", "INTEGER", false, 0, null, 1));
        _columnsCategories.put("credit_card_categoryID", new re.a("credit_card_categoryID", "INTEGER", false, 0, null, 1));
        _columnsCategories.put("reimbursement_id", new re.a("reimbursement_id", "INTEGER", false, 0, null, 1));
        _columnsCategories.put("reimbursement_categoryID", new re.a("reimbursement_categoryID", "INTEGER", false, 0, null, 1));
        // "'0'" is the exact default text from the CREATE statement, quotes included. Changing one
        // without the other makes this table fail the comparison.
        _columnsCategories.put("reimbursement_amount", new re.a("reimbursement_amount", "TEXT", false, 0, "'0'", 1));
        final HashSet<re.b> _foreignKeysCategories = new HashSet<re.b>(0);
        final HashSet<re.d> _indicesCategories = new HashSet<re.d>(1);
        // The column order here, id then userID, matches the CREATE INDEX statement.
        _indicesCategories.add(new re.d("index_user_id", true, Arrays.asList("id", "userID")));
        final re _infoCategories = new re("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final re _existingCategories = re.a(_db, "categories");
        if (! _infoCategories.equals(_existingCategories)) {
          return new fe.b(false, "categories(com.rensarix.base_source.db.beans.CategoryEntity).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        final HashMap<String, re.a> _columnsReimbursement = new HashMap<String, re.a>(3);
        _columnsReimbursement.put("id", new re.a("id", "INTEGER", true, 1, null, 1));
        _columnsReimbursement.put("categoryID", new re.a("categoryID", "INTEGER", true, 0, null, 1));
        // Unlike categories.reimbursement_amount, this amount is NOT NULL and also defaults to
        // '0'.
        _columnsReimbursement.put("amount", new re.a("amount", "TEXT", true, 0, "'0'", 1));
        final HashSet<re.b> _foreignKeysReimbursement = new HashSet<re.b>(0);
        final HashSet<re.d> _indicesReimbursement = new HashSet<re.d>(0);
        final re _infoReimbursement = new re("reimbursement", _columnsReimbursement, _foreignKeysReimbursement, _indicesReimbursement);
        final re _existingReimbursement = re.a(_db, "reimbursement");
        if (! _infoReimbursement.equals(_existingReimbursement)) {
          return new fe.b(false, "reimbursement(com.rensarix.base_source.db.beans.ReimbursementEntity).\n"
                  + " Expected:\n" + _infoReimbursement + "\n"
                  + " Found:\n" + _existingReimbursement);
        }
        final HashMap<String, re.a> _columnsCreditCards = new HashMap<String, re.a>(6);
        _columnsCreditCards.put("id", new re.a("id", "INTEGER", true, 1, null, 1));
        _columnsCreditCards.put("alreadyUse", new re.a("alreadyUse", "TEXT", true, 0, null, 1));
        _columnsCreditCards.put("limitUse", new re.a("limitUse", "TEXT", true, 0, null, 1));
        _columnsCreditCards.put("day", new re.a("day", "INTEGER", true, 0, null, 1));
        _columnsCreditCards.put("remind", new re.a("remind", "INTEGER", true, 0, null, 1));
        _columnsCreditCards.put("categoryID", new re.a("categoryID", "INTEGER", true, 0, null, 1));
        final HashSet<re.b> _foreignKeysCreditCards = new HashSet<re.b>(0);
        final HashSet<re.d> _indicesCreditCards = new HashSet<re.d>(0);
        final re _infoCreditCards = new re("credit_cards", _columnsCreditCards, _foreignKeysCreditCards, _indicesCreditCards);
        final re _existingCreditCards = re.a(_db, "credit_cards");
        if (! _infoCreditCards.equals(_existingCreditCards)) {
          return new fe.b(false, "credit_cards(com.rensarix.base_source.db.beans.CreditCardEntity).\n"
                  + " Expected:\n" + _infoCreditCards + "\n"
                  + " Found:\n" + _existingCreditCards);
        }
        final HashMap<String, re.a> _columnsTags = new HashMap<String, re.a>(13);
        _columnsTags.put("id", new re.a("id", "INTEGER", true, 1, null, 1));
        _columnsTags.put("name", new re.a("name", "TEXT", true, 0, null, 1));
        _columnsTags.put("type", new re.a("type", "INTEGER", true, 0, null, 1));
        _columnsTags.put("icon", new re.a("icon", "TEXT", true, 0, null, 1));
        _columnsTags.put("isIncoming", new re.a("isIncoming", "INTEGER", true, 0, null, 1));
        _columnsTags.put("userID", new re.a("userID", "INTEGER", true, 0, null, 1));
        _columnsTags.put("sort_id", new re.a("sort_id", "INTEGER", false, 0, null, 1));
        // The default is the unquoted text 1, as written in the tags DDL.
        _columnsTags.put("sort_isSelected", new re.a("sort_isSelected", "INTEGER", false, 0, "1", 1));
        _columnsTags.put("sort_orderIndex", new re.a("sort_orderIndex", "INTEGER", false, 0, null, 1));
        _columnsTags.put("sort_userID", new re.a("sort_userID", "INTEGER", false, 0, null, 1));
        _columnsTags.put("sort_tagID", new re.a("sort_tagID", "INTEGER", false, 0, null, 1));
        _columnsTags.put("sort_IsIncoming", new re.a("sort_IsIncoming", "INTEGER", false, 0, null, 1));
        _columnsTags.put("sort_type", new re.a("sort_type", "INTEGER", false, 0, null, 1));
        final HashSet<re.b> _foreignKeysTags = new HashSet<re.b>(0);
        final HashSet<re.d> _indicesTags = new HashSet<re.d>(0);
        final re _infoTags = new re("tags", _columnsTags, _foreignKeysTags, _indicesTags);
        final re _existingTags = re.a(_db, "tags");
        if (! _infoTags.equals(_existingTags)) {
          return new fe.b(false, "tags(com.rensarix.base_source.db.beans.TagEntity).\n"
                  + " Expected:\n" + _infoTags + "\n"
                  + " Found:\n" + _existingTags);
        }
        final HashMap<String, re.a> _columnsBugs = new HashMap<String, re.a>(6);
        _columnsBugs.put("createdAt", new re.a("createdAt", "TEXT", true, 1, null, 1));
        _columnsBugs.put("os", new re.a("os", "TEXT", true, 0, null, 1));
        _columnsBugs.put("version", new re.a("version", "TEXT", true, 0, null, 1));
        _columnsBugs.put("device", new re.a("device", "TEXT", true, 0, null, 1));
        _columnsBugs.put("callStack", new re.a("callStack", "TEXT", true, 0, null, 1));
        _columnsBugs.put("name", new re.a("name", "TEXT", true, 0, null, 1));
        final HashSet<re.b> _foreignKeysBugs = new HashSet<re.b>(0);
        final HashSet<re.d> _indicesBugs = new HashSet<re.d>(0);
        final re _infoBugs = new re("bugs", _columnsBugs, _foreignKeysBugs, _indicesBugs);
        final re _existingBugs = re.a(_db, "bugs");
        if (! _infoBugs.equals(_existingBugs)) {
          return new fe.b(false, "bugs(com.rensarix.base_source.db.beans.BugEntity).\n"
                  + " Expected:\n" + _infoBugs + "\n"
                  + " Found:\n" + _existingBugs);
        }
        final HashMap<String, re.a> _columnsSecondaryTags = new HashMap<String, re.a>(6);
        _columnsSecondaryTags.put("id", new re.a("id", "INTEGER", true, 1, null, 1));
        _columnsSecondaryTags.put("name", new re.a("name", "TEXT", true, 0, null, 1));
        _columnsSecondaryTags.put("tagID", new re.a("tagID", "INTEGER", true, 0, null, 1));
        _columnsSecondaryTags.put("userID", new re.a("userID", "INTEGER", true, 0, null, 1));
        _columnsSecondaryTags.put("icon", new re.a("icon", "TEXT", true, 0, null, 1));
        _columnsSecondaryTags.put("url", new re.a("url", "TEXT", true, 0, null, 1));
        final HashSet<re.b> _foreignKeysSecondaryTags = new HashSet<re.b>(0);
        final HashSet<re.d> _indicesSecondaryTags = new HashSet<re.d>(0);
        final re _infoSecondaryTags = new re("secondary_tags", _columnsSecondaryTags, _foreignKeysSecondaryTags, _indicesSecondaryTags);
        final re _existingSecondaryTags = re.a(_db, "secondary_tags");
        if (! _infoSecondaryTags.equals(_existingSecondaryTags)) {
          return new fe.b(false, "secondary_tags(com.rensarix.base_source.db.beans.SecondaryTagEntity).\n"
                  + " Expected:\n" + _infoSecondaryTags + "\n"
                  + " Found:\n" + _existingSecondaryTags);
        }
        final HashMap<String, re.a> _columnsTagSorts = new HashMap<String, re.a>(7);
        _columnsTagSorts.put("id", new re.a("id", "INTEGER", true, 1, null, 1));
        // This isSelected is NOT NULL with default 1, while tags.sort_isSelected is nullable with
        // the same default.
        _columnsTagSorts.put("isSelected", new re.a("isSelected", "INTEGER", true, 0, "1", 1));
        _columnsTagSorts.put("orderIndex", new re.a("orderIndex", "INTEGER", true, 0, null, 1));
        _columnsTagSorts.put("userID", new re.a("userID", "INTEGER", true, 0, null, 1));
        _columnsTagSorts.put("tagID", new re.a("tagID", "INTEGER", true, 0, null, 1));
        _columnsTagSorts.put("IsIncoming", new re.a("IsIncoming", "INTEGER", true, 0, null, 1));
        _columnsTagSorts.put("type", new re.a("type", "INTEGER", true, 0, null, 1));
        final HashSet<re.b> _foreignKeysTagSorts = new HashSet<re.b>(0);
        final HashSet<re.d> _indicesTagSorts = new HashSet<re.d>(1);
        // The column order is userID then tagID, matching the unique index created for tag_sorts.
        _indicesTagSorts.add(new re.d("index_user_tag_id", true, Arrays.asList("userID", "tagID")));
        final re _infoTagSorts = new re("tag_sorts", _columnsTagSorts, _foreignKeysTagSorts, _indicesTagSorts);
        final re _existingTagSorts = re.a(_db, "tag_sorts");
        if (! _infoTagSorts.equals(_existingTagSorts)) {
          return new fe.b(false, "tag_sorts(com.rensarix.base_source.db.beans.SortEntity).\n"
                  + " Expected:\n" + _infoTagSorts + "\n"
                  + " Found:\n" + _existingTagSorts);
        }
        final HashMap<String, re.a> _columnsMembers = new HashMap<String, re.a>(5);
        _columnsMembers.put("id", new re.a("id", "INTEGER", true, 1, null, 1));
        _columnsMembers.put("name", new re.a("name", "TEXT", true, 0, null, 1));
        _columnsMembers.put("userID", new re.a("userID", "INTEGER", true, 0, null, 1));
        _columnsMembers.put("avatar", new re.a("avatar", "TEXT", true, 0, null, 1));
        _columnsMembers.put("isSelected", new re.a("isSelected", "INTEGER", true, 0, null, 1));
        final HashSet<re.b> _foreignKeysMembers = new HashSet<re.b>(0);
        final HashSet<re.d> _indicesMembers = new HashSet<re.d>(0);
        final re _infoMembers = new re("members", _columnsMembers, _foreignKeysMembers, _indicesMembers);
        final re _existingMembers = re.a(_db, "members");
        if (! _infoMembers.equals(_existingMembers)) {
          return new fe.b(false, "members(com.rensarix.base_source.db.beans.MemberEntity).\n"
                  + " Expected:\n" + _infoMembers + "\n"
                  + " Found:\n" + _existingMembers);
        }
        // Reached only when all nine tables matched.
        return new fe.b(true, null);
      }
    }, "abbef3400a752ca9c0ab35b363987602", "4db151eb317616215011fdbf90deca69");
    final we.b _sqliteConfig = we.b.a(configuration.b).a(configuration.c).a(_openHelper).a();
    final we _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public ae createInvalidationTracker() {
    // The schema creates no views and no shadow tables, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracked table names must match the tables created above.
    return new ae(this, _shadowTablesMap, _viewTables, "users","categories","reimbursement","credit_cards","tags","bugs","secondary_tags","tag_sorts","members");
  }

  /**
   * Empties all nine data tables but keeps their structure and room_master_table, so the stored
   * identity_hash survives.
   */
  @Override
  public void clearAllTables() {
    // This check comes before the connection is fetched and before any statement runs.
    super.assertNotMainThread();
    final ve _db = super.getOpenHelper().a();
    try {
      // All nine DELETEs share one transaction. If one throws before setTransactionSuccessful, the
      // earlier deletes are not kept.
      super.beginTransaction();
      _db.b("DELETE FROM `users`");
      _db.b("DELETE FROM `categories`");
      _db.b("DELETE FROM `reimbursement`");
      _db.b("DELETE FROM `credit_cards`");
      _db.b("DELETE FROM `tags`");
      _db.b("DELETE FROM `bugs`");
      _db.b("DELETE FROM `secondary_tags`");
      _db.b("DELETE FROM `tag_sorts`");
      _db.b("DELETE FROM `members`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction first, and it runs even when a DELETE throws.
      // VACUUM cannot run inside an open transaction.
      super.endTransaction();
      // Only the side effect of the checkpoint is wanted, so its result is closed immediately. A
      // FULL checkpoint moves logged pages into the main file before VACUUM rebuilds it.
      _db.d("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.q()) {
        _db.b("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The lock is taken only while the field is null, and the second
   * check inside it ensures at most one UserDao_Impl per database instance.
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
   * Same double-checked pattern as userDao, guarded by the same monitor.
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
   * Same double-checked pattern as userDao, guarded by the same monitor.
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
   * Same double-checked pattern as userDao, guarded by the same monitor.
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
   * Same double-checked pattern as userDao. The getter name differs from the field name, but both
   * refer to SecondaryTagDao.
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
   * Same double-checked pattern as userDao, guarded by the same monitor.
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
