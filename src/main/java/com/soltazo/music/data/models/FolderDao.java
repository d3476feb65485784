/*
 * Maps Folder objects to rows of the FOLDER table and back for greenDAO. Each column keeps the
 * same position everywhere: property ordinals 0 to 3, bind indices 1 to 4 and cursor offsets plus
 * 0 to 3. A new column therefore has to go in the same place in all of them. Folders that are
 * loaded or inserted get the session attached, so their song lists can be queried.
 */
package com.soltazo.music.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FOLDER", written by hand in the form greenDAO's generator gives.
 */
public class FolderDao extends AbstractDao<Folder, Long> {

    public static final String TABLENAME = "FOLDER";

    /**
     * Properties of entity Folder. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the primary key; a null id lets SQLite's AUTOINCREMENT choose the value on
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Excluded = new Property(3, boolean.class, "excluded", false, "EXCLUDED");
    }

    private DaoSession daoSession;

    public FolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, SQLite skips the statement when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FOLDER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"NAME\" TEXT," +
                "\"PATH\" TEXT," +
                "\"EXCLUDED\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Folder entity) {
        // Statements are reused across entities, so the bindings are cleared first. A null field
        // is then left unbound and stored as NULL, not as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
        String path = entity.path;
        if (path != null) {
            stmt.bindString(3, path);
        }
        // Excluded is stored as 1 or 0, which the EXCLUDED = 1 test in GreenDAOHelper relies on.
        stmt.bindLong(4, entity.excluded ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Folder entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
        String path = entity.path;
        if (path != null) {
            stmt.bindString(3, path);
        }
        stmt.bindLong(4, entity.excluded ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(Folder entity) {
        super.attachEntity(entity);
        // Gives the folder the session that Folder.getSongList queries through.
        entity.daoSession = daoSession;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Folder readEntity(Cursor cursor, int offset) {
        Folder entity = new Folder();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Folder entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.path = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // Any nonzero value reads as excluded.
        entity.excluded = cursor.getShort(offset + 3) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(Folder entity, long rowId) {
        // Copies the new row id into the entity so later updates and deletes by key find the row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Folder entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Folder entity) {
        // No id means the folder is not stored yet; greenDAO's save uses this to choose insert
        // over update.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true makes greenDAO call updateKeyAfterInsert and attachEntity after each
        // insert.
        return true;
    }
}
