/*
 * A button that, once startCountDown is called, disables itself and counts down 60 seconds in its
 * text. During the countdown it can switch to a disabled background read from styled attributes.
 * When the countdown ends it restores its label, normal background and enabled state. The timer
 * field is non-null only while counting and is cleared in onFinish.
 */
package com.syrirex.miaozhundemo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.syrirex.miaoxiaokong.R;

/**
 * 获取验证码按钮：点击后倒计时60秒，期间不可点击
 */
public class CountDownTimerButton extends Button {

	private static final long TOTAL = 60 * 1000L;
	private static final long STEP = 1000L;

	private Drawable normalBackground;
	private Drawable disableBackground;
	private CharSequence normalText;
	/**
	 * A non-null timer marks a countdown in progress, and startCountDown uses this to decide
	 * whether to save the label.
	 */
	private CountDownTimer timer;

	public CountDownTimerButton(Context context) {
		this(context, null);
	}

	public CountDownTimerButton(Context context, AttributeSet attrs) {
		// Passing the platform button style keeps the normal Button look when the view is inflated
		// without a style.
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public CountDownTimerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CountDownTimerButton, defStyle, 0);
		normalBackground = a.getDrawable(R.styleable.CountDownTimerButton_normalBackground);
		disableBackground = a.getDrawable(R.styleable.CountDownTimerButton_disableBackground);
		// The typed array must be recycled once both drawables are read.
		a.recycle();
		if (normalBackground != null) {
			setBackgroundDrawable(normalBackground);
		} else {
			// 没有指定正常背景时，用原来的背景
			normalBackground = getBackground();
		}
	}

	/**
	 * 开始倒计时
	 */
	public void startCountDown() {
		// On a restart the old timer is cancelled but normalText is kept, because the text on
		// screen is then the countdown and not the label.
		if (timer != null) {
			timer.cancel();
		} else {
			normalText = getText();
		}
		setEnabled(false);
		if (disableBackground != null) {
			setBackgroundDrawable(disableBackground);
		}
		// Shows 60秒 at once, before the first tick arrives.
		setText(TOTAL / STEP + "秒");
		timer = new CountDownTimer(TOTAL, STEP) {

			// A tick at 58,990 ms left becomes (58990 + 500) / 1000 = 59.
			@Override
			public void onTick(long millisUntilFinished) {
				// 四舍五入到整秒，避免回调略早时少显示一秒
				setText((millisUntilFinished + STEP / 2) / STEP + "秒");
			}

			@Override
			public void onFinish() {
				// Clearing the timer makes the next start save the restored label again.
				timer = null;
				setText(normalText);
				setBackgroundDrawable(normalBackground);
				setEnabled(true);
			}
		};
		timer.start();
	}
}
