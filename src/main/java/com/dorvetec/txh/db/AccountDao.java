/*
 * Maps Account objects to rows of the ACCOUNT table through greenDAO's AbstractDao, keyed by the
 * cellphone string. Properties, createTable, bindValues and both readEntity methods must keep one
 * column order: property ordinal n is cursor offset + n and statement binding n + 1. Booleans are
 * stored as 0/1 integers and dates as epoch milliseconds. The key always comes from the entity
 * itself, never from SQLite's row id.
 */
package com.dorvetec.txh.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ACCOUNT.
 */
public class AccountDao extends AbstractDao<Account, String> {

    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, the text primary key; the true flag marks it as the key property.
         */
        public final static Property Cellphone = new Property(0, String.class, "cellphone", true, "CELLPHONE");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Userid = new Property(4, String.class, "userid", false, "USERID");
        /**
         * Nullable Boolean stored in an INTEGER column.
         */
        public final static Property Remerber = new Property(5, Boolean.class, "remerber", false, "REMERBER");
        /**
         * Stored as the date's millisecond time in an INTEGER column.
         */
        public final static Property Logintime = new Property(6, java.util.Date.class, "logintime", false, "LOGINTIME");
    }

    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS, calling this on a database that already has the table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ACCOUNT' (" + //
                "'CELLPHONE' TEXT PRIMARY KEY NOT NULL ," + // 0: cellphone
                "'USERNAME' TEXT," + // 1: username
                "'NAME' TEXT," + // 2: name
                "'PASSWORD' TEXT," + // 3: password
                "'USERID' TEXT," + // 4: userid
                "'REMERBER' INTEGER," + // 5: remerber
                "'LOGINTIME' INTEGER);"); // 6: logintime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACCOUNT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // The statement is reused for every entity, so clearing it makes each skipped null field
        // bind as NULL instead of the previous entity's value.
        stmt.clearBindings();
        // Bound without a null check; Android's bindString rejects null, so cellphone must be set,
        // matching the NOT NULL primary key.
        stmt.bindString(1, entity.getCellphone());
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(5, userid);
        }
        Boolean remerber = entity.getRemerber();
        if (remerber != null) {
            // true is stored as 1, false as 0.
            stmt.bindLong(6, remerber ? 1l : 0l);
        }
        java.util.Date logintime = entity.getLogintime();
        if (logintime != null) {
            // Saved as milliseconds since the epoch; readEntity rebuilds the Date from the same
            // number.
            stmt.bindLong(7, logintime.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is first, so it is read at the row's offset.
        return cursor.getString(offset + 0);
    }

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, each nullable column mapped to null
        // when empty.
        Account entity = new Account( //
            cursor.getString(offset + 0), // cellphone
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userid
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // remerber
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // logintime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Refreshes an existing instance in place, with the same column mapping as the constructor
        // form.
        entity.setCellphone(cursor.getString(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemerber(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLogintime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
    }

    @Override
    protected String updateKeyAfterInsert(Account entity, long rowId) {
        // With a text primary key the SQLite row id has no use; the key is the entity's own
        // cellphone.
        return entity.getCellphone();
    }

    @Override
    public String getKey(Account entity) {
        // A null entity has a null key rather than raising an error.
        if (entity != null) {
            return entity.getCellphone();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows rows to be updated through this DAO.
        return true;
    }

}
