/*
 * Draws a two-slice pie, 30 dp in radius and centered in the view, with a dot, a bent leader line
 * and a text label for each slice. setData stores the texts and shares. onDraw draws the left
 * slice counterclockwise and the right one clockwise, both starting from twelve o'clock. For each
 * side, computeLabelPoints first writes the offset fields, and buildLeaderPath and the label
 * placement then read them, so that call must come first.
 */
package com.base.logic.component.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.welrozo.football.R;
import com.welrozo.framework.android.util.DensityUtil2;

/**
 * 
 * @desc 足球射门的饼图
 * 
 */
public class FootballTacticsShootPieChart extends View {

	Context context;

	/**
	 * Set by computeLabelPoints on each draw: X is half the horizontal distance from the center to
	 * the anchor, and Y is the full vertical distance.
	 */
	float leftLabelOffsetX;
	float leftLabelOffsetY;

	float rightLabelOffsetX;
	float rightLabelOffsetY;

	String leftText;
	String rightText;
	float leftPercent;
	float rightPercent;
	/**
	 * Holds the 11 dp text size. It is also the fixed baseline of both labels (minus 2 px), and
	 * textBaseline/2 is the highest point a leader bend may reach.
	 */
	float textBaseline;

	private Paint linePaint;
	private Paint dotPaint;
	private Paint leftSlicePaint;
	private Paint rightSlicePaint;
	private Paint backgroundPaint;

	public FootballTacticsShootPieChart(Context context) {
		super(context);
		initPaints(context, null);
	}

