/*
 * A radio button whose four compound drawables come from custom attributes and share one square
 * size. The constructor reads every attribute, releases the TypedArray, then bounds each drawable
 * through sized before attaching them, because setCompoundDrawables draws with whatever bounds the
 * drawables already have.
 */
package com.garletro.camera.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.garletro.camera.R;

/**
 * RadioButton of the bottom menu. Its compound drawables come from the MyRadioButton styleable
 * (drawableTop, drawableLeft, drawableRight, drawableBottom), each drawn drawableSize square.
 */
public class MyRadioButton extends RadioButton {

	public MyRadioButton(Context context, AttributeSet attrs) {
		// Chaining with the platform radio button style keeps the standard look when the layout
		// gives no style.
		this(context, attrs, android.R.attr.radioButtonStyle);
	}

	public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
		int size = a.getDimensionPixelSize(R.styleable.MyRadioButton_drawableSize, 0);
		Drawable left = a.getDrawable(R.styleable.MyRadioButton_drawableLeft);
		Drawable top = a.getDrawable(R.styleable.MyRadioButton_drawableTop);
		Drawable right = a.getDrawable(R.styleable.MyRadioButton_drawableRight);
		Drawable bottom = a.getDrawable(R.styleable.MyRadioButton_drawableBottom);
		// Recycled only after every value has been read, since the array must not be read once
		// recycled.
		a.recycle();
		setCompoundDrawables(sized(left, size), sized(top, size), sized(right, size), sized(bottom, size));
	}

	// Without a size the drawable keeps its own.
	private static Drawable sized(Drawable d, int size) {
		if (d != null) {
			if (size > 0) {
				// A drawableSize of 24 px bounds each icon to 0,0,24,24, whatever its own size.
				d.setBounds(0, 0, size, size);
			} else {
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			}
		}
		return d;
	}
}
