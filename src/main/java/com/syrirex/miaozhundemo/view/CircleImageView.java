/*
 * An ImageView that clips its drawing to a circle centred in the padded content area, so anything
 * outside that circle is not drawn.
 */
package com.syrirex.miaozhundemo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片裁成圆形显示
 */
public class CircleImageView extends ImageView {

	/**
	 * Reused across draws so that onDraw does not allocate a new path each time.
	 */
	private final Path clipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// With no content area there is no circle to clip to, so the image is drawn normally.
		if (w <= 0 || h <= 0) {
			super.onDraw(canvas);
			return;
		}
		// 以内容区中心为圆心，短边的一半为半径
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// For example, 200x120 content with left padding 10 and top padding 0 gives centre (110,
		// 60) and radius 60.
		float radius = Math.min(w, h) / 2f;
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		// Saving and restoring keeps the clip limited to this image's drawing, so later drawing on
		// the same canvas is not clipped.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
