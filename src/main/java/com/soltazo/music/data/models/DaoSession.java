/*
 * Holds one DAO per table over a shared database. Each DAO gets its own copy of the master's
 * config, so entity caches belong to this session. The constructor builds all six DAOs in the same
 * three steps, and clear empties their caches. GreenDAOHelper reaches every table through the
 * getters here.
 */
package com.soltazo.music.data.models;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the DAOs: one identity scope per entity type. Written by hand in the form greenDAO's
 * generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept so that clear can reach each DAO's identity scope.
     */
    private final DaoConfig songDaoConfig;
    private final DaoConfig folderDaoConfig;
    private final DaoConfig playlistDaoConfig;
    private final DaoConfig joinSongWithPlayListDaoConfig;
    private final DaoConfig historyDaoConfig;
    private final DaoConfig playedPositionDaoConfig;

    private final SongDao songDao;
    private final FolderDao folderDao;
    private final PlaylistDao playlistDao;
    private final JoinSongWithPlayListDao joinSongWithPlayListDao;
    private final HistoryDao historyDao;
    private final PlayedPositionDao playedPositionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // The config is cloned so this session gets its own identity scope and the master's map
        // stays unchanged for later sessions. A DAO class missing from the map would fail here
        // with a null pointer.
        songDaoConfig = daoConfigMap.get(SongDao.class).clone();
        // Must run before the DAO is built, because a greenDAO DAO takes its identity scope from
        // the config when it is constructed.
        songDaoConfig.initIdentityScope(type);
        songDao = new SongDao(songDaoConfig, this);
        // Maps the entity class to its DAO, so the session's generic calls, such as insert(entity)
        // or load(Song.class, id), find the right DAO.
        registerDao(Song.class, songDao);

        folderDaoConfig = daoConfigMap.get(FolderDao.class).clone();
        folderDaoConfig.initIdentityScope(type);
        folderDao = new FolderDao(folderDaoConfig, this);
        registerDao(Folder.class, folderDao);

        playlistDaoConfig = daoConfigMap.get(PlaylistDao.class).clone();
        playlistDaoConfig.initIdentityScope(type);
        playlistDao = new PlaylistDao(playlistDaoConfig, this);
        registerDao(Playlist.class, playlistDao);

        joinSongWithPlayListDaoConfig = daoConfigMap.get(JoinSongWithPlayListDao.class).clone();
        joinSongWithPlayListDaoConfig.initIdentityScope(type);
        joinSongWithPlayListDao = new JoinSongWithPlayListDao(joinSongWithPlayListDaoConfig, this);
        registerDao(JoinSongWithPlayList.class, joinSongWithPlayListDao);

        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);
        historyDao = new HistoryDao(historyDaoConfig, this);
        registerDao(History.class, historyDao);

        playedPositionDaoConfig = daoConfigMap.get(PlayedPositionDao.class).clone();
        playedPositionDaoConfig.initIdentityScope(type);
        playedPositionDao = new PlayedPositionDao(playedPositionDaoConfig, this);
        registerDao(PlayedPosition.class, playedPositionDao);
    }

    public void clear() {
        // Empties the caches only. Rows are untouched, and objects already handed out stay in use,
        // but the next load makes new ones.
        songDaoConfig.clearIdentityScope();
        folderDaoConfig.clearIdentityScope();
        playlistDaoConfig.clearIdentityScope();
        joinSongWithPlayListDaoConfig.clearIdentityScope();
        historyDaoConfig.clearIdentityScope();
        playedPositionDaoConfig.clearIdentityScope();
    }

    public SongDao getSongDao() {
        return songDao;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public JoinSongWithPlayListDao getJoinSongWithPlayListDao() {
        return joinSongWithPlayListDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public PlayedPositionDao getPlayedPositionDao() {
        return playedPositionDao;
    }
}
