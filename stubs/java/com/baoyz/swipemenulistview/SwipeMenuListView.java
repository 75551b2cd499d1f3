// Stand-in for SwipeMenuListView: a ListView that takes a swipe direction.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    private int direction = DIRECTION_LEFT;

    public SwipeMenuListView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setSwipeDirection(int direction) { this.direction = direction; }
}
