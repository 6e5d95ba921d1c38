package app.chat.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import c.w.b_2;
import c.w.i_2;
import c.w.l_2;
import c.w.p;
import c.w.s.c_2;
import c.y.a.f_2;

import app.chat.model.UserProfile;

import java.util.concurrent.Callable;

/**
 * Room-style DAO for the PersonalData table. Every write runs inside a transaction opened with
 * c(), marked successful with t() and closed with g() in a finally block, so a thrown exception
 * ends the transaction without t().
 */
public final class PersonalDataDaoImpl implements PersonalDataDao {
  public final i_2 __db;

  public final b_2<UserProfile> __insertionAdapterOfUserProfile;

  public final p __updatePpuStatement;

  public final p __updateSppuStatement;

  public final p __deleteAllStatement;

  public PersonalDataDaoImpl(i_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserProfile = new b_2<UserProfile>(__db) {
      @Override
      public String d() {
        // INSERT OR REPLACE means inserting a profile whose key already exists overwrites the
        // whole row, so columns left null in the new object become null in the table.
        return "INSERT OR REPLACE INTO `PersonalData` (`uid`,`eml`,`gen`,`nat`,`ppu`,`st`,`dN`,`sppu`,`age`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(f_2 stmt, UserProfile value) {
        // Parameter positions 1 to 9 must follow the column order in the INSERT above. Reordering
        // either side silently writes values into the wrong columns.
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
    // Shared statement objects are acquired with a() and handed back with f(). Every caller must
    // return its statement in a finally block, or later calls cannot reuse it.
    this.__updatePpuStatement = new p(__db) {
      @Override
      public String d() {
        final String _query = "Update PersonalData SET ppu=? where uid=?";
        return _query;
      }
    };
    this.__updateSppuStatement = new p(__db) {
      @Override
      public String d() {
        final String _query = "Update PersonalData SET sppu=? where uid=?";
        return _query;
      }
    };
    this.__deleteAllStatement = new p(__db) {
      @Override
      public String d() {
        String query = "DELETE from PersonalData";
        return query;
      }
    };
  }

  @Override
  public long insert(final UserProfile data) {
    __db.b();
    __db.c();
    try {
      // The returned value is the row id reported by the insertion adapter.
      long _result = __insertionAdapterOfUserProfile.j(data);
      __db.t();
      return _result;
    } finally {
      __db.g();
    }
  }

  @Override
  public void updatePpu(final String uid, final String sPpu) {
    __db.b();
    // Binding happens before the transaction opens. Because the statement is shared, it must be
    // returned with f() even if binding or execution fails.
    final f_2 _stmt = __updatePpuStatement.a();
    int _argIndex = 1;
    // Parameter 1 is the new ppu value and parameter 2 is the uid, matching "SET ppu=? where
    // uid=?". A null uid binds NULL, and "uid=NULL" matches no row, so nothing is updated.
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
    __db.c();
    try {
      _stmt.executeUpdateDelete();
      __db.t();
    } finally {
      __db.g();
      __updatePpuStatement.f(_stmt);
    }
  }

  /**
   * The parameter named sPpu here is written into the sppu column. It is bound to position 1,
   * ahead of the uid.
   */
  @Override
  public void updateSppu(final String uid, final String sPpu) {
    __db.b();
    final f_2 _stmt = __updateSppuStatement.a();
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
    __db.c();
    try {
      _stmt.executeUpdateDelete();
      __db.t();
    } finally {
      __db.g();
      __updateSppuStatement.f(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    final f_2 _stmt = __deleteAllStatement.a();
    __db.c();
    try {
      // Removes every row in PersonalData. The statement has no WHERE clause.
      _stmt.executeUpdateDelete();
      __db.t();
    } finally {
      __db.g();
      __deleteAllStatement.f(_stmt);
    }
  }

  @Override
  public LiveData<UserProfile> observeByUid(final String uid) {
    final String _sql = "Select * from  PersonalData where uid=?";
    final l_2 _statement = l_2.a(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The query reruns whenever PersonalData changes, because that is the table name listed here.
    // The same bound statement is reused for every rerun, so it is only released in finalize.
    return __db.i().d(new String[]{"PersonalData"}, false, new Callable<UserProfile>() {
      @Override
      public UserProfile call() throws Exception {
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          // Columns are looked up by name rather than position, so "Select *" keeps working if the
          // table's column order changes.
          final int _cursorIndexOfUid = c.w.s.b_2.b(_cursor, "uid");
          final int _cursorIndexOfEmail = c.w.s.b_2.b(_cursor, "eml");
          final int _cursorIndexOfGen = c.w.s.b_2.b(_cursor, "gen");
          final int _cursorIndexOfNationality = c.w.s.b_2.b(_cursor, "nat");
          final int _cursorIndexOfProfilePic = c.w.s.b_2.b(_cursor, "ppu");
          final int _cursorIndexOfStatus = c.w.s.b_2.b(_cursor, "st");
          final int _cursorIndexOfDisplayName = c.w.s.b_2.b(_cursor, "dN");
          final int _cursorIndexOfSppu = c.w.s.b_2.b(_cursor, "sppu");
          final int _cursorIndexOfAge = c.w.s.b_2.b(_cursor, "age");
          final UserProfile _result;
          // Only the first matching row is read. When no row has this uid, the LiveData emits
          // null.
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
    final String _sql = "Select gen from  PersonalData where uid=?";
    final l_2 _statement = l_2.a(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.b();
    // The cursor is closed and the statement released in the finally block. No row gives null, and
    // so does a row whose gen value is NULL.
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
