// Stand-in for SlidingMenu's menu view: behind view under the content, shown beside it leaving the behind offset of content in view.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    private final FrameLayout behind, content;
    private int offset;
    private boolean showing;

    public SlidingMenu(Context context) {
        super(context);
        addView(behind = new FrameLayout(context));
        addView(content = new FrameLayout(context));
        behind.setVisibility(GONE);
    }

    public void setMode(int mode) {}

    public void setShadowWidthRes(int resId) {}

    public void setShadowDrawable(int resId) {}

    public void setFadeDegree(float degree) {}

    public void setBehindOffset(int px) {
        offset = px;
        ((LayoutParams) behind.getLayoutParams()).rightMargin = px;
        behind.requestLayout();
        place();
    }

    public void showMenu() { showing = true; place(); }

    public void toggle() { showing = !showing; place(); }

    public boolean isMenuShowing() { return showing; }

    private void place() {
        behind.setVisibility(showing ? VISIBLE : GONE);
        content.setTranslationX(showing ? Math.max(0, getWidth() - offset) : 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }
}
