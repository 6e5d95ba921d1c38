package app.chat.dao;

import android.database.Cursor;

import app.chat.model.ChatIdEntry;

import c.w.p;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlockedUserDaoImpl implements BlockedUserDao {
  public final c.w.i_2 __db;

  public final c.w.b_2<ChatIdEntry> __insertionAdapterOfChatIdEntry;

  public final p __preparedStmtOfDeleteAll;

  public BlockedUserDaoImpl(c.w.i_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatIdEntry = new c.w.b_2<ChatIdEntry>(__db) {
      @Override
      public String d() {
        // REPLACE makes inserting an id that is already stored leave a single row instead of
        // failing.
        return "INSERT OR REPLACE INTO `BlockedUsers` (`id`) VALUES (?)";
      }

      @Override
      public void g(c.y.a.f_2 stmt, ChatIdEntry value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new p(__db) {
      @Override
      public String d() {
        final String _query = "DELETE from BlockedUsers";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ChatIdEntry chatIdEntry) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfChatIdEntry.i(chatIdEntry);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public List<ChatIdEntry> getAll() {
    final String _sql = "SELECT * from BlockedUsers";
    final c.w.l_2 _statement = c.w.l_2.a(_sql, 0);
    // Checks the calling thread before the query opens its cursor.
    __db.b();
    final Cursor _cursor = c.w.s.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = c.w.s.b_2.b(_cursor, "id");
      final List<ChatIdEntry> _result = new ArrayList<ChatIdEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatIdEntry _item;
        _item = new ChatIdEntry();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // A one-shot query, so its statement is released as soon as the cursor closes.
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    final c.y.a.f_2 _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.executeUpdateDelete();
      __db.t();
    } finally {
      __db.g();
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }
}
