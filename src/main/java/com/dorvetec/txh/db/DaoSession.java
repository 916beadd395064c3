/*
 * Builds a session over one SQLiteDatabase and creates one DAO each for Account and District. Each
 * DAO config is cloned from the shared map and given its own identity scope of the requested type.
 * Both DAOs are registered by entity class, and clear empties both identity caches.
 */
package com.dorvetec.txh.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountDaoConfig;
    private final DaoConfig districtDaoConfig;

    private final AccountDao accountDao;
    private final DistrictDao districtDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of sharing the one in the
        // caller's map. The map must contain AccountDao.class, or the clone call throws
        // NullPointerException.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        districtDaoConfig = daoConfigMap.get(DistrictDao.class).clone();
        districtDaoConfig.initIdentityScope(type);

        // The configs must be prepared before this point, because each DAO takes its config
        // together with this session.
        accountDao = new AccountDao(accountDaoConfig, this);
        districtDao = new DistrictDao(districtDaoConfig, this);

        // Registering by entity class lets the inherited generic session methods find the DAO for
        // an Account or District object.
        registerDao(Account.class, accountDao);
        registerDao(District.class, districtDao);
    }
    
    /**
     * After clearing, later queries rebuild entities from the database instead of returning
     * instances cached in memory.
     */
    public void clear() {
        accountDaoConfig.getIdentityScope().clear();
        districtDaoConfig.getIdentityScope().clear();
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public DistrictDao getDistrictDao() {
        return districtDao;
    }

}
