/*
 * Maps PlayedPosition objects to PLAYED_POSITION rows for greenDAO, each row pairing a SONG_ID
 * with a stored position. The base AbstractDao calls bindValues when writing, readEntity when
 * loading and updateKeyAfterInsert after an insert. Column order in createTable, the Properties
 * ordinals, the bind indexes and the cursor offsets must agree.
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
 * DAO for table "PLAYED_POSITION", written by hand in the form greenDAO's generator gives.
 */
public class PlayedPositionDao extends AbstractDao<PlayedPosition, Long> {

    public static final String TABLENAME = "PLAYED_POSITION";

    /**
     * Properties of entity PlayedPosition. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SongId = new Property(1, Long.class, "songId", false, "SONG_ID");
        /**
         * Position is primitive, so its column is NOT NULL and it is always bound and read without
         * a null check.
         */
        public final static Property Position = new Property(2, long.class, "position", false, "POSITION");
    }

    public PlayedPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated calls harmless when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYED_POSITION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SONG_ID\" INTEGER," +
                "\"POSITION\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayedPosition entity) {
        // Clearing first leaves unset parameters NULL in SQLite, so a null songId cannot carry
        // over a value from the last bind; a null id lets AUTOINCREMENT choose the key.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long songId = entity.songId;
        if (songId != null) {
            stmt.bindLong(2, songId);
        }
        stmt.bindLong(3, entity.position);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayedPosition entity) {
        // Mirror of the DatabaseStatement overload; keep both identical.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long songId = entity.songId;
        if (songId != null) {
            stmt.bindLong(2, songId);
        }
        stmt.bindLong(3, entity.position);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PlayedPosition readEntity(Cursor cursor, int offset) {
        PlayedPosition entity = new PlayedPosition();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayedPosition entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.songId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        // The column is NOT NULL, so it is read straight into the primitive field.
        entity.position = cursor.getLong(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(PlayedPosition entity, long rowId) {
        // Stores the new row id so the same object can later be updated or deleted by key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(PlayedPosition entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(PlayedPosition entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
