/*
 * Supplies the Room database with its SQLite open helper, invalidation tracker and DAO instances.
 * On the first open the four tables are created, and every open points the invalidation tracker at
 * the opened database so observed queries refresh after writes. Each DAO is created on first
 * request and then reused for the life of this database object, and clearAllTables empties every
 * table in one transaction.
 */
package com.chatr.random.stranger.network;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.chat.dao.BlockedUserDao;
import app.chat.dao.BlockedUserDaoImpl;
import app.chat.dao.ChatHeadDao;
import app.chat.dao.ChatHeadDaoImpl;
import app.chat.dao.ChatMessageDao;
import app.chat.dao.ChatMessageDaoImpl;
import app.chat.dao.PersonalDataDao;
import app.chat.dao.PersonalDataDaoImpl;

/**
 * Database as Room would generate it: the open helper creates the four tables with the columns
 * the DAO SQL names, and the invalidation tracker watches them so observed queries update.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
  // Used for dropping, clearing and invalidation tracking, so each name must match a table created
  // in createAllTables.
  public static final String[] TABLES = {"PersonalData", "ChatMsgs", "AllChatsHead", "BlockedUsers"};

  private PersonalDataDao _personalDataDao;

  private ChatMessageDao _chatMessageDao;

  private ChatHeadDao _chatHeadDao;

  private BlockedUserDao _blockedUserDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The identity hash is passed as both the current and the legacy value; Room
    // stores it when it creates the database and compares it on later opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One row per uid; every other column, age included, is nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PersonalData` (`uid` TEXT NOT NULL, `eml` TEXT, `gen` TEXT, `nat` TEXT, `ppu` TEXT, `st` TEXT, `dN` TEXT, `sppu` TEXT, `age` TEXT, PRIMARY KEY(`uid`))");
        // idx is assigned by SQLite, so each inserted message gets a new row; tt must be non-null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMsgs` (`idx` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rID` TEXT, `sID` TEXT, `mT` TEXT, `tt` INTEGER NOT NULL)");
        // One head per rId; the other columns except iLR and tt may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AllChatsHead` (`rId` TEXT NOT NULL, `iLR` INTEGER NOT NULL, `lM` TEXT, `lSB` TEXT, `rN` TEXT, `rP` TEXT, `tt` INTEGER NOT NULL, PRIMARY KEY(`rId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BlockedUsers` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops every table listed in TABLES, so a table missing from that array would survive.
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      // Nothing to do after the tables are created.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase _db) {
        // Gives Room the opened database and starts the invalidation tracker on it at each open.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "chat-tables-1", "chat-tables-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration the builder filled in.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches the same four tables, so LiveData queries on them refresh after writes.
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All deletes run in one transaction; if one throws, setTransactionSuccessful is never reached
    // and endTransaction rolls every table back.
    try {
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public synchronized PersonalDataDao personalDataDao() {
    // Created on first request; synchronized so concurrent callers receive the same instance.
    if (_personalDataDao == null) {
      _personalDataDao = new PersonalDataDaoImpl(this);
    }
    return _personalDataDao;
  }

  @Override
  public synchronized ChatMessageDao chatMessageDao() {
    if (_chatMessageDao == null) {
      _chatMessageDao = new ChatMessageDaoImpl(this);
    }
    return _chatMessageDao;
  }

  @Override
  public synchronized ChatHeadDao chatHeadDao() {
    if (_chatHeadDao == null) {
      _chatHeadDao = new ChatHeadDaoImpl(this);
    }
    return _chatHeadDao;
  }

  @Override
  public synchronized BlockedUserDao blockedUserDao() {
    if (_blockedUserDao == null) {
      _blockedUserDao = new BlockedUserDaoImpl(this);
    }
    return _blockedUserDao;
  }
}
