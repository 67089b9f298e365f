/*
 * Shows a paged list of blog posts, either all posts or one category's posts, and loads more as
 * the user scrolls. onCreate applies the preference colors and then runs findView, Listener,
 * setupRecycler and GetPost in that order. GetPost builds a URL from COUNT_POST and the current
 * list size, fetches it, and appends the parsed posts to listPost, which the adapter also holds.
 * The scroll listener, the Loading flag and sizeChecker together decide when the next page is
 * requested.
 */
package com.mivanix.FeaturesZone.Wordpress.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.AdpPostListPage;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.List;

public class ActPostsList extends SuperActivity {

    /**
     * Each cell type is compared with the "postsState" value read from App_Setting in
     * setupRecycler, and it picks the column count, the spacing and the adapter style.
     */
    private static final int CELL_TYPE_1 = 2001;
    private static final int CELL_TYPE_2 = 2002;
    private static final int CELL_TYPE_3 = 2003;
    private static final int CELL_TYPE_4 = 2004;

    /**
     * Page size: each request asks for this many posts, and the scroll listener asks for another
     * page only when the last one came back exactly this full.
     */
    private static final int COUNT_POST = 10;

    private Pref pref;


    private Context context;
    private final List<ObjPost> listPost = new ArrayList<>();
    /**
     * Static, so the flag is shared by every instance of this activity; it is set before a
     * scroll-triggered fetch and cleared when that fetch completes or fails.
     */
    private static Boolean Loading = false;


    private AdpPostListPage adpPost;
    private ShimmerRecyclerView recyclerViewPost;
    private ImageView emptyList;
    /**
     * Number of posts in the latest response; it stays 0 until the first page arrives, so
     * scrolling cannot ask for more before then.
     */
    private int sizeChecker = 0;
    /**
     * Category id taken from the "cat_id" extra; empty or "0" selects all posts in GetPost.
     */
    private String parent = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyDirection dir = new MyDirection(getBaseContext());
        // The context returned by MyDirection.Init is the one used below for preferences, URLs,
        // fonts and toasts.
        context = dir.Init();
        pref = new Pref(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Preference colors are stored as hex digits without a leading '#', so '#' is
            // prepended before parsing.
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        setContentView(R.layout.act_posts_list);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());


        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        parent = this.getIntent().getExtras().getString("cat_id");

        // Order matters: findView assigns recyclerViewPost, which Listener and setupRecycler use,
        // and setupRecycler creates adpPost, which the scroll listener and GetPost's callback
        // read.
        findView();
        Listener();
        setupRecycler();
        GetPost(parent);

    }

    private void Listener() {
        recyclerViewPost.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the end of a full page is reached
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast holds for every layout setupRecycler installs, because
                    // GridLayoutManager extends LinearLayoutManager.
                    int lastVisibleItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (lastVisibleItemPos >= adpPost.getItemCount() - 1) {
                        // True only when the last page held exactly COUNT_POST posts: 10 returned
                        // gives 10 - 10 = 0 and another page is requested, while a short page such
                        // as 7 is taken as the end of the list.
                        if (COUNT_POST - sizeChecker == 0) {
                            if (!Loading) {
                                Loading = true;
                                GetPost(parent);
                            }
                        }
                    }
                }
            }
        });


    }

    private void findView() {
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.actFilter_drawer_layout);
        rel.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        recyclerViewPost = (ShimmerRecyclerView) findViewById(R.id.recyclerview_act_filter);
        emptyList = (ImageView) findViewById(R.id.empty_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_act_f);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        toolbar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));

        TextView txt_toolbar = (TextView) findViewById(R.id.toolbar_title_act_f);
        if (this.getIntent().hasExtra("title"))
            txt_toolbar.setText(this.getIntent().getExtras().getString("title"));
        // Falls back to the blog string when no title extra was given or the title was empty.
        if (txt_toolbar.getText().equals("")) {
            txt_toolbar.setText(getString(R.string.blog));
        }
        txt_toolbar.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_toolbar.setTypeface(Pref.GetFontApp(context));

    }


    private void GetPost(String parent_) {
        // The shimmer placeholder is used only for the first page; later pages append to a list
        // already on screen.
        if (listPost.size() == 0) {
            recyclerViewPost.showShimmerAdapter();
        }
        showLoading();
        String api_url;
        // The offset is the number of posts already held, e.g. after two full pages the next
        // request asks for 10 posts starting at 20.
        if (parent_.trim().equals("") || parent_.trim().equals("0"))
            api_url = LinkMaker.getPostLINK(context, COUNT_POST, listPost.size());
        else
            api_url = LinkMaker.getPostCatLINK(context, COUNT_POST, listPost.size(), parent_);
        FetchData fetch = new FetchData(context);
        fetch.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                if (listPost.size() == 0) {
                    recyclerViewPost.hideShimmerAdapter();

                }
                try {
                    List<ObjPost> posts = Parse.getPost(ActPostsList.this, result);
                    // start is read before addAll, so the notified range covers only the new
                    // posts: with 10 shown and 10 parsed, positions 10 to 19 are reported as
                    // inserted.
                    int start = adpPost.getItemCount();
                    listPost.addAll(posts);
                    int end = listPost.size();
                    adpPost.notifyItemRangeInserted(start, end - start);
                    sizeChecker = posts.size();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastAlert.makeText(context, getString(R.string.issue_happened), Toast.LENGTH_LONG).show();
                }
                Loading = false;
                if (listPost.size() == 0) {
                    recyclerViewPost.setVisibility(View.GONE);
                    emptyList.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewPost.setVisibility(View.VISIBLE);
                    emptyList.setVisibility(View.GONE);
                }
                hideLoading();
            }

            @Override
            public void onError(Exception ex) {
                if (listPost.size() == 0) {
                    recyclerViewPost.hideShimmerAdapter();
                }
                // Clearing the flag lets a later scroll to the end retry the same offset, since
                // listPost did not grow.
                Loading = false;
                hideLoading();
            }
        });
        fetch.excute(api_url);
    }


    private void setupRecycler() {
        App_Setting app_setting = new App_Setting(this);
        int card_type = app_setting.getInt("AppListState", "postsState");

        // Type 1 gives two columns with spacing 1 and adapter style 1, type 2 one column with
        // style 2, type 3 two columns with style 2, and type 4 one column with style 3.
        switch (card_type) {
            case CELL_TYPE_1: {
                GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
                recyclerViewPost.setLayoutManager(mLayoutManager);
                recyclerViewPost.addItemDecoration(new SpacesItemDecoration(1, 1, 1, 1));
                adpPost = new AdpPostListPage(context, listPost, 1);
                break;
            }
            case CELL_TYPE_2: {
                GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1);
                recyclerViewPost.setLayoutManager(mLayoutManager);
                recyclerViewPost.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                adpPost = new AdpPostListPage(context, listPost, 2);
                break;
            }
            case CELL_TYPE_3: {
                GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
                recyclerViewPost.setLayoutManager(mLayoutManager);
                recyclerViewPost.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                adpPost = new AdpPostListPage(context, listPost, 2);
                break;
            }
            case CELL_TYPE_4: {
                GridLayoutManager mLayoutManager = new GridLayoutManager(context, 1);
                recyclerViewPost.setLayoutManager(mLayoutManager);
                recyclerViewPost.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                adpPost = new AdpPostListPage(context, listPost, 3);
                break;
            }
        }
        recyclerViewPost.setAdapter(adpPost);


    }


}
