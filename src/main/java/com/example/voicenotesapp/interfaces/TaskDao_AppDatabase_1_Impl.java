/*
 * Implements TaskDao over the DataModelNote table by pairing each operation with an SQL statement
 * and a binder that copies note getters into positional parameters. The constructor builds every
 * adapter and the shared update statement once, around the database it is given. Insert, delete
 * and whole-note update each run their adapter inside a transaction. The field-by-field update
 * borrows the shared statement, binds it and hands it back. getAll rebuilds note objects from a
 * cursor through setters.
 */
package com.example.voicenotesapp.interfaces;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.voicenotesapp.pojo.DataModelNote;

import java.util.ArrayList;
import java.util.List;

public final class TaskDao_AppDatabase_1_Impl implements TaskDao {
  /**
   * Supplies the transactions that wrap every write and the query that getAll runs.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDataModelNote;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDataModelNote;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDataModelNote;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public TaskDao_AppDatabase_1_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataModelNote = new EntityInsertionAdapter<DataModelNote>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. Any
        // other id, such as 5, is inserted as given, and if that id already exists the ABORT
        // conflict rule makes the insert throw.
        return "INSERT OR ABORT INTO `DataModelNote`(`id`,`noteDetails`,`noteTitle`,`noteThemes`,`noteBg`,`noteImage`,`noteDate`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataModelNote value) {
        stmt.bindLong(1, value.getId());
        if (value.getNoteDetails() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNoteDetails());
        }
        if (value.getNoteTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNoteTitle());
        }
        stmt.bindLong(4, value.getNoteThemes());
        stmt.bindLong(5, value.getNoteBg());
        if (value.getNoteImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNoteImage());
        }
        if (value.getNoteDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNoteDate());
        }
      }
    };
    this.__deletionAdapterOfDataModelNote = new EntityDeletionOrUpdateAdapter<DataModelNote>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so a note holding id 0 or an id with no stored row deletes nothing
        // and raises no error.
        return "DELETE FROM `DataModelNote` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataModelNote value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDataModelNote = new EntityDeletionOrUpdateAdapter<DataModelNote>(__db) {
      @Override
      public String createQuery() {
        // Position 8 is bound from the same getId as position 1, so an update never moves a row to
        // a new id, and an id with no row updates nothing.
        return "UPDATE OR ABORT `DataModelNote` SET `id` = ?,`noteDetails` = ?,`noteTitle` = ?,`noteThemes` = ?,`noteBg` = ?,`noteImage` = ?,`noteDate` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataModelNote value) {
        stmt.bindLong(1, value.getId());
        if (value.getNoteDetails() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNoteDetails());
        }
        if (value.getNoteTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNoteTitle());
        }
        stmt.bindLong(4, value.getNoteThemes());
        stmt.bindLong(5, value.getNoteBg());
        if (value.getNoteImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNoteImage());
        }
        if (value.getNoteDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNoteDate());
        }
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order here differs from the table's column order: title, details, image,
        // themes, date, bg, then id. The binds in the update method below follow this order.
        final String _query = "UPDATE DataModelNote SET noteTitle=?,noteDetails=?,noteImage=?,noteThemes=?,noteDate=?,noteBg=? WHERE id =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(DataModelNote model) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataModelNote.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DataModelNote model) {
    __db.beginTransaction();
    try {
      // handle returns the affected-row count, which is discarded here, so callers cannot tell
      // whether a row was removed.
      __deletionAdapterOfDataModelNote.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DataModelNote model) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDataModelNote.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(int id, String noteTitle, String noteDetails, String noteImage, int noteThemes,
      String noteDate, int noteBg) {
    // Acquired before the transaction and released in finally, so the shared statement is always
    // returned, even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      // Each index matches its placeholder in the shared SQL. For example, noteDate is bound at 5
      // even though it is the seventh table column.
      int _argIndex = 1;
      if (noteTitle == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, noteTitle);
      }
      _argIndex = 2;
      if (noteDetails == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, noteDetails);
      }
      _argIndex = 3;
      if (noteImage == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, noteImage);
      }
      _argIndex = 4;
      _stmt.bindLong(_argIndex, noteThemes);
      _argIndex = 5;
      if (noteDate == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, noteDate);
      }
      _argIndex = 6;
      _stmt.bindLong(_argIndex, noteBg);
      _argIndex = 7;
      _stmt.bindLong(_argIndex, id);
      // The changed-row count is ignored, so an unknown id passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public List<DataModelNote> getAll() {
    final String _sql = "SELECT * FROM DataModelNote";
    // Zero bind arguments. The statement comes from a pool and must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNoteDetails = _cursor.getColumnIndexOrThrow("noteDetails");
      final int _cursorIndexOfNoteTitle = _cursor.getColumnIndexOrThrow("noteTitle");
      final int _cursorIndexOfNoteThemes = _cursor.getColumnIndexOrThrow("noteThemes");
      final int _cursorIndexOfNoteBg = _cursor.getColumnIndexOrThrow("noteBg");
      final int _cursorIndexOfNoteImage = _cursor.getColumnIndexOrThrow("noteImage");
      final int _cursorIndexOfNoteDate = _cursor.getColumnIndexOrThrow("noteDate");
      // Presized to the row count. An empty table yields an empty list, not null.
      final List<DataModelNote> _result = new ArrayList<DataModelNote>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataModelNote _item;
        _item = new DataModelNote();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNoteDetails;
        // A NULL text column comes back as a null string. The int columns are NOT NULL, so getInt
        // always reads a stored value.
        _tmpNoteDetails = _cursor.getString(_cursorIndexOfNoteDetails);
        _item.setNoteDetails(_tmpNoteDetails);
        final String _tmpNoteTitle;
        _tmpNoteTitle = _cursor.getString(_cursorIndexOfNoteTitle);
        _item.setNoteTitle(_tmpNoteTitle);
        final int _tmpNoteThemes;
        _tmpNoteThemes = _cursor.getInt(_cursorIndexOfNoteThemes);
        _item.setNoteThemes(_tmpNoteThemes);
        final int _tmpNoteBg;
        _tmpNoteBg = _cursor.getInt(_cursorIndexOfNoteBg);
        _item.setNoteBg(_tmpNoteBg);
        final String _tmpNoteImage;
        _tmpNoteImage = _cursor.getString(_cursorIndexOfNoteImage);
        _item.setNoteImage(_tmpNoteImage);
        final String _tmpNoteDate;
        _tmpNoteDate = _cursor.getString(_cursorIndexOfNoteDate);
        _item.setNoteDate(_tmpNoteDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run even if mapping throws: the cursor is closed first, then the query is
      // returned to its pool.
      _cursor.close();
      _statement.release();
    }
  }
}
