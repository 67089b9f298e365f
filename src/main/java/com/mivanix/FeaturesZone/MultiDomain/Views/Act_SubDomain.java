/*
 * Shows the sub-domains listed in the stored app settings as a vertical list and switches the app
 * to the one the user taps. onCreate applies the language layout direction and the theme colours
 * from Pref, then wires up the views and the click listener. It then fills lst through
 * Obj_SubDomain.GET_Convert and hands it to Adp_SubDomain. A tap stores the chosen sub-domain in
 * Pref and restarts the app; the saved login is cleared first when the choice differs from the
 * current sub-domain.
 */
package com.mivanix.FeaturesZone.MultiDomain.Views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.MultiDomain.Objects.Obj_SubDomain;
import com.mivanix.Helper.RecyclerItemLestiner.RecyclerItemClickListener;
import com.tgsh.tgshop3.R;

import java.util.List;

public class Act_SubDomain extends AppCompatActivity {
    private RecyclerView recyclerView;
    private Pref pref;
    /**
     * This is the same list instance given to the adapter, so a tapped position indexes the row
     * that was drawn.
     */
    private List<Obj_SubDomain> lst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection _m = new MyDirection(getBaseContext());
        _m.Init();
        pref = new Pref(getBaseContext());
        // setStatusBarColor needs API 21. Pref colours are stored as hex without '#', so the
        // default "f53600" becomes "#f53600".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_sub_domain);
        View fView = getWindow().getDecorView();
        fView.setLayoutDirection(_m.GetLayoutDirection());
        // findview must run before Lestiner, because the listener is attached to recyclerView,
        // which findview assigns.
        findview();
        Lestiner();

        App_Setting appSeting=new App_Setting(pref.GetValue("pref_jsonsetting",""));
        // lst is assigned after the listener is added; the listener reads it only at tap time.
        lst= Obj_SubDomain.GET_Convert(appSeting.Get_SubDomain().toString());
        Adp_SubDomain adp=new Adp_SubDomain(this,lst);
        recyclerView.setAdapter(adp);

    }

    private void Lestiner() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Obj_SubDomain objsd=lst.get(position);
                selectDomain(objsd);
            }
        }));

    }

    private void selectDomain(Obj_SubDomain objsd_) {
        // Login values belong to one store. Switching from a stored "a" to "b" clears them, while
        // tapping "a" again keeps the user logged in.
        if (!pref.GetValue("subdomain_url","").equals(objsd_.GetSubDomain())){
            pref.SetValue("pref_islogin2",false);
            pref.SetValue("pref_infologin2","");
            pref.SetValue("pref_userlogin","");
            pref.SetValue("pref_passlogin","");
        }

        pref.SetValue("subdomain_url",objsd_.GetSubDomain());
        pref.SetValue("subdomain_store",objsd_.GetUniqid());
        pref.SetValue("subdomain_store_name",objsd_.name);
        // The new values are written before the restart so the relaunched app reads the new
        // sub-domain; finish then removes this screen.
        ActionManager am=new ActionManager(this);
        am.restartApp();
        finish();
    }

    private void findview() {
        Typeface tf = Pref.GetFontApp(getBaseContext());
        TextView txt = (TextView) findViewById(R.id.bar_txt);
        txt.setTypeface(tf);
        txt.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_act_sdomain);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2, 2, 2, 2));
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));


    }
}
