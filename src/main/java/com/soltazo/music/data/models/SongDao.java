/*
 * Maps Song objects to SONG rows for greenDAO. The base AbstractDao calls bindValues when writing,
 * readEntity when loading and updateKeyAfterInsert after an insert, and Playlist.getSongList runs
 * raw join queries through this DAO with T as this table's alias. Column order in createTable, the
 * Properties ordinals, the 1-based bind indexes and the cursor offsets must all agree, so a new
 * field needs an edit in each place.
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
 * DAO for table "SONG", written by hand in the form greenDAO's generator gives.
 */
public class SongDao extends AbstractDao<Song, Long> {

    public static final String TABLENAME = "SONG";

    /**
     * Properties of entity Song. Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id, which the join table's SONG_ID refers to.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CursorId = new Property(1, long.class, "cursorId", false, "CURSOR_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ArtistName = new Property(3, String.class, "artistName", false, "ARTIST_NAME");
        public final static Property AlbumName = new Property(4, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property AlbumId = new Property(5, long.class, "albumId", false, "ALBUM_ID");
        public final static Property Data = new Property(6, String.class, "data", false, "DATA");
        public final static Property Duration = new Property(7, long.class, "duration", false, "DURATION");
        public final static Property DateModified = new Property(8, long.class, "dateModified", false, "DATE_MODIFIED");
        public final static Property DateAdded = new Property(9, long.class, "dateAdded", false, "DATE_ADDED");
        /**
         * The only nullable numeric column besides the key; a NULL folder is read back as null,
         * not 0.
         */
        public final static Property FolderId = new Property(10, Long.class, "folderId", false, "FOLDER_ID");
    }

    public SongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields (cursorId, albumId, duration and the two dates) map to NOT NULL
        // columns; String and Long fields may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CURSOR_ID\" INTEGER NOT NULL," +
                "\"TITLE\" TEXT," +
                "\"ARTIST_NAME\" TEXT," +
                "\"ALBUM_NAME\" TEXT," +
                "\"ALBUM_ID\" INTEGER NOT NULL," +
                "\"DATA\" TEXT," +
                "\"DURATION\" INTEGER NOT NULL," +
                "\"DATE_MODIFIED\" INTEGER NOT NULL," +
                "\"DATE_ADDED\" INTEGER NOT NULL," +
                "\"FOLDER_ID\" INTEGER);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Song entity) {
        // Clearing first leaves every parameter NULL until bound, so a null title, artist, album,
        // path or folder writes NULL rather than the previous song's value; a null id lets
        // AUTOINCREMENT choose the key.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound without a check, so a song that never set them stores 0.
        stmt.bindLong(2, entity.cursorId);
        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, title);
        }
        String artistName = entity.artistName;
        if (artistName != null) {
            stmt.bindString(4, artistName);
        }
        String albumName = entity.albumName;
        if (albumName != null) {
            stmt.bindString(5, albumName);
        }
        stmt.bindLong(6, entity.albumId);
        String data = entity.data;
        if (data != null) {
            stmt.bindString(7, data);
        }
        stmt.bindLong(8, entity.duration);
        stmt.bindLong(9, entity.dateModified);
        stmt.bindLong(10, entity.dateAdded);
        Long folderId = entity.folderId;
        if (folderId != null) {
            stmt.bindLong(11, folderId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Song entity) {
        // Same binding as the DatabaseStatement overload; change both together.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.cursorId);
        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, title);
        }
        String artistName = entity.artistName;
        if (artistName != null) {
            stmt.bindString(4, artistName);
        }
        String albumName = entity.albumName;
        if (albumName != null) {
            stmt.bindString(5, albumName);
        }
        stmt.bindLong(6, entity.albumId);
        String data = entity.data;
        if (data != null) {
            stmt.bindString(7, data);
        }
        stmt.bindLong(8, entity.duration);
        stmt.bindLong(9, entity.dateModified);
        stmt.bindLong(10, entity.dateAdded);
        Long folderId = entity.folderId;
        if (folderId != null) {
            stmt.bindLong(11, folderId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Song readEntity(Cursor cursor, int offset) {
        // Creates a fresh Song and fills it through the three-argument overload, which can also
        // refill an existing instance.
        Song entity = new Song();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        // Reads the eleven columns from offset in Properties order, so offset+10 is FOLDER_ID;
        // String and Long columns keep NULL as null.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.cursorId = cursor.getLong(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.artistName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.albumName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.albumId = cursor.getLong(offset + 5);
        entity.data = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.duration = cursor.getLong(offset + 7);
        entity.dateModified = cursor.getLong(offset + 8);
        entity.dateAdded = cursor.getLong(offset + 9);
        entity.folderId = cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
    }

    @Override
    protected final Long updateKeyAfterInsert(Song entity, long rowId) {
        // Writes the new row id back, which is what fills Song.id after an insert.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Song entity) {
        // A null entity and one never inserted both give null.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Song entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
