/*
 * A ViewGroup that places visible children left to right and starts a new row when the next child,
 * margins included, would pass the right padding edge. onMeasure and onLayout walk the children
 * with the same wrap rule, so the measured size matches the rows that are laid out. Each row is as
 * tall as its tallest child, and the rows stack from the top padding. Children must carry
 * MarginLayoutParams, which the generateLayoutParams overrides provide.
 */
package com.syrirex.miaozhundemo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int paddingH = getPaddingLeft() + getPaddingRight();
		int paddingV = getPaddingTop() + getPaddingBottom();
		// 一行可用的宽度，不限宽时不换行
		int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - paddingH;

		// lineWidth and lineHeight track the open row; width and height sum the rows already
		// closed.
		int lineWidth = 0;
		int lineHeight = 0;
		int width = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// No used space is passed, so each child is measured against the full parent specs and
			// a match_parent child can take the whole width.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// lineWidth > 0 lets a child wider than the row sit alone on a row, instead of
			// creating an empty row before it. With maxLine 300 and children 120, 120 and 100
			// wide, the first two make a 240 row; 240 + 100 > 300, so the third child starts a new
			// row.
			if (lineWidth > 0 && lineWidth + childWidth > maxLine) {
				// 换行
				width = Math.max(width, lineWidth);
				// Closing a row adds its height and starts the next row at this child's size.
				height += lineHeight;
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else {
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
		}
		// The last row is never closed inside the loop, so it is added here.
		width = Math.max(width, lineWidth);
		height += lineHeight;

		// resolveSize keeps the content size when it fits under AT_MOST, takes the given size
		// under EXACTLY, and takes the content size under UNSPECIFIED.
		setMeasuredDimension(resolveSize(width + paddingH, widthMeasureSpec),
				resolveSize(height + paddingV, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		// Wraps against the final width; this matches the measure pass when the view received the
		// width it was measured with.
		int maxRight = getWidth() - getPaddingRight();
		int x = left;
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			int childWidth = cw + lp.leftMargin + lp.rightMargin;
			int childHeight = ch + lp.topMargin + lp.bottomMargin;
			// Same rule as onMeasure: a child only wraps when the row already holds something.
			if (x > left && x + childWidth > maxRight) {
				// 换行
				x = left;
				// The next row begins below the tallest child of the row just finished.
				y += lineHeight;
				lineHeight = 0;
			}
			// Margins offset the child inside its slot; with x 10 and leftMargin 4, the child's
			// left edge is at 14.
			int cl = x + lp.leftMargin;
			int ct = y + lp.topMargin;
			child.layout(cl, ct, cl + cw, ct + ch);
			x += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		if (p instanceof MarginLayoutParams) {
			return new MarginLayoutParams((MarginLayoutParams) p);
		}
		return new MarginLayoutParams(p);
	}

	/**
	 * Returning false for other params makes addView convert them through generateLayoutParams, so
	 * the MarginLayoutParams casts above hold.
	 */
	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
