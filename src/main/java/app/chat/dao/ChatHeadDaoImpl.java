/*
 * Keeps chat-room rows in the Room table AllChatsHead, with columns rId, iLR, lM, lSB, rN, rP and
 * tt. insert goes through an insertion adapter. markAsRead, deleteAll and deleteById each borrow a
 * shared precompiled statement, bind the room id, run it in a transaction and release it. getAll
 * returns LiveData that the invalidation tracker re-queries whenever AllChatsHead changes, so any
 * of these writes refreshes active observers.
 */
package app.chat.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.chat.model.ChatRoomEntity;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatHeadDaoImpl implements ChatHeadDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ChatRoomEntity> __insertionAdapterOfChatRoomEntity;

  public final SharedSQLiteStatement __preparedStmtOfMarkAsRead;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ChatHeadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatRoomEntity = new EntityInsertionAdapter<ChatRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // On a key conflict the whole row is replaced, so an insert used as an update must carry
        // all seven values. Any field left null is stored as null.
        return "INSERT OR REPLACE INTO `AllChatsHead` (`rId`,`iLR`,`lM`,`lSB`,`rN`,`rP`,`tt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatRoomEntity value) {
        if (value.rId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.rId);
        }
        final int _tmp;
        // The boolean is stored as 1 or 0. getAll reads any nonzero value back as true.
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
        // tt is a primitive long, so it is bound with no null check. getAll sorts on this value.
        stmt.bindLong(7, value.tt);
      }
    };
    this.__preparedStmtOfMarkAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets iLR to 1 on matching rows. A roomId that matches no row changes nothing and raises
        // no error.
        final String _query = "Update AllChatsHead SET iLR=1 where rId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from AllChatsHead";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from AllChatsHead where rId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ChatRoomEntity chatRoomEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatRoomEntity.insert(chatRoomEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markAsRead(final String roomId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsRead.acquire();
    // A null roomId binds NULL. Because rId=NULL is never true in SQL, no row is updated.
    if (roomId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, roomId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally hands the shared statement back for the next call, even after a
      // failed update.
      __preparedStmtOfMarkAsRead.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // The same null rule applies: a null id deletes nothing.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ChatRoomEntity>> getAll() {
    // Newest first: rows with tt 300, 100 and 200 come out as 300, 200, 100.
    final String _sql = "Select * from  AllChatsHead ORDER BY tt DESC";
    // The query has no arguments, so it is acquired with zero bind slots. It is kept for as long
    // as the LiveData's callable lives.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction. Room runs the callable off the main
    // thread each time the table is invalidated while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AllChatsHead"}, false, new Callable<List<ChatRoomEntity>>() {
      @Override
      public List<ChatRoomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A missing column throws here, so a schema mismatch fails loudly instead of filling
          // wrong fields.
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "rId");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "iLR");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lM");
          final int _cursorIndexOfLastSentBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lSB");
          final int _cursorIndexOfRoomName = CursorUtil.getColumnIndexOrThrow(_cursor, "rN");
          final int _cursorIndexOfRoomPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "rP");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tt");
          // The cursor count pre-sizes the list. An empty table yields an empty list.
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
          // Only the cursor is closed after each run. The statement must stay usable for later
          // re-queries and is released in finalize once the callable is collected.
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
