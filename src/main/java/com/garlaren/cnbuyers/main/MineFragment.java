/*
 * The label is filled in on each resume and whenever the tab is shown again. That covers both
 * returning from another activity and being shown through a fragment hide/show. showUser reads
 * three settings keys through SharedPreferencesUtil and picks the first non-empty one. The view
 * reference is set only in onCreateView, so every refresh checks it first.
 */
package com.garlaren.cnbuyers.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;

/**
 * "Mine" tab of the older main screen, in its plainest form: the signed-in user's name (or phone)
 * from the older screens' settings, or "未登录".
 */
public class MineFragment extends Fragment {

    /**
     * Stays null until onCreateView has run.
     */
    private TextView mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_fragment_mine, container, false);
        mUser = (TextView) view.findViewById(R.id.other_mine_user);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        // Both hooks can fire before the view exists or after the fragment has left its activity;
        // then there is nothing to update.
        if (mUser == null || getActivity() == null) {
            return;
        }
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(getActivity());
        // The fallback order is userName, then userPhone, then userId. For example, an empty name,
        // an empty phone and an id of "42" shows "42".
        String userId = prefs.getString("userId", "");
        String name = prefs.getString("userName", "");
        if (TextUtils.isEmpty(name)) {
            name = prefs.getString("userPhone", "");
        }
        if (TextUtils.isEmpty(name)) {
            name = userId;
        }
        mUser.setText(TextUtils.isEmpty(name) ? "未登录" : name);
    }
}
