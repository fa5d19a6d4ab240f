/*
 * Turns one command and its values into the form fields the server expects and posts them through
 * RequestSender. Each field is encrypted under the app key or the stored user's secret key. Fields
 * 1001, 1111 and the location values use the built-in app key; the user key, session key and p1 to
 * p4 use the user's secret key. isJson and isListed are separate checks that screens run on
 * replies and on the menu filter.
 */
package com.quasarix.otoreport.library;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import home.UserViewModel;

/**
 * Builds the app's standard request for a command and sends it to the server, and holds the checks
 * that the screens apply to replies and menu filters.
 */
public class ApiClient2 {
    /**
     * userKey names the user (her user key or member id); p1 to p4 are the command's values. The
     * stored user's secret key encrypts them and proves the user and session keys. Returns the
     * server's reply, or null when there is none.
     */
    public JSONObject request(String userKey, String regID, String command, String p1, String p2, String p3,
                              String p4, String cid, String lac, String mcc, String mnc) {
        // The stored user is read again on every call, so a changed secret or session key applies
        // at once; setting must have been constructed first, as its context is used here.
        HomeSummary user = UserViewModel.read(setting.context);
        String secretKey = user.getSecretKey();
        Crypto crypto = new Crypto();
        HashMap params = new HashMap();
        try {
            // Unlike sealed, this path turns a null value into no bytes and so "", while an empty
            // value is still encrypted.
            params.put("1001", Crypto.encode(crypto.encrypt(userKey, "")));
            params.put("1011", Crypto.encode(crypto.encrypt(user.getUserKey(), secretKey)));
            params.put("1110", sealed(crypto, user.getSessionKey(), secretKey));
            params.put("1111", Crypto.encode(crypto.encrypt(regID, "")));
            params.put("0101", sealed(crypto, p1, secretKey));
            params.put("0102", sealed(crypto, p2, secretKey));
            params.put("0103", sealed(crypto, p3, secretKey));
            params.put("0104", sealed(crypto, p4, secretKey));
            params.put("2020", sealed(crypto, cid, ""));
            params.put("2121", sealed(crypto, lac, ""));
            params.put("2222", sealed(crypto, mcc, ""));
            params.put("1212", sealed(crypto, mnc, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("D0001", command);
        params.put("K0101", setting.appKey);
        params.put("N0101", setting.appId);
        params.put("N0111", setting.appCode);
        params.put("V1001", "11");
        params.put("V1002", "14");
        params.put("V1003", "1");
        return new RequestSender().send(setting.serverUrl, params);
    }

    /** An empty value is sent as "", as the screens' own requests do. */
    private static String sealed(Crypto crypto, String value, String key) throws Exception {
        // Null and empty both become "" rather than a nonce and tag.
        return value == null || value.isEmpty() ? "" : Crypto.encode(crypto.encrypt(value, key));
    }

    /** True when the text is a JSON object or array. */
    public boolean isJson(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException notObject) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException notArray) {
                return false;
            }
        }
    }

    /** True when "|code|" stands in the filter, which the callers wrap in "|" on both ends. */
    public static boolean isListed(String code, String filter) {
        // With filter "|A|B|", code "A" matches, but "" or part of a code does not, because bars
        // must enclose the whole code.
        return filter.contains("|" + code + "|");
    }
}
