/*
 * Looks up the five TextViews of one cell_fee row once, so AdpFee can fill the price, ratio and
 * symbol text on each bind without searching the view tree again.
 */
package com.mivanix.nobitex;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tgsh.tgshop3.R;

class ViewHolderFee extends RecyclerView.ViewHolder{
    public TextView txtToman,txtTeter,txtSymbol,txtDisToman2Teter,txtDisTeter2Toman;
    public ViewHolderFee(View itemView) {
        super(itemView);
        txtToman=(TextView)itemView.findViewById(R.id.cell_fee_txt_toman);
        txtTeter=(TextView)itemView.findViewById(R.id.cell_fee_txt_teter);
        txtDisTeter2Toman=(TextView)itemView.findViewById(R.id.cell_fee_txt_teter2toman);
        txtDisToman2Teter=(TextView)itemView.findViewById(R.id.cell_fee_txt_toman2teter);
        txtSymbol=(TextView)itemView.findViewById(R.id.cell_fee_txt_symbol);

    }
}
