/*
 * Binds a list of wallet transactions to RecyclerView rows, setting each row's labels, colors,
 * date and amounts. The constructor fills static context, font, preference and direction fields,
 * and the static viewholder reads them when it styles each new row. Each item's type picks the
 * deposit or withdraw wording and color, the "calendar" preference picks the date format, and the
 * amounts are rounded whole numbers followed by the app's currency unit.
 */
package com.mivanix.FeaturesZone.Wallet.Adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.Wallet.Objects.ObjWalletTransaction;
import com.tgsh.tgshop3.R;

import java.util.List;

public class Adp_Wallet extends RecyclerView.Adapter<Adp_Wallet.viewholder> {
    /**
     * These are static so the static viewholder can reach them; whichever adapter was built last
     * supplies them for every viewholder, so an adapter must be constructed before any of its rows
     * are created.
     */
    private static Context context;
    private static MyDirection dir;
    private static Pref pref;
    private static Typeface TF;
    private final List<ObjWalletTransaction> lst;
    /**
     * Layout resource id inflated for every row; it must contain all seven cell_wallet_*
     * TextViews, or the viewholder fails on a null view.
     */
    private final int res;


    public Adp_Wallet(Context context, int res, List<ObjWalletTransaction> lst) {

        this.lst=lst;
        this.res=res;

        this.context=context;

        pref=new Pref(context);
        TF=Pref.GetFontApp(context);
        App_Setting appSetting=new App_Setting(pref.GetValue("pref_jsonsetting",""));

        dir = new MyDirection(context);

    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(res, parent, false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        final String only_transaction_type=context.getResources().getString(R.string.transaction_type);
        String partial_transaction_type,partial_price;
        partial_price=context.getResources().getString(R.string.price_);
        // Only an exact, trimmed "credit" counts as a deposit; any other type value, including an
        // empty one, is shown as a withdrawal.
        if ((lst.get(position).type.trim().equals("credit")))
        {

            // The "#" placeholder in the shared templates is replaced with the deposit or withdraw
            // word.
            partial_transaction_type=only_transaction_type.replace("#", context.getResources().getString(R.string.deposit));
            partial_price=partial_price.replace("#", context.getResources().getString(R.string.deposit));


            // Colors are set on every bind in both branches, so a recycled row never keeps the
            // color of the transaction it showed before.
            holder.txt_type.setTextColor(context.getResources().getColor(R.color.color_btn_green));
            holder.txt_date.setTextColor(context.getResources().getColor(R.color.color_btn_green));
            holder.txt_pwallet.setTextColor(context.getResources().getColor(R.color.color_btn_green));
            holder.txt_val_pwallet.setTextColor(context.getResources().getColor(R.color.color_btn_green));
            holder.txt_stock.setTextColor(context.getResources().getColor(R.color.color_btn_green));
            holder.val_stock.setTextColor(context.getResources().getColor(R.color.color_btn_green));
            holder.val_des.setTextColor(context.getResources().getColor(R.color.color_btn_green));


        }
        else
        {

            partial_transaction_type=only_transaction_type.replace("#", context.getResources().getString(R.string.withdraw));
            partial_price=partial_price.replace("#", context.getResources().getString(R.string.withdraw));



            holder.txt_type.setTextColor(context.getResources().getColor(R.color.color_actionbar));
            holder.txt_date.setTextColor(context.getResources().getColor(R.color.color_actionbar));
            holder.txt_pwallet.setTextColor(context.getResources().getColor(R.color.color_actionbar));
            holder.txt_val_pwallet.setTextColor(context.getResources().getColor(R.color.color_actionbar));
            holder.txt_stock.setTextColor(context.getResources().getColor(R.color.color_actionbar));
            holder.val_stock.setTextColor(context.getResources().getColor(R.color.color_actionbar));
            holder.val_des.setTextColor(context.getResources().getColor(R.color.color_actionbar));


        }
        holder.txt_pwallet.setText(partial_price);
        holder.txt_type.setText(partial_transaction_type);
        // A stored empty string becomes "" and falls into the Gregorian branch, as does any value
        // other than "solar"; the default is the short solar date.
        String current_calendar = (!pref.GetValue("calendar", "solar").equals("")) ? pref.GetValue("calendar", "solar") : "";
        if (current_calendar.equals("solar")) {
            holder.txt_date.setText(String.format("%s", ObjOrder_2Remove.getShortDate(lst.get(position).date)));
        }
        else {
            holder.txt_date.setText(String.format("%s ",ObjOrder_2Remove.getDate_Gregorain(lst.get(position).date)));
        }
        try {
            // The amount text is parsed and rounded, so "1250.6" is shown as 1251 followed by the
            // unit from DEFAULT_UNIT_APP.
            holder.txt_val_pwallet.setText(String.format("%s%s", Math.round(Double.valueOf(lst.get(position).amount)), pref.GetValue("DEFAULT_UNIT_APP", " تومان")));
        } catch (Exception e) {
            // If the text is not numeric (NumberFormatException) or is null
            // (NullPointerException), the raw value is shown with the unit instead.
            holder.txt_val_pwallet.setText(String.format("%s%s", lst.get(position).amount, pref.GetValue("DEFAULT_UNIT_APP", " تومان")));
        }

        try {
            holder.val_stock.setText(String.format("%s%s", Math.round(Double.valueOf(lst.get(position).balance)), pref.GetValue("DEFAULT_UNIT_APP", " تومان")));
        } catch (Exception e) {
            holder.val_stock.setText(String.format("%s%s", lst.get(position).balance, pref.GetValue("DEFAULT_UNIT_APP", " تومان")));
        }
        // The description label and the details go on separate lines.
        holder.val_des.setText(String.format("%s\n%s",context.getResources().getString(R.string.description),lst.get(position).details));
        holder.txt_stock.setText(context.getResources().getString(R.string.wallet_amount));


    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }


    /**
     * Finds the seven row TextViews once per inflated view and gives each the app font and the
     * text direction from the adapter's static dir.
     */
    public static class viewholder extends RecyclerView.ViewHolder
    {


        final TextView txt_type;
        final TextView txt_date;
        final TextView txt_pwallet;
        final TextView txt_val_pwallet;
        final TextView txt_stock;
        final TextView val_stock;
        final TextView val_des;



        viewholder(View view) {
            super(view);
            txt_type=view.findViewById(R.id.cell_wallet_txt_type);
            txt_type.setTypeface(TF);
            txt_type.setTextDirection(dir.GetTextDirection());



            txt_date=view.findViewById(R.id.cell_wallet_txt_date);
            txt_date.setTypeface(TF);
            txt_date.setTextDirection(dir.GetTextDirection());


            txt_pwallet=view.findViewById(R.id.cell_wallet_txt_pwallet);
            txt_pwallet.setTypeface(TF);
            txt_pwallet.setTextDirection(dir.GetTextDirection());


            txt_val_pwallet=view.findViewById(R.id.cell_wallet_txt_val_pwallet);
            txt_val_pwallet.setTypeface(TF);
            txt_val_pwallet.setTextDirection(dir.GetTextDirection());



            txt_stock=view.findViewById(R.id.cell_wallet_txt_stock);
            txt_stock.setTypeface(TF);
            txt_stock.setTextDirection(dir.GetTextDirection());


            val_stock =view.findViewById(R.id.cell_wallet_txt_val_stock);
            val_stock.setTypeface(TF);
            val_stock.setTextDirection(dir.GetTextDirection());



            val_des=view.findViewById(R.id.cell_wallet_txt_des);
            val_des.setTypeface(TF);
            val_des.setTextDirection(dir.GetTextDirection());

        }



    }
}
