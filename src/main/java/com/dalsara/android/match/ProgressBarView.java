/*
 * Draws a yellow horizontal bar 20 pixels tall whose length follows the stored progress fraction.
 */
package com.dalsara.android.match;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public final class ProgressBarView extends View {

	private float progress;
	private Paint paint;
	
	public ProgressBarView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 20));
		paint = new Paint();
	}
	
	/**
	 * Only stores the value; the bar changes on the next draw.
	 */
	public final void setProgress(float progress) {
		this.progress = progress;
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.YELLOW);
		// The bar starts at x=10; with width 410 and progress 0.5 it ends at 10 + 0.5 * 400 = 210,
		// and progress 1 reaches the right edge.
		canvas.drawRect(10, 0, 10 + progress * (getWidth() - 10), 20, paint);
	}
}
