// Stand-in for SlidingMenu's SlidingFragmentActivity: the window holds a SlidingMenu whose first child is the behind view, second the content.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menu = new SlidingMenu(this);
        super.setContentView(menu);
    }

    public void setBehindContentView(int layoutResId) {
        ViewGroup behind = (ViewGroup) menu.getChildAt(0);
        behind.removeAllViews();
        getLayoutInflater().inflate(layoutResId, behind, true);
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(getLayoutInflater().inflate(layoutResId, (ViewGroup) menu.getChildAt(1), false));
    }

    @Override
    public void setContentView(View view) {
        ViewGroup content = (ViewGroup) menu.getChildAt(1);
        content.removeAllViews();
        content.addView(view);
    }

    public SlidingMenu getSlidingMenu() { return menu; }

    public void toggle() { menu.toggle(); }
}
