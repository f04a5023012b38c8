/*
 * Opens a single-table notes database at schema version 2 and hands out the one data-access object
 * for it. The delegate passed to the open helper does three jobs: it creates the DataModelNote
 * table and stamps an identity hash on a fresh file, it stores the handle and starts change
 * tracking on each open, and it checks the live table shape after a migration. clearAllTables and
 * taskDao both work through the open helper that createOpenHelper returns. The DAO is created
 * lazily and then shared.
 */
package com.example.voicenotesapp.interfaces;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so the unlocked first read in taskDao sees a fully built instance that another
     * thread published.
     */
    private volatile TaskDao _taskDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version. The first hash string must equal the value createAllTables
        // writes, and the second is the legacy identity hash that RoomOpenHelper also accepts when
        // it checks room_master_table on open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column nullability must stay in step with validateMigration: noteThemes and
                // noteBg are NOT NULL integers, and the text columns accept NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DataModelNote` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `noteDetails` TEXT, `noteTitle` TEXT, `noteThemes` INTEGER NOT NULL, `noteBg` INTEGER NOT NULL, `noteImage` TEXT, `noteDate` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed key 42 keeps exactly one identity row, even if
                // this statement runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ec0b96f6fbf1e0764e5687f4e466d491\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `DataModelNote`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before the tracker starts and before user callbacks run, so
                // both of them see an open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Column arguments are name, type, notNull and primary-key position. Only id has
                // position 1, and every other column has 0.
                final HashMap<String, TableInfo.Column> _columnsDataModelNote = new HashMap<String, TableInfo.Column>(7);
                _columnsDataModelNote.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsDataModelNote.put("noteDetails", new TableInfo.Column("noteDetails", "TEXT", false, 0));
                _columnsDataModelNote.put("noteTitle", new TableInfo.Column("noteTitle", "TEXT", false, 0));
                _columnsDataModelNote.put("noteThemes", new TableInfo.Column("noteThemes", "INTEGER", true, 0));
                _columnsDataModelNote.put("noteBg", new TableInfo.Column("noteBg", "INTEGER", true, 0));
                _columnsDataModelNote.put("noteImage", new TableInfo.Column("noteImage", "TEXT", false, 0));
                _columnsDataModelNote.put("noteDate", new TableInfo.Column("noteDate", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDataModelNote = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDataModelNote = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDataModelNote = new TableInfo("DataModelNote", _columnsDataModelNote, _foreignKeysDataModelNote, _indicesDataModelNote);
                // Reads the columns, foreign keys and indices the file actually has, so a
                // migration's result can be compared as a whole.
                final TableInfo _existingDataModelNote = TableInfo.read(_db, "DataModelNote");
                // Any difference throws and aborts the open. For example, a migration that left
                // noteBg nullable would fail here.
                if (!_infoDataModelNote.equals(_existingDataModelNote)) {
                    throw new IllegalStateException("Migration didn't properly handle DataModelNote(com.example.voicenotesapp.pojo.DataModelNote).\n"
                            + " Expected:\n" + _infoDataModelNote + "\n"
                            + " Found:\n" + _existingDataModelNote);
                }
            }
        }, "ec0b96f6fbf1e0764e5687f4e466d491", "2c18925888575cbb213e31a6fc21d097");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only DataModelNote is tracked, so observers are told about changes to that one table.
        return new InvalidationTracker(this, "DataModelNote");
    }

    @Override
    public void clearAllTables() {
        // Refused on the main thread because it does blocking deletes, a checkpoint and a VACUUM.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DataModelNote`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction, so the deletions are committed before the write-ahead log
            // is flushed into the main file. The cursor is closed at once because only the side
            // effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TaskDao taskDao() {
        // Double-checked locking: the lock is skipped once the DAO exists, and the second null
        // check inside it stops two racing threads from each creating one.
        if (_taskDao != null) {
            return _taskDao;
        } else {
            synchronized(this) {
                if(_taskDao == null) {
                    _taskDao = new TaskDao_AppDatabase_1_Impl(this);
                }
                return _taskDao;
            }
        }
    }
}
