package app.chat.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.chat.model.ChatRoomEntity;

import c.w.p;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatHeadDaoImpl implements ChatHeadDao {
  public final c.w.i_2 __db;

  public final c.w.b_2<ChatRoomEntity> __insertionAdapterOfChatRoomEntity;

  public final p __preparedStmtOfMarkAsRead;

  public final p __preparedStmtOfDeleteAll;

  public final p __preparedStmtOfDeleteById;

  public ChatHeadDaoImpl(c.w.i_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatRoomEntity = new c.w.b_2<ChatRoomEntity>(__db) {
      @Override
      public String d() {
        // REPLACE means inserting a row whose key already exists overwrites the whole stored row.
        return "INSERT OR REPLACE INTO `AllChatsHead` (`rId`,`iLR`,`lM`,`lSB`,`rN`,`rP`,`tt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void g(c.y.a.f_2 stmt, ChatRoomEntity value) {
        // Null strings are bound as SQL NULL because bindString does not take null.
        if (value.rId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.rId);
        }
        final int _tmp;
        // SQLite has no boolean column type, so the flag is stored as 1 or 0 and read back with
        // any non-zero value as true.
        _tmp = value.iLR ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.lM == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lM);
        }
        if (value.lSB == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.lSB);
        }
        if (value.rN == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.rN);
        }
        if (value.rP == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.rP);
        }
        // tt is the sort key for getAll, so it must be written on every insert.
        stmt.bindLong(7, value.tt);
      }
    };
    this.__preparedStmtOfMarkAsRead = new p(__db) {
      @Override
      public String d() {
        final String _query = "Update AllChatsHead SET iLR=1 where rId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new p(__db) {
      @Override
      public String d() {
        final String _query = "DELETE from AllChatsHead";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new p(__db) {
      @Override
      public String d() {
        final String _query = "Delete from AllChatsHead where rId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ChatRoomEntity chatRoomEntity) {
    // Checks the database may be used on this thread before the transaction begins.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfChatRoomEntity.i(chatRoomEntity);
      // The transaction is marked successful only if the insert did not throw; otherwise the end
      // call in finally rolls it back.
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public void markAsRead(final String roomId) {
    __db.b();
    // The shared statement is acquired here and must be released in finally so that later calls
    // can reuse it.
    final c.y.a.f_2 _stmt = __preparedStmtOfMarkAsRead.a();
    // A null room id matches no row, because "rId = NULL" is never true in SQL.
    if (roomId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, roomId);
    }
    __db.c();
    try {
      _stmt.executeUpdateDelete();
      __db.t();
    } finally {
      __db.g();
      // Release comes after the transaction ends, so the statement is never handed back while
      // still in use.
      __preparedStmtOfMarkAsRead.f(_stmt);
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

  @Override
  public void deleteById(final String id) {
    __db.b();
    final c.y.a.f_2 _stmt = __preparedStmtOfDeleteById.a();
    // A null id deletes nothing, for the same reason as in markAsRead.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.c();
    try {
      _stmt.executeUpdateDelete();
      __db.t();
    } finally {
      __db.g();
      __preparedStmtOfDeleteById.f(_stmt);
    }
  }

  @Override
  public LiveData<List<ChatRoomEntity>> getAll() {
    final String _sql = "Select * from  AllChatsHead ORDER BY tt DESC";
    final c.w.l_2 _statement = c.w.l_2.a(_sql, 0);
    // The query reruns whenever AllChatsHead changes and the LiveData is observed.
    return __db.i().d(new String[]{"AllChatsHead"}, false, new Callable<List<ChatRoomEntity>>() {
      @Override
      public List<ChatRoomEntity> call() throws Exception {
        // Runs on every refresh, so the statement is reused and released only in finalize rather
        // than after each query.
        final Cursor _cursor = c.w.s.c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRoomId = c.w.s.b_2.b(_cursor, "rId");
          final int _cursorIndexOfIsActive = c.w.s.b_2.b(_cursor, "iLR");
          final int _cursorIndexOfLastMessage = c.w.s.b_2.b(_cursor, "lM");
          final int _cursorIndexOfLastSentBy = c.w.s.b_2.b(_cursor, "lSB");
          final int _cursorIndexOfRoomName = c.w.s.b_2.b(_cursor, "rN");
          final int _cursorIndexOfRoomPhoto = c.w.s.b_2.b(_cursor, "rP");
          final int _cursorIndexOfTimestamp = c.w.s.b_2.b(_cursor, "tt");
          // The list is sized to the row count so it does not need to grow during the loop.
          final List<ChatRoomEntity> _result = new ArrayList<ChatRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRoomEntity _item;
            _item = new ChatRoomEntity();
            _item.rId = _cursor.getString(_cursorIndexOfRoomId);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _item.iLR = _tmp != 0;
            _item.lM = _cursor.getString(_cursorIndexOfLastMessage);
            _item.lSB = _cursor.getString(_cursorIndexOfLastSentBy);
            _item.rN = _cursor.getString(_cursorIndexOfRoomName);
            _item.rP = _cursor.getString(_cursorIndexOfRoomPhoto);
            _item.tt = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.add(_item);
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
}