	public FootballTacticsShootPieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context, attrs);
	}

	/**
	 * Null texts become empty, and onDraw draws nothing unless both texts are non-empty. Shares
	 * are fractions of the full circle and take effect at the next draw.
	 */
	public void setData(String leftText, String rightText, float leftPercent,
			float rightPercent) {
		if (TextUtils.isEmpty(leftText))
			this.leftText = "";
		else
			this.leftText = leftText;

		if (TextUtils.isEmpty(rightText))
			this.rightText = "";
		else
			this.rightText = rightText;
		this.leftPercent = leftPercent;
		this.rightPercent = rightPercent;
	}

	/**
	 * 初始化画笔
	 * 
	 */
	private void initPaints(Context context, AttributeSet attrs) {
		this.context = context;
		leftSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rightSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		backgroundPaint.setStyle(Paint.Style.FILL);
		leftSlicePaint.setStyle(Paint.Style.FILL);
		rightSlicePaint.setStyle(Paint.Style.FILL);
		dotPaint.setStyle(Paint.Style.FILL);
		linePaint.setStyle(Paint.Style.STROKE);
		// Attribute index 0 colors the right slice and index 1 colors the left; the literal
		// defaults apply when an attribute is absent.
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.FootballTacticsShootAnalyze);
		int rightColor = array.getColor(0, 0xFF00FF00);
		int leftColor = array.getColor(1, 0xFFFF0000);
		array.recycle();

		backgroundPaint.setColor(0x30000000);
		backgroundPaint.setStrokeWidth(2);
		leftSlicePaint.setColor(leftColor);
		rightSlicePaint.setColor(rightColor);

		TypedValue value = new TypedValue();
		this.context.getTheme().resolveAttribute(
				com.welrozo.res.R.attr.main_color_5, value, true);
		ColorStateList colorStateList = context.getResources()
				.getColorStateList(value.resourceId);
		if (colorStateList != null) {
			dotPaint.setColor(colorStateList.getDefaultColor());
			linePaint.setColor(colorStateList.getDefaultColor());
		}
		textBaseline = DensityUtil2.dip2px(this.context, 11.0F);
		linePaint.setTextSize(textBaseline);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();

		if (TextUtils.isEmpty(leftText) || TextUtils.isEmpty(rightText)) {
			return;
		}

		float radius = DensityUtil2.dip2px(context, 30.0F);
		canvas.drawCircle(width / 2, height / 2, radius, backgroundPaint);
		RectF rectF = new RectF(width / 2 - radius, height / 2 - radius, width
				/ 2 + radius, height / 2 + radius);
		int startAngle = -90 * 1;
		// The sweep is truncated to whole degrees and negated so the slice grows counterclockwise:
		// leftPercent 0.25 gives -90, filling from twelve to nine o'clock.
		int angle = (int) (leftPercent * 360);
		{
			angle = -1 * angle;
		}
		// The right sweep is the complement of the left one, and rightPercent only decides whether
		// it exists. A left sweep of -90 gives 270, filling the rest clockwise; leftPercent 0
		// gives 360, a full circle; leftPercent 1.0 gives 0, so the right slice is skipped.
		int rightEnd = 0;
		if (rightPercent > 0) {
			rightEnd = angle + 360;
		}
		if (angle != 0)
			canvas.drawArc(rectF, startAngle, angle, true, leftSlicePaint);
		if (rightEnd != 0) {
			canvas.drawArc(rectF, startAngle, rightEnd, true, rightSlicePaint);
		}

		// A zero sweep yields a null point, so that side gets no label; these calls also set the
		// offset fields used below.
		int leftPoint[] = computeLabelPoints(width / 2, height / 2, angle,
				radius);
		int rightPoint[] = computeLabelPoints(width / 2, height / 2, rightEnd,
				radius);

		if (leftPoint != null && leftPoint.length == 2) {
			Path linePath = buildLeaderPath(leftPoint[0], leftPoint[1], false);
			if (linePath != null && leftPercent > 0) {
				canvas.drawCircle(leftPoint[0], leftPoint[1], 5, dotPaint);
				canvas.drawPath(linePath, linePaint);

				// The text is right-aligned so that it ends 2 px before the leader's horizontal
				// end, using the same half offset and 20 px run as the leader. Its baseline stays
				// near the top of the view whatever the anchor height.
				canvas.drawText(
						leftText,
						leftPoint[0] - leftLabelOffsetX / 2 - 20
								- measureText(linePaint, leftText) - 2,
						textBaseline - 2, linePaint);
			}
		}

		if (rightPoint != null && rightPoint.length == 2) {
			Path linePath = buildLeaderPath(rightPoint[0], rightPoint[1], true);
			if (linePath != null && rightPercent > 0) {
				canvas.drawCircle(rightPoint[0], rightPoint[1], 5, dotPaint);
				canvas.drawText(rightText, rightPoint[0] + rightLabelOffsetX
						/ 2 + 20 + 2, textBaseline - 2, linePaint);
				canvas.drawPath(linePath, linePaint);

			}
		}

	}

	/**
	 * Adds each character's width rounded up, so widths 6.2 and 6.2 give 14 rather than 12.4; null
	 * or empty text gives 0.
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

	/**
	 * 计算出两个标签位置
	 */
	private int[] computeLabelPoints(float x, float y, float angle, float radius) {
		int point[] = null;
		if (angle == 0) {
			point = null;
		} else {
			if (angle > 0) {
				if (angle >= 45)
					angle = 45;

				this.rightLabelOffsetX = (float) Math.abs(radius
						* Math.sin(Math.PI * angle / 180)) / 2;
				this.rightLabelOffsetY = (float) (Math.abs(radius * (Math
						.cos(Math.PI * angle / 180))));

				point = new int[2];
				point[0] = (int) (x + this.rightLabelOffsetX);
				point[1] = (int) (y - this.rightLabelOffsetY);
			} else {
				if (angle <= -45) {
					angle = -45;
				}

				leftLabelOffsetX = (float) Math.abs(radius
						* Math.sin(Math.PI * angle / 180)) / 2;
				leftLabelOffsetY = (float) (Math.abs(radius * (Math.cos(Math.PI
						* angle / 180))));

				point = new int[2];
				point[0] = (int) (x - leftLabelOffsetX);
				point[1] = (int) (y - leftLabelOffsetY);
			}
		}
		return point;
	}

	/**
	 * The leader runs diagonally from the anchor to a bend half the offsets outward and up, then
	 * 20 px horizontally outward, and the bend's y never rises above textBaseline/2. With anchor
	 * (121, 58) and offsets 21.2/42.4, the bend is at (131.6, 36.8) and the run ends at x 151.6.
	 */
	private Path buildLeaderPath(float x, float y, boolean isRight) {
		Path path = new Path();
		if (isRight) {
			path.moveTo(x, y);
			float bendY = y - rightLabelOffsetY / 2;
			if (bendY < textBaseline / 2) {
				bendY = textBaseline / 2;
			}
			path.lineTo(x + rightLabelOffsetX / 2, bendY);
			path.lineTo(x + rightLabelOffsetX / 2 + 20, bendY);
		} else {
			path.moveTo(x, y);
			float bendY = y - leftLabelOffsetY / 2;
			if (bendY < textBaseline / 2)
				bendY = textBaseline / 2;
			path.lineTo(x - leftLabelOffsetX / 2, bendY);
			path.lineTo(x - leftLabelOffsetX / 2 - 20, bendY);

		}

		return path;
	}
}
