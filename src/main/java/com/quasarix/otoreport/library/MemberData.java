/*
 * Holds the account fields as strings, set once through the constructor and read through getters.
 * There are no setters, so a change needs a new instance.
 */
package com.quasarix.otoreport.library;

/**
 * The signed-in account, as stored in the app's table "user". While the saldo is hidden,
 * getSaldo gives the mask "******".
 */
public class MemberData {
    public static final String MASK = "******";

    /**
     * Every field starts empty, so the no-argument constructor gives empty strings rather than
     * null.
     */
    private String idMember = "";
    private String authKey = "";
    private String nama = "";
    private String level = "";
    private String saldo = "";
    private String saldoEwallet = "";
    private String saldoEwallet2 = "";
    private String saldoEwallet3 = "";
    private String saldoEwallet4 = "";
    private String saldoEwallet5 = "";
    private String komisi = "";
    private String poin = "";
    private String newsTemplate = "";
    private boolean saldoHidden;
    /**
     * Set independently of saldoHidden; the constructor takes each as its own argument.
     */
    private boolean hideable;

    public MemberData() {
    }

    /**
     * hideable comes before saldoHidden in the argument list, the reverse of the field order, so
     * swapped booleans compile without error.
     */
    public MemberData(String idMember, String authKey, String nama, String level, String saldo,
                      String saldoEwallet, String saldoEwallet2, String saldoEwallet3, String saldoEwallet4,
                      String saldoEwallet5, String komisi, String poin, String newsTemplate,
                      boolean hideable, boolean saldoHidden) {
        this.idMember = idMember;
        this.authKey = authKey;
        this.nama = nama;
        this.level = level;
        this.saldo = saldo;
        this.saldoEwallet = saldoEwallet;
        this.saldoEwallet2 = saldoEwallet2;
        this.saldoEwallet3 = saldoEwallet3;
        this.saldoEwallet4 = saldoEwallet4;
        this.saldoEwallet5 = saldoEwallet5;
        this.komisi = komisi;
        this.poin = poin;
        this.newsTemplate = newsTemplate;
        this.hideable = hideable;
        this.saldoHidden = saldoHidden;
    }

    public String getIdMember() { return idMember; }
    public String getAuthKey() { return authKey; }
    public String getNama() { return nama; }
    public String getLevel() { return level; }
    /**
     * Only the main saldo is masked; the saldoEwallet fields, komisi and poin are returned as
     * stored.
     */
    public String getSaldo() { return saldoHidden ? MASK : saldo; }
    public String getSaldoEwallet() { return saldoEwallet; }
    public String getSaldoEwallet2() { return saldoEwallet2; }
    public String getSaldoEwallet3() { return saldoEwallet3; }
    public String getSaldoEwallet4() { return saldoEwallet4; }
    public String getSaldoEwallet5() { return saldoEwallet5; }
    public String getKomisi() { return komisi; }
    public String getPoin() { return poin; }
    public String getNewsTemplate() { return newsTemplate; }
    /** Whether the member may hide the saldo behind the eye icon. */
    public boolean canHideSaldo() { return hideable; }
}
