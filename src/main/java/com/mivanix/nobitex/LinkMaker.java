/*
 * Builds endpoint URLs and form parameter lists for the exchange API. The base URL comes from the
 * nobitex.url system property, read once when the class loads, with a built-in default. Each
 * endpoint method appends its own path to that base.
 */
package com.mivanix.nobitex;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LinkMaker {
    private static final String BASE_URL = System.getProperty("nobitex.url", "https://api.nobitex.ir/");
    public LinkMaker() {
    }
    public ArrayList<NameValuePair> getAuthParms(String username,String pw) {
        ArrayList<NameValuePair> parm = new ArrayList<NameValuePair>();
        parm.add(new BasicNameValuePair("username", username));
        parm.add(new BasicNameValuePair("password", pw));
        return parm;
    }

    /**
     * Wraps the market symbol, such as BTCIRT, as the only request parameter.
     */
    public ArrayList<NameValuePair> getMarketOrdersParms(String symbol) {
        ArrayList<NameValuePair> parm = new ArrayList<NameValuePair>();
        parm.add(new BasicNameValuePair("symbol", symbol));
        return parm;
    }

    public String getAuth() {
        return BASE_URL + "auth/login/";
    }

    public String getMarketOrders() {
        return BASE_URL + "v2/orderbook";
    }

}
