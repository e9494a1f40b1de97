/*
 * Adds pull-to-refresh to a RecyclerView, using a header view supplied by a HeaderAdapter and
 * hidden by a negative top padding equal to its measured height. The header for the chosen
 * headType is set up after the first global layout, so the adapter and setHeadType must be in
 * place before then. onTouchEvent works only near the top of the list and only once a listener is
 * set; it moves through idle, pulling and ready states and drags the header down by one third of
 * the finger distance. On release it either animates the header back out of view, or opens it
 * fully, enters loading and triggers onRefresh. Two AsyncTask classes step the padding and the
 * first header's image margin by 10 px every 10 ms, and reset closes the header again.
 */
package com.welrozo.framework.android.ui.view.RecyclerList;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrozo.framework.R;

public class RefreshRecyclerView extends RecyclerView {
    /**
     * Holds one of the STATE_ constants; STATE_LOADING and STATE_REFRESHING share the value 3, so
     * entering loading runs the refreshing branch of onStateChanged.
     */
    private int refreshState;
    /**
     * Measured header height; its negation is the top padding that hides the header, and a third
     * of the pull distance must reach it for the ready state.
     */
    private int layoutHeight;
    /**
     * Finger travel in px since touchStartY, positive when pulling down.
     */
    private float pullDistance;
    private float touchStartY;
    /**
     * Refreshed on every touch event from findFirstCompletelyVisibleItemPosition.
     */
    private int firstVisiblePosition;
    private boolean pullReady;
    private LinearLayout firstHeaderLayout;
    private LinearLayout secondHeaderLayout;
    private boolean hasRefreshListener;
    private boolean isTouching;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_LOADING = 3;
    private RefreshListener refreshListener;
    ImageView soccerImage;
    ImageView goalImage;
    ViewGroup.MarginLayoutParams soccerLayoutParams;
    /**
     * Soccer image top margin captured at setup; ScrollBackTask starts from it and PaddingTask
     * restores it when a first-header padding animation finishes.
     */
    int initialTopMargin;
    int soccerHeight;
    AnimationDrawable frameAnimation;
    private static final int STATE_REFRESHING = 3;
    Context context;
    public static final int HEAD_TYPE_FIRST = 0;
    public static final int HEAD_TYPE_SECOND = 1;
    /**
     * Chooses which header setup and which header the padding changes act on; it is read when the
     * first global layout fires, so set it before that.
     */
    public int headType = HEAD_TYPE_FIRST;

    public RefreshRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setHeadType(int headType){
        this.headType = headType;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Also enables the pull handling; without this call onTouchEvent passes every event straight
     * to RecyclerView.
     */
    public void setOnHPRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
        hasRefreshListener = true;
    }

