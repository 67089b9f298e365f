/*
 * Builds the server URLs and request bodies the app's network calls use, and parses two kinds of
 * reply. URL builders join an action query or a "/mr2app/..." path onto GetUrlBase, which returns
 * a subdomain saved in preferences when the multi-domain feature is on and that value is
 * non-empty, and the fixed main URL otherwise. Most body builders put one JSON object, as text,
 * into a single "in" form field; the OneSignal builder sends flat fields instead. Several builders
 * read login flags, stored credentials and feature flags from Pref and FeatureValidation. Errors
 * are mostly printed and swallowed, so results can be partial, empty or null.
 */
package com.mivanix.API;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderMeta;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderPaymentMethod;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderShippingMethod;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkMaker {
    public static String Tag = "LinkMaker";
    public static final String Ver_Pelagin1_3 = "1.3";

    //STAR  ApplyCoupon
    private static final String POST_Copen = "woo2app_coupon";
    /**
     * Keys inside the coupon "in" JSON. The user and password key names match those used by the
     * login, register and order bodies.
     */
    private static final String POST_Copen_User_Login = "nameKarbari";
    private static final String POST_Copen_User_Password = "ramz";
    private static final String POST_Copen_Items = "items";
    private static final String POST_Copen_Copen = "coupon_code";
    //END  ApplyCoupon

    private static final String GET_ApiKey = "api_key";
    //STAR  hami_forget
    private static final String Forget = "hami_forget";
    private static final String Forget_UserName = "nameKarbari";
    //END  hami_forget

    //STAR  hami_changepass
    private static final String ChangePass = "hami_changepass";
    private static final String ChangePass_UserName = "nameKarbari";
    private static final String ChangePass_OldPass = "old_ramz";
    private static final String ChangePass_NewPass = "new_ramz";
    //END  hami_changepass

    //STAR Get order_info
    private static final String Get_Order = "GET_order";
    private static final String Get_Order_OrderId = "order_id";
    private static final String Get_Order_CutomerId = "customer_id";
    //END Get order_info

    //STAR POST Order
    private static final String SubmitOrder = "POST_order";
    private static final String SubmitOrder_Customer_Id = "customer_id";
    private static final String SubmitOrder_Payment_Method = "payment_method";
    private static final String SubmitOrder_Payment_Method_Title = "payment_method_title";
    private static final String SubmitOrder_Set_Paid = "set_paid";
    private static final String SubmitOrder_Billing = "billing";
    private static final String SubmitOrder_Shipping = "shipping";
    private static final String SubmitOrder_Items = "items";
    private static final String SubmitOrder_Shipping_Lines = "shipping_lines";
    private static final String SubmitOrder_Customer_Note = "customer_note";
    private static final String SubmitOrder_JsonCoupon = "coupon_lines";
    private static final String SubmitOrder_JsonCoupon_Id = "id";
    private static final String SubmitOrder_JsonCoupon_Code = "code";
    private static final String SubmitOrder_JsonCoupon_Amount = "amount";
    private static final String SubmitOrder_Meta = "meta";
    //END POST Order

    //STAR POST shipingLine
    private static final String SubmitOrder_Shipping_Lines_Method_Id = "method_id";
    private static final String SubmitOrder_Shipping_Lines_Method_Title = "method_title";
    private static final String SubmitOrder_Shipping_Lines_Total = "total";
    //END POST shipingLine

    //STAR GET_orderpay
    private static final String GET_orderpay = "GET_orderpay";
    private static final String GET_orderpay_OrderId = "order_id";
    private static final String GET_orderpay_OrderKey = "order_key";
    private static final String GET_orderpay_Ver = "order_ver";
    //END GET_orderpay

    //SATR R&C User
    //POST_customer
    private static final String Post_Register = "POST_customer";
    private static final String Post_Register_UserName = "nameKarbari";
    private static final String Post_Register_Password = "ramz";
    private static final String Post_Register_Email = "email";
    private static final String Post_Register_First_name = "first_name";
    private static final String Post_Register_Last_name = "last_name";
    private static final String Post_Register_Phone = "phone";
    private static final String Post_Register_Address = "address";
    private static final String Post_Register_City = "city";
    private static final String Post_Register_State = "state";
    private static final String Post_Register_Postcode = "postcode";
    //PUT_register_Update
    private static final String PUT_Register_Update = "PUT_customer";
    private static final String PUT_Register_Update_Id = "id";
    private static final String PUT_Register_Update_Password = "ramz";
    private static final String PUT_Register_Update_First_name = "first_name";
    private static final String PUT_Register_Update_Last_name = "last_name";
    private static final String PUT_Register_Update_Phone = "phone";
    private static final String PUT_Register_Update_Address = "address";
    private static final String PUT_Register_Update_City = "city";
    private static final String PUT_Register_Update_State = "state";
    private static final String PUT_Register_Update_Postcode = "postcode";
    //LOGIN
    private static final String Get_Login = "GET_login";
    public static final String Get_Login_User_name = "nameKarbari";
    public static final String Get_Login_Password = "ramz";

    /**
     * Payment methods endpoint. getPaymentMethodsParms supplies the body and
     * getPaymentMethodsParse reads the reply.
     */
    public static String getPaymentMethodsURL(Context context)
    {
        return GetUrlBase(context) + "/?GET_pay_methods";
    }

    /**
     * Reads the "payment_methods" array and passes each element's JSON text to
     * ObjOrderPaymentMethod.initFromJson. A JSON error stops the loop and is only printed, so the
     * caller gets the methods read so far, or an empty list for unparsable input.
     */
    public static List<ObjOrderPaymentMethod> getPaymentMethodsParse(String json)
    {
        List<ObjOrderPaymentMethod> list = new ArrayList<ObjOrderPaymentMethod>();

        try {
            JSONObject obj = new JSONObject(json);
            JSONArray ar = obj.getJSONArray("payment_methods");

            for (int i=0; i<ar.length(); i++)
                list.add(ObjOrderPaymentMethod.initFromJson(ar.getString(i)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Wraps a fixed, hand-written JSON order body as the single "in" form field; the body is the
     * same on every call.
     */
    public static ArrayList<NameValuePair> getPaymentMethodsParms(ObjOrder orderInfo)
    {
        String in = "{\n" +
                "  \"customer_id\" : -1,\n" +
                "  \"payment_method\" : \"cod\",\n" +
                "  \"shipping\" : {\n" +
                "    \"phone\" : \"\",\n" +
                "    \"city\" : \"d\",\n" +
                "    \"country\" : \"IR\",\n" +
                "    \"address_1\" : \"d\",\n" +
                "    \"last_name\" : \"\",\n" +
                "    \"postcode\" : \"\",\n" +
                "    \"email\" : \"\",\n" +
                "    \"company\" : \"\",\n" +
                "    \"address_2\" : \"\",\n" +
                "    \"state\" : \"\",\n" +
                "    \"first_name\" : \"s\"\n" +
                "  },\n" +
                "  \"payment_method_title\" : \"\u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0642\u062f\u06cc \u0647\u0646\u06af\u0627\u0645 \u062a\u062d\u0648\u06cc\u0644 \u06a9\u0627\u0644\u0627\",\n" +
                "  \"billing\" : {\n" +
                "    \"phone\" : \"\",\n" +
                "    \"city\" : \"d\",\n" +
                "    \"country\" : \"IR\",\n" +
                "    \"address_1\" : \"d\",\n" +
                "    \"last_name\" : \"\",\n" +
                "    \"postcode\" : \"\",\n" +
                "    \"email\" : \"\",\n" +
                "    \"company\" : \"\",\n" +
                "    \"address_2\" : \"\",\n" +
                "    \"state\" : \"\",\n" +
                "    \"first_name\" : \"s\"\n" +
                "  },\n" +
                "  \"items\" : [\n" +
                "    {\n" +
                "      \"variation_id\" : 0,\n" +
                "      \"quantity\" : 1,\n" +
                "      \"product_id\" : 2327\n" +
                "    },\n" +
                "    {\n" +
                "      \"variation_id\" : 0,\n" +
                "      \"quantity\" : 1,\n" +
                "      \"product_id\" : 2886\n" +
                "    }\n" +
                "  ],\n" +
                "  \"customer_note\" : \"as\",\n" +
                "  \"set_paid\" : \"false\",\n" +
                "  \"dokan\" : false,\n" +
                "  \"shipping_lines\" : [\n" +
                "    {\n" +
                "      \"total\" : \"300\",\n" +
                "      \"method_id\" : \"flat_rate:2\",\n" +
                "      \"method_title\" : \"\u062d\u0645\u0644 \u0648 \u0646\u0642\u0644 \u0628\u0647 \u0633\u0627\u06cc\u0631 \u0627\u0633\u062a\u0627\u0646\u0647\u0627\"\n" +
                "    }\n" +
                "  ],\n" +
                "  \"meta\" : [\n" +
                "    {\n" +
                "      \"val\" : \"\u0633\u0647\u200c\u0634\u0646\u0628\u0647\",\n" +
                "      \"key\" : \"order_time\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"val\" : \"0.000000,0.000000\",\n" +
                "      \"key\" : \"_order_map\"\n" +
                "    }\n" +
                "  ],\n" +
                "  \"discount_module\" : true\n" +
                "}";

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", in));

        return arr;
    }

    /**
     * Shipping methods endpoint; Link_POST_ShipingLine returns the same URL.
     */
    public static String getShippingMethodsURL(Context context)
    {
        return GetUrlBase(context) + "/?GET_shipping_methods";
    }

    /**
     * Same shape as getPaymentMethodsParse, but reads the "rates" array into
     * ObjOrderShippingMethod entries. On a JSON error it returns a partial or empty list.
     */
    public static List<ObjOrderShippingMethod> getShippingMethodsParse(String json)
    {
        List<ObjOrderShippingMethod> list = new ArrayList<ObjOrderShippingMethod>();

        try {
            JSONObject obj = new JSONObject(json);
            JSONArray ar = obj.getJSONArray("rates");

            for (int i=0; i<ar.length(); i++)
                list.add(ObjOrderShippingMethod.initFromJson(ar.getString(i)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Builds the "in" body describing a whole order for the shipping methods request. Unlike most
     * builders here, JSON errors propagate to the caller instead of being swallowed.
     */
    public static ArrayList<NameValuePair> getShippingMethodsParms(Context context, ObjOrder order) throws JSONException {
        JSONObject in = new JSONObject();

        in.put("payment_method", order.payment_method.id);
        in.put("payment_method_title", order.payment_method.title);

        JSONObject shipingLine = new JSONObject();
        shipingLine.put("method_id", order.shipping_method.id);
        shipingLine.put("method_title", order.shipping_method.label);
        shipingLine.put("total", order.shipping_method.cost);
        JSONArray shipingLines = new JSONArray();
        shipingLines.put(shipingLine);
        in.put("shipping_lines", shipingLines);

        // CLEAR THE PRODUCT BEFORE CREATE JSON
        for (ObjOrderItem ooi : order.items) {
            // This changes the caller's own item objects, not copies, so any later code reading a
            // product from order.items sees null.
            ooi.setProduct(null);
        }

        in.put("items", new JSONArray(ObjOrderItem.listToJson(order.items)));

        in.put("billing", new JSONObject(order.billing_address.toJson()));
        in.put("shipping", new JSONObject(order.shipping_address.toJson()));

        // A coupon id of 0 leaves coupon_lines out of the body entirely.
        if (order.coupon.id != 0) {
            JSONArray couponArr = new JSONArray();
            couponArr.put(new JSONObject(order.coupon.toJson()));
            in.put("coupon_lines", couponArr);
        }

        Pref pref = new Pref(context);
        // A logged-in user sends the id and user name of the customer rebuilt from the JSON saved
        // under "pref_infologin2", plus the stored password. A guest sends customer_id -1 and no
        // credentials.
        if (pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult)) {
            ObjCustomer objCustomer = ObjCustomer.GetCustomer(
                    new Pref(context).GetValue("pref_infologin2", "")
            );

            in.put("customer_id", objCustomer.Id);
            in.put("nameKarbari", objCustomer.GetUsername());
            in.put("ramz", pref.GetValue("pref_passlogin",""));
        } else {
            in.put("customer_id", -1);
        }

        in.put("customer_note", order.customer_note);
        in.put("meta", new JSONArray(ObjOrderMeta.listToJson(order.meta)));
        // set_paid goes out as boolean true, whereas ValuePair_SubmitOrder sends the caller's
        // string. discount_module is fixed at false, and dokan and wallet follow only the feature
        // flags.
        in.put("set_paid", true);
        in.put("dokan", FeatureValidation.isValid("F-dokan"));
        in.put("discount_module", false);
        in.put("wallet", FeatureValidation.isValid("F-woo-wallet"));

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();

        arr.add(new BasicNameValuePair("in", in.toString()));

        return arr;
    }

    /**
     * Order submission endpoint; gives the same URL as Link_POST_Order.
     */
    public static String getSubmitOrderURL(Context context)
    {
        return GetUrlBase(context) + "/?" + SubmitOrder;
    }

    /**
     * Gives the same URL as Link_POST_Copen.
     */
    public static String getApplyCouponURL(Context context)
    {
        return GetUrlBase(context) + "/?" + POST_Copen;
    }

    /**
     * Coupon check body: the items as produced by listToJson, the code and the credentials.
     * discount_module is always false here, while ValuePair_Copen follows the affiliate feature.
     * On a JSON error the partly filled object is still sent.
     */
    public static ArrayList<NameValuePair> getApplyCouponParms(Context context, String code, String userLogin, String userPass, List<ObjOrderItem> items)
    {
        JSONObject in = new JSONObject();

        try {
            in.put(POST_Copen_Items, new JSONArray(ObjOrderItem.listToJson(items)));
            in.put(POST_Copen_Copen, code);
            in.put(POST_Copen_User_Login, userLogin);
            in.put(POST_Copen_User_Password, userPass);
            in.put("discount_module", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", in.toString()));

        return arr;
    }

    public static String Link_POST_Copen(Context context) {
        return GetUrlBase(context) + "/?" + POST_Copen;
    }

    public static String Link_POST_Order(Context context) {
        return GetUrlBase(context) + "/?" + SubmitOrder;
    }

    /**
     * Gives the same URL as getShippingMethodsURL.
     */
    public static String Link_POST_ShipingLine(Context context) {
        return GetUrlBase(context) + "/?GET_shipping_methods";

    }

    /**
     * Sends the user name and password as JSON in the "in" query value. Uri.encode escapes all of
     * it, so quotes, braces and colons become percent escapes. The action is joined with "?"
     * rather than "/?". Returns "" when a JSONException occurs.
     */
    public static String Link_GetLogin(Context context, String userName, String pass_word)
    {
        try {
            JSONObject in = new JSONObject();
            in.put(Get_Login_User_name, userName);
            in.put(Get_Login_Password, pass_word);

            String inJson = in.toString();
            return GetUrlBase(context) + "?" + Get_Login + "&in=" + Uri.encode(inJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Path-style endpoint under "/mr2app"; many of the builders below use this form instead of an
     * action query.
     */
    public static String Link_GET_VerifySms(Context context)
    {
        return GetUrlBase(context) + "/mr2app" + "/register_sms";
    }

    /**
     * Same "in" query pattern as Link_GetLogin, but on the "/mr2app/generate_password" path and
     * with only the user name.
     */
    public static String getRecoveryPasswordWithSMS(Context context, String userName)
    {
        JSONObject in = new JSONObject();
        try {
            in.put("nameKarbari", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return GetUrlBase(context) + "/mr2app" + "/generate_password?in=" + Uri.encode(in.toString());
    }

    public static String GetOrder_Form(Context context)
    {
        return GetUrlBase(context) + "/mr2app" + "/get_order_form";
    }

    public static String GetRegister_Form(Context context)
    {
        return GetUrlBase(context) + "/mr2app" + "/get_register_form";
    }

    public static String Link_POST_Customer2(Context context)
    {
        return GetUrlBase(context) + "/mr2app" + "/register";
    }

    public static String Link_PUT_Customer(Context context)
    {
        return GetUrlBase(context) + "/mr2app" + "/user_edit";
    }

    /**
     * Renames the register form keys to the server's names: "user_login" becomes "nameKarbari" and
     * "user_pass" becomes "ramz". A missing or JSON-null value becomes "". It changes the caller's
     * object in place and sends the whole object as "in".
     */
    public static ArrayList<NameValuePair> ValuePair_POST_customer_cf(JSONObject objIn) {
        //Json > Val Arr;

        try {
            String userLogin = "";
            if(!objIn.isNull("user_login")) {
                userLogin = objIn.getString("user_login");
            }
            String userPass = "";
            if(!objIn.isNull("user_pass")) {
                userPass = objIn.getString("user_pass");
            }

            // The old keys are removed before the new ones are added, so each value appears once
            // in the sent object.
            objIn.remove("user_login");
            objIn.remove("user_pass");

            objIn.put("nameKarbari", userLogin);
            objIn.put("ramz", userPass);
        } catch (JSONException e) {
        }

        // A JSONException above is dropped without output, and objIn is sent in whatever state it
        // reached.
        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", objIn.toString()));

        return arr;
    }

    /**
     * Writes the user string under "ID" and the password under the register password key into the
     * caller's object, replacing any values already stored there.
     */
    public static ArrayList<NameValuePair> ValuePair_PUT_customer_cf(String user, String pass, JSONObject objIn) {
        //Json > Val Arr;

        try {
            //اضافه کردن به جایگاه به جیسون خروجی
            objIn.put("ID", user);
            objIn.put(Post_Register_Password, pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", objIn.toString()));

        return arr;
    }

    /**
     * Body for the SMS verification step: {"mobile": user} in the "in" field.
     */
    public static ArrayList<NameValuePair> ValuePair_GET_VerifySms(String user){

        JSONObject objLogin = null;
        try {
            objLogin = new JSONObject();
            objLogin.put("mobile", user);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", objLogin.toString()));

        return arr;
    }

    public static String Link_PUT_Customer_Update(Context context)
    {
        return GetUrlBase(context) + "/?" + PUT_Register_Update;
    }


    public static String Link_GET_Orderpay(Context context, String idOrder, String keyOrder, String ecode)
    {
        // api_key = Base64 of "username$password"
        Pref pref = new Pref(context);

        // Missing credentials read as "". With no stored login the encoded text is just "$", which
        // Base64 turns into "JA==" and Uri.encode into "JA%3D%3D".
        String api_Base64 = pref.GetValue("pref_userlogin", "");
        api_Base64 += "$" + pref.GetValue("pref_passlogin", "");
        // NO_WRAP keeps the output on one line. Uri.encode then escapes the '+', '/' and '=' that
        // Base64 can emit, so they survive in the query string. getBytes uses the platform default
        // charset, which is UTF-8 on Android.
        String base64 = Uri.encode(Base64.encodeToString(api_Base64.getBytes(), Base64.NO_WRAP));

        // idOrder, keyOrder and ecode are appended without escaping.
        String rs = GetUrlBase(context) + "/?" + GET_orderpay
                + "&" + GET_orderpay_OrderId + "=" + idOrder
                + "&" + GET_orderpay_OrderKey + "=" + keyOrder
                + "&" + GET_orderpay_Ver + "=" + ecode
                + "&" + GET_ApiKey + "=" + base64;

        return rs;
    }

    /**
     * Email password recovery: JSON holding the user name, Uri-encoded as the "in" value and
     * joined with "?".
     */
    public static String getRecoveryPasswordWithEmail(Context context, String userName)
    {
        JSONObject in = new JSONObject();
        try {
            in.put(Forget_UserName, userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return GetUrlBase(context) + "?" + Forget + "&in=" + Uri.encode(in.toString());
    }

    /**
     * Same pattern as the email recovery link, carrying the user name, old password and new
     * password.
     */
    public static String getChengePassLink(Context context, String userName, String pass_old, String pass_new)
    {
        JSONObject in = new JSONObject();
        try {
            in.put(ChangePass_UserName, userName);
            in.put(ChangePass_OldPass, pass_old);
            in.put(ChangePass_NewPass, pass_new);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return GetUrlBase(context) + "?" + ChangePass + "&in=" + Uri.encode(in.toString());
    }

    public static String Link_GET_order(Context context){
        return GetUrlBase(context) + "/?" + Get_Order;
    }

    public static String GetLinkSetting(Context context) {
        return GetUrlBase(context) + "/?GET_setting";
    }


    /**
     * Always targets GetUrlMain, bypassing the subdomain choice that GetUrlBase makes.
     */
    public static String GetLinkSettingMainDomain(Context context) {
        return GetUrlMain() + "/?GET_setting";
    }

    /**
     * count and LastIndex become "count" and "page". storeId and query are appended as given, so
     * query must already be an encoded key=value string. For example, 10, 2, "orderby=price" and
     * "5" give "...?woo2app_product_all&count=10&page=2&author=5&orderby=price".
     */
    public static String getProductLINK(Context context, int count, int LastIndex, String query, String storeId) {
        String in = "&count=" + count + "&page=" + LastIndex + "&author=" + storeId + "&" + query;

        return GetUrlBase(context) + "/?" + "woo2app_product_all" + in;
    }

    public static String getProductCatsLINK(Context context, int count, int LastIndex, String cat, String query, String storeId){

        try {
            // URLEncoder uses form encoding, so "men shoes" becomes "men+shoes". If UTF-8 were
            // unsupported, cat would stay raw.
            cat = URLEncoder.encode(cat, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String in = "&count=" + count + "&page=" + LastIndex + "&cat=" + cat + "&author=" + storeId + "&" + query;

        return GetUrlBase(context) + "/?" + "woo2app_product_cat" + in;

    }

    /**
     * Uses the same woo2app_product_cat action as the category listing, but sends "tag" instead of
     * "cat" and no author.
     */
    public static String getProductTagLINK(Context context, int count, int LastIndex, String tag, String query){

        try {
            tag = URLEncoder.encode(tag, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String in = "&count=" + count + "&page=" + LastIndex + "&tag=" + tag + "&" + query;

        return GetUrlBase(context) + "/?" + "woo2app_product_cat" + in;
    }

    /**
     * Produces ".../?woo2app_product_one=<id>" with the id unescaped.
     */
    public static String getProductOne(Context context, String sId){

        String in = "=" + sId;

        return GetUrlBase(context) + "/?woo2app_product_one" + in;
    }


    public static String getProductCats(Context context){
        return GetUrlBase(context) + "/?woocats";
    }

    public static String getCustomeProductCats(Context context){
        return GetUrlBase(context) + "/mr2app/?plugin_category";
    }

    public static String getProductCats_Vendor(Context context, int mIdVednorSelected){
        // The store id goes in a query string after a path-style endpoint.
        return GetUrlBase(context) + "/mr2app" + "/GetCatVendors/?store_id=" + mIdVednorSelected;

    }

    public static String getVendor(Context context){
        return GetUrlBase(context) + "/mr2app" + "/GetVendors";
    }

    public static String getVendorComments(Context context, int mIdVednorSelected){
        return GetUrlBase(context) + "/mr2app" + "/GetStoreReview/?store_id=" + mIdVednorSelected;
    }

    public static String Post_Send_CntVendor(Context context){
        return GetUrlBase(context) + "/mr2app" + "/SubmitReview";
    }


    public static String Getfeature(Context context, String slug, String taxonomy){

        JSONObject in = new JSONObject();

        try {
            in.put("slug", slug);
            in.put("taxonomy", taxonomy);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text of slug and taxonomy is appended after "?in=" exactly as toString produces
        // it.
        return GetUrlBase(context) + "/mr2app" + "/category_feature/?in=" + in.toString();
    }


    public static String getPostSiteUrl(Context context, String sId){

        return GetUrlBase(context) + "/?p=" + sId;

    }

    public static String getProductSimilar(Context context, String ids){

        // ids is appended unescaped; the caller provides the list format the server expects.
        return GetUrlBase(context) + "/?woo2app_related&ids=" + ids;

    }

    public static String getSearch(Context context, String SearchKey) {

        // The key is escaped first, and encodeString keeps '%', so the escapes are not escaped
        // again. For example, "red shoe" becomes "red%20shoe" and stays so in the final URL.
        String in = "&search_word=" + Uri.encode(SearchKey);

        in = LinkMaker.encodeString(GetUrlBase(context) + "/?woo2app_product_search=" + in);

        return in;

    }

    public static String getCommentLINK(Context context, int Count, int LastIndex, int idProduct) {

        // For Count 10, LastIndex 0 and idProduct 5 this builds
        // {"Count":10,"LastCount":0,"Post_id":5}. encodeString then escapes the braces and quotes
        // but keeps ':' and ','.
        String in = "{\"Count\":" + Count + ",\"LastCount\":" + LastIndex + ",\"Post_id\":" + idProduct + "}";

        in = LinkMaker.encodeString(GetUrlBase(context) + "?gcomments_woo&in=" + in);

        return in;

    }

    public static String sendCommentLINK(Context context, int comment_post_ID, String comment_author, String comment_author_email, String comment_author_url, String comment_content, int comment_parent, int user_id, String comment_type, String comment_agent, JSONObject comment_meta) {

        JSONObject jsIn = new JSONObject();
        try {
            jsIn.put("comment_post_id",comment_post_ID);
            jsIn.put("comment_author",comment_author);
            jsIn.put("comment_author_email",comment_author_email);
            jsIn.put("comment_author_url",comment_author_url);
            jsIn.put("comment_content",comment_content);
            jsIn.put("comment_parent",comment_parent);
            jsIn.put("user_id",user_id);
            jsIn.put("comment_type",comment_type);
            jsIn.put("comment_agent",comment_agent);
            jsIn.put("comment_meta",comment_meta);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the base part goes through encodeString. The JSON is escaped with plain Uri.encode,
        // so its ':' and ',' also become escapes, unlike getCommentLINK.
        String in = jsIn.toString();

        in = LinkMaker.encodeString(GetUrlBase(context) + "?scomments_woo&in=") + Uri.encode(in);

        return in;

    }

    /**
     * Uri.encode leaves letters, digits and "_-!.~'()*" unescaped, plus every character listed
     * here. Because '%' is listed, existing escapes pass through untouched, while spaces, quotes
     * and braces are escaped; "a b{" becomes "a%20b%7B".
     */
    public static String encodeString(String in) {
        return Uri.encode(in, "@#&=*+-_.,:!?()/~'%");
    }

    public static String getShopTime(Context context) {

        return GetUrlBase(context) + "/mr2app" + "/time_category";

    }

    /**
     * Parses objIn, takes its "result" array and "exist" boolean, and resends them as {"filter":
     * result, "exist": exist}.
     */
    public static ArrayList<NameValuePair> ValuePair_GET_ProductCat(String objIn) {
        //Json > Val Arr;
        JSONObject objin = new JSONObject();

        try {

            objin = new JSONObject(objIn);

            JSONArray result = objin.getJSONArray("result");
            Boolean exist = objin.getBoolean("exist");

            // A fresh object keeps only the two chosen keys. If "result" or "exist" is missing,
            // the exception fires before this line, so the whole parsed input is sent. If parsing
            // fails, "{}" is sent.
            objin = new JSONObject();

            objin.put("filter", result);
            objin.put("exist", exist);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", objin.toString()));

        return arr;
    }

    // Google Sign In --------------------------------------------------------------------------------------------
    public static ArrayList<NameValuePair> ValuePair_POST_customer(String objIn) {
        //Json > Val Arr;

        JSONObject objLogin = null;
        try {
            // Google sign-in body: the token string under "id_token".
            objLogin = new JSONObject();
            objLogin.put("id_token", objIn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", objLogin.toString()));

        return arr;
    }

    public static ArrayList<NameValuePair> ValuePair_GetOrder(String objInCID, String objInOID) {
        //Json > Val Arr;
        try {

            // Both ids are sent as strings inside {"filter": {...}}. On any exception the method
            // returns null, so callers must handle null.
            JSONObject objLogin = new JSONObject();
            objLogin.put(Get_Order_CutomerId, objInCID);
            objLogin.put(Get_Order_OrderId, objInOID);

            JSONObject a = new JSONObject();
            a.put("filter", objLogin);

            ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
            arr.add(new BasicNameValuePair("in", a.toString()));

            return arr;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static ArrayList<NameValuePair> ValuePair_PUT_Customer_Update(int IdUser, String pass, String firstName, String LastName, String Phone, String Address, String City, String State, String PostCode) {
        //Json > Val Arr;

        JSONObject objLogin = null;
        try {
            objLogin = new JSONObject();
            objLogin.put(PUT_Register_Update_Id, IdUser);
            objLogin.put(PUT_Register_Update_Password, pass);
            // First name, last name, address, city and state are form-encoded, so "New York"
            // becomes "New+York". Id, password, phone and postcode go in raw. A null string makes
            // URLEncoder throw, and the catch below sends only the fields put so far.
            objLogin.put(PUT_Register_Update_First_name, URLEncoder.encode(firstName, "utf-8"));
            objLogin.put(PUT_Register_Update_Last_name, URLEncoder.encode(LastName,"utf-8"));
            objLogin.put(PUT_Register_Update_Phone, Phone);
            objLogin.put(PUT_Register_Update_Address, URLEncoder.encode(Address,"utf-8"));
            objLogin.put(PUT_Register_Update_City, URLEncoder.encode(City,"utf-8"));
            objLogin.put(PUT_Register_Update_State, URLEncoder.encode(State,"utf-8"));
            objLogin.put(PUT_Register_Update_Postcode, PostCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", objLogin.toString()));

        return arr;
    }

    public static ArrayList<NameValuePair> ValuePair_SubmitOrder(Context context, String customer_id,
                                                                 JSONArray items, JSONObject billing, JSONObject shipping, JSONArray shipping_lines, String customer_note, String payment_method,
                                                                 String payment_method_title, String set_paid, JSONArray coupon_lines, JSONArray jsonMeta, String nameKarbari, String ramz) {
        //Json > Val Arr;

        Pref oPref = new Pref(context);

        JSONObject objLogin = null;
        try {
            objLogin = new JSONObject();
            // parseInt throws for a non-numeric id such as "", and the catch leaves objLogin as an
            // empty object, so "in" becomes "{}".
            objLogin.put(SubmitOrder_Customer_Id, Integer.parseInt(customer_id));
            objLogin.put(SubmitOrder_Items, items);
            objLogin.put(SubmitOrder_Billing, billing);
            objLogin.put(SubmitOrder_Shipping, shipping);
            objLogin.put(SubmitOrder_Shipping_Lines, shipping_lines);
            objLogin.put(SubmitOrder_Customer_Note, customer_note);
            objLogin.put(SubmitOrder_Payment_Method, payment_method);
            objLogin.put(SubmitOrder_Payment_Method_Title, payment_method_title);
            objLogin.put(SubmitOrder_JsonCoupon, coupon_lines);
            objLogin.put(SubmitOrder_Set_Paid, set_paid);
            objLogin.put(SubmitOrder_Meta, jsonMeta);
            objLogin.put("nameKarbari", nameKarbari);
            objLogin.put("ramz", ramz);
            // discount_module follows the affiliate feature and dokan follows its own feature.
            objLogin.put("discount_module", FeatureValidation.isValid("F-woo-affiliate"));
            objLogin.put("dokan", FeatureValidation.isValid("F-dokan"));
            // wallet is true only when the wallet feature is valid and the preference
            // "pref_iswalletInMenu" is also set.
            objLogin.put("wallet", FeatureValidation.isValid("F-woo-wallet") && oPref.GetValue("pref_iswalletInMenu", Pref.Pref_IsWalletInMenu_Defult));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", objLogin.toString()));

        return arr;
    }

    /**
     * Copies obj and builds an address object from eleven fixed keys; a missing key reads as ""
     * through GetMataData. Removing keys from the copy does not change the returned object. Any
     * exception makes the method return null.
     */
    public static JSONObject GetShipping_Address(JSONObject obj) {

        JSONObject result = null;
        JSONObject Rs= null;

        try {
            result = new JSONObject(obj.toString());
            Rs = new JSONObject();

            // Free-text fields (names, note, address lines, city, state) are form-encoded, so
            // spaces become '+'.
            Rs.put("first_name", URLEncoder.encode(GetMataData(result,"first_name"),"utf-8"));
            if (!result.isNull("first_name"))
                result.remove("first_name");

            Rs.put("last_name",URLEncoder.encode(GetMataData(result,"last_name"),"utf-8"));
            if (!result.isNull("last_name"))
                result.remove("last_name");

            Rs.put("customer_note", URLEncoder.encode(GetMataData(result,"customer_note"),"utf-8"));
            if (!result.isNull("customer_note"))
                result.remove("customer_note");

            Rs.put("address_1",URLEncoder.encode(GetMataData(result,"address_1"),"utf-8"));
            if (!result.isNull("address_1"))
                result.remove("address_1");

            Rs.put("address_2", URLEncoder.encode(GetMataData(result,"address_2"),"utf-8"));
            if (!result.isNull("address_2"))
                result.remove("address_2");

            Rs.put("city",URLEncoder.encode(GetMataData(result,"city"),"utf-8"));
            if (!result.isNull("city"))
                result.remove("city");

            Rs.put("state",URLEncoder.encode(GetMataData(result,"state"),"utf-8"));
            if (!result.isNull("state"))
                result.remove("state");

            // Postcode, country, email and phone are copied without encoding.
            Rs.put("postcode", GetMataData(result,"postcode"));
            if (!result.isNull("postcode"))
                result.remove("postcode");

            Rs.put("country", GetMataData(result,"country"));
            if (!result.isNull("country"))
                result.remove("country");

            Rs.put("email",GetMataData(result,"email"));
            if (!result.isNull("email"))
                result.remove("email");

            Rs.put("phone",GetMataData(result,"phone"));
            if (!result.isNull("phone"))
                result.remove("phone");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return Rs;
    }

    /**
     * Turns every key other than the eleven address keys into a {"key": k, "val": v} entry. For
     * example, {"first_name":"a","order_time":"x"} gives [{"key":"order_time","val":"x"}].
     */
    public static JSONArray GetMetaData(JSONObject objUser) {
        JSONObject result=null;
        JSONArray Rs=new JSONArray();
        JSONObject obj = null;

        try {
            result = new JSONObject(objUser.toString());

            if (!result.isNull("first_name"))
                result.remove("first_name");
            if (!result.isNull("last_name"))
                result.remove("last_name");
            if (!result.isNull("customer_note"))
                result.remove("customer_note");
            if (!result.isNull("address_1"))
                result.remove("address_1");
            if (!result.isNull("address_2"))
                result.remove("address_2");
            if (!result.isNull("city"))
                result.remove("city");
            if (!result.isNull("state"))
                result.remove("state");
            if (!result.isNull("postcode"))
                result.remove("postcode");
            if (!result.isNull("country"))
                result.remove("country");
            if (!result.isNull("email"))
                result.remove("email");
            if (!result.isNull("phone"))
                result.remove("phone");

            Iterator<String> iter = result.keys();
            while (iter.hasNext()) {
                obj = new JSONObject();
                String key = iter.next();
                // getString turns numbers and booleans into text, so 5 is sent as "5". On a JSON
                // error the entries gathered so far are returned.
                String Val= result.getString(key);
                obj.put("key",key);
                obj.put("val",Val);
                Rs.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return Rs;

    }

    /**
     * Returns the value as a string, or "" after printing the stack trace when the key is absent.
     */
    private static String GetMataData(JSONObject jObj,String Key) {
        try {
            return jObj.getString(Key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }



    public static ArrayList<NameValuePair> ValuePair_Copen(Context context, String code, JSONArray jsonArray_Items, String nameKarbari, String ramz){
        //Json > Val Arr;
        Pref oPref = new Pref(context);
        // Coupon body with the items, code and credentials; discount_module follows the affiliate
        // feature.
        JSONObject objLogin = null;
        try {
            objLogin = new JSONObject();
            objLogin.put(POST_Copen_Items, jsonArray_Items);
            objLogin.put(POST_Copen_Copen, code);
            objLogin.put("nameKarbari",nameKarbari);
            objLogin.put("ramz",ramz);
            objLogin.put("discount_module",FeatureValidation.isValid("F-woo-affiliate"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", objLogin.toString()));

        return arr;

    }

    /**
     * Adds each non-empty argument to one shipping line object. ("flat_rate:2", "", "300") gives
     * [{"method_id":"flat_rate:2","total":"300"}], and three empty strings give []. A null
     * argument throws on equals, and the catch then returns the empty array.
     */
    public static JSONArray GetShipping_Lines(String method_id, String method_title, String total) {

        JSONArray result = new JSONArray();
        JSONObject Rs = null;
        try {
            Rs = new JSONObject();

            if(!method_id.equals(""))
                Rs.put(SubmitOrder_Shipping_Lines_Method_Id, method_id);
            if(!method_title.equals(""))
                Rs.put(SubmitOrder_Shipping_Lines_Method_Title, method_title);
            if(!total.equals(""))
                Rs.put(SubmitOrder_Shipping_Lines_Total, total);
            // Skips the empty object, so the array holds zero entries or one.
            if(!Rs.toString().trim().equals("{}"))
                result.put(Rs);
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads id, code and amount from the coupon JSON into a one-entry array. getInt accepts
     * numeric strings and truncates fractions, so an amount of 12.5 becomes 12. Any missing key or
     * parse error returns null.
     */
    public static JSONArray GetJsonCoupon(String jsonStringdata){

        try {
            JSONArray json_test = new JSONArray();

            JSONObject c = new JSONObject(jsonStringdata);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(SubmitOrder_JsonCoupon_Id,c.getInt("id"));
            jsonObj.put(SubmitOrder_JsonCoupon_Code,c.getString("code"));
            jsonObj.put(SubmitOrder_JsonCoupon_Amount,c.getInt("amount"));
            json_test.put(jsonObj);
            return json_test;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //Get Post ByID
    public static String getPostByID(Context context, int PostId) {
        // Hand-built JSON such as {"post_id":7}; encodeString escapes its braces and quotes but
        // keeps ':'.
        String in = "{\"post_id\":"+PostId+"}";

        in = LinkMaker.encodeString(GetUrlBase(context) + "?apost" + "&in=" + in);

        return in;
    }

    public static String getPostCatLINK(Context context, int Count, int LastCount, String sId) {

        // Cat is stored as a string, while Count and LastCount stay numbers in the JSON.
        JSONObject in = new JSONObject();

        try {
            in.put("Count",Count);
            in.put("LastCount",LastCount);
            in.put("Cat",sId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String query = in.toString();
        query = LinkMaker.encodeString(GetUrlBase(context) + "/?gpostcat" + "&in=" + query);

        return query;

    }

    public static String getPostLINK(Context context, int Count, int LastCount) {

        // Same pattern as getPostByID, carrying the paging values.
        String in = "{\"Count\":" + Count + ",\"LastCount\":" + LastCount + "}";

        in = LinkMaker.encodeString(GetUrlBase(context) + "?gpost&in=" + in);

        return in;

    }


    public static String getCatLINK(Context context) {

        // Joins "?cats" directly onto the base, with no slash.
        return GetUrlBase(context) + "?cats";

    }


    // XOR every character with a fixed key
    public static String stringTransform(String code) {

        // Each character is XORed with 0x14. Applying the transform twice returns the input; 'A'
        // (0x41) becomes 'U' (0x55) and back.
        char[] ps = code.toCharArray();

        for (int i = 0; i < ps.length; i++) {
            ps[i] ^= 0x14;
        }

        return String.valueOf(ps);
    }

    public static String GetUrlMain() {
        // The literal is stored in transformed form, and stringTransform turns it into the usable
        // URL on every call.
        String Url;
        Url = "|``dg.;;ufunpuf{{:w{y";
        Url = stringTransform(Url);
        return Url;
    }

    public static String GetUrlBase(Context c) {
        // Without the multi-domain feature, or with an empty "subdomain_url" preference, it
        // returns the main URL. Otherwise it returns the saved subdomain. Callers append "/?", "?"
        // or "/mr2app/..." directly to the result.
        Pref oPref = new Pref(c);

        if(!FeatureValidation.isValid("F-multi-domain")){
            return LinkMaker.GetUrlMain();
        }else{
            String UrlMultiDomain = oPref.GetValue("subdomain_url","");
            if(UrlMultiDomain.equals("")){
                return LinkMaker.GetUrlMain();
            }else{
                return UrlMultiDomain;
            }
        }
    }


    //Google Sign In -----------------------------------------------------------^

    public static String Link_POST_Customer_Google(Context context)
    {
        // Endpoint that ValuePair_POST_customer's id_token body is meant for.
        return GetUrlBase(context) + "/?woo2app_google_sign_in";
    }

    //Mod Wallet ---------------------------------------------------------------
    public static String Get_Stock_Wallet(Context context, String uId){
        // The user id is appended unescaped; Get_TA_Wallet follows the same pattern.
        return GetUrlBase(context) + "?woo2app_current_balance&u_id=" + uId;
    }

    public static String Get_TA_Wallet(Context context, String uId){
        return GetUrlBase(context) + "?get_transaction_woo_wallet&u_id=" + uId;
    }


    //Mod Wallet ---------------------------------------------------------------^


    //Invite Code Agent ---------------------------------------------------------------
    public static String GetSubmit_CodeReagent(Context context)
    {
        // Invite code endpoints. The apply step uses ValuePair_Submit_CodeReagent, and the make
        // and get steps send a {"uid": ...} body.
        return GetUrlBase(context) + "/mr2app" + "/apply_icode";
    }

    public static String GetMake_Icode(Context context)
    {
        return GetUrlBase(context) + "/mr2app" + "/make_icode";
    }

    public static String Get_Icode(Context context)
    {
        return GetUrlBase(context) + "/mr2app" + "/get_icode";
    }


    public static ArrayList<NameValuePair> ValuePair_Get_Icode(String objIn) {
        //Json > Val Arr;

        JSONObject objLogin = null;
        try {
            // Same body as ValuePair_Make_Icode: the user id under "uid".
            objLogin = new JSONObject();
            objLogin.put("uid", objIn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", objLogin.toString()));

        return arr;
    }

    public static ArrayList<NameValuePair> ValuePair_Make_Icode(String objIn) {
        //Json > Val Arr;

        JSONObject objLogin = null;
        try {
            objLogin = new JSONObject();
            objLogin.put("uid", objIn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", objLogin.toString()));

        return arr;
    }

    public static ArrayList<NameValuePair> ValuePair_Submit_CodeReagent(String nameKarbari, String ramz, String icode) {
        //Json > Val Arr;

        JSONObject objLogin = null;
        try {
            // Sends the credentials together with the invite code under "invitor".
            objLogin = new JSONObject();
            objLogin.put("nameKarbari", nameKarbari);
            objLogin.put("ramz", ramz);
            objLogin.put("invitor", icode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", objLogin.toString()));

        return arr;
    }
    //Invite Code Agent ---------------------------------------------------------------^

    //One SIGNAL ---------------------------------------------------------------
    public static ArrayList<NameValuePair> ValuePair_RegisterOneSignal (String app_id,String identifier,String device_type,String language,String game_version,String device_model,String device_os,String login, String user_id, String user_name ) {

        // Unlike the other builders, the ten values are sent as separate form fields, not wrapped
        // in an "in" JSON.
        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("app_id", app_id));
        arr.add(new BasicNameValuePair("identifier", identifier));
        arr.add(new BasicNameValuePair("device_type", device_type));
        arr.add(new BasicNameValuePair("language", language));
        arr.add(new BasicNameValuePair("game_version", game_version));
        arr.add(new BasicNameValuePair("device_model", device_model));
        arr.add(new BasicNameValuePair("device_os", device_os));
        arr.add(new BasicNameValuePair("login",login));

        arr.add(new BasicNameValuePair("user_id",user_id));
        arr.add(new BasicNameValuePair("user_name",user_name));

        return arr;
    }
    public static String GetLink_RegisterOneSignal() {
        // A fixed absolute endpoint that does not depend on GetUrlBase or the preferences.
        return "https://appbuilder.example/api/register_one_signal";
    }


    //One SIGNAL ---------------------------------------------------------------^

    public static ArrayList<NameValuePair> ValuePair_Send_CntVendor(String UserId, String review,String title,String detail,String store_id) {
        //Json > Val Arr;

        JSONObject objLogin = new JSONObject();
        try {

            // Rating, user id and store id are sent raw.
            objLogin.put("u_id", UserId);
            objLogin.put("rating", review);
            objLogin.put("store_id", store_id);
            try {
                // Each encoding has its own try, but those catches handle only
                // UnsupportedEncodingException; a null title or detail throws out of the method.
                objLogin.put("dokan-review-title", URLEncoder.encode(title,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                objLogin.put("dokan-review-details", URLEncoder.encode(detail,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ArrayList<NameValuePair> arr = new ArrayList<NameValuePair>();
        arr.add(new BasicNameValuePair("in", objLogin.toString()));

        return arr;
    }

    // Send Feedback -----------------------------------------------------------------------------------------
    public static String getSendFeedbackURL(Context context, String username, String message,
                                            float rate, String installId,
                                            String appVer, String osVer) {
        // The values replace the placeholders as given, without percent-encoding. rate goes
        // through Float.toString, so 4 becomes "4.0".
        return (GetUrlBase(context) + "/mr2app" + "/send-feedback?username=#USER-NAME#&msg=#MSG#&rate=#RATE#&install_id=#INSTALL-ID#&app-version=#APP-VER#&os-version=#OS-VER#")
                .replace("#USER-NAME#", username)
                .replace("#MSG#", message)
                .replace("#RATE#", Float.toString(rate))
                .replace("#INSTALL-ID#", installId)
                .replace("#APP-VER#", appVer)
                .replace("#OS-VER#", osVer);
    }
}
