/*
 * Wires a Room database over four SQLite tables: Deposit, with DepositItem and DepositHistory that
 * reference it by member, and DepositImage that references DepositItem. createOpenHelper builds
 * the open helper whose delegate creates or drops the tables, enables foreign keys on each open,
 * and checks that the tables on disk match the expected columns and keys before use. The
 * invalidation tracker watches the same four tables, and clearAllTables empties them in one
 * transaction. The three DAO accessors each create their implementation on first call and cache it
 * for reuse.
 */
package com.alvetec.rdcframework.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alvetec.rdcframework.dao.DepositDao;
import com.alvetec.rdcframework.dao.DepositDao_Impl;
import com.alvetec.rdcframework.dao.DepositHistoryDao;
import com.alvetec.rdcframework.dao.DepositHistoryDao_Impl;
import com.alvetec.rdcframework.dao.DepositItemDao;
import com.alvetec.rdcframework.dao.DepositItemDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RDCDatabase_Impl extends RDCDatabase {
   /**
    * Cached DAO instances, null until first requested; volatile so a value set inside the
    * synchronized block on one thread is seen by another thread's unlocked read in the accessor.
    */
   public volatile DepositDao _depositDao;
   public volatile DepositItemDao _depositItemDao;
   public volatile DepositHistoryDao _depositHistoryDao;

   @Override
   public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // The delegate carries the schema version; the first hash string after it is the same one
      // written into room_master_table by createAllTables, which Room compares on open.
      RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(20240401) {
         @Override
         public void createAllTables(SupportSQLiteDatabase db) {
            // member alone is the primary key, so Deposit holds at most one row per member; the
            // other tables hang off this key.
            db.execSQL("CREATE TABLE IF NOT EXISTS `Deposit` (`member` TEXT NOT NULL, `depositId` INTEGER NOT NULL, `actionId` TEXT, `actionDescription` TEXT, `memo` TEXT, `notes` TEXT, PRIMARY KEY(`member`))");
            // Keyed by (member, itemId), so item ids only need to be unique within a member;
            // deleting the member's Deposit row cascades here once foreign keys are on.
            db.execSQL("CREATE TABLE IF NOT EXISTS `DepositItem` (`member` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `micrAuxOnUs` TEXT, `micrRouting` TEXT, `micrField4` TEXT, `micrAccount` TEXT, `micrTrancode` TEXT, `amount` REAL NOT NULL, `amountCAR` REAL NOT NULL, `frontHash` TEXT NOT NULL, `backHash` TEXT NOT NULL, `widthFront` INTEGER NOT NULL, `heightFront` INTEGER NOT NULL, `widthBack` INTEGER NOT NULL, `heightBack` INTEGER NOT NULL, `resultsFront` TEXT NOT NULL, `resultsBack` TEXT NOT NULL, PRIMARY KEY(`member`, `itemId`), FOREIGN KEY(`member`) REFERENCES `Deposit`(`member`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // References DepositItem by both key columns, so deleting an item, or its Deposit
            // through the chained cascade, removes its images too.
            db.execSQL("CREATE TABLE IF NOT EXISTS `DepositImage` (`member` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `imageFront` BLOB, `imageFrontColor` BLOB, `imageBack` BLOB, `imageBackColor` BLOB, PRIMARY KEY(`member`, `itemId`), FOREIGN KEY(`member`, `itemId`) REFERENCES `DepositItem`(`member`, `itemId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // Keyed by (member, depositId), so one member can have many history rows; they cascade
            // away with the member's Deposit row.
            db.execSQL("CREATE TABLE IF NOT EXISTS `DepositHistory` (`member` TEXT NOT NULL, `depositId` INTEGER NOT NULL, `depositStatus` TEXT NOT NULL, `accountNumber` TEXT NOT NULL, `releaseTimestamp` TEXT NOT NULL, `adminReleaseTimestamp` TEXT, `items` INTEGER NOT NULL, `amount` REAL NOT NULL, `memo` TEXT, `notes` TEXT, PRIMARY KEY(`member`, `depositId`), FOREIGN KEY(`member`) REFERENCES `Deposit`(`member`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Fixed id 42 with INSERT OR REPLACE keeps a single identity row, overwritten rather
            // than duplicated when tables are recreated.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '44ce4090092094640cf15d41475e5335')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase db) {
            // Drops all four tables and then notifies registered callbacks that a destructive
            // migration happened.
            db.execSQL("DROP TABLE IF EXISTS `Deposit`");
            db.execSQL("DROP TABLE IF EXISTS `DepositItem`");
            db.execSQL("DROP TABLE IF EXISTS `DepositImage`");
            db.execSQL("DROP TABLE IF EXISTS `DepositHistory`");
            // mCallbacks may be null when no callbacks were registered, hence the null check here
            // and in onCreate and onOpen.
            List _callbacks = RDCDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               for (RoomDatabase.Callback _callback : (List<RoomDatabase.Callback>) _callbacks) {
                  _callback.onDestructiveMigration(db);
               }
            }
         }

         @Override
         public void onCreate(SupportSQLiteDatabase db) {
            List _callbacks = RDCDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               for (RoomDatabase.Callback _callback : (List<RoomDatabase.Callback>) _callbacks) {
                  _callback.onCreate(db);
               }
            }
         }

         @Override
         public void onOpen(SupportSQLiteDatabase db) {
            // The connection is stored before anything else so later steps and callbacks work
            // against this open database.
            RDCDatabase_Impl.this.mDatabase = db;
            // SQLite leaves foreign key enforcement off per connection, so it is switched on at
            // every open; the ON DELETE CASCADE rules in the schema only act with it on.
            db.execSQL("PRAGMA foreign_keys = ON");
            // The invalidation tracker is set up on this connection before user onOpen callbacks
            // run.
            RDCDatabase_Impl.this.internalInitInvalidationTracker(db);
            List _callbacks = RDCDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               for (RoomDatabase.Callback _callback : (List<RoomDatabase.Callback>) _callbacks) {
                  _callback.onOpen(db);
               }
            }
         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase db) {
         }

         @Override
         public void onPreMigrate(SupportSQLiteDatabase db) {
            // Runs before migrations are applied and removes Room's FTS sync triggers.
            DBUtil.dropFtsSyncTriggers(db);
         }

         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // Builds the expected shape of each table and compares it with what TableInfo.read
            // finds on disk; the first mismatch ends validation with a failure.
            HashMap<String, TableInfo.Column> _columnsDeposit = new HashMap<String, TableInfo.Column>(6);
            // Arguments are name, SQL type, not-null flag, position within the primary key (0 when
            // not a key column), default value and a final flag.
            _columnsDeposit.put("member", new TableInfo.Column("member", "TEXT", true, 1, null, 1));
            _columnsDeposit.put("depositId", new TableInfo.Column("depositId", "INTEGER", true, 0, null, 1));
            _columnsDeposit.put("actionId", new TableInfo.Column("actionId", "TEXT", false, 0, null, 1));
            _columnsDeposit.put("actionDescription", new TableInfo.Column("actionDescription", "TEXT", false, 0, null, 1));
            _columnsDeposit.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, 1));
            _columnsDeposit.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
            // Deposit declares no foreign keys or indices, so both sets are empty and the table on
            // disk must have none either.
            HashSet<TableInfo.ForeignKey> _foreignKeysDeposit = new HashSet<TableInfo.ForeignKey>(0);
            HashSet<TableInfo.Index> _indicesDeposit = new HashSet<TableInfo.Index>(0);
            TableInfo _infoDeposit = new TableInfo("Deposit", _columnsDeposit, _foreignKeysDeposit, _indicesDeposit);
            TableInfo _existingDeposit = TableInfo.read(db, "Deposit");
            // TableInfo equality covers columns, foreign keys and indices; the message prints
            // expected against found to show which part differs.
            if (!_infoDeposit.equals(_existingDeposit)) {
               return new RoomOpenHelper.ValidationResult(false, "Deposit(com.alvetec.rdcframework.model.DepositBase).\n Expected:\n" + _infoDeposit + "\n" + " Found:\n" + _existingDeposit);
            }
            HashMap<String, TableInfo.Column> _columnsDepositItem = new HashMap<String, TableInfo.Column>(17);
            _columnsDepositItem.put("member", new TableInfo.Column("member", "TEXT", true, 1, null, 1));
            // Position 2 after member at 1 matches PRIMARY KEY(member, itemId); swapping the order
            // would fail validation.
            _columnsDepositItem.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, 1));
            _columnsDepositItem.put("micrAuxOnUs", new TableInfo.Column("micrAuxOnUs", "TEXT", false, 0, null, 1));
            _columnsDepositItem.put("micrRouting", new TableInfo.Column("micrRouting", "TEXT", false, 0, null, 1));
            _columnsDepositItem.put("micrField4", new TableInfo.Column("micrField4", "TEXT", false, 0, null, 1));
            _columnsDepositItem.put("micrAccount", new TableInfo.Column("micrAccount", "TEXT", false, 0, null, 1));
            _columnsDepositItem.put("micrTrancode", new TableInfo.Column("micrTrancode", "TEXT", false, 0, null, 1));
            _columnsDepositItem.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, 1));
            _columnsDepositItem.put("amountCAR", new TableInfo.Column("amountCAR", "REAL", true, 0, null, 1));
            _columnsDepositItem.put("frontHash", new TableInfo.Column("frontHash", "TEXT", true, 0, null, 1));
            _columnsDepositItem.put("backHash", new TableInfo.Column("backHash", "TEXT", true, 0, null, 1));
            _columnsDepositItem.put("widthFront", new TableInfo.Column("widthFront", "INTEGER", true, 0, null, 1));
            _columnsDepositItem.put("heightFront", new TableInfo.Column("heightFront", "INTEGER", true, 0, null, 1));
            _columnsDepositItem.put("widthBack", new TableInfo.Column("widthBack", "INTEGER", true, 0, null, 1));
            _columnsDepositItem.put("heightBack", new TableInfo.Column("heightBack", "INTEGER", true, 0, null, 1));
            _columnsDepositItem.put("resultsFront", new TableInfo.Column("resultsFront", "TEXT", true, 0, null, 1));
            _columnsDepositItem.put("resultsBack", new TableInfo.Column("resultsBack", "TEXT", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _foreignKeysDepositItem = new HashSet<TableInfo.ForeignKey>(1);
            // Arguments are referenced table, on-delete action, on-update action, local columns
            // and referenced columns, matching ON DELETE CASCADE and ON UPDATE NO ACTION in the
            // CREATE statement.
            _foreignKeysDepositItem.add(new TableInfo.ForeignKey("Deposit", "CASCADE", "NO ACTION", Arrays.<String>asList("member"), Arrays.<String>asList("member")));
            HashSet<TableInfo.Index> _indicesDepositItem = new HashSet<TableInfo.Index>(0);
            TableInfo _infoDepositItem = new TableInfo("DepositItem", _columnsDepositItem, _foreignKeysDepositItem, _indicesDepositItem);
            TableInfo _existingDepositItem = TableInfo.read(db, "DepositItem");
            if (!_infoDepositItem.equals(_existingDepositItem)) {
               return new RoomOpenHelper.ValidationResult(false, "DepositItem(com.alvetec.rdcframework.model.DepositItem).\n Expected:\n" + _infoDepositItem + "\n" + " Found:\n" + _existingDepositItem);
            }
            HashMap<String, TableInfo.Column> _columnsDepositImage = new HashMap<String, TableInfo.Column>(6);
            _columnsDepositImage.put("member", new TableInfo.Column("member", "TEXT", true, 1, null, 1));
            _columnsDepositImage.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, 1));
            _columnsDepositImage.put("imageFront", new TableInfo.Column("imageFront", "BLOB", false, 0, null, 1));
            _columnsDepositImage.put("imageFrontColor", new TableInfo.Column("imageFrontColor", "BLOB", false, 0, null, 1));
            _columnsDepositImage.put("imageBack", new TableInfo.Column("imageBack", "BLOB", false, 0, null, 1));
            _columnsDepositImage.put("imageBackColor", new TableInfo.Column("imageBackColor", "BLOB", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _foreignKeysDepositImage = new HashSet<TableInfo.ForeignKey>(1);
            // Composite key: both columns are listed in the same order on each side, as in the
            // CREATE statement.
            _foreignKeysDepositImage.add(new TableInfo.ForeignKey("DepositItem", "CASCADE", "NO ACTION", Arrays.<String>asList("member", "itemId"), Arrays.<String>asList("member", "itemId")));
            HashSet<TableInfo.Index> _indicesDepositImage = new HashSet<TableInfo.Index>(0);
            TableInfo _infoDepositImage = new TableInfo("DepositImage", _columnsDepositImage, _foreignKeysDepositImage, _indicesDepositImage);
            TableInfo _existingDepositImage = TableInfo.read(db, "DepositImage");
            if (!_infoDepositImage.equals(_existingDepositImage)) {
               return new RoomOpenHelper.ValidationResult(false, "DepositImage(com.alvetec.rdcframework.model.DepositImage).\n Expected:\n" + _infoDepositImage + "\n" + " Found:\n" + _existingDepositImage);
            }
            HashMap<String, TableInfo.Column> _columnsDepositHistory = new HashMap<String, TableInfo.Column>(10);
            _columnsDepositHistory.put("member", new TableInfo.Column("member", "TEXT", true, 1, null, 1));
            _columnsDepositHistory.put("depositId", new TableInfo.Column("depositId", "INTEGER", true, 2, null, 1));
            _columnsDepositHistory.put("depositStatus", new TableInfo.Column("depositStatus", "TEXT", true, 0, null, 1));
            _columnsDepositHistory.put("accountNumber", new TableInfo.Column("accountNumber", "TEXT", true, 0, null, 1));
            _columnsDepositHistory.put("releaseTimestamp", new TableInfo.Column("releaseTimestamp", "TEXT", true, 0, null, 1));
            _columnsDepositHistory.put("adminReleaseTimestamp", new TableInfo.Column("adminReleaseTimestamp", "TEXT", false, 0, null, 1));
            _columnsDepositHistory.put("items", new TableInfo.Column("items", "INTEGER", true, 0, null, 1));
            _columnsDepositHistory.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, 1));
            _columnsDepositHistory.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, 1));
            _columnsDepositHistory.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _foreignKeysDepositHistory = new HashSet<TableInfo.ForeignKey>(1);
            // Same single-column link to Deposit that DepositItem uses.
            _foreignKeysDepositHistory.add(new TableInfo.ForeignKey("Deposit", "CASCADE", "NO ACTION", Arrays.<String>asList("member"), Arrays.<String>asList("member")));
            HashSet<TableInfo.Index> _indicesDepositHistory = new HashSet<TableInfo.Index>(0);
            TableInfo _infoDepositHistory = new TableInfo("DepositHistory", _columnsDepositHistory, _foreignKeysDepositHistory, _indicesDepositHistory);
            TableInfo _existingDepositHistory = TableInfo.read(db, "DepositHistory");
            if (!_infoDepositHistory.equals(_existingDepositHistory)) {
               return new RoomOpenHelper.ValidationResult(false, "DepositHistory(com.alvetec.rdcframework.model.DepositHistory).\n Expected:\n" + _infoDepositHistory + "\n" + " Found:\n" + _existingDepositHistory);
            }
            // Reached only when all four tables match their expected shape.
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, "44ce4090092094640cf15d41475e5335", "9ebcdf5000227f324318a41015b47023");
      // Takes the database name and context from the Room configuration and attaches the delegate
      // above as the open callback, then lets the configured factory build the helper.
      final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
      final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
      return _helper;
   }

   @Override
   public InvalidationTracker createInvalidationTracker() {
      // No shadow tables or views exist, so both maps are empty; the four named tables are the
      // ones watched for changes.
      HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Deposit","DepositItem","DepositImage","DepositHistory");
   }

   @Override
   public void clearAllTables() {
      // Fails when called on the main thread, since the deletes and VACUUM below block.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         // All four deletes share one transaction, so either every table is emptied or, on
         // failure, none is.
         super.beginTransaction();
         // Deleting Deposit first lets the cascade clear the child tables while foreign keys are
         // on; the later DELETEs run anyway and clear whatever remains.
         _db.execSQL("DELETE FROM `Deposit`");
         _db.execSQL("DELETE FROM `DepositItem`");
         _db.execSQL("DELETE FROM `DepositImage`");
         _db.execSQL("DELETE FROM `DepositHistory`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // These steps sit in finally, so they run even when a DELETE throws; a full WAL
         // checkpoint is forced after the transaction ends.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
         // still open.
         if (!_db.inTransaction()) {
           _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      // Maps each DAO interface to the type converter classes its implementation reports as
      // required.
      final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
      _typeConvertersMap.put(DepositDao.class, DepositDao_Impl.getRequiredConverters());
      _typeConvertersMap.put(DepositItemDao.class, DepositItemDao_Impl.getRequiredConverters());
      _typeConvertersMap.put(DepositHistoryDao.class, DepositHistoryDao_Impl.getRequiredConverters());
      return _typeConvertersMap;
   }

   @Override
   public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      // No auto-migration specs are used, so an empty set is returned.
      final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
      return _autoMigrationSpecsSet;
   }

   @Override
   public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
      // No auto-migrations are defined; the list is always empty.
      return new ArrayList<Migration>();
   }

   @Override
   public DepositDao depositDao() {
      // Double-checked locking: the unlocked read serves the common case, and the check is
      // repeated under the lock so two first calls racing each other still create only one
      // DepositDao_Impl.
      if (_depositDao != null) {
         return _depositDao;
      } else {
         synchronized(this) {
            if(_depositDao == null) {
               _depositDao = new DepositDao_Impl(this);
            }
            return _depositDao;
         }
      }
   }

   @Override
   public DepositItemDao depositItemDao() {
      // Same double-checked pattern as depositDao, locking on this database instance.
      if (_depositItemDao != null) {
         return _depositItemDao;
      } else {
         synchronized(this) {
            if(_depositItemDao == null) {
               _depositItemDao = new DepositItemDao_Impl(this);
            }
            return _depositItemDao;
         }
      }
   }

   @Override
   public DepositHistoryDao depositHistoryDao() {
      // Same double-checked pattern, so at most one DepositHistoryDao_Impl exists per database
      // instance.
      if (_depositHistoryDao != null) {
         return _depositHistoryDao;
      } else {
         synchronized(this) {
            if(_depositHistoryDao == null) {
               _depositHistoryDao = new DepositHistoryDao_Impl(this);
            }
            return _depositHistoryDao;
         }
      }
   }
}
