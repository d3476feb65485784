/*
 * Opens the named greenDAO database and upgrades an older schema by running, in ascending version
 * order, each registered migration whose version is above the old stored version. MigrationV2, the
 * only entry, adds the history and played-position tables.
 */
package com.soltazo.music.data.local.dao;

import android.content.Context;

import com.soltazo.music.data.models.DaoMaster;
import com.soltazo.music.data.models.HistoryDao;
import com.soltazo.music.data.models.PlayedPositionDao;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Database support upgrade version,context come from ApplicationContext
 */
public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {

    public DatabaseUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Example: from version 1, MigrationV2 runs because 1 < 2; from version 2 it is skipped.
        for (Migration migration : getMigrations()){
            if (oldVersion < migration.getVersion()){
                migration.runMigration(db);
            }
        }
    }

    private interface Migration {
        Integer getVersion();
        void runMigration(Database db);
    }

    /**
     * Version 2
     */
    private static class MigrationV2 implements Migration {

        @Override
        public Integer getVersion() {
            return 2;
        }

        @Override
        public void runMigration(Database db) {
            // The false flag asks for a plain create without an existence check, so this step
            // relies on both tables being absent before version 2.
            HistoryDao.createTable(db,false);
            PlayedPositionDao.createTable(db,false);
        }
    }

    private List<Migration> getMigrations(){
        List<Migration> migrations = new ArrayList<>();
        migrations.add(new MigrationV2());

        Collections.sort(migrations, new Comparator<Migration>() {

            @Override
            public int compare(Migration lhs, Migration rhs) {
                return lhs.getVersion().compareTo(rhs.getVersion());
            }
        });
        return migrations;
    }
}
