/*
 * Toggle switch drawn as a rounded track, green when on and grey when off, with a white knob at
 * the right or left end. Each touch-up goes through performClick, which flips the state, repaints,
 * tells the listener and then runs the usual click handling. setCheck sets the state without
 * notifying.
 */
package com.norralia.waduanzi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关按钮：点击切换开/关
 */
public class SlipButton extends View {
	private boolean nowChoose = false;
	private OnChangedListener changedListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public interface OnChangedListener {
		abstract void OnChanged(boolean CheckState);
	}

	public void SetOnChangedListener(OnChangedListener l) {
		changedListener = l;
	}

	/**
	 * Repaints without calling OnChanged, so setting the starting value fires no change event.
	 */
	public void setCheck(boolean isChecked) {
		nowChoose = isChecked;
		invalidate();
	}

	@Override
	public boolean performClick() {
		nowChoose = !nowChoose;
		invalidate();
		if (changedListener != null) {
			changedListener.OnChanged(nowChoose);
		}
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			return performClick();
		}
		// Returning true for every other action keeps the gesture on this view so its UP arrives;
		// an UP toggles even when it lands outside the bounds.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// r is half the height, so the track ends are semicircles. For a 120x60 view r is 30 and
		// the knob, radius 27 to leave a 3-pixel rim, sits at x=90 when on and x=30 when off.
		float w = getWidth(), h = getHeight(), r = h / 2;
		paint.setColor(nowChoose ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(nowChoose ? w - r : r, r, r - 3, paint);
	}
}
