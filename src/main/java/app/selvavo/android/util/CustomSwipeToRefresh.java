/*
 * Refresh layout that stops intercepting a gesture once it turns sideways, so horizontal swipes
 * reach the child views.
 */
package app.selvavo.android.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** A SwipeRefreshLayout that leaves mainly sideways drags to its children (the banner pager). */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {
	private int touchSlop;
	private float startX, startY;
	private boolean sideways;

	public CustomSwipeToRefresh(Context context) {
		this(context, null);
	}

	public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				startY = event.getY();
				// Reset on each new touch, so one sideways drag doesn't affect the next gesture.
				sideways = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(event.getX() - startX);
				// A move counts as sideways once horizontal travel exceeds both the touch slop and
				// the vertical travel. For example, dx 20 and dy 5 with slop 8 stop interception.
				// The flag then holds until the next ACTION_DOWN, even if the finger later moves
				// mostly vertically.
				if (sideways || (dx > touchSlop && dx > Math.abs(event.getY() - startY))) {
					sideways = true;
					return false;
				}
				break;
		}
		return super.onInterceptTouchEvent(event);
	}
}
