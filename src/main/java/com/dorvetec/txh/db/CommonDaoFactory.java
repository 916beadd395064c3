/*
 * Keeps one process-wide factory that opens the writable "txh_db" database through DaoMaster's
 * DevOpenHelper and holds a single DaoSession. It lazily caches and returns that session's account
 * and district DAOs, so every caller shares the same database connection and session.
 */
package com.dorvetec.txh.db;

import android.database.sqlite.SQLiteDatabase;

import com.dorvetec.txh.TXHApplication;

public class CommonDaoFactory {
    private static CommonDaoFactory instance = null;
    private SQLiteDatabase db;
    private DaoSession commonDaoSession = null;
    private AccountDao accountDao;
    private DistrictDao districtDao;
    private CommonDaoFactory() {

        // The database opens inside the constructor, so the first getInstance call does this work.
        // TXHApplication.mContext must already be set by then.
        initDB();
    }

    private void initDB() {
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(TXHApplication.mContext, "txh_db", null);
        db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        commonDaoSession = daoMaster.newSession();
    }


    public static CommonDaoFactory getInstance() {
        if (instance == null) {
            synchronized (CommonDaoFactory.class) {
                if (instance == null) {
                    instance = new CommonDaoFactory();
                }
            }
        }
        return instance;
    }


    /**
     * The session's getter returns the same final DAO each time, so the cache only saves repeated
     * calls into the session.
     */
    public AccountDao getAccountDao() {
        if (accountDao == null) {
            accountDao = commonDaoSession.getAccountDao();
        }
        return accountDao;
    }

    public DistrictDao getDistrictDao() {
        if(districtDao == null) {
            districtDao = commonDaoSession.getDistrictDao();
        }
        return districtDao;
    }

}
