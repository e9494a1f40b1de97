/*
 * Plays a short sprite animation on a full-screen FrameLayout laid over an activity's content. A
 * bubble moves along a computed curve from a given screen rectangle, bursts into one of three boom
 * sequences, and a text label with an optional count fades in and then out. showAnimation builds
 * the bubble view under a lock on the overlay, computes the curve into positions, and hands the
 * view to playBoomFrames. Its worker task decodes each frame through the shared bitmap cache and
 * sends layout and image updates to the handler, which starts the label animations whose end
 * removes the view. The object must be built on a thread with a Looper, because the handler field
 * binds to it; release stops frame loops and drops the executor, handler and activity.
 */
package com.base.logic.component.animation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;

import com.welrozo.football.R;
import com.welrozo.framework.android.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays bubble and boom frame animations with a text label on top of an activity's content.
 */
@SuppressLint("NewApi")
public class AnimationTool {
	
    /* hide animation duration in ms */
    private static final int HIDE_DELAY = 500;
    /* Handler message */
    private static final int MSG_UPDATE_IMAGE = 0;
    /**
     * Message codes read by handler; each message's obj is the ImageView or bubble ViewGroup to
     * act on.
     */
    private static final int MSG_REMOVE_VIEW = 3;
    private static final int MSG_START_BUBBLE = 1;
    private static final int MSG_END_BUBBLE = 2;
    /* play frame delay in miliseconds */
    private static final int FRAME_DELAY = 41;
    
    /**
     * Index of the first frame after the seven bubble frames: frames 0 to 6 follow the curve, and
     * this frame and later ones are centred and also trigger the label's show animation.
     */
    private static final int BOOM_FRAME_INDEX = 7;
   /* bubble delay in ms*/
    private static final int BUBBLE_DELAY = 200;
    
    /**
     * Label fade-in time; with BUBBLE_DELAY and HIDE_DELAY the label is on screen for about 700 +
     * 200 + 500 = 1400 ms after the first boom frame.
     */
    private static final int SHOW_DURATION = 700;
    /**
     * Static, so every instance shares it and it outlives a single tool until release evicts its
     * entries; keys are drawable resource ids.
     */
    private static BitmapLruCache<Integer, Bitmap> BITMAP_CACHE = new BitmapLruCache<Integer, Bitmap>(2048);
    /**
     * Gives worker threads numbered names; the counter is shared by all executors built from this
     * factory.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);
        public Thread newThread(Runnable r) {
            return new Thread(r, "AnimationTool#" + counter.getAndIncrement());
        }
    };

    /**
     * Static bounded queue shared by every executor init creates; once it holds 10 tasks and the
     * pool is at its maximum, DiscardPolicy drops new tasks without error.
     */
    private static final BlockingQueue<Runnable> TASK_QUEUE = new LinkedBlockingQueue<Runnable>(10);
    /**
     * Its length, seven, sets the number of rows in positions and the angle step in
     * computeBubblePositions.
     */
    public static final int BUBBLE_FRAMES[] = {R.drawable.bubble1, R.drawable.bubble2, R.drawable.bubble3,
            R.drawable.bubble4,R.drawable.bubble5,R.drawable.bubble6,R.drawable.bubble7};

    /**
     * Begins with the seven bubble frames so that indices 0 to 6 line up with the rows of
     * positions; 16 frames in total.
     */
    public static final int BOOM_FRAMES[] = {R.drawable.bubble1,R.drawable.bubble2, R.drawable.bubble3, R.drawable.bubble4,R.drawable.bubble5,R.drawable.bubble6,R.drawable.bubble7,
    	R.drawable.boom1,R.drawable.boom2,R.drawable.boom3,R.drawable.boom4,R.drawable.boom5,R.drawable.boom6,R.drawable.boom7,R.drawable.boom8,R.drawable.boom9};
    /**
     * Selected by boomType 1; 14 frames, with the same seven-frame bubble prefix.
     */
    public static final int BOOM10_FRAMES[] = {R.drawable.bubble1,R.drawable.bubble2, R.drawable.bubble3, R.drawable.bubble4,R.drawable.bubble5,R.drawable.bubble6,R.drawable.bubble7,
    	R.drawable.boom10_1,R.drawable.boom10_2,R.drawable.boom10_3,R.drawable.boom10_4,R.drawable.boom10_5,R.drawable.boom10_6,R.drawable.boom10_7}; 
    /**
     * Selected by boomType 2; 13 frames.
     */
    public static final int BOOM100_FRAMES[] = {R.drawable.bubble1,R.drawable.bubble2, R.drawable.bubble3, R.drawable.bubble4,R.drawable.bubble5,R.drawable.bubble6,R.drawable.bubble7,
    	R.drawable.boom100_1,R.drawable.boom100_2,R.drawable.boom100_3,R.drawable.boom100_4,R.drawable.boom100_5,R.drawable.boom100_6}; 
    
