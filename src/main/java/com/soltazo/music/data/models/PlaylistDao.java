/*
 * Maps Playlist objects to PLAYLIST rows for greenDAO and hands each tracked Playlist the
 * DaoSession so it can query its songs. The base AbstractDao calls bindValues when writing,
 * readEntity when loading and attachEntity when an entity becomes tracked. Column order in
 * createTable, the Properties ordinals, the bind indexes and the cursor offsets must stay aligned.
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
 * DAO for table "PLAYLIST", written by hand in the form greenDAO's generator gives.
 */
public class PlaylistDao extends AbstractDao<Playlist, Long> {

    public static final String TABLENAME = "PLAYLIST";

    /**
     * Properties of entity Playlist. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlaylistName = new Property(1, String.class, "playlistName", false, "PLAYLIST_NAME");
        public final static Property Created = new Property(2, long.class, "created", false, "CREATED");
        public final static Property Modified = new Property(3, long.class, "modified", false, "MODIFIED");
        /**
         * Stored as INTEGER 0 or 1, since SQLite has no boolean type.
         */
        public final static Property Favorite = new Property(4, boolean.class, "favorite", false, "FAVORITE");
    }

    /**
     * Kept as the concrete DaoSession type so attachEntity can give it to each Playlist.
     */
    private DaoSession daoSession;

    public PlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The name may be NULL, but created, modified and favorite come from primitive fields and
        // so are NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PLAYLIST_NAME\" TEXT," +
                "\"CREATED\" INTEGER NOT NULL," +
                "\"MODIFIED\" INTEGER NOT NULL," +
                "\"FAVORITE\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Playlist entity) {
        // Clearing first leaves unset parameters NULL, so a null name or id is not taken from the
        // previous bind; a null id lets AUTOINCREMENT pick the key.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String playlistName = entity.playlistName;
        if (playlistName != null) {
            stmt.bindString(2, playlistName);
        }
        stmt.bindLong(3, entity.created);
        stmt.bindLong(4, entity.modified);
        // true binds 1 and false 0, the form readEntity turns back with != 0.
        stmt.bindLong(5, entity.favorite ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Playlist entity) {
        // Same binding for the platform statement type; the two overloads must match.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String playlistName = entity.playlistName;
        if (playlistName != null) {
            stmt.bindString(2, playlistName);
        }
        stmt.bindLong(3, entity.created);
        stmt.bindLong(4, entity.modified);
        stmt.bindLong(5, entity.favorite ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(Playlist entity) {
        super.attachEntity(entity);
        // Without this the entity has no session and its getSongList returns null instead of
        // querying.
        entity.daoSession = daoSession;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Playlist readEntity(Cursor cursor, int offset) {
        Playlist entity = new Playlist();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Playlist entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.playlistName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.created = cursor.getLong(offset + 2);
        entity.modified = cursor.getLong(offset + 3);
        // Any non-zero stored value reads as favorite.
        entity.favorite = cursor.getShort(offset + 4) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(Playlist entity, long rowId) {
        // Gives the entity its AUTOINCREMENT key so later updates and deletes address this row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Playlist entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Playlist entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
