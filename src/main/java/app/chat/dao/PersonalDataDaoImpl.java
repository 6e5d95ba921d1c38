/*
 * Stores and reads rows of a single PersonalData table of user profiles through Room. The
 * constructor builds one insertion adapter and five reusable write statements, all tied to the
 * same database. Write methods acquire a statement, bind its arguments, run it inside a
 * transaction and then release it. Reads acquire a pooled RoomSQLiteQuery, map only the first
 * matching cursor row and release the query afterward. observeByUid instead gives its query to a
 * LiveData, which re-runs it whenever the table changes.
 */
package app.chat.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.model.UserProfile;

import java.util.concurrent.Callable;

/**
 * Room-style DAO for the PersonalData table. Every write runs inside a transaction opened with
 * beginTransaction(), marked successful with setTransactionSuccessful() and closed with
 * endTransaction() in a finally block, so a thrown exception ends the transaction without
 * setTransactionSuccessful().
 */
public final class PersonalDataDaoImpl implements PersonalDataDao {
  /**
   * Database that every statement, adapter and query here is bound to; every transaction in this
   * class opens and ends on it.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole UserProfile row; it is built once in the constructor and reused by every insert
   * call.
   */
  public final EntityInsertionAdapter<UserProfile> __insertionAdapterOfUserProfile;

  /**
   * Each shared statement gets its SQL from createQuery and is reused across calls, provided each
   * caller releases it.
   */
  public final SharedSQLiteStatement __updatePpuStatement;

  public final SharedSQLiteStatement __updateSppuStatement;

  /**
   * Has no placeholders, so deleteAll binds nothing before executing it.
   */
  public final SharedSQLiteStatement __deleteAllStatement;

  public final SharedSQLiteStatement __updateAgeStatement;

  public final SharedSQLiteStatement __updateStatusStatement;

