/*
 * Shows live BTC prices in a vertical list. makeList creates one ObjFee, whose timer starts
 * fetching immediately, and hands it to an AdpFee bound to the RecyclerView.
 */
package com.mivanix.nobitex;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.List;

public class NowFeeActivity extends Activity {
    RecyclerView rcv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_now_fee);
        rcv=(RecyclerView)findViewById(R.id.act_now_fee_rcv);
        makeList();
    }

    private void makeList(){
        List<ObjFee> lst=new ArrayList<>();
        lst.add(new ObjFee("BTC",NowFeeActivity.this));
        LinearLayoutManager layoutManager=new LinearLayoutManager(NowFeeActivity.this,RecyclerView.VERTICAL,false);
        rcv.setLayoutManager(layoutManager);
        rcv.setAdapter(new AdpFee(NowFeeActivity.this,lst));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdpFee adp=(AdpFee)rcv.getAdapter();
        // The receiver registered by the AdpFee constructor and each ObjFee timer live on past the
        // activity unless released here. Without this, the timers would keep posting updates to
        // the destroyed activity.
        unregisterReceiver(adp.brc);
        for(ObjFee obj:adp.lst)
            obj.updateTimer.cancel();
    }
}
