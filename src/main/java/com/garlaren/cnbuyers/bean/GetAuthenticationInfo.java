/*
 * Holds identity details: a name, an id number, front and back image strings, and imid with
 * imidRealname. The first four are private with getters and setters, while imid and imidRealname
 * are public fields with no accessors. It is not Serializable, so it cannot be put into a Bundle
 * as a Serializable extra.
 */
package com.garlaren.cnbuyers.bean;

/**
 * 功能：获取收货人Info
 */

public class GetAuthenticationInfo {
    private String relname;
    private String idnumber;
    private String imidThumbFront;
    private String imidThumbBack;
    public String imid;
    public String imidRealname;

    public String getRelname() {
        return relname;
    }

    public void setRelname(String relname) {
        this.relname = relname;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getImidThumbFront() {
        return imidThumbFront;
    }

    public void setImidThumbFront(String imidThumbFront) {
        this.imidThumbFront = imidThumbFront;
    }

    public String getImidThumbBack() {
        return imidThumbBack;
    }

    public void setImidThumbBack(String imidThumbBack) {
        this.imidThumbBack = imidThumbBack;
    }
}