    private void initView(final Context context) {
        this.context = context;
        // 重要！覆盖滑动到顶部时的默认阴影和蓝色指示条
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 在view绘制完成之后获取header高度
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // 不再接收通知
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Runs once, after layout, so the header's measured height is known; if no
                        // adapter is set by then, the header fields stay null.
                        if(headType == HEAD_TYPE_FIRST){
                            setupFirstHeader();
                        }else{
                            setupSecondHeader();
                        }
                    }
                }
        );
        refreshState = STATE_IDLE;
        pullReady = true;
        hasRefreshListener = false;
    }

    public void reset() {
        // 在主线程执行
        post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Setting idle first lets onStateChanged put the first header's image back
                        // to its static frame before the close animation starts.
                        refreshState = STATE_IDLE;
                        onStateChanged(refreshState);
                        pullReady = true;
                        // Animates from the current top padding down to -layoutHeight, which hides
                        // the header again.
                        Integer[] args = headType == HEAD_TYPE_FIRST?new Integer[] {
                                firstHeaderLayout.getPaddingTop(), -layoutHeight
                        }:new Integer[]{
                                secondHeaderLayout.getPaddingTop(), -layoutHeight
                        };
                        new PaddingTask().execute(args);
                    }
                }
        );
    }

    private void setupFirstHeader() {
        Adapter adapter= getAdapter();
        if (adapter != null) {
            // The header view must be a LinearLayout that holds ImageViews with ids soccer_view
            // and goal_view, and soccer_view's layout params must be margin params.
            firstHeaderLayout = (LinearLayout)((HeaderAdapter)adapter).getHeaderView();
            if (firstHeaderLayout != null) {
                layoutHeight = firstHeaderLayout.getMeasuredHeight();
//              取一下soccer view初始的topMargin值
                soccerImage = (ImageView) firstHeaderLayout.findViewById(R.id.soccer_view);
                soccerLayoutParams = (ViewGroup.MarginLayoutParams) soccerImage.getLayoutParams();
                initialTopMargin = soccerLayoutParams.topMargin;
//              取一下soccer view的高度
                soccerHeight = soccerImage.getHeight();
//              取一下heade view的结束标志view
                goalImage = (ImageView) firstHeaderLayout.findViewById(R.id.goal_view);
                // Shows the static first frame until a refresh starts the animation.
                switchLoadingAnim(false);
                layoutHeight = firstHeaderLayout.getMeasuredHeight();
//              设置整个header的padding，将header隐藏
                firstHeaderLayout.setPadding(0, -layoutHeight, 0, 0);
            }
        }
    }

    /**
     * Hides the second header the same way, without the image handling; the adapter's header view
     * must be a LinearLayout.
     */
    private void setupSecondHeader(){
        Adapter adapter = getAdapter();
        if(adapter != null){
            secondHeaderLayout = (LinearLayout) ((HeaderAdapter)adapter).getHeaderView();
            layoutHeight = secondHeaderLayout.getMeasuredHeight();
            secondHeaderLayout.setPadding(0, -layoutHeight, 0, 0);
        }
    }

    /**
     * Only idle and refreshing have effects, and only for the first header type: they stop or
     * start the soccer animation.
     */
    private void onStateChanged(int state) {
        switch (state) {
            case STATE_IDLE:
                if(headType == HEAD_TYPE_FIRST){
                    switchLoadingAnim(false);
                }
                break;
            case STATE_PULLING:
                break;
            case STATE_READY:
                break;
            case STATE_REFRESHING:
                if(headType == HEAD_TYPE_FIRST){
                    switchLoadingAnim(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The images come from theme attributes, so the current theme must define pull_refresh_frame1
     * and pull_refresh_anim, the latter as an AnimationDrawable; setOneShot(false) keeps it
     * looping until idle swaps the image.
     */
    private void switchLoadingAnim(boolean isAnim){
        TypedValue typedValue= new TypedValue();
        if(isAnim){
            context.getTheme().resolveAttribute(R.attr.pull_refresh_anim, typedValue, true);
            soccerImage.setImageResource(typedValue.resourceId);
            frameAnimation = (AnimationDrawable) soccerImage.getDrawable();
            frameAnimation.setOneShot(false);
            frameAnimation.start();
        }else{
            context.getTheme().resolveAttribute(R.attr.pull_refresh_frame1, typedValue, true);
            soccerImage.setImageResource(typedValue.resourceId);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        firstVisiblePosition = ((LinearLayoutManager)getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // Pull handling runs only while the first completely visible position is at most 1 and
        // pullReady is set; otherwise events go to normal scrolling and a release still clears
        // isTouching.
        if (firstVisiblePosition > 1 || !pullReady){
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                isTouching = false;
            }
            return super.onTouchEvent(ev);
        }else{
            if(hasRefreshListener){
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start point is recorded once per gesture, and isTouching is cleared
                        // on release.
                        if (!isTouching) {
                            isTouching = true;
                            touchStartY = ev.getY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
//              移动结束后设置回到原始状态
                        if (refreshState == STATE_PULLING) {
                            // Released before the ready threshold: animate the header back to
                            // hidden and return to idle.
                            Integer[] args = headType == HEAD_TYPE_FIRST?new Integer[] {
                                    firstHeaderLayout.getPaddingTop(), -layoutHeight
                            }:new Integer[]{
                                    secondHeaderLayout.getPaddingTop(), -layoutHeight
                            };
                            new PaddingTask().execute(args);
                            refreshState = STATE_IDLE;
                        } else if (refreshState == STATE_READY) {
                            Integer[] args = null;
                            if(headType == HEAD_TYPE_FIRST){
                                args = new Integer[] {
                                        firstHeaderLayout.getPaddingTop(), 0
                                };
                                new ScrollBackTask().execute();
                            }else{
                                args = new Integer[] {
                                        secondHeaderLayout.getPaddingTop(), 0
                                };
                            }
                            new PaddingTask().execute(args);
                            refreshState = STATE_LOADING;
                            onStateChanged(refreshState);
                            if(headType == HEAD_TYPE_SECOND){
                                refreshListener.onRefresh();
                            }
                        }
                        isTouching = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
//              移动每次布局的状态
                        float nowY = ev.getY();
                        // Covers a move that arrives without a recorded down by taking the current
                        // point as the start.
                        if (!isTouching) {
                            isTouching = true;
                            touchStartY = nowY;
                        }
//              pullDistance是从按下位置起滑动的距离
                        pullDistance = nowY - touchStartY;
                        if (isTouching) {
                            switch (refreshState) {
                                case STATE_IDLE:
                                {
                                    // Any downward or zero move leaves idle; the header padding
                                    // first changes on the next move.
                                    if (pullDistance >= 0) {
                                        refreshState = STATE_PULLING;
                                    }
                                }
                                break;
                                case STATE_PULLING:
                                    // Ready once a third of the pull reaches the header height:
                                    // with layoutHeight 150 a pullDistance of 450 is needed, and
                                    // at 300 the padding is -150 + 100 = -50.
                                    if (-layoutHeight+pullDistance/(float)3 >= 0) {
                                        refreshState = STATE_READY;
                                        onStateChanged(refreshState);
                                    } else {
                                        refreshState = STATE_PULLING;
                                    }
//                          header随滑动距离的三分之一下拉
                                    if(headType == HEAD_TYPE_FIRST){
                                        firstHeaderLayout.setPadding(0, (int)(-layoutHeight+pullDistance/(float)3), 0, 0);
                                    }else{
                                        secondHeaderLayout.setPadding(0, (int)(-layoutHeight+pullDistance/(float)3), 0, 0);
                                    }
                                    break;
                                case STATE_READY: {
                                    // Dragging back above the threshold returns to pulling; the
                                    // header follows the finger here only while still ready, and
                                    // otherwise the pulling branch moves it on the next move.
                                    if (-layoutHeight+pullDistance/(float)3 < 0) {
                                        refreshState = STATE_PULLING;
                                        onStateChanged(refreshState);
                                    } else if (pullDistance <= 0) {
                                    }
                                    if (refreshState == STATE_READY) {
//                          header随滑动距离的三分之一下拉
                                        if(headType == HEAD_TYPE_FIRST){
                                            firstHeaderLayout.setPadding(0, (int)(-layoutHeight+pullDistance/(float)3), 0, 0);
                                        }else{
                                            secondHeaderLayout.setPadding(0, (int)(-layoutHeight+pullDistance/(float)3), 0, 0);
                                        }
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Events are passed on in every case, so the list still scrolls while the header is
            // pulled.
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    public interface RefreshListener {
        public void onRefresh();
    }

    /**
     * Moves the soccer image up 10 px every 10 ms from its initial top margin to -soccerHeight/2,
     * then calls the refresh listener on the UI thread.
     */
    class ScrollBackTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            return computeTopMargin(params);
        }

        @Override
        protected void onPostExecute(Integer back) {
            setTopMarginFinal(back);
        }

        @Override
        protected void onProgressUpdate(Integer... value) {
            setTopMarginProgress(value);
        }

        /**
         * Runs on the background thread, and publishProgress hands each step to onProgressUpdate
         * on the UI thread; initialTopMargin 20 and soccerHeight 60 publish 10, 0, -10, -20 and
         * return -30.
         */
        protected Integer computeTopMargin(Void... params) {
            int top = initialTopMargin;
            while (true) {
                top -= 10;
                if (top <= -soccerHeight/2) {
                    top = -soccerHeight/2;
                    break;
                }
                publishProgress(top);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return top;
        }

        protected void setTopMarginProgress(Integer... value) {
//          每次向上移动10
            soccerLayoutParams.topMargin = value[0];
            soccerImage.setLayoutParams(soccerLayoutParams);
        }

        protected void setTopMarginFinal(Integer back) {
//          移动到终点(即-soccerHeight/2)
            soccerLayoutParams.topMargin = back;
            soccerImage.setLayoutParams(soccerLayoutParams);
//          完成时调用刷新回调
            refreshListener.onRefresh();
        }
    }

    /**
     * Animates the current header's top padding down from params[0] to params[1]; it both hides
     * the header and opens it to zero after a pull.
     */
    class PaddingTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            return computePadding(params);
        }

        @Override
        protected void onPostExecute(Integer back) {
            setPaddingFinal(back);
        }

        @Override
        protected void onProgressUpdate(Integer... value) {
            setPaddingProgress(value);
        }

        /**
         * Only moves downward, and a start at or below the target jumps straight to it; 0 to -150
         * publishes -10 through -140 and returns -150.
         */
        protected Integer computePadding(Integer... params) {
            int top = params[0];
            int finalPadding = params[1];
            while (true) {
                top -= 10;
//              移动到最终位置
                if (top <= finalPadding) {
                    top = finalPadding;
                    break;
                }
                publishProgress(top);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return top;
        }

        protected void setPaddingProgress(Integer... value) {
            if(headType == HEAD_TYPE_FIRST){
                firstHeaderLayout.setPadding(0, value[0], 0, 0);
            }else{
                secondHeaderLayout.setPadding(0, value[0], 0, 0);
            }
        }

        /**
         * Applies the exact target, since the last published step stops short of it; every
         * finished run on the first header also puts the soccer image back at its initial margin.
         */
        protected void setPaddingFinal(Integer back) {
            if(headType == HEAD_TYPE_FIRST){
                firstHeaderLayout.setPadding(0, back, 0, 0);
                soccerLayoutParams.topMargin = initialTopMargin;
                soccerImage.setLayoutParams(soccerLayoutParams);
            }else{
                secondHeaderLayout.setPadding(0, back, 0, 0);
            }
        }
    }

}
