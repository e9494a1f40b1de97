/*
 * Fills the view with three equal horizontal bands, each in a colour from layout attributes and
 * each with a centred text label. setLabels only stores the strings and does not request a redraw.
 * Nothing is drawn until all three labels are non-empty and the view redraws. measureText gives
 * each label's width for horizontal centring.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.welrozo.football.R;
import com.welrozo.framework.android.util.DensityUtil2;

public class FootballTacticsBallControlArea extends View {
	private int topColor;
	private int middleColor;
	private int bottomColor;
	
	private Paint topPaint;
	private Paint middlePaint;
	private Paint bottomPaint;
	private Paint textPaint;
	
	private Context context;

	private String topText;
	private String middleText;
	private String bottomText;

	public void setLabels(String topText ,String middleText ,String bottomText){
		this.topText = topText;
		this.middleText = middleText;
		this.bottomText = bottomText;
	}

	public FootballTacticsBallControlArea(Context context) {
		super(context);
		initPaints(context,null);
	}
	
	public FootballTacticsBallControlArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context,attrs);
	}
	
	private void initPaints(Context context, AttributeSet attrs) {
		this.context = context;
		topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		middlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// STROKE style draws the label glyphs as outlines.
		textPaint.setStyle(Paint.Style.STROKE);
		topPaint.setStyle(Paint.Style.FILL);
		bottomPaint.setStyle(Paint.Style.FILL);
		middlePaint.setStyle(Paint.Style.FILL);

		// With a null attribute set, as from the one-argument constructor, the default colours
		// apply. Indexes 0 to 2 follow the order of the styleable.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FootballTacticsBallControlArea);
		topColor = a.getColor(0, 0xffff0000);
		middleColor = a.getColor(1, -com.welrozo.bbs.R.attr.SwipeBackLayoutStyle);
		bottomColor = a.getColor(2, 0x40ff0000);
		a.recycle();

		TypedValue tv = new TypedValue();
		context.getTheme().resolveAttribute(com.welrozo.res.R.attr.main_color_5, tv, true);

		// The theme attribute must point to a colour resource; its default colour is used for the
		// labels.
		int textColor = context.getResources().getColorStateList(tv.resourceId).getDefaultColor();
		topPaint.setColor(topColor);
		middlePaint.setColor(middleColor);
		bottomPaint.setColor(bottomColor);
		// Alpha is set after setColor, so any alpha in the attribute colour is replaced. For
		// example, the default bottom colour 0x40ff0000 ends up with alpha 178, not 0x40.
		topPaint.setAlpha(178);
		middlePaint.setAlpha(178);
		bottomPaint.setAlpha(178);
		textPaint.setColor(textColor);
		
		float textHeight = DensityUtil2.dip2px(context, 11);
		textPaint.setTextSize(textHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (TextUtils.isEmpty(topText)||TextUtils.isEmpty(middleText)||TextUtils.isEmpty(bottomText)) {
			return;
		}
		int xOffset = 0;
		int yOffset = 0;
		int xStop = getWidth();
		int yStop = getHeight();
		// Bounds use integer division: for a height of 100 the bands span 0 to 33, 33 to 66 and 66
		// to 100, so the bottom band takes the remainder.
		Rect topRect = new Rect(xOffset, yOffset, xStop, yStop / 3);
		Rect middleRect = new Rect(xOffset, yStop / 3, xStop, yStop / 3 * 2);
		Rect bottomRect = new Rect(xOffset, yStop / 3 * 2, xStop, yStop);
		canvas.drawRect(topRect, topPaint);
		canvas.drawRect(middleRect, middlePaint);
		canvas.drawRect(bottomRect, bottomPaint);
		
		int topWidth = measureText(textPaint, topText);
		int middleWidth = measureText(textPaint, middleText);
		int bottomWidth = measureText(textPaint, bottomText);

		int textHeight = DensityUtil2.dip2px(context, 11);
		// Each baseline is its band's centre plus half the text size. For a height of 100 the
		// centres are 16, 50 and 84.
		canvas.drawText(topText,xStop/2 -topWidth/2 ,yStop/3/2 +  textHeight/2, textPaint);
		canvas.drawText(middleText,xStop/2 -middleWidth/2 ,yStop/2 + textHeight/2, textPaint);
		canvas.drawText(bottomText,xStop/2 - bottomWidth/2 ,yStop - yStop/3/2 + textHeight/2, textPaint);
	}
	
	/**
	 * Adds up per-character widths, each rounded up; null or empty text gives 0.
	 */
	public static int measureText(Paint paint, String text) {
		int width = 0;
		if (text != null && text.length() > 0) {
			int len = text.length();
			float[] widths = new float[len];
			paint.getTextWidths(text, widths);
			for (int j = 0; j < len; j++) {
				width += (int) Math.ceil(widths[j]);
			}
		}
		return width;
	}
}
