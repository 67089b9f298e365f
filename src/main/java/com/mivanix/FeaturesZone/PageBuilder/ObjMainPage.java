/*
 * Models one section of the main page built from server JSON. GetMainPage reads the "main_page"
 * array and turns each entry into an ObjMainPage. Each picture URL passes through Convert_pic, and
 * an empty action reads as 0. The list is then sorted by each entry's order field using compareTo.
 * The class also holds the sort query strings and the section type and action codes, and
 * GetNameSort maps a sort query string to its localized label.
 */
package com.mivanix.FeaturesZone.PageBuilder;

import android.content.Context;

import com.mivanix.API.LinkMaker;
import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjMainPage implements Comparable<ObjMainPage> {
    ///#####   Constant
    public static final String Sort_NewDate = "orderby=date&order=DESC";
    /**
     * Query-string fragments for product listing order; GetNameSort maps each of these to a label.
     */
    public static final String Sort_UpPrice = "orderby=price&order=DESC";
    public static final String Sort_DownPrice = "orderby=price&order=ASC";
    public static final String Sort_Popularity = "orderby=popularity&order=DESC";
    public static final String Sort_Selling = "orderby=selling&order=DESC";

    ///#####   Constant type
    public static final int Type_Banner = 1;
    public static final int Type_Horizontal = 2;
    public static final int Type_Vertical = 3;
    public static final int Type_FureBanner = 4;
    public static final int Type_Spicial = 5;
    public static final int Type_TreeBanner_RTL = 6;
    public static final int Type_TreeBanner_LTR = 7;
    public static final int Type_TwoBanner = 8;
    public static final int Type_ListPersonal = 9;
    public static final int Type_Vertical_Post = 10;
    public static final int Type_Horizontal_Post = 11;
    public static final int Type_ComboList = 12;


    ///#####   Constant Action
    public static final int Action_Product = 1;
    public static final int Action_Cat_Product = 2;
    public static final int Action_Link = 3;
    public static final int Action_Post = 4;
    public static final int Action_Cat_Post = 5;
    public static final int Action_WithoutAction = 6;
    public static final int Action_SubCategory = 7;

    public static final int Action_TagProduct = 8;

    ///#####   Constant name item
    private static final String Main_Page = "main_page";
    /**
     * JSON keys read by GetMainPage for each section entry.
     */
    private static final String Main_Page_Title = "title";
    private static final String Main_Page_Type = "type";
    private static final String Main_Page_Value = "value";
    private static final String Main_Page_Action = "action";
    private static final String Main_Page_Pic = "pic";
    private static final String Main_Page_Order = "order";

    private static final String Main_Page_Sort = "sort";

    ///#####   fields
    private final String title;
    private final String Type;
    private final String Value;
    private final Long action;
    private final String Pic;
    /**
     * Position of the section on the page, used only by compareTo so that lower values come first.
     */
    private final int Order;
    private final String Sort;

    ///##### constructor
    public ObjMainPage(String title,
                       String type,
                       String value,
                       Long action,
                       String pic,
                       int order,
                       String sort) {
        this.title = title;
        Type = type;
        Value = value;
        this.action = action;
        Pic = pic;
        Order = order;
        Sort = sort;
    }

    ///#####   Public method
    //##   getter and setter
    public String GetTitle() {
        return title;
    }

    public String GetType() {
        return Type;
    }

    public String GetValue() {
        return Value;
    }

    public Long GetAction() {
        return action;
    }

    public String GetPic() {
        return Pic;
    }

    public String GetSort() {
        return Sort;
    }

    private int GetOrder() {
        return Order;
    }

    //##  static
    public static List<ObjMainPage> GetMainPage(Context context, String json) {
        List<ObjMainPage> lst = new ArrayList<>();
        try {
            JSONArray arr = new JSONObject(json).getJSONArray(Main_Page);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                String x_pic = Convert_pic(context, obj.getString(Main_Page_Pic));
                String action = "0";
                // An empty action string becomes "0", so Long.valueOf yields 0 rather than
                // throwing; any other non-numeric action still throws NumberFormatException.
                if (!obj.getString(Main_Page_Action).equals(""))
                    action = obj.getString(Main_Page_Action);

                // The order field arrives as a string and is parsed with Integer.parseInt;
                // non-numeric text throws NumberFormatException, which the JSONException catch
                // below does not handle.
                ObjMainPage temp = new ObjMainPage(
                        obj.getString(Main_Page_Title),
                        obj.getString(Main_Page_Type),
                        obj.getString(Main_Page_Value),
                        Long.valueOf(action),
                        x_pic,
                        Integer.parseInt(obj.getString(Main_Page_Order)),
                        obj.getString(Main_Page_Sort));
                lst.add(temp);

            }
        } catch (JSONException e) {
            // A missing key or malformed entry stops parsing. Entries already added are still
            // sorted and returned, and a broken top-level object yields an empty list.
            e.printStackTrace();
        }

        // Sorts in ascending order. Collections.sort is stable, so sections with equal order keep
        // their JSON order.
        Collections.sort(lst);
        return lst;
    }


///#####   override
    @Override
    public int compareTo(ObjMainPage o) {
        // Compares order values only; for example, 2 against 5 returns -1, so the section with 2
        // comes first, and equal orders return 0.
        if (GetOrder() > o.GetOrder()) {
            return 1;
        } else if (GetOrder() < o.GetOrder()) {
            return -1;
        }
        return 0;
    }

///#####   static method

    public static String Convert_pic(Context context, String Pic) {
        String URL = LinkMaker.GetUrlBase(context);
        if (URL.toLowerCase().contains("https")) {
            if (!Pic.toLowerCase().contains("https")) {
                Pic = Pic.replace("http", "https");
            }
        }
        return Pic;
    }

    /**
     * Matches the exact query strings defined above.
     */
    public static String GetNameSort(Context context, String sort) {
        // An unrecognized sort string leaves the result empty.
        String result = "";
        switch (sort) {
            case Sort_NewDate:
                result = context.getResources().getString(R.string.newest);
                break;
            case Sort_UpPrice:
                result = context.getResources().getString(R.string.high_to_low_price);
                break;
            case Sort_DownPrice:
                result = context.getResources().getString(R.string.low_to_high_price);
                break;
            case Sort_Popularity:
                result = context.getResources().getString(R.string.most_popular);
                break;
            case Sort_Selling:
                result = context.getResources().getString(R.string.best_selling);
                break;

        }

        return result;
    }
}
