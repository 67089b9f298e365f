/*
 * Shows a paged list of comments for the item whose id arrives in the intent, fetching pages of
 * ten through FetchData and appending each to listComment behind AdpComments. getComments asks for
 * the next page at the offset listComment.size(). The scroll listener calls it again only when
 * scrolling stops at the last row, no request is running and the previous page came back full.
 * loading and sizeChecker are the shared state that gate these calls, and the SuperActivity dialog
 * covers each request.
 */
package com.mivanix.FeaturesZone.Comments.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.FeaturesZone.Comments.Adaptors.AdpComments;
import com.mivanix.FeaturesZone.Comments.Objects.ObjComment;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Views.DlgSendProductComment;
import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.List;

// the comments of a product or a post, page by page, with a button to send one
public class ActComments extends SuperActivity {
    /**
     * Intent extra keys read in onCreate and passed on to the send dialog.
     */
    public static final String EXT_ID = "id";
    public static final String EXT_TITLE = "title";
    public static final String EXT_IMAGE = "image";

    private static final int COUNT_COMMENT = 10;

    private Context context;
    private final List<ObjComment> listComment = new ArrayList<>();
    private AdpComments adpComment;
    private RecyclerView rcvComment;
    private TextView txtEmpty;
    private int id;
    private String title, image;
    /**
     * Size of the last page received. It starts at 0, so scrolling loads nothing before the first
     * page arrives, and it drops below COUNT_COMMENT once a short page comes back.
     */
    private int sizeChecker = 0;
    /**
     * True while a request is running, so scroll events don't start a second one.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(getBaseContext());
        context = dir.Init();
        Pref pref = new Pref(context);
        getWindow().setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        setContentView(R.layout.act_comments);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());

        // A missing id extra falls back to 0.
        id = getIntent().getIntExtra(EXT_ID, 0);
        title = getIntent().getStringExtra(EXT_TITLE);
        image = getIntent().getStringExtra(EXT_IMAGE);

        findViewById(R.id.act_comments_root).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        Toolbar toolbar = findViewById(R.id.act_comments_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        TextView txtTitle = findViewById(R.id.act_comments_title);
        txtTitle.setText(getString(R.string.comments) + " " + (title == null ? "" : title));
        txtTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txtTitle.setTypeface(Pref.GetFontApp(context));

        txtEmpty = findViewById(R.id.act_comments_empty);
        txtEmpty.setTypeface(Pref.GetFontApp(context));
        TextView btnSend = findViewById(R.id.act_comments_send);
        btnSend.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        btnSend.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        btnSend.setTypeface(Pref.GetFontApp(context));
        btnSend.setOnClickListener(v -> new DlgSendProductComment(this, id, title, image, 0).show());

        rcvComment = findViewById(R.id.act_comments_rcv);
        rcvComment.setLayoutManager(new LinearLayoutManager(context));
        adpComment = new AdpComments(context, listComment);
        rcvComment.setAdapter(adpComment);
        rcvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: a first page of 10 sets sizeChecker to 10, so reaching the bottom
                // fetches offset 10; a second page of 4 sets it to 4 and stops further loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && sizeChecker == COUNT_COMMENT) {
                    int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (last >= adpComment.getItemCount() - 1)
                        getComments();
                }
            }
        });
        getComments();
    }

    private void getComments() {
        loading = true;
        showLoading();
        FetchData fetch = new FetchData(context);
        fetch.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                try {
                    List<ObjComment> page = ObjComment.GetList(result);
                    // start is taken before addAll so the range notified to the adapter covers
                    // exactly the new rows.
                    int start = listComment.size();
                    listComment.addAll(page);
                    adpComment.notifyItemRangeInserted(start, page.size());
                    sizeChecker = page.size();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A parse failure goes through onError, which clears loading and hides the
                    // dialog but leaves sizeChecker and the empty text as they were.
                    onError(ex);
                    return;
                }
                loading = false;
                txtEmpty.setVisibility(listComment.size() == 0 ? View.VISIBLE : View.GONE);
                hideLoading();
            }

            @Override
            public void onError(Exception ex) {
                loading = false;
                hideLoading();
            }
        });
        // The offset passed is the number of comments already loaded.
        fetch.excute(LinkMaker.getCommentLINK(context, COUNT_COMMENT, listComment.size(), id));
    }
}
