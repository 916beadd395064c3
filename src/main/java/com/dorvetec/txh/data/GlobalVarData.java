/*
 * A process-wide singleton that holds the current Account along with cached bank, commission and
 * result data. Role checks read the held account's roleid. Commission and result getters call
 * their managers when the value is empty, and only the matching setters store new values. clear()
 * stops contact import, empties the listed managers, AES state and pending requests, then nulls
 * every field.
 */
package com.dorvetec.txh.data;

import com.dorvetec.txh.bean.Bank;
import com.dorvetec.txh.bean.Commission;
import com.dorvetec.txh.bean.Result;
import com.dorvetec.txh.db.Account;
import com.dorvetec.txh.db.AccountDao;
import com.dorvetec.txh.db.CommonDaoFactory;
import com.dorvetec.txh.http.AppointmentPageQuery;
import com.dorvetec.txh.http.BookingPageQuery;
import com.dorvetec.txh.http.CommissionManager;
import com.dorvetec.txh.http.CustomerManager;
import com.dorvetec.txh.http.DealPageQuery;
import com.dorvetec.txh.http.ImportContactManager;
import com.dorvetec.txh.http.ResultManager;
import com.dorvetec.txh.http.api.BaseApi;
import com.dorvetec.txh.tool.AESUtil;

import de.greenrobot.dao.query.QueryBuilder;

public class GlobalVarData {
    private Account mCurrentAccount;
    private static GlobalVarData instance = null;
    public Bank mBank;
    private Commission mCommission;
    private Result mResult;

    public void setAccount(Account account) {
        this.mCurrentAccount = account;
    }

    public Account getAccount() {
        return mCurrentAccount;
    }

    /**
     * Locking the class on every call means only one instance is created across threads.
     */
    public static GlobalVarData getInstance() {
        synchronized (GlobalVarData.class) {
            if (instance == null) {
                synchronized (GlobalVarData.class) {
                    instance = new GlobalVarData();
                }
            }
        }
        return instance;
    }

    // 经纪人
    public boolean isBrokerRole() {
        // Each role check returns false when no account is set, so it is safe to call before
        // setAccount.
        return mCurrentAccount != null && mCurrentAccount.roleid == Account.BROKER_ROLE;
    }

    // 客服专员
    public boolean isCustomerServiceRole() {
        return mCurrentAccount != null && mCurrentAccount.roleid == Account.CUSTOMER_SERVICE_ROLE;
    }

    // 项目发展经理(开发)
    public boolean isDeveloperRole() {
        return mCurrentAccount != null && mCurrentAccount.roleid == Account.DEVELOPER_ROLE;
    }

    // 区域经理
    public boolean isAreaManagerRole() {
        return mCurrentAccount != null && mCurrentAccount.roleid == Account.AREA_MANAGER_ROLE;
    }

    // 财务
    public boolean isFinanceRole() {
        return mCurrentAccount != null && mCurrentAccount.roleid == Account.FINANCE_ROLE;
    }

    // 业务副总
    public boolean isExecutiveRole() {
        return mCurrentAccount != null && mCurrentAccount.roleid == Account.EXECUTIVE;
    }


    public Account getLastLoginAccount() {
        QueryBuilder<Account> qb = CommonDaoFactory.getInstance()
                .getAccountDao().queryBuilder();

        // Sorting by newest Logintime and keeping one row makes unique() return the account that
        // logged in most recently, or null when the table is empty.
        return qb.orderDesc(AccountDao.Properties.Logintime).limit(1).build()
                .unique();
    }

    public void clear() {
        ImportContactManager.stopImport();
        CustomerManager.getInatance().clear();
        AppointmentPageQuery.getInstance().clear();
        BookingPageQuery.getInstance().clear();
        DealPageQuery.getInstance().clear();
        AESUtil.clear();
        BaseApi.cancelAllRequests();
        // mBank is public, but it is still reset here along with the private fields.
        mBank = null;
        mCurrentAccount = null;
        mCommission = null;
        mResult = null;
    }

    private GlobalVarData() {
        super();
    }
    
    public Commission getCommission() {
        if (mCommission == null) {
            // The field is returned as it stands after this call. It changes only through
            // setCommission or clear, so it stays null until setCommission has stored a value.
            CommissionManager.getInstance().initCommission();
        }
        return mCommission;
    }
    
    public void setCommission(Commission commission) {
        mCommission = commission;
        if (mCurrentAccount != null && commission != null) {
            // Keeps the account's commission equal to commission3. The copy is skipped when either
            // is null, so passing a null commission leaves the account's old value in place.
            mCurrentAccount.commission = commission.commission3;
        }
    }


    public void setResult(Result result) {
        this.mResult = result;
    }
    
    public Result getResult() {
        if (mResult == null) {
            // As with commission, mResult changes only through setResult or clear, so this returns
            // null until setResult has run.
            ResultManager.getInstance().getResult();
        }
        return mResult;
    }
}
