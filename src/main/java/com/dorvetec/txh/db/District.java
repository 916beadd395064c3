/*
 * Plain bean for one district row: id, name and parent id, all nullable. DistrictDao writes it
 * through the getters and fills it through the setters, and Gson fills the same fields from server
 * data.
 */
package com.dorvetec.txh.db;

/**
 * 省市区bean, filled by Gson from the server's district lists; cities are stored by DistrictDao.
 */
public class District {

    private Long id;
    private String name;
    private Long parentid;

    public District() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentid() {
        return parentid;
    }

    public void setParentid(Long parentid) {
        this.parentid = parentid;
    }
}
