/*
 * Drop-down popup that lists previously used accounts by login name under an anchor view. The
 * constructor copies each account's loginName into a plain ArrayAdapter in the order of the list
 * passed in, so a row position is the index into that account list. Row taps go to the listener
 * set through setListener; until one is set, taps are ignored. Because the popup is focusable and
 * outside-touchable, a touch outside it or the back key closes it.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.zenlerix.cloudrefersclassroomteacher.entity.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史登录账号下拉窗口
 */
public class FilterAccountWindow extends PopupWindow {

    private OnFilterWindowClickListener mListener;

    public FilterAccountWindow(Activity activity, List<Account> accounts) {
        super(activity);
        List<String> names = new ArrayList<String>();
        for (Account account : accounts) {
            names.add(account.loginName);
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onWindowItemClick(view, position);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is what lets older platform versions dismiss the popup on an
        // outside touch.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setListener(OnFilterWindowClickListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