    private static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    protected static final String TAG = AnimationTool.class.getSimpleName();
    
    private FrameLayout overlayLayout;
    private int corePoolSize;
    /**
     * Caps the overlay's child count and sets the pool size in init; with 4 cores it is 4*3+3 =
     * 15, giving 15 core and 30 maximum threads.
     */
    private int maxBubbles = CPU_COUNT*3+3;
    private Activity activity;
    private ViewGroup container;
	private int screenWidth;
    private int screenHeight;
    //垂直中点
    private int centerY = 300;
    private int defaultY = 300;
    /* set on release, stops running frame loops */
    private volatile boolean cancelled = false;
    boolean animating;
    /**
     * Screen pixels above and below the overlay, and the height between them, set by
     * calculateLayout.
     */
    int topHeight;
	int bottomHeight;
	int actualHeight;
	/**
	 * Seven rows of {rightMargin, bottomMargin} for the bubble frames, rebuilt by each
	 * showAnimation.
	 */
	double[][] positions;
	/**
	 * Guards calculateLayout so screen positions are read once per measureScreen.
	 */
	boolean sizeCalculated;
	/**
	 * measureScreen only ever sets this to true; it makes loadBitmap decode at a quarter size.
	 */
	boolean smallScreen;
	
    /**
     * 
     * @param activity
     * @param mode，其实用不上了
     * @param centerY
     */
    public AnimationTool(Activity activity, int mode,int centerY) {
    	// init must come first because measureScreen, called from setCenterY, reads the activity.
    	init(activity,mode);
    	setCenterY(centerY);
    }
    
    /**
     * Remeasures the screen and rebuilds the overlay markers before storing the new centre; any
     * negative value is kept as -1 and resolved on the next calculateLayout.
     */
    public void setCenterY(int centerY) {
    	measureScreen();
    	if (centerY<0) {
    		this.centerY = -1;
    	}
    	else {
    		this.centerY = centerY;
    		Log.e("AnimationTool","竖屏==="+this.centerY);
    	}
    }
    
    /**
     * Resets cancelled and starts bitmap preloading; mode is not read here.
     */
    public void init(Activity activity,int mode) {
    	this.activity = activity;
    	Log.i(TAG,"cpu count="+CPU_COUNT);
    	corePoolSize = maxBubbles;
        cancelled = false;
        // An existing executor is kept unless it is null or shut down, so the pool size is fixed
        // by maxBubbles as it was at the first init.
        if (executor == null || executor.isShutdown()) {
	        executor = new ThreadPoolExecutor(corePoolSize, corePoolSize*2, 
	        		1L, TimeUnit.MILLISECONDS, TASK_QUEUE, THREAD_FACTORY, 
	        		new ThreadPoolExecutor.DiscardPolicy());
        }
        preloadBubbles();
    }
    

