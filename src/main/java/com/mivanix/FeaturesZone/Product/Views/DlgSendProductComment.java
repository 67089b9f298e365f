/*
 * Shows a dialog where a customer rates a product and writes a comment, then posts it to the
 * server. onCreate reads the stored customer and login flag from Pref, styles the views and wires
 * the submit button. The click handler builds a request URL through LinkMaker and runs it with
 * FetchData, whose callback shows a toast and reports success or failure to the SubmitButton. The
 * button's result-end listener then dismisses the dialog only after a success, and resets the
 * button in every case.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.tgsh.tgshop3.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DlgSendProductComment extends Dialog {
    private final Context context;
    /**
     * Set once by the constructor and passed unchanged into the comment link that is built on
     * submit.
     */
    private int postID, parent;
    private String postTitle, postImage;
    private RatingBar rating;
    private EditText edt_content;
    /**
     * Id sent with the comment: the stored customer's id when the login flag is set, otherwise -1.
     */
    private int UserId;
    private ObjCustomer Objcustomer;
    SubmitButton btn_submit;



    public DlgSendProductComment(Context context,  int postID, String postTitle, String postImage,int parent) {
        super(context);
        this.context = context;
        this.postID = postID;
        this.postTitle = postTitle;
        this.postImage = postImage;
        this.parent = parent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frg_send_cnt_vendor);
        Pref pref = new Pref(context);
        // The customer is rebuilt from the string stored under pref_infologin2. Its last name and
        // email go into every comment link, whatever the login flag says.
        Objcustomer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        Typeface TF = Pref.GetFontApp(context);

        ImageView img = (ImageView) findViewById(R.id.imageView);
        btn_submit = (SubmitButton) findViewById(R.id.button_submit);
        // Colours are stored as hex strings without the leading '#', so one is prefixed here. With
        // nothing stored, the defaults give white text on a #f5363e fill and stroke.
        btn_submit.setFontColors(TF,
                Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")), //text color
                Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")), //base color
                Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")), //stroke color
                Color.YELLOW, //checkmark color
                Paint.Style.FILL); //style
        edt_content = (EditText) findViewById(R.id.editText_content);
        edt_content.setTypeface(TF);
        EditText edt_title = (EditText) findViewById(R.id.editText_subject);
        edt_title.setTypeface(TF);
        rating = (RatingBar) findViewById(R.id.ratingBar);

        // If Glide throws while starting the load, the image view is hidden rather than left
        // empty.
        try {
            Glide.with(context).load(postImage).into(img);
        } catch (Exception e) {
            img.setVisibility(View.GONE);
        }


        boolean islogin = pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult);
        if (islogin)
        {
            UserId = Objcustomer.GetId();
        }
        else
        {
            UserId = -1;
        }


        btn_submit.setOnClickListener(v -> {


            String url_comment;
            FetchData fetchData;
            // Only the star rating goes into this JSON object, which LinkMaker receives as its
            // last argument.
            JSONObject objects = new JSONObject();
            try {
                objects.put("rating",rating.getRating());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is sent only for text of three or more characters; shorter text falls
            // through to the checks below. For example, 'ab' skips this block and then gets the
            // more-than-3-characters message, while 'abc' is sent and neither check below fires.
            if (!edt_content.getText().toString().equals("")) {
                if (edt_content.getText().length()>=3)
                {
                    url_comment = LinkMaker.sendCommentLINK(context, postID,
                            Objcustomer.GetLast_Name(),
                            Objcustomer.GetEmail(),
                            "url",
                            edt_content.getText().toString(),
                            parent,
                            UserId,
                            "","",objects);
                    fetchData = new FetchData(context);
                    fetchData.setCallBack(new FetchData.onComplete() {
                        @Override
                        public void onDone(String output) {
                            int request_code=0;
                            boolean isSend=false;
                            try {
                                // Parse.SendComment must return 1 for a success. Any other code,
                                // or an exception while parsing, is treated as a failure.
                                request_code= Parse.SendComment(output);
                                if(request_code==1)
                                    isSend=true;
                            }catch (Exception ex){
                                request_code=0;
                            }
                            if (isSend) {
                                ToastAlert.makeText(context, context.getResources().getString(R.string.comment_published_after_review) , Toast.LENGTH_SHORT).show();
                                // Reports the outcome to the button; the result-end listener set
                                // below reads it back through isSucceed.
                                btn_submit.doResult(true);
                            }
                            else{
                                ToastAlert.makeText(context, context.getResources().getString(R.string.error_in_sent_comment), Toast.LENGTH_SHORT).show();
                                btn_submit.doResult(false);
                            }

                        }

                        @Override
                        public void onError(Exception e) {
                            ToastAlert.makeText(context, context.getResources().getString(R.string.error_on_server) , Toast.LENGTH_SHORT).show();
                            btn_submit.doResult(false);
                        }
                    });
                    fetchData.excute(url_comment);



                }


            }
            // Nothing was sent for empty or too-short text, so a message explains why and the
            // button is reset.
            if (edt_content.getText().toString().length() == 0) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.msg_required), Toast.LENGTH_SHORT).show();
                btn_submit.reset();
                return;
            } else if (edt_content.getText().toString().length() < 3) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.msg_more_than_3char), Toast.LENGTH_SHORT).show();
                btn_submit.reset();
                return;
            }
        });

        // After a result, a successful send closes the dialog, and the button is reset either way.
        btn_submit.setOnResultEndListener(() -> {
            if(btn_submit.isSucceed()){
                dismiss();
            }
            btn_submit.reset();
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // The window size is set in onStart so the dialog spans the full screen width and wraps
        // its height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
