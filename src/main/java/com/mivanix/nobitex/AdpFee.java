/*
 * Binds a list of ObjFee price holders to cell_fee rows in a RecyclerView. The constructor
 * registers brc for the "price-updated" broadcast that ObjFee sends after each parsed response,
 * and every broadcast rebinds all rows. Whoever creates the adapter must later unregister brc
 * through the same context, as NowFeeActivity does in onDestroy.
 */
package com.mivanix.nobitex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tgsh.tgshop3.R;

import java.util.List;

public class AdpFee extends  RecyclerView.Adapter<ViewHolderFee>{

    /**
     * Shared with the owner; NowFeeActivity walks it to cancel each ObjFee timer.
     */
    public List<ObjFee> lst;
    private Context context;
    BroadcastReceiver brc=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdpFee.this.notifyDataSetChanged();
        }
    };
    public AdpFee(Context context,List<ObjFee> lst) {
        this.lst=lst;
        this.context=context;
        context.registerReceiver(brc,new IntentFilter("price-updated"));
    }

    @NonNull
    @Override
    public ViewHolderFee onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_fee,parent,false);
        return new ViewHolderFee(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderFee holder, int position) {
        ObjFee obj=lst.get(position);
        holder.txtDisTeter2Toman.setText(obj.getDisTeter2Toman());
        holder.txtDisToman2Teter.setText(obj.getDisToman2Teter());
        holder.txtToman.setText(obj.getToman());
        holder.txtTeter.setText(obj.getTeter());
        // getLastUpdate gives whole seconds since the last parsed response.
        holder.txtSymbol.setText(obj.symbol+"  "+obj.getLastUpdate()+"/sec ago");

    }

    @Override
    public int getItemCount() {
        return lst.size();
    }


}
