/*
 * Draws a translucent shooting-area panel with a centred box at the top and two labels, one
 * centred in the box and one near the bottom. The two fill colours come from layout attributes and
 * have their alpha set to 102. setLabels only stores the text, and onDraw draws nothing until both
 * labels are non-empty.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.welrozo.football.R;
import com.welrozo.framework.android.util.DensityUtil2;

public class FootballTacticsShootArea extends View {

	private int backgroundColor;
	private int highlightColor;
	
	private Paint backgroundPaint;
	private Paint highlightPaint;
	private Paint textPaint;
	private Paint borderPaint;
	
	private Context context;

	private String topText;
	private String bottomText;

	public void setLabels(String topText ,String bottomText){
		this.topText = topText;
		this.bottomText = bottomText;
	}
	float textSize;
	
	public FootballTacticsShootArea(Context context) {
		super(context);
		initPaints(context,null);
	}
	
	public FootballTacticsShootArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context,attrs);
	}
	
	private void initPaints(Context context, AttributeSet attrs) {
		this.context = context;
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		borderPaint.setStyle(Paint.Style.STROKE);
		textPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setStyle(Paint.Style.FILL);

		borderPaint.setColor(Color.WHITE);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FootballTacticsShootArea);
		backgroundColor = a.getColor(0, 0xffff00ff);
		// The default highlight colour has zero alpha, but setAlpha below raises it to 102, so it
		// still shows.
		highlightColor = a.getColor(1, 0x00ff00ff);
		a.recycle();

		TypedValue tv = new TypedValue();
		context.getTheme().resolveAttribute(com.welrozo.res.R.attr.main_color_5, tv, true);
		int textColor = context.getResources().getColorStateList(tv.resourceId).getDefaultColor();
		
		backgroundPaint.setColor(backgroundColor);
		highlightPaint.setColor(highlightColor);
		
		backgroundPaint.setAlpha(102);
		highlightPaint.setAlpha(102);
		textPaint.setColor(textColor);
		
		// Kept in a field because onDraw uses it to centre the top label vertically.
		textSize = DensityUtil2.dip2px(context, 11);
		textPaint.setTextSize(textSize);
		
		borderPaint.setStrokeWidth(DensityUtil2.dip2px(context, 1));
		DashPathEffect effects = new DashPathEffect(new float[]{1, 1}, 1);
		borderPaint.setPathEffect(effects);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int xOffset = 0;
		int xStop = getWidth();
		int yStop = getHeight();
		
		
		if (TextUtils.isEmpty(topText)||TextUtils.isEmpty(bottomText)) {
			return;
		}
		
		// The highlight colour first fills the whole canvas. The background and then the highlight
		// box are drawn over it, so inside the box three translucent layers stack.
		canvas.drawPaint(highlightPaint);
		
		int topWidth = measureText(textPaint, topText);
		int bottomWidth = measureText(textPaint, bottomText);

		// Example: for a 400 by 200 view, top = 68 and width = 218, so the box spans x from 91 to
		// 309 and y from 0 to 68.
		float top = yStop * .34f;
		float width =xStop * .545f;
		Rect rect = new Rect((int)(xStop/2- width/2), 0,(int)(xStop/2 + width/2), (int)(top));
		canvas.save();
		canvas.drawRect(new Rect(xOffset, 0, xStop, yStop), backgroundPaint);
		canvas.drawRect(rect, highlightPaint);
		canvas.restore();
		
		// The baseline is half the box height plus half the text size; in the example above, 34
		// plus half the text size.
		canvas.drawText(topText,xStop / 2 -topWidth/2 ,top / 2 + (textSize / 2), textPaint);
		// The bottom label's baseline sits 25 dp above the lower edge.
		canvas.drawText(bottomText,xStop / 2 - bottomWidth/2 ,yStop - DensityUtil2.dip2px(context, 25), textPaint);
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
