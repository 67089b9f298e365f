/*
 * Shows one order looked up by the token passed in EXTRA_TOKEN. onCreate colors the status bar
 * from pref and binds the views in findView. fetchOrder then posts the logged-in customer id and
 * the token to the order endpoint. The first entry of the reply's "orders" goes to showOrder,
 * which fills the text views and swaps the message line for the order panel; every failure path
 * leaves the message line showing instead. statusName turns a status code into display text.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.CustomViewes.SetFont;
import com.tgsh.tgshop3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_OrderDetail extends AppCompatActivity {
    /**
     * Intent extra key read in onCreate; when the extra is missing, the token is null and is sent
     * on as is.
     */
    public static final String EXTRA_TOKEN = "order-token";

    private Context context;
    private Pref pref;
    private TextView txt_msg, txt_number, txt_status, txt_date, txt_items, txt_total;
    private LinearLayout ln_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(getBaseContext());
        // The context from dir.Init() is the one used for Pref and the app font; the activity
        // itself is used for FetchData, LinkMaker and getString.
        context = dir.Init();
        pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_order_detail);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        findView();
        fetchOrder(getIntent().getStringExtra(EXTRA_TOKEN));
    }

    private void findView() {
        Typeface TF = Pref.GetFontApp(context);
        RelativeLayout bar = findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView txt_title = findViewById(R.id.bar_txt);
        txt_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_msg = findViewById(R.id.act_order_detail_txt_msg);
        txt_number = findViewById(R.id.act_order_detail_txt_number);
        txt_status = findViewById(R.id.act_order_detail_txt_status);
        txt_date = findViewById(R.id.act_order_detail_txt_date);
        txt_items = findViewById(R.id.act_order_detail_txt_items);
        txt_total = findViewById(R.id.act_order_detail_txt_total);
        ln_order = findViewById(R.id.act_order_detail_ln_order);
        SetFont.applyTypeface(findViewById(R.id.act_order_detail_root), TF);
    }

    private void fetchOrder(String token) {
        // Stays "-1" when not logged in. When logged in but the stored login JSON is missing or
        // does not parse, GetCustomer leaves the id at 0, so "0" is sent.
        String customerId = "-1";
        if (pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult))
            customerId = String.valueOf(ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", "")).GetId());

        // Shown until the reply arrives; txt_msg also carries the not-found and error texts below.
        txt_msg.setText(R.string.order_loading);
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                try {
                    // A reply that is not an object with an "orders" array, or a missing field
                    // inside showOrder, lands in the catch and shows the fetch error.
                    JSONArray orders = new JSONObject(result).getJSONArray("orders");
                    if (orders.length() == 0) {
                        txt_msg.setText(R.string.order_not_found);
                        return;
                    }
                    // Only the first matching order is shown; any others are ignored.
                    showOrder(orders.getJSONObject(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                    txt_msg.setText(R.string.order_fetch_error);
                }
            }

            @Override
            public void onError(Exception e) {
                txt_msg.setText(R.string.order_fetch_error);
            }
        });
        // The callback is set before this call, so it is in place before the request goes out.
        fetchData.excute(LinkMaker.Link_GET_order(this), LinkMaker.ValuePair_GetOrder(customerId, token));
    }

    private void showOrder(JSONObject order) throws JSONException {
        // The unit is appended straight after each amount with no separator, so the pref value
        // carries its own leading space, as the default does.
        String unit = pref.GetValue("DEFAULT_UNIT_APP", " تومان");
        txt_number.setText(String.format("%s %s", getString(R.string.order_number), order.getString("number")));
        txt_status.setText(String.format("%s %s", getString(R.string.order_status), statusName(order.getString("status"))));

        String date = order.getString("date_created");
        // The "calendar" pref defaults to "solar"; that value formats with getShortDate, and any
        // other value formats with getDate_Gregorain.
        if (pref.GetValue("calendar", "solar").equals("solar"))
            date = ObjOrder_2Remove.getShortDate(date);
        else
            date = ObjOrder_2Remove.getDate_Gregorain(date);
        txt_date.setText(String.format("%s %s", getString(R.string.order_date), date));

        StringBuilder items = new StringBuilder();
        JSONArray lines = order.getJSONArray("line_items");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            // Builds one line per item, e.g. name "Mug", quantity 2 and total "30" give "Mug × 2 :
            // 30", then the unit and a newline.
            items.append(line.getString("name")).append(" × ").append(line.getInt("quantity"))
                    .append(" : ").append(line.getString("total")).append(unit).append("\n");
        }
        // trim drops the newline after the last item.
        txt_items.setText(items.toString().trim());
        txt_total.setText(String.format("%s %s%s", getString(R.string.order_total), order.getString("total"), unit));

        // The panel becomes visible only once every field has been set without a JSON error.
        txt_msg.setVisibility(View.GONE);
        ln_order.setVisibility(View.VISIBLE);
    }

    /**
     * Known status codes map to localized strings; any other code is shown unchanged, e.g. "draft"
     * stays "draft".
     */
    private String statusName(String status) {
        switch (status) {
            case "pending":
                return getString(R.string.order_status_pending);
            case "processing":
                return getString(R.string.order_status_processing);
            case "on-hold":
                return getString(R.string.order_status_on_hold);
            case "completed":
                return getString(R.string.order_status_completed);
            case "cancelled":
                return getString(R.string.order_status_cancelled);
            case "refunded":
                return getString(R.string.order_status_refunded);
            case "failed":
                return getString(R.string.order_status_failed);
            default:
                return status;
        }
    }
}
