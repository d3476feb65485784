/*
 * Maps History rows to objects for greenDAO. Column positions are the same in the CREATE TABLE,
 * the Properties ordinals, the bind indices and the cursor offsets. Unlike FolderDao it attaches
 * no session, so a History holds only its four values. GreenDAOHelper uses it to count plays and
 * to find history rows by song id.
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
 * DAO for table "HISTORY", written by hand in the form greenDAO's generator gives.
 */
public class HistoryDao extends AbstractDao<History, Long> {

    public static final String TABLENAME = "HISTORY";

    /**
     * Properties of entity History. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SONG_ID may be NULL and has no unique constraint; there is one row per song only because
         * addSongToHistory looks up an existing row first.
         */
        public final static Property SongId = new Property(1, Long.class, "songId", false, "SONG_ID");
        public final static Property PlayCount = new Property(2, int.class, "playCount", false, "PLAY_COUNT");
        public final static Property LastPlayed = new Property(3, long.class, "lastPlayed", false, "LAST_PLAYED");
    }

    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SONG_ID\" INTEGER," +
                "\"PLAY_COUNT\" INTEGER NOT NULL," +
                "\"LAST_PLAYED\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, History entity) {
        // Cleared first because the statement is reused. A null id or songId is then stored as
        // NULL, and a null id gets a new row number.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long songId = entity.songId;
        if (songId != null) {
            stmt.bindLong(2, songId);
        }
        stmt.bindLong(3, entity.playCount);
        stmt.bindLong(4, entity.lastPlayed);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, History entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long songId = entity.songId;
        if (songId != null) {
            stmt.bindLong(2, songId);
        }
        stmt.bindLong(3, entity.playCount);
        stmt.bindLong(4, entity.lastPlayed);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public History readEntity(Cursor cursor, int offset) {
        History entity = new History();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, History entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.songId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        // Read without null checks, because the NOT NULL columns never return null.
        entity.playCount = cursor.getInt(offset + 2);
        entity.lastPlayed = cursor.getLong(offset + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(History entity, long rowId) {
        // Puts the new row id into the entity, so a later insertOrReplace from addSongToHistory
        // overwrites this row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(History entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(History entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
