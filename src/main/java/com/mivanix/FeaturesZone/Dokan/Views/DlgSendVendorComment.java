/*
 * Dialog fragment that lets a logged-in customer rate a vendor and send a subject and comment to
 * the server. The vendor travels in the fragment arguments and is read back in onCreateView; the
 * customer is parsed from the stored login preference. Submitting posts the customer id, rating,
 * subject, content and store id, then parses a JSON reply that carries success and msg fields. On
 * success the dialog closes and the optional ondo listener is asked to refresh.
 */
package com.mivanix.FeaturesZone.Dokan.Views;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.tgsh.tgshop3.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DlgSendVendorComment extends DialogFragment {

    /**
     * Set by the constructor, but overwritten with the hosting activity in onCreateView; that
     * activity is the value every later call uses.
     */
    Context context;
    /**
     * Kept only in this field and not in the arguments, so a fragment built with the no-arg
     * constructor has no listener; the null check before refresh covers that case.
     */
    ondo ondo;
    private ObjVendor obj;
    SubmitButton btn_submit;
    private EditText edt_content;
    private EditText edt_subject;
    private RatingBar rating;
    private ObjCustomer Objcustomer;

    /**
     * Empty constructor so the framework can re-create the fragment; in that case only the
     * arguments bundle carries the vendor.
     */
    public DlgSendVendorComment() {
    }

    public DlgSendVendorComment(Context context, ObjVendor obj, ondo Listener) {
        this.context = context;
        new MyDirection(this.context);
        this.obj = obj;
        this.ondo = Listener;
        Bundle args = new Bundle();
        // Stored with putSerializable under the profile screen's key, which requires ObjVendor to
        // be Serializable.
        args.putSerializable(ActVendorProfile.Ext_Vendor, obj);
        setArguments(args);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_send_cnt_vendor, container, false);
        context = getActivity();
        obj = (ObjVendor) getArguments().getSerializable(ActVendorProfile.Ext_Vendor);
        // The title feature has to be removed before the dialog's content is attached, which is
        // why it is done here, during view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Pref pref = new Pref(context);
        // Parsed from the saved login JSON; its id is sent with the comment.
        Objcustomer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        Typeface font = Pref.GetFontApp(getActivity());
        ImageView imgIcon = (ImageView) view.findViewById(R.id.imageView);
        btn_submit = (SubmitButton) view.findViewById(R.id.button_submit);
        btn_submit.setFontColors(font, Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")),
                Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")),
                Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")),
                Color.RED,
                Paint.Style.FILL);
        edt_content = (EditText) view.findViewById(R.id.editText_content);
        edt_content.setTypeface(font);
        edt_subject = (EditText) view.findViewById(R.id.editText_subject);
        edt_subject.setTypeface(font);
        rating = (RatingBar) view.findViewById(R.id.ratingBar);
        // If loading the vendor icon throws, the image view is hidden instead of being left empty.
        try {
            Glide.with(context).load(obj.get_Icon()).into(imgIcon);
        } catch (Exception ex) {
            imgIcon.setVisibility(View.GONE);
        }

        btn_submit.setOnClickListener(view1 -> {
            // Content shorter than three characters is rejected locally: "ok" (2) is refused,
            // while "good" (4) is sent.
            if (edt_content.getText().length() >= 3) {
                // Each valid tap builds a new request. The float rating is sent as text, so 3.5
                // stars becomes "3.5", and the vendor's store id selects who receives the comment.
                FetchData fetchData = new FetchData(context);
                fetchData.setCallBack(new FetchData.onComplete() {
                    @Override
                    public void onDone(String result) {
                        try {
                            // reset() is called on every path that ends a submit attempt: a parsed
                            // reply, bad JSON, a server error and a local rejection.
                            btn_submit.reset();
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply that lacks success or msg throws JSONException and falls
                            // through to the parsing-error toast.
                            if (jsonObject.getBoolean("success")) {
                                dismiss();
                                if (ondo != null)
                                    ondo.refresh();
                            }
                            // The server's msg is shown whether success is true or false.
                            ToastAlert.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastAlert.makeText(context, context.getResources().getString(R.string.error_in_pursing_data), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        btn_submit.reset();
                        ToastAlert.makeText(context, context.getResources().getString(R.string.error_on_server), Toast.LENGTH_LONG).show();
                    }
                });
                //Excute
                fetchData.excute(LinkMaker.Post_Send_CntVendor(context),
                        LinkMaker.ValuePair_Send_CntVendor(String.valueOf(Objcustomer.GetId()), String.valueOf(rating.getRating()), edt_subject.getText().toString(), edt_content.getText().toString()
                                , String.valueOf(obj.get_store_id())));
            } else {
                btn_submit.reset();
                ToastAlert.makeText(context, context.getResources().getString(R.string.error_in_pursing_data), Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns early when there is no dialog, such as when the fragment is embedded rather than
        // shown as a dialog.
        if (getDialog() == null) {
            return;
        }
        int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Stretches the dialog to full screen width and sizes its height to its content.
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    public interface ondo {
        void refresh();
    }
}
