/*
 * Draws a centre-line trend chart with one rounded bar per data value. Values of zero or more go
 * above the centre and negatives go below, and the two sides swap when direction is -1. Minute
 * ticks mark 45' and 90', plus 120' when there are more than 18 values. The data list and its
 * match id are static, so every instance draws whichever list setData or setDataList kept last. A
 * constructor must run first: it stores the smaller screen side in screenMinSize, which
 * getScaleFromFootData uses to place the bars and to pick the pixels per unit that onDraw applies.
 */
package com.base.logic.component.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.welrozo.bbs.R;
import com.welrozo.framework.android.util.DensityUtil2;

import java.util.ArrayList;

public class ComparisonChart extends View {
	
	public static final int TEAM_HOME = 1;
	public static final int TEAM_AWAY = 2;
	
    private float leftOffset = 10;
    
    private int unitHeight = 48; 
	private Paint textPaint;
	private Paint goalPaint;
	private Paint secondGoalPaint;
	
	private Paint homePaint;
	private Paint awayPaint;
	

	private Paint  neutralPaint;
	private int flag;
	private Context context;
	
	//为 -1 时主客队上下翻转
	private int direction;
	
	/**
	 * Gap width is barWidth/3 bar units, so each gap is 5/3 of a bar.
	 */
	private final int barWidth = 5;
	private final int gapUnit = 42;
	private float ratio = 2.1F;
	/**
	 * The bar count above which the overtime layout and the 120' tick are used.
	 */
	private final int segmentCount = 18;
	/**
	 * Lower bound for the scaling divisor, so small values do not fill the full bar height.
	 */
	private final int minScale = 6;
	private final int maxScale = 100;
	
	private float pixelScale = 5;
	private float midX1 = 0;
	private float midX2 = 0;
	private float midX3 = 0;
	
	private float barUnit = 5;
	private float gapWidth = barUnit;
	
	private float cornerRadius = barUnit / 2;
	
	public static int screenMinSize = 0;
	private boolean hasData = false;
	
	//如果同一场比赛 有更多的走势数据，则取更多的
	private static ArrayList<Integer> dataList = new ArrayList<Integer>();
	private static int lastMatchId = -1;
	
