/*
 * Draws a row of dots for a ViewPager's pages: the selected page's dot is filled and the others
 * are outlined. setViewPager attaches a page listener that updates the current index and redraws.
 * onDraw reads the adapter's page count on every draw, so nothing is drawn until a pager with an
 * adapter has been set.
 */
package app.selvavo.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** One dot per page of a ViewPager, the current page's dot filled. */
public class CirclePageIndicator extends View {
	private ViewPager pager;
	private int current;
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG), stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			current = position;
			invalidate();
		}
	};

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		fill.setColor(Color.WHITE);
		stroke.setColor(Color.WHITE);
		stroke.setStyle(Paint.Style.STROKE);
		// An outline one density unit wide, that is 1 dp.
		stroke.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager viewPager) {
		// Detaches from the previous pager so it can no longer move the dot.
		if (pager != null)
			pager.removeOnPageChangeListener(listener);
		pager = viewPager;
		pager.addOnPageChangeListener(listener);
		current = pager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pager == null || pager.getAdapter() == null)
			return;
		int count = pager.getAdapter().getCount();
		float radius = 4 * getResources().getDisplayMetrics().density, gap = radius * 3;
		// Centres the row. For example, with density 1 the radius is 4 and the gap 12, so three
		// dots on a 100 px view start at x = (100 - 24) / 2 = 38, then 50 and 62.
		float x = (getWidth() - gap * (count - 1)) / 2f, y = getHeight() / 2f;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(x + i * gap, y, radius, i == current ? fill : stroke);
	}
}
