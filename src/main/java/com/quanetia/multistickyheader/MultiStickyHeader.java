/*
 * Pins registered header views to the top of a scrolling area, stacking each one under those
 * already pinned as the user scrolls down past it and unpinning the most recent one when scrolling
 * back up. Children added to this layout go into an inner scroll view, while a LinearLayout kept
 * in front holds the pinned header views. ScrollHandler receives every scroll callback;
 * stickyIndex, stickyOffset and headerHeights tie the pinned views to scroll positions, and
 * SlideInAnimation and SlideOutAnimation move a header in or out over its start pad. Tapping a
 * pinned header queues an animated scroll back to that header through AnimationQueue.
 */
package com.quanetia.multistickyheader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanetia.multistickyheader.animation.HeaderAnimatorHolder;
import com.quanetia.multistickyheader.animation.impl.HeaderViewAnimator;
import com.quanetia.android.R;

import java.util.ArrayList;

public class MultiStickyHeader extends FrameLayout {
    private CustomScrollView scrollView;
    private LinearLayout headerParent;
    private SlideInAnimation slideIn;
    private SlideOutAnimation slideOut;
    private HeaderList headers = new HeaderList();
    /**
     * Index into headers of the deepest pinned header; -1 while nothing is pinned.
     */
    private int stickyIndex = -1;
    /**
     * Mirrors headers.size(), updated only when a new header is added.
     */
    private int headerCount = 0;
    private int elevationBaseDp = 2;
    /**
     * Heights of the pinned headers in pin order, used as a stack: each pin pushes and each unpin
     * pops the last entry.
     */
    private ArrayList<Integer> headerHeights = new ArrayList<>();
    /**
     * Total height of the pinned stack; every change to headerHeights adjusts this by the same
     * height, so it stays equal to their sum.
     */
    private int stickyOffset =0;
    private int scrollAnimationTime = 150;
    private ScrollViewListener scrollListener;
    private AnimationQueue animationQueue;
    private HeaderAnimatorHolder pushAnimator;
    private HeaderAnimatorHolder pullAnimator;
    private boolean animationsEnabled = false; //when true, headers use view property animators instead of scroll-driven translation

    public MultiStickyHeader(Context context) {
        super(context);
        init(null);
    }

