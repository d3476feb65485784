/*
 * Maps JoinSongWithPlayList objects to rows of the JOIN_SONG_WITH_PLAY_LIST table for greenDAO's
 * AbstractDao, which calls these hooks on insert, update and load. Each row links one SONG_ID to
 * one PLAYLIST_ID. The Properties ordinals, the CREATE TABLE column order, the 1-based bind
 * indexes and the cursor offsets must all stay in step. Playlist.getSongList joins SONG against
 * this table by these column names, so renaming a column breaks that query.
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
 * DAO for table "JOIN_SONG_WITH_PLAY_LIST", written by hand in the form greenDAO's generator gives.
 */
public class JoinSongWithPlayListDao extends AbstractDao<JoinSongWithPlayList, Long> {

    public static final String TABLENAME = "JOIN_SONG_WITH_PLAY_LIST";

    /**
     * Properties of entity JoinSongWithPlayList. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SongId = new Property(1, Long.class, "songId", false, "SONG_ID");
        public final static Property PlaylistId = new Property(2, Long.class, "playlistId", false, "PLAYLIST_ID");
    }

    public JoinSongWithPlayListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run on a database that already has the table without
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_SONG_WITH_PLAY_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SONG_ID\" INTEGER," +
                "\"PLAYLIST_ID\" INTEGER);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinSongWithPlayList entity) {
        // Parameters left unbound are NULL in SQLite, so clearing first keeps a null field of this
        // entity from reusing the previous entity's value; a null id lets AUTOINCREMENT pick the
        // key.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long songId = entity.songId;
        if (songId != null) {
            stmt.bindLong(2, songId);
        }
        Long playlistId = entity.playlistId;
        if (playlistId != null) {
            stmt.bindLong(3, playlistId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinSongWithPlayList entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type; the two
        // overloads must change together.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long songId = entity.songId;
        if (songId != null) {
            stmt.bindLong(2, songId);
        }
        Long playlistId = entity.playlistId;
        if (playlistId != null) {
            stmt.bindLong(3, playlistId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public JoinSongWithPlayList readEntity(Cursor cursor, int offset) {
        JoinSongWithPlayList entity = new JoinSongWithPlayList();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JoinSongWithPlayList entity, int offset) {
        // Columns sit at offset, offset+1 and offset+2 in Properties order; a NULL column becomes
        // a null Long rather than 0.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.songId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.playlistId = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(JoinSongWithPlayList entity, long rowId) {
        // Writes the row id SQLite gave the insert back into the entity, so later updates and
        // deletes by key find the row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(JoinSongWithPlayList entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(JoinSongWithPlayList entity) {
        // Unlike getKey, this dereferences entity and so needs a non-null argument.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