	/**
	 * Reads the full display size, adds the overlay to the activity once or clears it on later
	 * calls, and places two 1x1 marker views at its top and bottom edges so calculateLayout can
	 * find where the content area lies on screen.
	 */
	private void measureScreen() {
		Log.e("AnimationTool","getSize");
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics  = new DisplayMetrics();
		// getRealMetrics on API 17 and up covers the whole display including system bars, which is
		// why the top and bottom insets are measured from the markers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealMetrics(metrics);
		}
		else {
			display.getMetrics(metrics);
		}
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		if (screenWidth<=320||screenHeight<=320) {
			smallScreen = true;
		}
    	if (overlayLayout == null) {
    		overlayLayout = new FrameLayout(activity);
    		activity.addContentView(overlayLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
    	}
    	else {
    		overlayLayout.removeAllViews();
    	}
		View topView = new View(activity);
		View bottomView = new View(activity);
		overlayLayout.addView(topView,new FrameLayout.LayoutParams(1, 1, Gravity.TOP));
		overlayLayout.addView(bottomView,new FrameLayout.LayoutParams(1, 1, Gravity.BOTTOM));
		// Clearing the flag after the call makes the first showAnimation measure the markers
		// again, after they have been laid out.
		sizeCalculated = false;
		calculateLayout();
		sizeCalculated = false;
	}
	
	/**
	 * Reads child 0 and child 1, the top and bottom markers; e.g. screenHeight 1920, top marker at
	 * y 75, bottom marker at y 1775 gives topHeight 75, bottomHeight 145 and actualHeight 1700, so
	 * a centerY of -1 becomes 850.
	 */
	private void calculateLayout() {
		if (!sizeCalculated) {
			Log.e("AnimationTool", "calcute");
			sizeCalculated = true;
			int[] pos = new int[2];
			overlayLayout.getChildAt(0).getLocationOnScreen(pos);
			topHeight = pos[1];
			overlayLayout.getChildAt(1).getLocationOnScreen(pos);
			bottomHeight = screenHeight - pos[1];
			actualHeight = screenHeight -topHeight-bottomHeight;
			Log.e("Animation","toph="+topHeight+",bottomh="+bottomHeight+",actualh="+actualHeight);
		}	
		if (centerY<0) {
			centerY = actualHeight/2;
		}
	}
	