  public PersonalDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserProfile = new EntityInsertionAdapter<UserProfile>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides on a key constraint is replaced instead of the
        // insert failing. The column order here fixes the positions bind uses below, from uid at 1
        // to age at 9, so adding a column means changing both.
        return "INSERT OR REPLACE INTO `PersonalData` (`uid`,`eml`,`gen`,`nat`,`ppu`,`st`,`dN`,`sppu`,`age`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfile value) {
        // Each field goes to its own placeholder, and a null field is bound as SQL NULL, so all
        // nine placeholders always get a value.
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        if (value.eml == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.eml);
        }
        if (value.gen == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.gen);
        }
        if (value.nat == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.nat);
        }
        if (value.ppu == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ppu);
        }
        if (value.st == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.st);
        }
        if (value.dN == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.dN);
        }
        if (value.sppu == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sppu);
        }
        if (value.age == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.age);
        }
      }
    };
    // Shared statement objects are acquired with acquire() and handed back with release(). Every
    // caller must return its statement in a finally block, or later calls cannot reuse it.
    this.__updatePpuStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update PersonalData SET ppu=? where uid=?";
        return _query;
      }
    };
    this.__updateSppuStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update PersonalData SET sppu=? where uid=?";
        return _query;
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String query = "DELETE from PersonalData";
        return query;
      }
    };
    this.__updateAgeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "Update PersonalData SET age=? where uid=?";
      }
    };
    this.__updateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "Update PersonalData SET st=? where uid=?";
      }
    };
  }

  @Override
  public long insert(final UserProfile data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row ID of the written row; the transaction is committed only if this
      // call returns normally.
      long _result = __insertionAdapterOfUserProfile.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePpu(final String uid, final String ppu) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction opens. Because the statement is shared, it must be
    // returned with release() even if binding or execution fails.
    final SupportSQLiteStatement _stmt = __updatePpuStatement.acquire();
    // Positions follow the SQL text: the new ppu value fills the SET placeholder at 1 and uid
    // fills the WHERE placeholder at 2.
    int _argIndex = 1;
    if (ppu == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ppu);
    }
    _argIndex = 2;
    // A null uid binds NULL, and because uid=NULL is never true in SQL, the update then matches no
    // row.
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so updating a uid that has no row does nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs on both success and failure, after the transaction has ended.
      __updatePpuStatement.release(_stmt);
    }
  }

  /**
   * The parameter named ppu here is written into the sppu column. It is bound to position 1,
   * ahead of the uid.
   */
  @Override
  public void updateSppu(final String uid, final String sPpu) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateSppuStatement.acquire();
    int _argIndex = 1;
    if (sPpu == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sPpu);
    }
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateSppuStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Nothing to bind; the one statement removes every row of PersonalData, which also marks the
    // table as changed for LiveData from observeByUid.
    final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<UserProfile> observeByUid(final String uid) {
    // This query object is bound once here and used by every re-run of the Callable below, so it
    // stays acquired for as long as the LiveData exists.
    final String _sql = "Select * from  PersonalData where uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // createLiveData re-runs the Callable whenever the PersonalData table is invalidated, for
    // example after insert, an update or deleteAll; false means the query does not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PersonalData"}, false, new Callable<UserProfile>() {
      @Override
      public UserProfile call() throws Exception {
        // Each run opens a fresh cursor, which the finally block closes, while the bound statement
        // is kept for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so SELECT * works whatever the table's column
          // order; a missing column throws instead of reading the wrong data.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "eml");
          final int _cursorIndexOfGen = CursorUtil.getColumnIndexOrThrow(_cursor, "gen");
          final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nat");
          final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "ppu");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "st");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "dN");
          final int _cursorIndexOfSppu = CursorUtil.getColumnIndexOrThrow(_cursor, "sppu");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final UserProfile _result;
          // Only the first row is mapped; if no row has this uid, the LiveData emits null, which
          // observers must handle.
          if(_cursor.moveToFirst()) {
            _result = new UserProfile();
            _result.uid = _cursor.getString(_cursorIndexOfUid);
            _result.eml = _cursor.getString(_cursorIndexOfEmail);
            _result.gen = _cursor.getString(_cursorIndexOfGen);
            _result.nat = _cursor.getString(_cursorIndexOfNationality);
            _result.ppu = _cursor.getString(_cursorIndexOfProfilePic);
            _result.st = _cursor.getString(_cursorIndexOfStatus);
            _result.dN = _cursor.getString(_cursorIndexOfDisplayName);
            _result.sppu = _cursor.getString(_cursorIndexOfSppu);
            _result.age = _cursor.getString(_cursorIndexOfAge);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String getGenderByUid(final String uid) {
    // Only gen is selected, so its value is read from column index 0.
    final String _sql = "Select gen from  PersonalData where uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Returns null both when no row has this uid and when that row's gen is NULL; a caller
        // cannot tell the two apart.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both steps run even if reading throws, so the pooled query is always returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateAge(final String uid, final String age) {
    // Goes through updateColumn, which binds age at position 1 and uid at position 2 to match this
    // statement's SQL.
    updateColumn(__updateAgeStatement, uid, age);
  }

  @Override
  public void updateStatus(final String uid, final String status) {
    // Same path as updateAge, but it writes the st column.
    updateColumn(__updateStatusStatement, uid, status);
  }

  /**
   * Runs one of the "SET column=? where uid=?" statements, value bound first.
   */
  public void updateColumn(final SharedSQLiteStatement statement, final String uid, final String value) {
    __db.assertNotSuspendingTransaction();
    // The caller picks which shared statement runs. Its SQL must put the value placeholder first
    // and uid second, because the bind positions below are fixed.
    final SupportSQLiteStatement _stmt = statement.acquire();
    if (value == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, value);
    }
    if (uid == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Goes back to the same statement object it came from, even on failure, so the next update
      // can reuse it.
      statement.release(_stmt);
    }
  }

  @Override
  public String getStatus(final String uid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select st from PersonalData where uid=?", 1);
    if (uid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Example: a uid with no row gives null, and a row whose st is NULL also gives null.
      return _cursor.moveToFirst() ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