    public MultiStickyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MultiStickyHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultiStickyHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        animationQueue = new AnimationQueue();
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MultiStickyHeader,
                0, 0);
        int tempAnimationTime;
        try {
            // -1 marks the attribute as absent so the 150 ms default is kept below.
            tempAnimationTime = a.getInt(R.styleable.MultiStickyHeader_scrollViewAnimationTime,-1);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading the attribute
            // throws.
            a.recycle();
        }
        scrollAnimationTime = tempAnimationTime == -1?scrollAnimationTime:tempAnimationTime;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // scrollView is still null during this inflate, so addView below attaches the inflated
        // layout to this FrameLayout itself rather than redirecting it.
        View v = inflater.inflate(R.layout.multi_sticky_header_scrollview, this, true);
        scrollView = (CustomScrollView) v.findViewById(R.id.custom_scroll_view);
        scrollView.setScrollViewListener(new ScrollHandler());
        headerParent = (LinearLayout) findViewById(R.id.header_parent);
        // Keeps pinned headers drawn above the scroll view they overlay.
        headerParent.bringToFront(); //bringing to front
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Once init has run, every child, including those declared inside this layout in XML, goes
        // into the scroll view so it scrolls under the pinned headers.
        if(scrollView!=null)
            scrollView.addView(child, index, params);
        else
            super.addView(child, index, params);
    }

    /**
     * sets default scroll animation duration in milliseconds
     * @param scrollAnimationTime duration of animation
     */
    public void setScrollAnimationTime(int scrollAnimationTime) {
        this.scrollAnimationTime = scrollAnimationTime;
    }

    /**
     * sets elevation of the Header. Default elevation is 2dp
     * @param elevationDp Elevation of header in dp
     */
    public void setHeaderElevationInDp(int elevationDp){
        this.elevationBaseDp = elevationDp;

    }

    /**
     * set scroll listener to receive scroll callbacks
     * @param scrollListener Interface to listen to callback
     */
    public void setScrollListener(ScrollViewListener scrollListener) {
        // ScrollHandler stays the primary listener; the caller's listener is registered as a
        // secondary one on the scroll view.
        this.scrollListener = scrollListener;
        this.scrollView.setSecondaryListener(scrollListener);
    }

    /**
     * adds header view to this
     * @param headerView HeaderView object
     * @return MultiStickyHeader object
     */
    public MultiStickyHeader addHeader(HeaderView headerView){
        // A header already in the list is ignored, so adding it twice neither duplicates it nor
        // re-posts its position update.
        if (headers.indexOf(headerView)<0){
            // Posted so the position is read from getTop() after the header has been laid out.
            headerView.post(new PositionUpdater(headerView));
            headerView.setHeaderPositionChangeListener(new HeaderPositionListener());
            headers.add(headerView);
            headerCount = headers.size();
        }
        // Returns this so calls can be chained.
        return this;
    }

    /**
     * refreshes headers in the list
     * @return MultiStickyHeader object
     */
    public MultiStickyHeader refreshHeaders(){
        // Positions are re-read after the next layout pass; called from onSizeChanged and onLayout
        // so positions follow layout changes.
        for(HeaderView headerView:headers){
            headerView.post(new PositionUpdater(headerView));
        }
        return this;
    }

    /**
     * reset references, pinned headers etc
     */
    private void reset(){
        // Drops any running slide animation and empties the pinned stack, returning to the state
        // where nothing is pinned.
        slideIn = null;
        slideOut = null;
        stickyOffset = 0;
        headerHeights.clear();
        stickyIndex = -1;
        headerParent.removeAllViews();
    }

    /**
     * scrolls to specified header view if it's part of the headers
     * @param headerView HeaderView to scroll to
     */
    public void scrollToHeader(HeaderView headerView){
        int position = headers.indexOf(headerView);
        // Headers that were never added are ignored.
        if(position!=-1) {
            ValueAnimator animator = createScrollAnimator(0,getHeaderOffset(position));
            // A null animator means smoothScrollTo has already been started instead.
            if(animator!=null)
                animator.start();
        }
    }

    /**
     * Returns the scroll Y that shows the header at position just below the headers pinned above
     * it, or 0 when position is out of range or the result would be negative.
     */
    private int getHeaderOffset(int position) {
        if (position >= 0 && position < headerCount) {
            // Measured from the previous header's position rather than this header's own.
            int start = position == 0 ? 0 : headers.get(position - 1).getPosition();
            int sum = 0;
            // Sums the pinned heights of the first position-1 headers. For position 2, a previous
            // header at 800 and heights [100, 80], the sum is 100 and the target is 700.
            for (int i = 0; i < position - 1 && i < headerHeights.size(); i++) {
                sum = sum + headerHeights.get(i);
            }
            int targetY = start - sum;
            if (targetY >= 0) {
                return targetY;
            }
        }
        return 0;
    }

    /**
     * i is only used as the x target of smoothScrollTo; the animator path always scrolls x to 0.
     * The caller must start a returned animator.
     */
    public ValueAnimator createScrollAnimator(int i, int targetY){
        PowerManager manager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // In power-save mode the platform scroller is used instead of a custom animator.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && manager.isPowerSaveMode()){
            scrollView.smoothScrollTo(i, targetY);
            return null;
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            ValueAnimator animator = ValueAnimator.ofInt(scrollView.getScrollY(), targetY);
            // Duration grows with distance: scrollAnimationTime for each 100dp travelled, so 300dp
            // at the default 150 gives 450 ms.
            final int duration = (int) (Math.abs(DimensionUtils.pxToDp(getContext(),
                            scrollView.getScrollY() - targetY)/100) * scrollAnimationTime);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int y = (Integer) animation.getAnimatedValue();
                    scrollView.scrollTo(0, y);
                }
            });
            return animator;
        }else{
            scrollView.smoothScrollTo(i, targetY);
            return null;
        }
    }

    /**
     * Slides a newly pinned header down into place as the scroll moves across the header's start
     * pad, shortened if the next header would start pinning sooner.
     */
    class SlideInAnimation{
        private View view;
        private int viewHeight;
        private float translation;
        float scale;
        private int gap;
        private boolean clipped = false;
        private int limit ;
        HeaderView header;

        SlideInAnimation(HeaderView headerView, View v){
            view = v;
            header = headerView;
            // Scroll Y at which this header started to pin; stickyOffset does not yet include this
            // view because attach has not run.
            int startY = headerView.getPosition() - stickyOffset- headerView.getHeaderAnimationStartPad();
            viewHeight = v.getHeight();
            int endY = stickyIndex < headerCount -1?headers.get(stickyIndex + 1).getPosition():
                       scrollView.getLastChildViewBottom();
            int currentStartPad = stickyIndex < headerCount -1?
                    headers.get(stickyIndex + 1).getHeaderAnimationStartPad():0;
            // Scroll Y at which the next header would itself start to pin, using the list bottom
            // when this is the last header.
            int positionForDoublePin = endY - stickyOffset - viewHeight - currentStartPad;
            int currentEndPad = headers.get(stickyIndex).getHeaderAnimationStartPad();
            // A zero start pad becomes 1 so scale never becomes 0.
            gap  = currentEndPad==0?1:currentEndPad;
            limit = startY + gap;
            clipped = limit>positionForDoublePin;
            // Caps the slide so it finishes before the next header begins pinning.
            limit = clipped ?positionForDoublePin:limit;
            gap = limit - startY;
            // gap is kept nonzero so the division in updateTranslation cannot divide by 0.
            gap = gap!=0?gap:1;
            // scale maps gap pixels of scroll onto the full view height.
            scale = (float)gap/(float)viewHeight;
        }

        public void updateTranslation(int y){
            view.setVisibility(View.VISIBLE);
            // Translation is -viewHeight at startY and 0 at limit. With a gap of 40 and a height
            // of 120, scale is 1/3, so 20px past startY gives -60.
            translation = ( y-limit)/scale;
            if(translation<=0){
                // Positive values are skipped so the view never moves below its pinned place.
                view.setTranslationY(translation);
            }
        }

        public void attach(){
            view.setVisibility(View.VISIBLE);
            // Adds this header's height to the pinned stack; must run once per pin, before any
            // SlideOutAnimation for this header pops it.
            stickyOffset = stickyOffset+view.getHeight();
            headerHeights.add(view.getHeight());
        }

        public void detach(){
            // Makes the header visible and clears any partial slide so it rests at its pinned
            // place.
            header.setHeaderVisibility(true);
            view.setTranslationY(0f);
        }

        public int getLimit(){
            return limit;
        }
    }

    /**
     * Slides the most recently pinned header up out of the stack while scrolling up across its
     * start pad, then removes it.
     */
    class SlideOutAnimation{
        View view;
        int viewHeight;
        private float translation;
        float scale = 1f;
        private int startPad;
        int targetY;

        SlideOutAnimation(HeaderView headerView, View v){
            int currentPin = headerView.getPosition() - stickyOffset;
            // Scroll Y at which the header would sit fully back in its place: its position less
            // the stack above it, plus its own pinned height.
            targetY = currentPin+ headerHeights.get(headerHeights.size() - 1);
            headerView.setHeaderVisibility(false);
            view = v;
            viewHeight = v.getHeight();
            startPad = headers.get(stickyIndex).getHeaderAnimationStartPad();
            // A zero start pad becomes 1 so scale cannot be 0.
            startPad = startPad==0?1:startPad;
            targetY = targetY - startPad;
            scale = (float)startPad/(float)viewHeight;
        }

        public void updateTranslation(int y){
            // Translation is 0 at targetY plus startPad and -viewHeight at targetY. With a pad of
            // 30 and a height of 90, 15px below the start gives -45.
            translation = ( y-targetY - startPad)/scale;
            if(translation<0) {
                view.setTranslationY(translation);
            }
        }

        public void release(){
            // Pops exactly the height that attach pushed for this header, keeping stickyOffset
            // equal to the sum of headerHeights.
            headerParent.removeView(view);
            stickyOffset = stickyOffset - headerHeights.get(headerHeights.size() - 1);
            headerHeights.remove(headerHeights.size()-1);
        }

        public int getTargetY(){
            return targetY;
        }

    }

    /**
     * Scrolls back to a pinned header when it is tapped; position is the header's index in
     * headers.
     */
    class HeaderClickListener implements OnClickListener{
        private int position;

        ValueAnimator animator;

        public HeaderClickListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            HeaderView header = headers.get(position);
            if(header.isHeaderEnabled()){
                // Only enabled headers scroll; the custom click listener below runs either way.
                animationQueue.enqueue(this);
            }
            if(header.getCustomOnClickListener()!=null)
            header.getCustomOnClickListener().onClick(header);
        }

        public void startAnimation(){
            final int targetY = getHeaderOffset(position);
            animator = createScrollAnimator(0, targetY);
            if(animator!=null) {
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Frees the queue and starts any scroll that was queued meanwhile.
                        animationQueue.remove(HeaderClickListener.this);
                        animationQueue.current = null;
                        animationQueue.runPending();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // No pending scroll is started here, so a cancelled scroll leaves the
                        // queue idle.
                        animationQueue.remove(HeaderClickListener.this);
                        animationQueue.current = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }else{
                // smoothScrollTo was used, so there is no end callback; the entry is released at
                // once.
                animationQueue.remove(this);
                animationQueue.runPending();
            }

        }

        public int getPosition() {
            return position;
        }
    }

    class ScrollHandler implements ScrollViewListener{

        @Override
        public void onScrollChanged(NestedScrollView scrollView, int l, int t, int oldll, int oldt) {
            if(!animationsEnabled) {//using custom animation for upscroll and downscroll of headers
                if (slideIn != null) {
                    if (slideIn.getLimit() > t && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        slideIn.updateTranslation(t);
                        if (stickyIndex == 0 && t < oldt) {//scrolled back above the first header: clear pinned headers
                            // Scrolling back above the first header's pin point unpins everything
                            // in one step.
                            if (t < headers.get(stickyIndex).getPosition() - headers.get(stickyIndex).getHeaderAnimationStartPad())
                                reset();
                        }
                    } else {
                        // Past the limit the slide is finished, so the header is pushed onto the
                        // stack and left at rest.
                        slideIn.attach();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            slideIn.detach();
                        slideIn = null;
                    }
                }
                if (slideOut != null) {
                    if (slideOut.getTargetY() < t && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        slideOut.updateTranslation(t);
                    else {
                        slideOut.release();
                        slideOut = null;
                    }
                }
            }
            if(t>oldt && (stickyIndex+1)<headerCount){

                int position =headers.get(stickyIndex + 1).getPosition();
                int tempTop = t+ stickyOffset;
                // Pins when the next header reaches its start pad below the pinned stack. With a
                // stack of 100, a pad of 20 and the header at 600, it pins once t exceeds 480.
                if(position<headers.get(stickyIndex + 1).getHeaderAnimationStartPad()+tempTop){
                    stickyIndex = stickyIndex+1;
                    View v = headers.get(stickyIndex).getHeaders().getHeader();
                    // Kept invisible until HeaderAttacher runs, after the view has been laid out
                    // in the header parent.
                    v.setVisibility(View.INVISIBLE);
                    if(!animationsEnabled) {
                        // Any running slides are finished first so the pinned stack is complete
                        // before the new header is added.
                        if(slideOut!=null){
                            slideOut.release();
                            slideOut = null;
                        }
                        if(slideIn!=null){
                            slideIn.attach();
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                slideIn.detach();
                            slideIn = null;
                        }
                    }
                    headerParent.addView(v);
                    // Earlier headers get higher elevation so they draw over later ones. For
                    // example, with 3 headers and a base of 2, index 0 gets 5dp and index 2 gets 3dp.
                    ViewCompat.setElevation(v, DimensionUtils.dpToPx(getContext(), (headerCount- stickyIndex)+elevationBaseDp));
                    v.setClickable(true);
                    v.setOnClickListener(new HeaderClickListener(stickyIndex));
                    // Posted so the view has its measured height when the slide or push animation
                    // is built.
                    v.post(new HeaderAttacher(v));
                }
            }
            if(t<oldt && stickyIndex>=0 && stickyIndex<headerCount && headerHeights.size()>0){
                int start = headers.get(stickyIndex).getPosition();
                // Compares against the stack without this header. With heights [100, 80] and the
                // header at 900, end is t+100, so it unpins once t drops below 800.
                int end = stickyOffset+t-headerHeights.get(headerHeights.size()-1);
                if(start>end){
                    if(animationsEnabled) {
                        if(pushAnimator!=null) {
                            pushAnimator.cancel();
                            pushAnimator = null;
                        }
                        if(pullAnimator !=null)
                            pullAnimator.cancel();
                        // Relies on child index in headerParent equalling the header's index in
                        // headers.
                        final View v = headerParent.getChildAt(stickyIndex);
                        pullAnimator = new HeaderViewAnimator(v, 1);
                        ViewPropertyAnimator animator = pullAnimator.createAnimator(3000);
                        animator.setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Pops the height only when the pull ends or is cancelled,
                                // matching the push that added it.
                                stickyOffset = stickyOffset - headerHeights.get(headerHeights.size() - 1);
                                headerHeights.remove(headerHeights.size() - 1);
                                headerParent.removeView(v);
                                super.onAnimationEnd(animation);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                stickyOffset = stickyOffset - headerHeights.get(headerHeights.size() - 1);
                                headerHeights.remove(headerHeights.size() - 1);
                                headerParent.removeView(v);
                                super.onAnimationCancel(animation);
                            }
                        });
                        animator.start();
                    }else {
                        if(slideIn!=null){
                            slideIn.attach();
                            slideIn = null;
                        }
                        if (slideOut != null)
                            slideOut.release();
                        // The previous slide out is released first, so only one header is ever
                        // sliding out.
                        slideOut = new SlideOutAnimation(headers.get(stickyIndex),
                                headerParent.getChildAt(stickyIndex));
                    }
                    // stickyIndex drops immediately, while the view is removed later by the slide
                    // out or the pull animation.
                    stickyIndex = stickyIndex-1;
                }
            }
        }

        @Override
        public void onSizeChanged(NestedScrollView scrollView,int w, int h, int oldw, int oldh) {
            refreshHeaders();
        }

        @Override
        public void onScrollEnded(NestedScrollView scrollView) {
            // When scrolling stops, any slide in progress jumps straight to its finished state.
            if(slideIn!=null){
                slideIn.attach();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    slideIn.detach();
                slideIn = null;
            }
            if(slideOut!=null){
                slideOut.release();
                slideOut = null;
            }
        }

        @Override
        public void onOverScrolled(NestedScrollView scrollView, int l, int t, boolean clampedX, boolean clampedY) {
            // Hitting an edge cancels the running click scroll and drops every queued one.
            if(animationQueue.current!=null && animationQueue.current.animator !=null
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                animationQueue.current.animator.cancel();
                animationQueue.clear();
            }
        }

        @Override
        public void onLayout(NestedScrollView sview, boolean changed, int l, int t, int r, int b){
            refreshHeaders();
        }
    }

    /**
     * Runs click scrolls one at a time; position holds the index of the header whose scroll was
     * queued last.
     */
    class AnimationQueue{
        HeaderClickListener current;
        int position;
        ArrayList<HeaderClickListener> pending = new ArrayList<>();

        public void enqueue(HeaderClickListener listener){
           // An empty queue starts the scroll at once.
           if(pending.size()==0){
               pending.add(listener);
               position = listener.getPosition();
               runPending();
           }else if(listener.getPosition()<position){
               if(current!=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                   current.animator.cancel();
               pending.add(listener);
               position = listener.getPosition();
               runPending();
           }

        }

        public void remove(HeaderClickListener listener){
            pending.remove(listener);
        }

        public void clear(){
            pending.clear();
        }

        public void runPending(){
            // A value above every valid index, recorded when nothing is queued.
            if(pending.size()==0)
                position = headerCount+1;
            // iterate over a copy: startAnimation may remove entries from pending
            for(HeaderClickListener c: new ArrayList<>(pending)){
                // current is the listener whose animator onOverScrolled and enqueue may cancel.
                current = c;
                c.startAnimation();
            }
        }
    }

    class HeaderPositionListener implements HeaderChangeListener{

        @Override
        public void onHeadersChanged() {
            // Forwards header position changes to the header list.
            headers.onHeaderPositionChanged();
        }
    }

    class PositionUpdater implements Runnable{
        HeaderView header;

        public PositionUpdater(HeaderView header) {
            this.header = header;
        }

        @Override
        public void run() {
            // Records the header's top within its parent as the scroll position used for pinning
            // checks.
            header.setPosition(header.getTop());
            header.getHeaderToMultiStickyHeaderScrollViewInterface().onHeadersChanged();
        }
    }

    class HeaderAttacher implements Runnable{
        View view;

        public HeaderAttacher(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // In animation mode the height is pushed when the push animation ends or is cancelled,
            // not when the view is added.
            if(animationsEnabled){
                view.setVisibility(View.VISIBLE);
                if(pushAnimator!=null)
                pushAnimator.cancel();
                if(pullAnimator!=null) {
                    pullAnimator.cancel();
                    pullAnimator = null;
                }
                pushAnimator = new HeaderViewAnimator(view, 0);
                ViewPropertyAnimator animator = pushAnimator.createAnimator(3000);
                animator.setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        stickyOffset = stickyOffset + view.getHeight();
                        headerHeights.add(view.getHeight());
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        stickyOffset = stickyOffset + view.getHeight();
                        headerHeights.add(view.getHeight());
                        super.onAnimationCancel(animation);
                    }
                });
                animator.start();
            }else {
                // In slide mode the height is pushed later, by SlideInAnimation.attach.
                slideIn = new SlideInAnimation(headers.get(stickyIndex), view);
            }
        }
    }

    interface HeaderChangeListener{
        void onHeadersChanged();
    }
}
