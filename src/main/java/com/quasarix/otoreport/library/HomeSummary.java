/*
 * Holds one stored user row as strings, read column by column from a Cursor. The getters give the
 * stored columns the screens' names, such as saldo as getBalance, and never return null.
 */
package com.quasarix.otoreport.library;

import android.database.Cursor;

/**
 * The stored user as the screens show it. Every field is "" until a stored user is read.
 */
public class HomeSummary {
    private String memberId = "";
    private String userKey = "";
    private String sessionKey = "";
    private String secretKey = "";
    private String saldo = "";
    private String komisi = "";
    private String poin = "";
    private String nama = "";
    private String flashnews = "";
    private String flag = "";

    public HomeSummary() {
    }

    /** Reads the current row of the user table. */
    public HomeSummary(Cursor row) {
        memberId = text(row, "idmember");
        userKey = text(row, "userkey");
        sessionKey = text(row, "sessionkey");
        secretKey = text(row, "secretkey");
        saldo = text(row, "saldo");
        komisi = text(row, "komisi");
        poin = text(row, "poin");
        nama = text(row, "nama");
        flashnews = text(row, "flashnews");
        flag = text(row, "flag");
    }

    private static String text(Cursor row, String column) {
        // A missing column throws IllegalArgumentException; a SQL NULL becomes "".
        String value = row.getString(row.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    /**
     * Balance, commission and points are kept as the stored text, neither formatted nor parsed.
     */
    public String getBalance() {
        return saldo;
    }

    public String getCommission() {
        return komisi;
    }

    public String getPoints() {
        return poin;
    }

    public String getName() {
        return nama;
    }

    /** The running text (the user's flashnews). */
    public String getAnnouncement() {
        return flashnews;
    }

    /** The codes of the menus hidden for this user, separated by "|". */
    public String getMenuFilter() {
        return flag;
    }
}
