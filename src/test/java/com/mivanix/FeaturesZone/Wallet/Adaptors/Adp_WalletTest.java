/*
 * Binds a credit and a debit transaction through Adp_Wallet into a RecyclerView inside a plain
 * activity and reads the texts and colours of their rows. The date follows the calendar
 * preference: the Persian form by default and, after "gregorian" is set and the rows are rebound,
 * a Gregorian date with a Persian month name.
 */
package com.mivanix.FeaturesZone.Wallet.Adaptors;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wallet.Objects.ObjWalletTransaction;
import com.tgsh.tgshop3.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Adp_WalletTest {

    private static ObjWalletTransaction row(String type, String amount) {
        ObjWalletTransaction t = new ObjWalletTransaction();
        t.type = type;
        // Every row shares one timestamp and balance, so only type and amount differ between them.
        t.date = "2024-03-20 10:15:00";
        t.amount = amount;
        t.balance = "123456789";
        return t;
    }

    private static TextView cell(RecyclerView rv, int row, int id) {
        // OR-ing a size with EXACTLY gives the same spec as MeasureSpec.makeMeasureSpec; measuring
        // and laying out make the adapter bind the visible rows, again after notifyDataSetChanged.
        rv.measure(1080 | View.MeasureSpec.EXACTLY, 1920 | View.MeasureSpec.EXACTLY);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(row).findViewById(id);
    }

    @Test
    public void creditAndDebitRowsInTheChosenCalendar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new Adp_Wallet(activity, R.layout.cell_wallet,
                Arrays.asList(row("credit", "18500001.0"), row("debit ", "20000"))));

        TextView type = cell(rv, 0, R.id.cell_wallet_txt_type);
        assertEquals("نوع تراکنش: واریز", type.getText().toString());
        assertEquals(activity.getColor(R.color.color_btn_green), type.getCurrentTextColor());
        assertEquals("18500001 تومان", cell(rv, 0, R.id.cell_wallet_txt_val_pwallet).getText().toString());
        assertEquals("123456789 تومان", cell(rv, 0, R.id.cell_wallet_txt_val_stock).getText().toString());
        assertEquals("1403/01/01", cell(rv, 0, R.id.cell_wallet_txt_date).getText().toString());

        type = cell(rv, 1, R.id.cell_wallet_txt_type);
        assertEquals("نوع تراکنش: برداشت", type.getText().toString());
        assertEquals(activity.getColor(R.color.color_actionbar), type.getCurrentTextColor());

        new Pref(activity).SetValue("calendar", "gregorian");
        // Rows are rebound after the preference change so the new calendar setting shows in them.
        rv.getAdapter().notifyDataSetChanged();
        assertTrue(cell(rv, 0, R.id.cell_wallet_txt_date).getText().toString().contains("20/مارس/2024"));
    }
}
