/*
 * Draws two horizontally centered labels, one at the top and one at the bottom, with a small
 * rounded bar in each corner. The labels come from layout attributes read once in initPaints, and
 * the bar colors come from four theme attributes. onDraw rebuilds the bar rectangles from the
 * current size on each pass and draws nothing unless both labels are non-empty.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.welrozo.football.R;
import com.welrozo.framework.android.util.DensityUtil2;

/**
 * 
 * @desc 绘制足球射门区域数据的图形
 * 
 */
public class FootballTacticsShootPieCorBlock extends View {

	RectF topLeftRect;
	RectF bottomLeftRect;
	RectF topRightRect;
	RectF bottomRightRect;

	float cornerRadius;
	Context context;

	private Paint topLeftPaint;
	private Paint bottomLeftPaint;
	private Paint topRightPaint;
	private Paint bottomRightPaint;
	private Paint textPaint;

	String leftText;
	String rightText;
	float textSize;

	public FootballTacticsShootPieCorBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context, attrs);
	}

	public FootballTacticsShootPieCorBlock(Context context) {
		super(context);
		initPaints(context, null);
	}

	/**
	 * 初始化画笔
	 * 
	 */
	private void initPaints(Context context, AttributeSet attrs) {
		this.context = context;
		// Index 0 gives the top label and index 1 the bottom label; a missing attribute leaves
		// null, which suppresses all drawing.
		TypedArray a = this.context.obtainStyledAttributes(attrs,
				R.styleable.FootballAnalyzeBlock);
		leftText = a.getString(0);
		rightText = a.getString(1);
		a.recycle();

		topLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bottomLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		topRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bottomRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		topLeftPaint.setStyle(Paint.Style.FILL);
		bottomLeftPaint.setStyle(Paint.Style.FILL);
		topRightPaint.setStyle(Paint.Style.FILL);
		bottomRightPaint.setStyle(Paint.Style.FILL);
		textPaint.setStyle(Paint.Style.FILL);

		// The left bars take cor1 on top and cor3 below, and the right bars take cor3 on top and
		// cor1 below, each using its color list's default color; a null list leaves that paint at
		// its default color.
		TypedValue topLeftValue = new TypedValue();
		context.getTheme().resolveAttribute(
				com.welrozo.bbs.R.attr.game_football_tactics_card_left_cor1,
				topLeftValue, true);
		ColorStateList topLeftColors = context.getResources()
				.getColorStateList(topLeftValue.resourceId);

		TypedValue bottomLeftValue = new TypedValue();
		context.getTheme().resolveAttribute(
				com.welrozo.bbs.R.attr.game_football_tactics_card_left_cor3,
				bottomLeftValue, true);
		ColorStateList bottomLeftColors = context.getResources()
				.getColorStateList(bottomLeftValue.resourceId);
		TypedValue topRightValue = new TypedValue();

		context.getTheme().resolveAttribute(
				com.welrozo.bbs.R.attr.game_football_tactics_card_right_cor3,
				topRightValue, true);
		ColorStateList topRightColors = context.getResources()
				.getColorStateList(topRightValue.resourceId);

		TypedValue bottomRightValue = new TypedValue();

		context.getTheme().resolveAttribute(
				com.welrozo.bbs.R.attr.game_football_tactics_card_right_cor1,
				bottomRightValue, true);
		ColorStateList bottomRightColors = context.getResources()
				.getColorStateList(bottomRightValue.resourceId);

		if (topLeftColors != null)
			topLeftPaint.setColor(topLeftColors.getDefaultColor());
		if (bottomLeftColors != null)
			bottomLeftPaint.setColor(bottomLeftColors.getDefaultColor());
		if (topRightColors != null)
			topRightPaint.setColor(topRightColors.getDefaultColor());
		if (bottomRightColors != null)
			bottomRightPaint.setColor(bottomRightColors.getDefaultColor());

		// Label text takes the default color of main_color_5, at 13 dp.
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(
				com.welrozo.res.R.attr.main_color_5, value, true);
		ColorStateList colorStateList = context.getResources()
				.getColorStateList(value.resourceId);
		if (colorStateList != null) {
			textPaint.setColor(colorStateList.getDefaultColor());
		}
		textSize = DensityUtil2.dip2px(context, 13.0F);
		textPaint.setTextSize(textSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();

		if (TextUtils.isEmpty(leftText) || TextUtils.isEmpty(rightText)) {
			return;
		}

		// Bars are 5 by 12 dp with a corner radius of half the width, so each end is fully
		// rounded. If these convert to 10 and 24 px, the top-right bar in a 300 px wide view spans
		// x 290–300 and y 3–27.
		float rectWidth = DensityUtil2.dip2px(context, 5.0F);

		float rectHeight = DensityUtil2.dip2px(context, 12.0F);

		cornerRadius = rectWidth / 2;

		// Top bars sit 3 px below the top edge, while bottom bars touch the bottom edge.
		topLeftRect = new RectF(0, 3, rectWidth, rectHeight + 3);
		bottomLeftRect = new RectF(0, height - rectHeight, rectWidth, height);
		topRightRect = new RectF(width - rectWidth, 3, width, rectHeight + 3);
		bottomRightRect = new RectF(width - rectWidth, height - rectHeight,
				width, height);

		canvas.drawRoundRect(topLeftRect, cornerRadius, cornerRadius,
				topLeftPaint);
		canvas.drawRoundRect(bottomLeftRect, cornerRadius, cornerRadius,
				bottomLeftPaint);
		canvas.drawRoundRect(topRightRect, cornerRadius, cornerRadius,
				topRightPaint);
		canvas.drawRoundRect(bottomRightRect, cornerRadius, cornerRadius,
				bottomRightPaint);

		int leftTextWidth = measureText(textPaint, leftText);
		int rightTextWidth = measureText(textPaint, rightText);

		if (TextUtils.isEmpty(leftText))
			leftText = "";

		if (TextUtils.isEmpty(rightText))
			rightText = "";
		// Each label starts at half the view width minus half its measured width, so a 40 px label
		// in a 300 px view starts at x 130. The top baseline is textSize - 4, and the bottom
		// baseline is 4 px above the bottom edge.
		canvas.drawText(leftText, width / 2 - leftTextWidth / 2, textSize - 4,
				textPaint);
		canvas.drawText(rightText, width / 2 - rightTextWidth / 2, height - 4,
				textPaint);

	}

	/**
	 * Sums each character's width rounded up; null or empty text gives 0.
	 */
	public static int measureText(Paint paint, String str) {
		int width = 0;
		if (str != null && str.length() > 0) {
			int length = str.length();
			float[] charWidths = new float[length];
			paint.getTextWidths(str, charWidths);
			for (int k = 0; k < length; k++)
				width += (int) Math.ceil(charWidths[k]);
		}
		return width;
	}
}
