/*
 * Turns the sub-domain list held in the app settings JSON into read-only Obj_SubDomain entries,
 * and looks up a display name for a sub-domain string. GET_Convert parses a JSON array item by
 * item: it builds each entry from four string keys and parses an optional nested meta object
 * through Meta. Meta fills its fields with defaults and can convert back to a JSONObject with the
 * same seven keys. GetNameSubDomain reads the stored settings through Pref and App_Setting. It
 * falls back to the app_name resource when the multi-domain feature is off or no entry matches.
 */
package com.mivanix.FeaturesZone.MultiDomain.Objects;

import android.content.Context;

import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Obj_SubDomain {

    /**
     * name is public and is read directly by Act_SubDomain as well as through GetName.
     */
    public final String name;
    private final String subdomain;
    private final String uniqid;
    private final String img;



    /**
     * These are the JSON keys expected in each array item; GetNameSubDomain reuses Api_Subdomain
     * and Api_Name when it scans the raw settings array.
     */
    private final static String Api_Uniqid = "uniqid";
    private final static String Api_Name = "name";
    private final static String Api_Subdomain = "subdomain";
    private final static String Api_Icon = "icon";
    private final static String Api_Meta = "meta";

    /**
     * The constructor is private, so entries are created only by code in this class, which here
     * means GET_Convert.
     */
    private Obj_SubDomain(String _uniqid,String _name,String _subDomain,String _img,Meta _meta){
        this.uniqid = _uniqid;
        this.name = _name;
        this.img = _img;
        this.subdomain = _subDomain;

    }


    public  String GetName() {
        return name;
    }

    public  String GetImg() {
        return img;
    }

    public  String GetSubDomain() {
        return subdomain;
    }

    public  String GetUniqid() {
        return uniqid;
    }


    /**
     * Returns an empty list, never null, when the string is not a JSON array, because the outer
     * catch logs the error and falls through to the return.
     */
    public static List<Obj_SubDomain> GET_Convert(String _jsonArray){
        List<Obj_SubDomain> lst = new ArrayList<>();
        try {
            JSONArray jsonarry = new JSONArray(_jsonArray);
            for (int i = 0; i<jsonarry.length();i++){
                // Each item has its own try, so an item that is not an object, or lacks uniqid,
                // name, subdomain or icon, is logged and skipped. For example, three items where
                // the second lacks icon give a two-element list.
                try {
                    JSONObject json = jsonarry.getJSONObject(i);
                    // A missing or null meta becomes an empty object, so Meta falls back to its
                    // defaults instead of throwing.
                    JSONObject jsonMeta = new JSONObject();
                    if (!json.isNull(Api_Meta)){
                        jsonMeta=json.getJSONObject(Api_Meta);
                    }
                    lst.add(new Obj_SubDomain(json.getString(Api_Uniqid)
                            , json.getString(Api_Name)
                            , json.getString(Api_Subdomain)
                            , json.getString(Api_Icon)
                            , Meta.GetConvert(jsonMeta))
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return lst;
    }
    /**
     * Holds the per-store login and cart strings read from the meta object; unset keys default to
     * false, "" or, for the two JSON-array fields, "[]".
     */
    public static class Meta {
        static final String Api_Meta_IsLogin ="is_login";
        static final String Api_Meta_InfoLogin ="info_login";
        static final String Api_Meta_ShipingMeta ="shiping_meta";
        static final String Api_Meta_UserName_Login ="user_login";
        static final String Api_Meta_Password_Login ="pass_login";
        static final String Api_Meta_JsonBuy ="json_buy";
        static final String Api_Meta_JsonCoupon ="json_coupon";
        Boolean is_login;
        String info_login;
        String shiping_meta;
        String user_login;
        String pass_login;
        String json_buy;
        String json_coupon;
        /**
         * isNull is true both for an absent key and for an explicit JSON null, so either case
         * takes the default. A present value of the wrong type, such as non-boolean text for
         * is_login, throws; the catch logs it, and the fields after it stay null.
         */
        Meta(JSONObject _json){
            try {
                if (!_json.isNull(Api_Meta_IsLogin)){
                    this.is_login= _json.getBoolean(Api_Meta_IsLogin);
                }else{ this.is_login=false;}

                if (!_json.isNull(Api_Meta_InfoLogin)){
                    this.info_login= _json.getString(Api_Meta_InfoLogin);
                }else{ this.info_login="";}

                if (!_json.isNull(Api_Meta_ShipingMeta)){
                    this.shiping_meta= _json.getString(Api_Meta_ShipingMeta);
                }else{ this.shiping_meta="";}

                if (!_json.isNull(Api_Meta_UserName_Login)){
                    this.user_login= _json.getString(Api_Meta_UserName_Login);
                }else{ this.user_login="";}

                if (!_json.isNull(Api_Meta_Password_Login)){
                    this.pass_login= _json.getString(Api_Meta_Password_Login);
                }else{ this.pass_login="";}

                if (!_json.isNull(Api_Meta_JsonBuy)){
                    this.json_buy= _json.getString(Api_Meta_JsonBuy);
                }else{ this.json_buy="[]";}

                if (!_json.isNull(Api_Meta_JsonCoupon)){
                    this.json_coupon= _json.getString(Api_Meta_JsonCoupon);
                }else{ this.json_coupon="[]";}

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void Set_IsLogin(Boolean _v){
            this.is_login=_v;
        }
        public void Set_InfoLogin(String _v){
            this.info_login=_v;
        }
        public void Set_Shiping_Meta(String _v){
            this.shiping_meta=_v;
        }
        public void Set_UserLogin(String _v){
            this.user_login=_v;
        }
        public void Set_PassLogin(String _v){
            this.pass_login=_v;
        }
        public void Set_JsonBuy(String _v){
            this.json_buy=_v;
        }
        public void Set_JsonCoupon(String _v){
            this.json_coupon=_v;
        }


        Boolean Get_IsLogin(){
            return this.is_login;
        }

        String Get_InfoLogin(){
            return this.info_login;
        }

        String Get_Shiping_Meta(){
            return this.shiping_meta;
        }

        String Get_UserLogin(){
            return this.user_login;
        }

        String Get_PassLogin(){
            return this.pass_login;
        }

        String Get_JsonBuy(){
            return this.json_buy;
        }

        String Get_JsonCoupon(){
            return this.json_coupon;
        }


        /**
         * Writes all seven keys, so the result can be read back by GetConvert(JSONObject) without
         * missing keys. meta_ must not be null, because its getters are called on it directly.
         */
        public static JSONObject GetConvert(Meta meta_){
            JSONObject json = new JSONObject();
            try {
                json.put(Api_Meta_IsLogin,meta_.Get_IsLogin());
                json.put(Api_Meta_InfoLogin,meta_.Get_InfoLogin());
                json.put(Api_Meta_ShipingMeta,meta_.Get_Shiping_Meta());
                json.put(Api_Meta_UserName_Login,meta_.Get_UserLogin());
                json.put(Api_Meta_Password_Login,meta_.Get_PassLogin());
                json.put(Api_Meta_JsonBuy,meta_.Get_JsonBuy());
                json.put(Api_Meta_JsonCoupon,meta_.Get_JsonCoupon());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
        /**
         * The constructor fills the defaults first, then every key is re-read strictly with
         * getBoolean or getString. A missing key throws at its line, and the catch logs it; that
         * field and all fields after it keep the constructor's values. For an empty object the
         * first line already throws, so all seven defaults remain.
         */
        static Meta GetConvert(JSONObject json){
            Meta meta= new Meta(json);
            try {
                meta.is_login=json.getBoolean(Api_Meta_IsLogin);
                meta.info_login=json.getString(Api_Meta_InfoLogin);
                meta.shiping_meta=json.getString(Api_Meta_ShipingMeta);
                meta.user_login=json.getString(Api_Meta_UserName_Login);
                meta.pass_login=json.getString(Api_Meta_Password_Login);
                meta.json_buy=json.getString(Api_Meta_JsonBuy);
                meta.json_coupon=json.getString(Api_Meta_JsonCoupon);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return meta;
        }


    }


    /**
     * Scans the stored settings linearly; the first entry whose subdomain equals subDomain_
     * exactly, case-sensitive, supplies the name. Example: with entries "a" and "b", passing "b"
     * returns b's name, and passing "c" falls through to app_name.
     */
    public static String GetNameSubDomain(String subDomain_,Context context_){
        Pref pref=new Pref(context_);
        // While the multi-domain feature is off, every sub-domain maps to the app name without the
        // settings being read.
        if (!FeatureValidation.isValid("F-multi-domain")) {
            return context_.getResources().getString(R.string.app_name);
        }
        try {
            App_Setting appSetting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
            JSONArray arry=appSetting.Get_SubDomain();
            for (int i = 0; i<arry.length(); i++){
                JSONObject json= arry.getJSONObject(i);
                if (json.getString(Api_Subdomain).equals(subDomain_)){
                    return json.getString(Api_Name);
                }
            }
        } catch (JSONException e) {
            // A malformed item or missing key ends the scan early, which also yields app_name.
            e.printStackTrace();
        }
        return context_.getResources().getString(R.string.app_name);
    }



}
