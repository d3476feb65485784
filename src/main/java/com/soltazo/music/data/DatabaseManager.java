/*
 * Holds one shared greenDAO stack for the local music database: init opens a writable database
 * through the upgrade helper, starts a DAO session on it and wraps that session in a
 * GreenDAOHelper. close tears the stack down, and init calls close first, so a second init
 * releases the previous stack before it builds a new one.
 */
package com.soltazo.music.data;

import android.content.Context;

import com.soltazo.music.data.local.dao.DatabaseUpgradeHelper;
import com.soltazo.music.data.local.dao.GreenDAOHelper;
import com.soltazo.music.data.models.DaoMaster;
import com.soltazo.music.data.models.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * Database Manager
 */

public class DatabaseManager {

    private static DatabaseManager instance;

    private Context context;
    private DatabaseUpgradeHelper upgradeHelper;
    private Database database;
    private DaoSession session;
    private GreenDAOHelper daoHelper;

    public static DatabaseManager getInstance(){
        if (instance == null){
            instance = new DatabaseManager();
        }
        return instance;
    }

    public GreenDAOHelper getDaoHelper(){
        return  daoHelper;
    }


    public void init(Context context){
        close();
        this.context = context;
        upgradeHelper = new DatabaseUpgradeHelper(context.getApplicationContext(), "local-music-db");
        database = upgradeHelper.getWritableDb();
        session = new DaoMaster(database).newSession();
        daoHelper = new GreenDAOHelper(context.getApplicationContext(),session);
    }

    public void close(){
        // The context doubles as the initialised flag: before the first init, or after a close, it
        // is null and close returns without touching the other fields.
        if (context != null){
            context = null;
        }else{
            return;
        }

        if (upgradeHelper != null){
            upgradeHelper.close();
            upgradeHelper = null;
        }
        if (session != null){
            session.clear();
            session = null;
        }
        if (database != null){
            database.close();
            database = null;
        }
        daoHelper = null;
    }
}