	public ComparisonChart(Context context) {
		super(context);
		initPaints(context,null);
		direction = 1;
	}
	
	
	public ComparisonChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context, attrs);
		direction = 1;
	}

    // set analysis data
  public void setData(boolean hasData, int homeColor, int awayColor, int neutralColor, int flag,ArrayList<Integer> dataList,int matchId){
	  this.hasData = hasData;
		homePaint.setColor(homeColor);
		awayPaint.setColor(awayColor);
		neutralPaint.setColor(neutralColor);
		this.flag = flag;
		// For the same match, a new list replaces the stored one only when it is longer. Equal or
		// shorter lists are ignored, but the colours and flag above still update.
		if (lastMatchId == matchId) {
			if (ComparisonChart.dataList.size()<dataList.size()) {
				ComparisonChart.dataList = dataList;
			}
		}else{
			// The list object stored by the previous call is dropped, not emptied, before the new
			// list replaces it.
			ComparisonChart.dataList = new ArrayList<Integer>();
			lastMatchId = matchId;
			ComparisonChart.dataList = dataList;
			
		}
		getScaleFromFootData();
	}
	
	public void setOppsite(boolean isOppsite){
		if (isOppsite) {
			direction = -1;
		}else{
			direction = 1;
		}
	}
	
	public int getDataSize(){
		return dataList != null?dataList.size():0;
	}
    //compute bar layout and scale from data
	private void getScaleFromFootData(){
		int pointCount = dataList.size();
		
		// Integer division runs first. With screenMinSize 1080: 1080/3*2 = 720, times 0.775 gives
		// 558 px, so barUnit = 558/64 ≈ 8.72 and gapWidth ≈ 14.53.
		float chartWidth = screenMinSize/3*2 * 1F * 0.775f;
		    barUnit = chartWidth / 64;
		    gapWidth = (barUnit * barWidth)/3;
		    cornerRadius = barUnit / 2;
		    if (pointCount > segmentCount) { // 加时赛刻度偏移
				// (8n-5)/3 bar units equals n bars plus n-1 gaps of 5/3 unit. The division is on
				// integers, so n = 24 gives 187/3 = 62.
				leftOffset  = (chartWidth - (pointCount * 8 - 5) / 3 * barUnit)/2;
			}else{ // 非加时刻度偏移
				// Centres 18 bars and 17 gaps. With the sizes above, the span is about 403.97 px,
				// which gives leftOffset ≈ 77.02.
				leftOffset  = (chartWidth - barUnit * segmentCount - gapWidth* (segmentCount - 1))/2;
			}
		   // Each tick sits in the middle of a gap, counting bars from one: midX1 between bars 9
		   // and 10, midX2 between bars 18 and 19, midX3 between bars 24 and 25.
		   midX1 = leftOffset + 9 * barUnit + 8.5F * gapWidth;
		   midX2 = leftOffset + segmentCount * barUnit + 17.5F * gapWidth;
		   midX3 = leftOffset + 24 * barUnit + 23.5F * gapWidth;
		
		int maxValue = 0;
		for (int i = 0; i < pointCount; i++) {
			int v = Math.abs(dataList.get(i));
			if (v > maxValue) {
				maxValue = v;
			}
		}
		// The largest absolute value maps to dip2px(context, 21) px. When that value is 6 or less,
		// the divisor stays 6, so a value of 3 reaches half that height.
		if (maxValue > minScale ) {
			pixelScale =(float) DensityUtil2.dip2px(getContext(), ratio * 10) / maxValue;
		}else{
			pixelScale = DensityUtil2.dip2px(getContext(), ratio * 10) / (float) minScale;
		}
	}
   
	private void initPaints(Context context,AttributeSet attrs){
		this.context = context;
		//paints to draw different things
	  textPaint = new Paint();
	  homePaint = new Paint();
	  awayPaint = new Paint();
      neutralPaint = new Paint();
      goalPaint = new Paint();
      secondGoalPaint =  new Paint();
	  
	  hasData = true;
	  
     TypedValue tv = new TypedValue();
	 context.getTheme().resolveAttribute(R.attr.game_textcolor_statistics_score_title, tv, true);
	  // The theme attribute must resolve to a string that Color.parseColor accepts. Alpha is set
	  // after the colour because setColor also replaces alpha.
	  textPaint.setColor(Color.parseColor(context.getResources().getString(tv.resourceId)));
	  textPaint.setStrokeWidth(1);
	  textPaint.setAlpha(128);
	  
	  homePaint.setColor(Color.BLUE);
	  homePaint.setAntiAlias(true);
	  awayPaint.setColor(Color.BLACK);
	  awayPaint.setAntiAlias(true);
	  neutralPaint.setColor(Color.DKGRAY);
	  neutralPaint.setAntiAlias(true);
	  
	  goalPaint.setStrokeWidth(5);
	  goalPaint.setColor(Color.RED);
	  secondGoalPaint.setStrokeWidth(3);
	  secondGoalPaint.setColor(Color.GREEN);
	  
	  DisplayMetrics displaymetrics = new DisplayMetrics();
	  ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	  // Stores the smaller screen side in a static field that all instances share.
	  screenMinSize = displaymetrics.widthPixels < displaymetrics.heightPixels ? displaymetrics.widthPixels : displaymetrics.heightPixels;

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		getWidth();
		int height = getHeight();
		//draw Trend Items
		for (int i = 0; i < dataList.size(); i++) {
			int data = dataList.get(i);
			boolean isHome = data >= 0;
			if (direction == -1) {
				isHome = !isHome;
			}
			// A zero value gives zero height, which drawBar draws as a neutral strip.
			float barHeight = Math.abs(data)  * pixelScale;
			drawBar(canvas, height/2, barHeight, i, isHome);
		}
		//draw timeline
		float scaleTextHeight = DensityUtil2.dip2px(context, 10);
		// Each tick line reaches 2 px plus 21 dp from the centre on both sides, which covers the 2
		// px offset plus the tallest possible bar.
		float scaleLineTop = height/ 2 - 2 - DensityUtil2.dip2px(context, 21) ;
		float scaleLineBottom = height/ 2 + 2 + DensityUtil2.dip2px(context, 21);
		canvas.drawLine(midX1, scaleLineTop, midX1, scaleLineBottom, textPaint);
		canvas.drawLine(midX2, scaleLineTop, midX2, scaleLineBottom, textPaint);
		if (dataList.size() > segmentCount) {
			canvas.drawLine(midX3, scaleLineTop, midX3, scaleLineBottom, textPaint);
		}
		
		// The lines above are drawn before the stroke width changes; the labels are then drawn at
		// 10 dp text size.
		textPaint.setStrokeWidth(0);
		textPaint.setTextSize(scaleTextHeight);
		int scaleX1Width = measureText(textPaint, "45");
    	int scaleX2Width = measureText(textPaint, "90");
    	int scaleX3Width = measureText(textPaint, "120");
    	
    	// Label baselines sit at the bottom edge of the view. Centring uses the width of the
    	// digits only, without the prime mark.
    	canvas.drawText("45'", midX1 - scaleX1Width/2, height , textPaint);
    	canvas.drawText("90'", midX2 - scaleX2Width/2, height , textPaint);
    	
    	if (dataList.size() > segmentCount) {
    		canvas.drawText("120'", midX3 - scaleX3Width/2, height , textPaint);
		}
		
	}
	
	/**
	 * Adds up each character's width rounded up; for example, 6.2 and 6.5 give 14. Null or empty
	 * text gives 0.
	 */
	public static int measureText(Paint paint, String str) {
		int width = 0;
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				width += (int) Math.ceil(widths[j]);
			}
		}
		return width;
	}
	
	
	/**
	 * Bars start 2 px away from centerY, so home and away bars never touch.
	 */
	private void drawBar(Canvas canvas,int centerY,float height,int index,boolean isHome){
		RectF rect = new RectF();
		// Bar i starts i bar-plus-gap units to the right of leftOffset.
		rect.left = leftOffset + index * (barUnit + gapWidth);
		rect.right = rect.left + barUnit;
		// A 2 px strip centred on the line marks a zero value.
		if (height == 0) {
			rect.bottom = centerY + 1;
			rect.top = centerY - 1;
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, neutralPaint);
		}else if (isHome) {
		   rect.bottom = centerY - 2;
		   rect.top = rect.bottom - height;
		   canvas.drawRoundRect(rect, cornerRadius, cornerRadius,homePaint);
		}else {
		   rect.top = centerY + 2;
		   rect.bottom = rect.top + height;
		   canvas.drawRoundRect(rect, cornerRadius, cornerRadius,awayPaint);
		}
		
	}

	/**
	 * Replaces the static list for every instance, recomputes the layout and requests a redraw;
	 * postInvalidate can be called from any thread. lastMatchId is left unchanged.
	 */
	public void setDataList(ArrayList<Integer> dataList) {
		if (this.dataList!=null) {
			this.dataList = dataList;
			this.dataList = dataList;
			getScaleFromFootData();
			postInvalidate();
		}
	}
	
	private void reset(){
		
	}
}