	// y=A*sin(wx+b)+h 
    private void computeBubblePositions(int usedWidth, int usedHeight,Rect startXY) {
    	// Builds the curve in margins measured from the overlay's bottom right, because
    	// playBoomFrames places bubble frames with right and bottom margins and RIGHT|BOTTOM
    	// gravity.
    	int layoutHeight = overlayLayout.getHeight();
    	Log.e("Animation","usedWidth="+overlayLayout.getWidth()+",usedHeight="+layoutHeight
    			+",topHeight="+topHeight+",bottomHeight="+bottomHeight);
    	Log.e("Test","w="+usedWidth+",h"+usedHeight);
    	Log.e("Test","startXY["+startXY.left+","+startXY.top+"]");
    	// start and end points, measured from the bottom right
    	int endY = usedHeight-(topHeight+centerY);
    	int endX = usedWidth/2;
    	int startY = usedHeight - startXY.top-bottomHeight;
    	int startX = usedWidth - startXY.left-startXY.width()/2;
    	// A quarter turn split into seven steps, so x_i = startX + (i/7)(endX - startX), linear
    	// and reaching 6/7 of the way at frame 6 (880 to about 589 in the example).
    	double interval = Math.PI/2/(BUBBLE_FRAMES.length);
    	//step x 
    	double stepX = (endX - startX)/(Math.PI/2);
    	// endY - startY is an int, so the halving truncates before the value becomes a double; the
    	// rows only rise halfway to endY (275 + 360 = 635 in the example).
    	double stepY = (endY-startY)/2;
    	positions = new double[BUBBLE_FRAMES.length][2];
    	// The rise 1 - sin(i*interval) is written to the mirrored row, so row 0 gets about 0.025
    	// of stepY (about 284) and row 6 gets all of it, with the steps growing towards the end.
    	for (int i=0;i<positions.length;i++) {
    		double upY = Math.sin(i*interval+Math.PI)+1;
    		positions[i][0] = startX+i*interval*stepX;
    		positions[positions.length-1-i][1] = startY+stepY*upY;
    	}	
    	for (int i=0;i<positions.length;i++) {
    		Log.e("Test","i="+i+",pos["+positions[i][0]+","+positions[i][1]+"]");
    	}
    }

    
    /**
     * One task decodes the seven bubble frames into the cache so the first frames of a later
     * animation need no decode.
     */
    public void preloadBubbles() {
    	executor.execute(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < BUBBLE_FRAMES.length; i++) {
		            loadBitmap(activity, BUBBLE_FRAMES[i]);
		        }	
			}
    		
    	});
    }
    
    /**
     * Built in init and set to null by release; playBoomFrames assumes it is non-null whenever
     * handler is non-null.
     */
    private ThreadPoolExecutor executor;

    /**
     * A null startXY makes this a no-op; startXY is the screen rectangle the bubble flies out of.
     */
    public void showAnimation(String animationText,int boxImageId ,int count,int showCount, Rect startXY) {
    	if (startXY != null) {
	    	Log.i(TAG, "showAnimation animationText=" + animationText);
	    	calculateLayout();
	        if (overlayLayout != null) {    
	            synchronized (overlayLayout) {
	                // The count includes the two marker views, so at most maxBubbles - 2 bubbles
	                // run at once; extra requests are dropped.
	                if (overlayLayout.getChildCount()>=maxBubbles) {
	                	return;
	                }
	                ViewGroup v = createBubbleView(animationText,boxImageId,count,showCount);
	        		// positions is a single field, but playBoomFrames keeps the path it was given,
	        		// so a frame loop that is already running is not moved by a newer path.
	        		computeBubblePositions(screenWidth, screenHeight, startXY);
	        		if (v != null) {
	        			// showCount arrives as boomType: 2 selects BOOM100_FRAMES, 1 selects
	        			// BOOM10_FRAMES and anything else selects BOOM_FRAMES.
	        			playBoomFrames(v,count,showCount);
	        		}
	            }
	
	        }
    	}

    }
    
    /**
     * Reads outWidth and outHeight, so the options must already hold decoded bounds; returns the
     * smaller of the two rounded ratios, e.g. 400x300 into 100x100 gives min(4, 3) = 3.
     */
    public static int calculateInSampleSize(
    		BitmapFactory.Options options, int reqWidth, int reqHeight) {
    	int height = options.outHeight;
    	int width = options.outWidth;
    	int inSampleSize = 1;
    
    	if (height > reqHeight || width > reqWidth) {
    		int heightRatio = Math.round((float) height / (float) reqHeight);
    		int widthRatio = Math.round((float) width / (float) reqWidth);
    		inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
    	}
    
    	return inSampleSize;
    }
    
    /**
     * Looks the resource id up in the shared cache and decodes it only on a miss; may run on
     * several worker threads at once.
     */
    @SuppressLint("NewApi")
    private Bitmap loadBitmap(Context context, final int resId) {
    	// Try to retrieve a cached bitmap.
    	Bitmap bitmap = BITMAP_CACHE.get(resId);
    
    	if (bitmap == null) {
            // Nothing found, attempt to load resource.
    		InputStream is = null;
    		try {
                final BitmapFactory.Options options = new BitmapFactory.Options();

                // RGB_565 halves memory per pixel compared with ARGB_8888 for these frames.
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // A sample size of 4 scales each side to a quarter, sixteen times fewer pixels.
                if (smallScreen) {             
                	options.inSampleSize = 4;            
                }
                is = activity.getResources().openRawResource(resId);
                bitmap = BitmapFactory.decodeStream(is,null,options);
                
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();
                Log.i(TAG,String.format("Loaded bitmap (%dx%d).", width, height));
                if (bitmap != null) {
                    BITMAP_CACHE.put(resId, bitmap);
                }
    		} catch (Exception e) {
    			// Any exception while opening or decoding returns null and caches nothing; the
    			// finally block still closes the stream.
    			return null;
    		} finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.w(TAG, "Failed to close FileInputStream", e);
                    }
                }
            }
    	}
    
    	return bitmap;
    }
    
 
    /**
     * Does nothing once release has cleared handler; v must be a view from createBubbleView, whose
     * child 0 is the ImageView.
     */
    public void playBoomFrames(final ViewGroup v, int count,final int boomType) {
		if (handler != null) {
			final ImageView iv = (ImageView) v.getChildAt(0);
			// Takes the current array so later showAnimation calls that replace positions do not
			// change this loop.
			final double[][] path = positions;
			if (iv!=null) {	
				executor.execute(new Runnable() {
		
					@Override
					public void run() {
						int[] boomFrames;
						if (boomType == 2) {
							boomFrames = BOOM100_FRAMES;		
						}
						else if (boomType == 1) {
							boomFrames = BOOM10_FRAMES;
						}
						else {
							boomFrames = BOOM_FRAMES;
						}
						// Runs every frame unless cancelled turns true; each pass loads the
						// bitmap, sends new layout params and the image, then sleeps one frame.
						for (int i = 0;!cancelled && (i <= (boomFrames.length - 1)); i++) {
							animating = true;
							final Bitmap next = loadBitmap(activity, boomFrames[i]);
							// Reading the volatile field once lets the null check and the sends
							// use the same reference even if release clears it meanwhile.
							final Handler h = handler;
							if (v != null) {
								if (v.getChildAt(0)!=null) {
									final FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) v.getChildAt(0).getLayoutParams());
									// Frames 0 to 6 follow the curve; later frames are centred
									// horizontally with their top at centerY minus half the bitmap
									// height, e.g. a 400 px frame and centerY 850 give topMargin
									// 650.
									if (i<=BOOM_FRAME_INDEX-1) {
										pl.width = FrameLayout.LayoutParams.WRAP_CONTENT;
										pl.height = FrameLayout.LayoutParams.WRAP_CONTENT;
										pl.gravity = Gravity.RIGHT|Gravity.BOTTOM;
										pl.rightMargin = (int) path[i][0];
										pl.bottomMargin = (int) path[i][1];
									}
									else {
										pl.width = FrameLayout.LayoutParams.WRAP_CONTENT;
										pl.height = FrameLayout.LayoutParams.WRAP_CONTENT;
										pl.gravity = Gravity.CENTER_HORIZONTAL;
										int height = next != null ? next.getHeight() : 0;
										pl.topMargin = centerY-height/2;
										pl.rightMargin = 0;
										pl.bottomMargin = 0;
									}
									if (h != null) {
										// Layout params are applied on the handler's thread, not
										// on this worker thread.
										h.post(new Runnable() {
											@Override
											public void run() {
												iv.setLayoutParams(pl);
											}
										});
									}
									
								}
								
								iv.setDrawingCacheEnabled(false);
								Bundle data = new Bundle();
								data.putParcelable("bitmap", next);
								if (h != null) {
									// The bitmap travels in the Bundle under "bitmap" and the
									// target ImageView in obj.
									Message msg = h.obtainMessage(MSG_UPDATE_IMAGE); 
									msg.obj = iv;
									msg.setData(data);
									msg.sendToTarget();
									
									// Sent only once, at the first boom frame, to start the
									// label's fade-in.
									if (i == BOOM_FRAME_INDEX) {
										Message bubbleInmsg = h.obtainMessage(MSG_START_BUBBLE);
										bubbleInmsg.obj = v;
										bubbleInmsg.sendToTarget();							
									}
																	
								} else {
									// With no handler the frame will not be shown, so it is
									// recycled unless it is the instance the cache still holds.
									if (next != null && !next.isRecycled() && BITMAP_CACHE.get(boomFrames[i]) != next) {
										next.recycle();
									}
									data.clear();
								}
							}
							try {
								// 41 ms per frame is about 24 frames a second; an interrupt ends
								// the loop early but still sends the removal message below.
								Thread.sleep(FRAME_DELAY);
							} catch (InterruptedException e) {
								e.printStackTrace();
								break;
							}
						}
						//remove
						Handler remover = handler;
						if (remover != null) {
							iv.setDrawingCacheEnabled(false);
							Message msg = remover.obtainMessage(MSG_REMOVE_VIEW);
							msg.obj = iv;
							msg.sendToTarget();
						}
					}
				});
			}
		}	
	}
    
    /**
     * Returns a FrameLayout whose child order is fixed: 0 is the frame ImageView and 1 is the
     * label layout, as playBoomFrames and the bubble animations expect. animationText must not be
     * null, since its length is always read.
     */
    public ViewGroup createBubbleView(String animationText,int boxImageId,int count,int showCount) {
		FrameLayout layout = null;
    	if (overlayLayout != null) {    
            synchronized (overlayLayout) {
            	layout = new FrameLayout(activity);
            	ImageView iv = new ImageView(activity);
            	FrameLayout.LayoutParams ivParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            	
            	TextView titleText = new TextView(activity);
            	FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            	titleText.setIncludeFontPadding(false);
            	TextView messageText = new TextView(activity);
            	FrameLayout.LayoutParams messageParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            	LinearLayout textLayout = new LinearLayout(activity);
            	FrameLayout.LayoutParams textLayoutParam  = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            	textLayoutParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            	textLayout.addView(titleText, titleParam);
            	textLayout.addView(messageText, messageParam);
            	
            	titleText.setGravity(Gravity.CENTER_VERTICAL);
            	messageText.setGravity(Gravity.CENTER_VERTICAL);
            	textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            	
            	int defaultTextSize;
    			int minSize = 2;
    			// Text size and chars per line depend on script and length, e.g. 1080 px wide and
    			// three Chinese characters give size 154 and topMargin centerY - 77.
    			if (StringUtil.isAllChinese(animationText)) {
    				minSize = 3;
    				defaultTextSize = 20;
    				if (animationText.length()==3) {
    					minSize = 3;
    					defaultTextSize = screenWidth/7;
    					textLayoutParam.topMargin = (int) (centerY -defaultTextSize/2.0);
    				}
    				else if (animationText.length()>=4) {
    					minSize = 2;
    					defaultTextSize = screenWidth/6;
    					textLayoutParam.topMargin = centerY -defaultTextSize;
    				}
    				else if (animationText.length()<3) {
    					minSize = 2;
    					defaultTextSize = screenWidth/5;
    					textLayoutParam.topMargin = (int) (centerY -defaultTextSize/2.0);
    				}
    				int defaultMargin = textLayoutParam.topMargin; 
    				Log.i(TAG,"defaultMagin="+defaultMargin);
    				titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
    			}
    			else {
    				if (animationText.length()<=4) {
    					minSize = 4;
    					defaultTextSize = screenWidth/5;
    					textLayoutParam.topMargin = centerY -defaultTextSize/2;
    				}
    				else {
    					minSize = 4;
    					defaultTextSize = screenWidth/4;
    					textLayoutParam.topMargin = centerY -defaultTextSize;
    				}	
    				titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
    			} 
    			
    			// break the text into lines of minSize characters
    			if (animationText.length()>=minSize) {
    				// Example: ten characters with minSize 4 give two full lines and a remainder
    				// of 2, so "ABCD\nEFGH\nIJ"; text shorter than minSize is left on one line.
    				int fullLines = animationText.length()/minSize;
    				int reserve = animationText.length()%minSize; 
    				StringBuffer sb = new StringBuffer();
    				for (int k=0;k<=fullLines-1;k++) {
   					    sb.append(animationText.substring(k*minSize,k*minSize+minSize));
    					if (k!=fullLines-1||reserve>0) {
    						sb.append("\n");
    					}
    				}
    				if (reserve>0) {
    					sb.append(animationText.substring(animationText.length()-reserve, animationText.length()));
    				}
    				animationText = sb.toString();
    			}
    			
            	titleText.setText(animationText);
            	// boxImageId is read as a colour resource for both lines of text.
            	titleText.setTextColor(activity.getResources().getColor(boxImageId));
            	
            	messageText.setText("X" + count);
            	messageText.setTextColor(activity.getResources().getColor(boxImageId));
            	messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleText.getTextSize()/2);
            	
            	// A showCount of 0 hides the "X" + count line; any other value shows it.
            	if (showCount == 0) {
            		messageText.setVisibility(View.GONE);
            	}
            	else {
            		messageText.setVisibility(View.VISIBLE);
            	}
            	
            	// Hidden until startBubbleIn's listener makes it visible.
            	textLayout.setVisibility(View.INVISIBLE);
            	
            	layout.addView(iv, ivParam);
            	layout.addView(textLayout,textLayoutParam);
            	overlayLayout.addView(layout,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            }
    	}
    	return layout;
    }
    /**
     * Handler() binds to the Looper of the thread that builds this object, so every message
     * handled here runs on that thread.
     */
    private volatile Handler handler = new Handler() {
    	@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A null bitmap leaves the previous frame showing.
			case MSG_UPDATE_IMAGE:
				ImageView imageView = null;
				Object obj = msg.obj;
				if (obj != null) {
					imageView = (ImageView) obj;
					Bitmap bitmap = (Bitmap) msg.getData().getParcelable(
							"bitmap");	
					if (bitmap!=null) {
						imageView.setImageBitmap(bitmap);
					}
				}
				break;
			case MSG_START_BUBBLE:
				startBubbleIn((ViewGroup) msg.obj);
				break;
				
			case MSG_END_BUBBLE:
				startBubbleOut((ViewGroup) msg.obj);
				break;
				
			// Clears the image before removing the view; the bubble layout itself is removed by
			// startBubbleOut.
			case MSG_REMOVE_VIEW:
				ImageView iv = (ImageView) msg.obj;
				iv.setImageResource(0);
				if (overlayLayout != null) {
					synchronized (overlayLayout) {
						overlayLayout.removeView(iv);
					}
				}
				break;
			default:
				break;
			}
		}
    };
    
	/**
	 * Animates the label, child 1 of v, for SHOW_DURATION; when it ends, the hide animation is
	 * scheduled BUBBLE_DELAY later if handler is still set.
	 */
	public void startBubbleIn(final ViewGroup v) {
		BubbleShowAnimator enterAnimator = new BubbleShowAnimator();
		enterAnimator.setDuration(SHOW_DURATION);
		enterAnimator.addAnimatorListener(new AnimatorCallbacks() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				v.getChildAt(1).setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (handler != null) {
					handler.postDelayed(new Runnable() {
	
						@Override
						public void run() {
							startBubbleOut(v);
						}
					}, BUBBLE_DELAY);
				}
			}
		});		
		enterAnimator.animate(v.getChildAt(1));
	}

    
    /**
     * After HIDE_DELAY the listener empties v and removes it from the overlay under the overlay
     * lock, then clears animating.
     */
    public void startBubbleOut(final ViewGroup v) {
    	BubbleHideAnimator hideAnimator = new BubbleHideAnimator();
    	hideAnimator.setDuration(HIDE_DELAY);
        hideAnimator.addAnimatorListener(new AnimatorCallbacks() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (overlayLayout != null) {
                    synchronized (overlayLayout) {
                    	v.removeAllViews();
                        overlayLayout.removeView(v);
                        animating = false;
                    }
                }
            }
        });
        hideAnimator.animate(v.getChildAt(1)); 
    }
    
    /**
     * Changes the cap checked in showAnimation; the pool sizes keep the value init used unless
     * init builds a new executor.
     */
    public void setMaxBubbles(int maxBubbles) {
		this.maxBubbles = maxBubbles;
	}
    
    /**
     * Frame loops stop at their next check; shutdown lets running tasks finish but accepts no new
     * ones, and with handler null those tasks send nothing further.
     */
    public void release() {
    	cancelled = true;
    	if (executor!=null) {
    		executor.shutdown();
    	}
    	executor = null;
    	overlayLayout = null;
    	container = null;
    	activity = null;
    	handler = null;
    	// Evicts as many entries as the cache held at the start, emptying the static cache for
    	// every instance.
    	for(int i=0, n=BITMAP_CACHE.size();i<n;i++) {
    		BITMAP_CACHE.removeOldest();
    	}
    	animating = false;
    }

    /**
     * Set true by each running frame loop and false by startBubbleOut or release.
     */
    public boolean isAnimating() {
    	return animating;
    }

    public void setAnimating(boolean animating) {
    	this.animating = animating;
    }
}
