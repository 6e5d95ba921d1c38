/*
 * Keeps chat messages in the Room table ChatMsgs, with columns idx, rID, sID, mT and tt. Inserts
 * go through one insertion adapter, either one entry or a whole list in a single transaction.
 * updateText, deleteByIdx and deleteAll borrow shared precompiled statements, bind their arguments
 * and run in their own transactions. getMessages returns LiveData that is re-queried after any
 * change to ChatMsgs, so a write to any chat re-runs every observed message query.
 */
package app.chat.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.chat.model.MessageEntry;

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
public final class ChatMessageDaoImpl implements ChatMessageDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MessageEntry> __insertionAdapterOfMessageEntry;

  public final SharedSQLiteStatement __preparedStmtOfUpdateText;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByIdx;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ChatMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntry = new EntityInsertionAdapter<MessageEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in place of an idx of 0. A nonzero idx such as 7 is written as
        // given, and OR REPLACE then overwrites any row it conflicts with on a key.
        return "INSERT OR REPLACE INTO `ChatMsgs` (`idx`,`rID`,`sID`,`mT`,`tt`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntry value) {
        // idx and tt are primitives, so they are bound without null checks. An unset idx is 0 and
        // goes through the nullif above.
        stmt.bindLong(1, value.idx);
        if (value.rID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.rID);
        }
        if (value.sID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sID);
        }
        if (value.mT == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mT);
        }
        stmt.bindLong(5, value.tt);
      }
    };
    this.__preparedStmtOfUpdateText = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on exact text across every chat. For example, two messages reading "ok" in
        // different rooms are both rewritten.
        final String _query = "Update ChatMsgs SET mT=?  where mT=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdx = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so lowercase chatmsgs names the same ChatMsgs
        // table.
        final String _query = "DELETE FROM chatmsgs where idx=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from ChatMsgs";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MessageEntry entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageEntry.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<MessageEntry> entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageEntry.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateText(final String oldValue, final String newValue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateText.acquire();
    // The SET placeholder comes first in the SQL, so newValue takes slot 1 and oldValue slot 2,
    // the reverse of the parameter order. A null oldValue matches nothing, since mT=NULL is never
    // true.
    if (newValue == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, newValue);
    }
    if (oldValue == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, oldValue);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateText.release(_stmt);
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
  public void deleteByIdx(final int idx) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdx.acquire();
    int _argIndex = 1;
    // An idx with no matching row deletes nothing and does not throw.
    _stmt.bindLong(_argIndex, idx);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIdx.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MessageEntry>> getMessages(final String chatId) {
    // Returns messages where chatId is either the sender or the receiver, oldest first by tt. Rows
    // with tt 5, 2 and 9 come out as 2, 5, 9.
    final String _sql = "Select * from  ChatMsgs where sID=? OR rID=? ORDER BY tt";
    // Two bind slots are reserved because the same chatId fills both placeholders, bound below as
    // slot 1 and slot 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // Only ChatMsgs is watched. false means the query runs without a wrapping transaction each
    // time the table is invalidated while observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ChatMsgs"}, false, new Callable<List<MessageEntry>>() {
      @Override
      public List<MessageEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
          final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "rID");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sID");
          final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "mT");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tt");
          final List<MessageEntry> _result = new ArrayList<MessageEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageEntry _item;
            _item = new MessageEntry();
            // idx is read as an int, so stored values beyond the int range would not round-trip.
            _item.idx = _cursor.getInt(_cursorIndexOfIdx);
            _item.rID = _cursor.getString(_cursorIndexOfReceiverId);
            _item.sID = _cursor.getString(_cursorIndexOfSenderId);
            _item.mT = _cursor.getString(_cursorIndexOfMessageText);
            _item.tt = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The bound statement is reused by later re-queries.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the two-argument statement only when the callable is garbage collected, after
        // which no further re-query can run.
        _statement.release();
      }
    });
  }
}
