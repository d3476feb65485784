/*
 * Entity of the FOLDER table and a Parcelable. FolderDao fills the package-private fields directly
 * and attaches a session, which getSongList needs.
 */
package com.soltazo.music.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A folder that holds songs of the library; excluded folders are left out of every list.
 */
public class Folder implements Parcelable {
    /**
     * Null until the row is inserted; FolderDao then sets it from the new row id.
     */
    Long id;
    String name;
    String path;
    boolean excluded;

    /**
     * Set only when FolderDao attaches the entity. transient keeps it out of Java serialization,
     * and a Folder made by a constructor or read from a Parcel has none.
     */
    transient DaoSession daoSession;

    public Folder() {
    }

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public void setExcluded(boolean excluded) {
        // Changes memory only; GreenDAOHelper.updateFolders writes the change to the database.
        this.excluded = excluded;
    }

    /**
     * Read anew each time: the session hands back the same Folder after songs come and go.
     */
    public List<Song> getSongList() {
        // Returns null without a session. The list holds every song of the folder, with neither
        // the exclude filter nor the short-song filter.
        return daoSession == null ? null : daoSession.getSongDao().queryBuilder()
                .where(SongDao.Properties.FolderId.eq(id)).list();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match createFromParcel; writeValue lets a null id through.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(excluded ? 1 : 0);
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            Folder folder = new Folder(null, null);
            folder.id = (Long) in.readValue(Long.class.getClassLoader());
            folder.name = in.readString();
            folder.path = in.readString();
            folder.excluded = in.readInt() == 1;
            return folder;
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
