/*
 * Maps District objects to the DISTRICT table, whose `_id` column is an INTEGER PRIMARY KEY and so
 * SQLite's row id. A District saved with a null id gets an id from SQLite, and
 * updateKeyAfterInsert writes it back into the object. The constructor-style readEntity builds an
 * empty bean and fills it with the in-place form, so the column order lives in one place.
 */
package com.dorvetec.txh.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table DISTRICT.
 */
public class DistrictDao extends AbstractDao<District, Long> {

    public static final String TABLENAME = "DISTRICT";

    /**
     * Properties of entity District.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property maps to column `_id`, not ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Parentid = new Property(2, Long.class, "parentid", false, "PARENTID");
    }

    public DistrictDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'DISTRICT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PARENTID' INTEGER);"); // 2: parentid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DISTRICT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, District entity) {
        // The statement is reused, so clearing it stops an earlier entity's values from filling
        // this entity's null fields.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound and goes in as NULL, so SQLite picks the next row id; if the
        // largest id is 5, the new row usually gets 6.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        Long parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindLong(3, parentid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike ACCOUNT, this key column may read as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public District readEntity(Cursor cursor, int offset) {
        District entity = new District();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, District entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(District entity, long rowId) {
        // Copies the assigned row id into the entity, so later updates or deletes by key find the
        // new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(District entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
