/*
 * Adapts a two-method product listener to the base click listener. Taps reach only the
 * onItemClick(view, position) overload, through the method reference passed to the base class.
 */
package com.mivanix.Helper.RecyclerItemLestiner;

import android.content.Context;
import android.view.View;

import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import java.util.List;

// item taps of a RecyclerView, for listeners that also take product lists
public class RecyclerItemClickListener_Product extends RecyclerItemClickListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemClick(View view, int position, List<ObjProduct> lstProduct);
    }

    public RecyclerItemClickListener_Product(Context context, OnItemClickListener listener) {
        super(context, listener::onItemClick);
    }
}
