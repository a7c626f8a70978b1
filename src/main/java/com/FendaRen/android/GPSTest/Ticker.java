/*
 * Scrolls one or more strings horizontally in an endless loop, optionally separating them with a
 * divider drawable. setText measures the slot width of each string and restarts the timer. A
 * Handler then invalidates the view every mDelay milliseconds, and onDraw derives the scroll
 * offset from the time elapsed since startAnimating. The strings are repeated until the view's
 * width is filled.
 */
package com.FendaRen.android.GPSTest;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

public class Ticker extends TextView {

	private int mDelay;
	private int mStep;

	private long mStartTime;
	private Paint mPaint;
	private String[] mTexts;
	private float[] mWidths;
	private int mTotalWidth;

	private long mOffset;

	private Drawable mDivider;
	private float mSpaceWidth;
	private Rect mDividerBounds;
	private static final int MSG_UPDATE = 1;

	/**
	 * Re-posts itself before invalidating, so a single message keeps a redraw going every mDelay
	 * ms until stopAnimating clears the queue.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == MSG_UPDATE) {
				mHandler.sendEmptyMessageDelayed(MSG_UPDATE, mDelay);
				invalidate();
			}
		}
	};

	public Ticker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Reads the divider, the delay (default 150 ms) and the step from the Ticker attributes. The
	 * divider's bounds are set to its intrinsic size because those bounds supply the width and
	 * height used when measuring and drawing.
	 */
	public Ticker(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Ticker);

		mDivider = a.getDrawable(R.styleable.Ticker_divider);
		if (mDivider != null) {
			mDivider.setBounds(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
		}

		mDelay = a.getInt(R.styleable.Ticker_delay, 150);
		mStep = a.getInt(R.styleable.Ticker_step, (int) GPSTest.GLOBAL_VITESSE_TICKER);

		a.recycle();

		// A copy of the view's paint, set to the default text color, draws every string.
		mPaint = new Paint(getPaint());

		ColorStateList states = getTextColors();
		mPaint.setColor(states.getDefaultColor());

		mOffset = 0;

		if (mDivider != null) {
			mSpaceWidth = mPaint.measureText(" ");
			mDividerBounds = mDivider.getBounds();
		}
	}

	public void setText(String[] texts, boolean animate) {
		mTexts = new String[texts.length];
		mWidths = new float[texts.length];
		mTotalWidth = 0;

		int index = 0;
		for (String text : texts) {
			mTexts[index] = text;

			if (mDivider != null) {
				// A slot is the text plus two spaces plus the divider's width; without a divider,
				// three spaces pad the text instead. Widths are truncated to whole pixels.
				mWidths[index] = (int) mPaint.measureText(text + "  ");
				mWidths[index] += mDividerBounds.width();

			} else {
				mWidths[index] = (int) mPaint.measureText(text + "   ");
			}

			mTotalWidth += mWidths[index];
			index++;
		}

		// Pending updates are always cancelled; restarting resets mStartTime, so the text scrolls
		// from offset zero again.
		stopAnimating();
		if (animate) {
			startAnimating();
		}
	}

	public void setTickerText(String text, boolean animate) {
		String[] values = { text };
		setText(values, animate);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimating();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTotalWidth != 0) {
			long time = SystemClock.uptimeMillis() - mStartTime;

			// The offset grows by GPSTest.GLOBAL_VITESSE_TICKER pixels per mDelay ms and wraps at
			// mTotalWidth. With a speed of 2, a delay of 150 and 1500 ms elapsed, the offset is
			// 20; with a total width of 300, a raw value of 320 would also wrap to 20.
			mOffset = (int) GPSTest.GLOBAL_VITESSE_TICKER * time / mDelay;
			mOffset %= mTotalWidth;

			float y = -mPaint.ascent();
			float x = -mOffset;
			int cx = getWidth();
			int cy = getHeight();

			// Repeats the whole list up to the right edge. Each pass advances x by mTotalWidth,
			// which the guard above keeps non-zero, so the loop ends.
			while (x < cx) {
				int index = 0;
				for (String text : mTexts) {
					// Skips strings whose slot ends left of the view.
					if (mWidths[index] + x > 0) {
						canvas.drawText(text, x, y, mPaint);

						if (mDivider != null) {
							canvas.save();
							// Places the divider at the end of the slot, one space-width before
							// its right edge, centered vertically.
							canvas.translate(mWidths[index] + x - mSpaceWidth - mDividerBounds.width(),
									(cy - mDividerBounds.height()) / 2);
							mDivider.draw(canvas);
							canvas.restore();
						}
					}
					x += mWidths[index];
					index++;
				}
			}
		}
	}

	public void startAnimating() {
		stopAnimating();

		mStartTime = SystemClock.uptimeMillis();
		mHandler.sendEmptyMessage(MSG_UPDATE);
	}

	public void stopAnimating() {
		mHandler.removeCallbacksAndMessages(null);
	}

}
