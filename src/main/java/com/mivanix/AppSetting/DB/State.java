package com.mivanix.AppSetting.DB;

import android.content.Context;

import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.List;

public class State {
    private final String name;

    public State(String name) {
        this.name = name;
    }

    public String Get_Name() {
        return name;
    }

    public static List<State> GetAll(Context context) {
        List<State> lst = new ArrayList<>();
        for (String s : context.getResources().getStringArray(R.array.states_list))
            lst.add(new State(s));
        return lst;
    }
}
