/*
 * Tracks the best order-book prices of one coin against IRT and USDT. The constructor starts a
 * Timer that runs Update at once and then every 10 seconds. Update moves to the UI thread and
 * calls updatePrice, which sends two FetchData requests. Each callback hands the response to
 * updateBillAsk, which stores the first ask and bid, records the time and broadcasts
 * "price-updated" for AdpFee. The context must be an Activity, and the owner must cancel
 * updateTimer.
 */
package com.mivanix.nobitex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mivanix.API.FetchData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjFee {

    public double priceBuyerToman;
    public double priceBuyerTeter;
    public double priceSellerToman;
    public double priceSellerTeter;
    public long lastUpdate=0;
    private Boolean waitingRequestToman=false;
    private Boolean waitingRequestTeter=false;
    public String symbol;
    private Context context;
    Timer updateTimer;

    public ObjFee(String currency,Context context) {
        this.symbol = currency;
        this.context=context;
        updateTimer=new Timer();
        updateTimer.schedule(new Update(),0,10000);
    }

    public String getTeter(){
        return "Seller="+Helper.NormalPrice(priceSellerTeter)+"$" + "   Buyer="+Helper.NormalPrice(priceBuyerTeter)+"$";
    }
    public String getDisTeter2Toman(){
        // Divides the IRT seller price by the USDT buyer price, so 1,000,000 / 20 gives 50000;
        // shows 0 while the divisor is still 0.
        return Helper.NormalPrice(priceBuyerTeter==0 ? 0 : priceSellerToman / priceBuyerTeter);
    }

    public String getDisToman2Teter(){
        return Helper.NormalPrice(priceSellerTeter==0 ? 0 : priceBuyerToman / priceSellerTeter);
    }

    public String getToman(){
        return "Seller=" +Helper.NormalPrice(priceSellerToman)+" \u062a\u0648\u0645\u0627\u0646" + "   Buyer=" + Helper.NormalPrice(priceBuyerToman)+" \u062a\u0648\u0645\u0627\u0646";
    }

    /**
     * Returns whole seconds since the last parsed response; before the first one, lastUpdate is 0,
     * so the count runs from the epoch.
     */
    public long getLastUpdate(){
        Calendar cal=Calendar.getInstance();
        cal.setTimeInMillis(lastUpdate);
        Calendar cal2=Calendar.getInstance();
        long delta=(cal2.getTimeInMillis()-cal.getTimeInMillis())/1000;
        return delta;

    }

    FetchData.onComplete onTomanPriceCompelete=new FetchData.onComplete() {
        @Override
        public void onDone(String result) {
            try {
                updateBillAsk(result,"IRT");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // On failure, prices and lastUpdate keep their previous values and the waiting flag stays
        // set.
        @Override
        public void onError(Exception ex) {

        }
    };

    FetchData.onComplete onTeterPriceCompelete=new FetchData.onComplete() {
        @Override
        public void onDone(String result) {
            try {
                updateBillAsk(result,"USDT");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception ex) {

        }
    };

    /**
     * The first ask becomes the buyer price and the first bid the seller price. A missing or empty
     * array throws JSONException before any field changes, and the callers print it and drop it.
     */
    private void updateBillAsk(String result,String currency) throws JSONException {

        JSONObject jsonObject = new JSONObject(result);

        JSONArray asks = jsonObject.getJSONArray("asks");
        double priceBuyer = asks.getJSONArray(0).getDouble(0);
        JSONArray bids = jsonObject.getJSONArray("bids");
        double priceSeller = bids.getJSONArray(0).getDouble(0);

        if(currency.equals("IRT")){
            waitingRequestToman=false;
            priceBuyerToman=priceBuyer;
            priceSellerToman=priceSeller;
        }else if(currency.equals("USDT")){
            waitingRequestTeter=false;
            priceBuyerTeter=priceBuyer;
            priceSellerTeter=priceSeller;
        }

        // Stamped and broadcast for either currency, so the list rebinds after each of the two
        // responses.
        lastUpdate= Calendar.getInstance().getTimeInMillis();
        Log.i("Nobitex", "Updated "+symbol);
        context.sendBroadcast(new Intent("price-updated"));

    }

    private void updatePrice(){
        // For BTC the markets are BTCIRT and BTCUSDT, and both go to the same order-book URL.
        String toman_symbol=symbol+"IRT";
        String teter_symbol=symbol+"USDT";
        LinkMaker linkMaker = new LinkMaker();
        String url=linkMaker.getMarketOrders();
        ArrayList<NameValuePair> bill_toman_parms = linkMaker.getMarketOrdersParms(toman_symbol);
        ArrayList<NameValuePair> bill_teter_parms = linkMaker.getMarketOrdersParms(teter_symbol);

        FetchData fetchToman=new FetchData(context);
        fetchToman.setCallBack(onTomanPriceCompelete);
        fetchToman.saveCoc=true;
        waitingRequestToman=true;
        fetchToman.excute(url,bill_toman_parms);

        FetchData fetchTeter=new FetchData(context);
        fetchTeter.setCallBack(onTeterPriceCompelete);
        fetchTeter.saveCoc=true;
        waitingRequestTeter=true;
        fetchTeter.excute(url,bill_teter_parms);



        Log.i("Nobitex", "Call update "+symbol);

    }

    /**
     * Timer runs this on its own background thread; the UI-thread hop casts the context to
     * Activity, which throws for any other Context.
     */
    private class Update extends TimerTask {
        @Override
        public void run() {
            ((Activity)context).runOnUiThread(()->updatePrice());
        }
    }
}
