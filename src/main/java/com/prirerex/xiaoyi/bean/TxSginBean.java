/*
 * Holds an integer app id and a signature string, through plain getters and setters with no
 * checks.
 */
package com.prirerex.xiaoyi.bean;

public class TxSginBean {

    private int Appid;
    private String sig;

    public int getAppid() {
        return Appid;
    }

    public void setAppid(int appid) {
        Appid = appid;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
