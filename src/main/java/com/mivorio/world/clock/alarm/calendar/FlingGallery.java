/*
 * Shows one adapter view at a time and moves between them on horizontal swipes. The owner passes
 * touches to onGalleryTouchEvent, which records the down point and decides on release whether the
 * gesture was a swipe. slide then builds the neighbouring view, places it one width plus padding
 * off screen and animates both views by the same distance. The old view stays a child until its
 * animation ends. setAdapter must be called before touches arrive, because it creates the first
 * view that every later step needs.
 */
package com.mivorio.world.clock.alarm.calendar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * The home screen's clock gallery. It shows the adapter's view for one position at a time; a
 * horizontal swipe slides in the next (right to left) or previous (left to right) one, the
 * padding width apart from the one that gives way.
 */
public class FlingGallery extends FrameLayout {
	/**
	 * Both the incoming and the outgoing view use this duration, so they move together.
	 */
	private static final int SLIDE_MILLIS = 250;

	private Adapter mAdapter;
	private int mPaddingWidth = 0;
	private boolean mIsGalleryCircular = false;
	private int mCurrentPosition = 0;
	private View mCurrentView;
	private float mDownX;
	private float mDownY;
	/**
	 * The platform's density-scaled distance that a finger must travel before the movement counts
	 * as a swipe.
	 */
	private final int mTouchSlop;

	public FlingGallery(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPaddingWidth(int paddingWidth) {
		mPaddingWidth = paddingWidth;
	}

	public void setIsGalleryCircular(boolean isGalleryCircular) {
		mIsGalleryCircular = isGalleryCircular;
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Every new adapter restarts at position 0 and drops the old views; with an empty adapter
		// mCurrentView stays null, and touches are then ignored.
		mCurrentPosition = 0;
		removeAllViews();
		mCurrentView = null;
		if (adapter.getCount() > 0) {
			mCurrentView = adapter.getView(0, null, this);
			addView(mCurrentView);
		}
	}

	/**
	 * Takes the touches of a swipe; answers whether the event was used.
	 */
	public boolean onGalleryTouchEvent(MotionEvent event) {
		if (mCurrentView == null)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		// Moves are claimed but change nothing; the decision waits for the release.
		case MotionEvent.ACTION_MOVE:
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - mDownX;
			// The swipe must pass the slop and be more horizontal than vertical. For example, a
			// down at x=250 and an up at x=50 gives dx=-200, which means step 1, the next view.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY))
				return slide(dx < 0 ? 1 : -1);
		}
		return false;
	}

	private boolean slide(int step) {
		int count = mAdapter.getCount();
		int position = mCurrentPosition + step;
		// Outside 0..count-1, a non-circular gallery refuses the slide. A circular one wraps: with
		// 4 views, -1 becomes (−1+4)%4 = 3 and 4 becomes 8%4 = 0.
		if (position < 0 || position >= count) {
			if (!mIsGalleryCircular)
				return false;
			position = (position + count) % count;
		}
		final View old = mCurrentView;
		mCurrentPosition = position;
		mCurrentView = mAdapter.getView(position, null, this);
		addView(mCurrentView);
		// For example, step 1, width 480 and padding 20 start the new view at x=500 and move the
		// old one to -500, so a gap of the padding width stays between them.
		float distance = step * (getWidth() + mPaddingWidth);
		mCurrentView.setTranslationX(distance);
		mCurrentView.animate().translationX(0).setDuration(SLIDE_MILLIS);
		// The old view is removed only when its slide ends, so during the animation both views are
		// children of the frame.
		old.animate().translationX(-distance).setDuration(SLIDE_MILLIS).withEndAction(new Runnable() {
			public void run() {
				removeView(old);
			}
		});
		return true;
	}
}
