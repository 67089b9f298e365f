/*
 * Turns touches on a RecyclerView into item clicks. A GestureDetector recognizes single tap-ups,
 * and the intercept hook finds the child under the touch point and its adapter position before
 * calling the listener. Touch handling itself is left entirely to the RecyclerView.
 */
package com.mivanix.Helper.RecyclerItemLestiner;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// reports a tap on an item of a RecyclerView
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector report true only for the event ending a
                // single tap, so scrolls and long presses produce no click.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // A touch over empty space or with no listener set is ignored.
        if (child != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            int position = view.getChildAdapterPosition(child);
            // A child can report NO_POSITION while its item is being removed or re-laid out, and
            // taps on it are dropped.
            if (position != RecyclerView.NO_POSITION)
                mListener.onItemClick(child, position);
        }
        // Always false, so the RecyclerView never takes over the gesture and scrolling and child
        // views keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
