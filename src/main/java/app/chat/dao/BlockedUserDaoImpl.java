/*
 * Keeps chat ids in the Room table BlockedUsers, which has a single id column. Each write runs in
 * its own transaction and commits only once setTransactionSuccessful has run. A write uses either
 * the shared insertion adapter or a reusable precompiled delete statement. Reads copy each row
 * into a new ChatIdEntry. Every method is synchronous and asserts it is not inside a suspending
 * transaction.
 */
package app.chat.dao;

import android.database.Cursor;

import app.chat.model.ChatIdEntry;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlockedUserDaoImpl implements BlockedUserDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ChatIdEntry> __insertionAdapterOfChatIdEntry;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BlockedUserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatIdEntry = new EntityInsertionAdapter<ChatIdEntry>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a key conflict into replacing the existing row, so adding an id that is
        // already stored does not throw.
        return "INSERT OR REPLACE INTO `BlockedUsers` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatIdEntry value) {
        // A null id is bound as SQL NULL, because bindString cannot take null.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from BlockedUsers";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ChatIdEntry chatIdEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatIdEntry.insert(chatIdEntry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ChatIdEntry> getAll() {
    // Runs synchronously on the calling thread. An empty table gives an empty list, never null.
    final String _sql = "SELECT * from BlockedUsers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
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
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so the shared
    // statement is handed back even if the delete throws.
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
}
