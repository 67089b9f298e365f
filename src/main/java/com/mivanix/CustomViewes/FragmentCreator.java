package com.mivanix.CustomViewes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.tgsh.tgshop3.R;

import java.util.List;

// One page of an image slider: the picture at "pic" shown in the given layout.
public class FragmentCreator extends Fragment {
    private static final String Arg_Title = "title";
    private static final String Arg_Pic = "pic";
    private static final String Arg_Layout = "layout";

    public static FragmentCreator newInstance(String title, String pic, int action, String value,
                                              List<String> images, int layout, int position) {
        FragmentCreator fragment = new FragmentCreator();
        Bundle args = new Bundle();
        args.putString(Arg_Title, title);
        args.putString(Arg_Pic, pic);
        args.putInt(Arg_Layout, layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        View view = inflater.inflate(args.getInt(Arg_Layout), container, false);
        ImageView img = view.findViewById(R.id.fragment_main_img);
        img.setContentDescription(args.getString(Arg_Title));
        Glide.with(this).load(args.getString(Arg_Pic)).into(img);
        return view;
    }
}
