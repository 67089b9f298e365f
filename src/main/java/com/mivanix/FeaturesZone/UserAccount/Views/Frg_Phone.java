/*
 * A phone-number entry step. onCreateView sets up direction and context, inflates the layout,
 * binds and styles the views in FindView, attaches the button handler in Listiner, then applies
 * button colors in SetSetting. Tapping the button passes a number of exactly 11 characters to the
 * IFace_DisposablePass callback with the value 2, or shows a toast otherwise. onActivityCreated
 * hides the soft keyboard when the screen appears.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_SettingSMS;
import com.tgsh.tgshop3.R;

public class Frg_Phone extends Fragment {

    EditText edt_phone;
    TextView txt_title, txt_des;
    Button btn;
    View view;
    Context context;
    IFace_DisposablePass ondo;
    Typeface TF;
    Pref pref;
    MyDirection dir;
    String phone;

    /**
     * This leaves ondo and phone unset, so the button callback and the prefilled number come only
     * from the two-argument constructor.
     */
    public Frg_Phone() {
    }

    public Frg_Phone(IFace_DisposablePass ondo, String phone) {
        super();

        this.ondo = ondo;
        this.phone = phone;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dir = new MyDirection(getActivity());
         // The context returned by Init is the one FindView uses for the font and the title text,
         // so it must be assigned before FindView runs.
         context = dir.Init();

        view = inflater.inflate(R.layout.frg_phone, container, false);
        FindView();
        Listiner();
        SetSetting();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }


    private void SetSetting() {
        btn.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")));
        btn.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")));
    }

    private void FindView() {
        pref = new Pref(getActivity());
        TF = Pref.GetFontApp(context);
        //Title
        txt_title = view.findViewById(R.id.title_phone);
        txt_title.setTypeface(TF);
        // The title text comes from the SMS settings parsed from the stored "pref_register_frm"
        // value.
        txt_title.setText(new Obj_SettingSMS(pref.GetValue("pref_register_frm", "")).GetTitleFiald(context));

        //Des
        txt_des = view.findViewById(R.id.des_phone);
        txt_des.setTypeface(TF);
        //Phone
        edt_phone = view.findViewById(R.id.edt_phone);
        // Limits typing to 11 characters, the same length the button requires.
        edt_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        edt_phone.setTypeface(TF);
        edt_phone.setText(phone);
        //Btn
        btn = view.findViewById(R.id.btn);
        btn.setTypeface(TF);
        btn.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")));
        btn.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")));


    }

    // Control Listiner_________________________________________________________________
    private void Listiner() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked after trimming, but the untrimmed text is passed on. For
                // example, "12345678901" has 11 characters and goes through, while a 10-digit
                // entry shows the "not correct" toast.
                if (edt_phone.getText().toString().trim().length() == 11) {

                    ondo.ondo_phone(2, edt_phone.getText().toString());
                } else {

                    ToastAlert.makeText(context, context.getResources()
                            .getString(R.string.mobile_number_is_not_correct), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
