package com.mivanix.CustomViewes;

import android.content.Context;

// the same listener under the name some screens import
public class RecyclerItemClickListener extends com.mivanix.Helper.RecyclerItemLestiner.RecyclerItemClickListener {
    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}
