/*
 * Holds one user's login data and profile: phone number, nickname, real name, password, user id,
 * remember-password flag and login time, plus role id, commission and token. The constants give
 * the role id values 3 to 8. The house-district list starts as null. initHouseDistricts must run
 * before addHouseDistrict, and every later call empties the same list so it can be refilled.
 */
package com.dorvetec.txh.db;

import com.dorvetec.txh.bean.HouseDistrict;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 帐号bean
 */
public class Account implements Serializable {

    public Account() {
    }

    /**
     * Sets only cellphone. The other references stay null, roleid is 0 and the house-district list
     * is not yet created.
     */
    public Account(String phone) {
        this.cellphone = phone;
    }

    /**
     * Fills every field in the persist section. roleid, commission, token and the house-district
     * list keep their defaults, so callers must set them separately.
     */
    public Account(String cellphone, String username, String name, String password, String userid, Boolean remerber, Date logintime) {
        this.cellphone = cellphone;
        this.username = username;
        this.name = name;
        this.password = password;
        this.userid = userid;
        this.remerber = remerber;
        this.logintime = logintime;
    }

    /*******PUBLIC CONSTANTS*******/

    /**
     * 经纪人role id
     */
    public static final int BROKER_ROLE = 3;

    /**
     * 客服role id
     */
    public static final int CUSTOMER_SERVICE_ROLE = 4;

    /**
     * 开发商role id
     */
    public static final int DEVELOPER_ROLE = 5;

    /**
     * 区域经理role id
     */
    public static final int AREA_MANAGER_ROLE = 6;

    /**
     * 财务role id
     */
    public static final int FINANCE_ROLE = 7;

    /**
     * 高管role id
     */
    public static final int EXECUTIVE = 8;

    /*******PERSIST FIELDS*******/
    /**
     * 帐号
     */
    public String cellphone;
    /**
     * 昵称
     */
    public String username;
    /**
     * 姓名
     */
    public String name;                //姓名
    /**
     * 密码
     */
    public String password;
    /**
     * id
     */
    public String userid;
    /**
     * 是否记住密码
     */
    public Boolean remerber;
    /**
     * 登录时间
     */
    private Date logintime;


    /*******JSON FIELDS*******/
    public int roleid;                  //角色id 3：经济人4：客服5：开发商6：区域经理7：财务8：高管
    public String commission;         //佣金
    public String token;

    /**
     * Stays null until initHouseDistricts runs, so getHouseDistrict returns null on a fresh
     * Account.
     */
    private List<HouseDistrict> mHouseDistricts = null;

    public List<HouseDistrict> getHouseDistrict() {
        return mHouseDistricts;
    }

    /**
     * Appends in call order with no duplicate check. Calling this before initHouseDistricts throws
     * NullPointerException because the list is still null.
     */
    public void addHouseDistrict(HouseDistrict hd) {
        mHouseDistricts.add(hd);
    }

    /**
     * The first call creates the list. Later calls clear the existing list instead of replacing
     * it, so any list reference already returned by getHouseDistrict also becomes empty.
     */
    public void initHouseDistricts() {
        if (mHouseDistricts == null) {
            mHouseDistricts = new ArrayList<HouseDistrict>();
        } else {
            mHouseDistricts.clear();
        }
    }




    /*******GETTER AND SETTER *******/


    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Boolean getRemerber() {
        return remerber;
    }

    public void setRemerber(Boolean remerber) {
        this.remerber = remerber;
    }

    public Date getLogintime() {
        return logintime;
    }

    public void setLogintime(Date logintime) {
        this.logintime = logintime;
    }
}
