/*
 * Room database implementation for the tables SWUserTable and SWPayTable at schema version 1.
 * createOpenHelper gives Room the table DDL, the stored identity hash, and a validation step that
 * compares the live schema with the expected columns. onOpen sets up the invalidation tracker that
 * drives the pay DAO's LiveData. Each DAO is created lazily, once per database instance, with
 * double-checked locking.
 */
package com.alrerix.clogic.in.helper.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class SWDataBase_Impl extends SWDataBase {
    /**
     * volatile so that the unsynchronized first read in the getter sees either null or a fully
     * constructed DAO.
     */
    private volatile PayDao _payDao;

    private volatile UserDao _userDao;

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both tables are emptied in one transaction, so either both lose their rows or
            // neither does.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `SWUserTable`");
            _db.execSQL("DELETE FROM `SWPayTable`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the deletions into the main
            // database file. VACUUM runs only outside a transaction because SQLite refuses to
            // vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Listing both tables lets a write to either one notify observers such as the LiveData in
        // PayDao_Impl.
        return new InvalidationTracker(this, "SWUserTable","SWPayTable");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version. The first hash string passed after the delegate must equal
        // the one inserted into room_master_table, because Room compares them when the file is
        // opened.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // These column definitions must stay in step with validateMigration below, which
                // rebuilds the same schema as TableInfo objects and throws on any difference.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SWUserTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `autoLogin` INTEGER NOT NULL, `password` TEXT, `userName` TEXT, `token` TEXT, `loginType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SWPayTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `orderId` TEXT, `price` TEXT, `payType` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the schema identity hash; INSERT OR REPLACE keeps a single row
                // even when this runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f4d98e79fc7b7e31bad1a21bc5280857\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the entity tables are dropped; room_master_table survives, and its row is
                // overwritten when createAllTables runs again.
                _db.execSQL("DROP TABLE IF EXISTS `SWUserTable`");
                _db.execSQL("DROP TABLE IF EXISTS `SWPayTable`");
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
                // The open database is stored and the invalidation tracker initialised before any
                // builder callback's onOpen runs.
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
                // Each Column takes name, type, notNull and primary-key position: id is position 1
                // and every other column 0, so id alone forms the key.
                final HashMap<String, TableInfo.Column> _columnsSWUserTable = new HashMap<String, TableInfo.Column>(7);
                _columnsSWUserTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsSWUserTable.put("autoLogin", new TableInfo.Column("autoLogin", "INTEGER", true, 0));
                _columnsSWUserTable.put("password", new TableInfo.Column("password", "TEXT", false, 0));
                _columnsSWUserTable.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
                _columnsSWUserTable.put("token", new TableInfo.Column("token", "TEXT", false, 0));
                _columnsSWUserTable.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0));
                _columnsSWUserTable.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSWUserTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSWUserTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSWUserTable = new TableInfo("SWUserTable", _columnsSWUserTable, _foreignKeysSWUserTable, _indicesSWUserTable);
                final TableInfo _existingSWUserTable = TableInfo.read(_db, "SWUserTable");
                // A mismatch after a migration throws IllegalStateException naming the expected
                // and found schemas, and the open fails.
                if (! _infoSWUserTable.equals(_existingSWUserTable)) {
                    throw new IllegalStateException("Migration didn't properly handle SWUserTable(com.alrerix.clogic.in.helper.room.SWUserEntity).\n"
                            + " Expected:\n" + _infoSWUserTable + "\n"
                            + " Found:\n" + _existingSWUserTable);
                }
                // Same check for SWPayTable, whose five columns must match the CREATE statement
                // above and the bindings in PayDao_Impl.
                final HashMap<String, TableInfo.Column> _columnsSWPayTable = new HashMap<String, TableInfo.Column>(5);
                _columnsSWPayTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsSWPayTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
                _columnsSWPayTable.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0));
                _columnsSWPayTable.put("price", new TableInfo.Column("price", "TEXT", false, 0));
                _columnsSWPayTable.put("payType", new TableInfo.Column("payType", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSWPayTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSWPayTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSWPayTable = new TableInfo("SWPayTable", _columnsSWPayTable, _foreignKeysSWPayTable, _indicesSWPayTable);
                final TableInfo _existingSWPayTable = TableInfo.read(_db, "SWPayTable");
                if (! _infoSWPayTable.equals(_existingSWPayTable)) {
                    throw new IllegalStateException("Migration didn't properly handle SWPayTable(com.alrerix.clogic.in.helper.room.SWPayEntity).\n"
                            + " Expected:\n" + _infoSWPayTable + "\n"
                            + " Found:\n" + _existingSWPayTable);
                }
            }
        }, "f4d98e79fc7b7e31bad1a21bc5280857", "b46d1b63aa6c5038ada12c12466dd081");
        // The RoomOpenHelper is installed as the SQLite callback, so the create, open and
        // migration hooks above run through the factory-built helper for the configured file name.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public PayDao getPayDao() {
        if (_payDao != null) {
            return _payDao;
        } else {
            synchronized(this) {
                // Checked again under the lock so two threads racing past the first null check
                // still create one DAO.
                if(_payDao == null) {
                    _payDao = new PayDao_Impl(this);
                }
                return _payDao;
            }
        }
    }

    @Override
    public UserDao getUserDao() {
        if (_userDao != null) {
            return _userDao;
        } else {
            synchronized(this) {
                // Same double-checked pattern as getPayDao, guarded by the same lock on this
                // database.
                if(_userDao == null) {
                    _userDao = new UserDaoImpl(this);
                }
                return _userDao;
            }
        }
    }
}
