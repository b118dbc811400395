/*
 * A RelativeLayout whose content scrolls horizontally between three resting offsets: minus the
 * screen width for the left page, 0 for the center and plus the screen width for the right page.
 * moveToLeft and moveToRight step one page with a 500 ms Scroller animation that computeScroll
 * advances frame by frame, while setLeftPage jumps straight to the left page. onScrollChanged
 * turns the offsets into listener callbacks and sets the child-click flag. mLayoutStatus changes
 * as soon as a move starts, whereas the status reported to the listener as landed changes only
 * when the scroll reaches a resting offset.
 */
package cn.solvelia.jkdl.dz.util.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.solvelia.jkdl.dz.util.android.NormalUtil;

public class SlidingDoorLayout extends RelativeLayout {

    /** 状态 - 左页侧边栏 */
    public static final int STATUS_LEFT = 1;

    /** 状态 - 中页内容 */
    public static final int STATUS_CENTER = 2;

    /** 状态 - 右页侧边栏 */
    public static final int STATUS_RIGHT = 3;

    /** 滑动状态的监听-接口 */
    public interface OnStatusListener {

        /**
         * 开始滑动到xxx
         *
         * @param startTo 将要滑动到哪个页面
         */
        public void onStartMoveTo(int startTo);

        /**
         * 已经滑动到xxx
         *
         * @param alreadyTo 已经滑动到哪个页面
         */
        public void onAlreadyMoveTo(int alreadyTo);
    }

    public SlidingDoorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mScroller = new Scroller(context);
        // The scroll distance for a page is the full screen width, read once at construction.
        this.mMaxScrollDistance = NormalUtil.getScreenWidth(context);
    }

    public SlidingDoorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingDoorLayout(Context context) {
        this(context, null);
    }

    /**
     * 用于平滑滚动
     */
    private Scroller mScroller;

    /**
     * 布局当前滑动到的状态
     */
    private int mLayoutStatus = STATUS_CENTER;

    /**
     * 布局当前滑动到的状态(初始化为中心页) 供回调使用
     */
    private int mListenerAlreadyStatus = STATUS_CENTER;

    /**
     * 左侧栏和中心页的最大滑动距离
     */
    private int mMaxScrollDistance;

    /**
     * 是否禁止移动到最右边 默认禁止
     */
    private boolean mIsDisableMoveRight = true;

    /**
     * 是否禁止移动到最左边 默认不禁止
     */
    private boolean mIsDisableMoveLeft;

    /** 滑动状态的监听 */
    private OnStatusListener mOnStatusListener;

    /** 是否禁用中心页内项目的点击 */
    private boolean mIsChildViewDisable;

    /**
     * 返回到左侧栏
     */
    public void setLeftPage() {
        // Jumps without animation and ignores the current status, but respects the disable-left
        // flag.
        if (!this.mIsDisableMoveLeft) {
            scrollTo(-mMaxScrollDistance, 0);
            this.mLayoutStatus = STATUS_LEFT;
        }
    }

    /**
     * 往左移动一页 会根据当前布局的状态作判断
     */
    public void moveToLeft() {
        // Status is stepped by one because the constants are 1, 2 and 3. Once center moves to left
        // the second test fails, so only one step happens per call; from the right page the move
        // back to center is not gated by any flag.
        if (this.mLayoutStatus != STATUS_LEFT) {
            if ((this.mLayoutStatus == STATUS_CENTER) && !this.mIsDisableMoveLeft) {
                moveToPosition(-mMaxScrollDistance);
                this.mLayoutStatus--;
            }
            if (this.mLayoutStatus == STATUS_RIGHT) {
                moveToPosition(0);
                this.mLayoutStatus--;
            }
        }
    }

    /**
     * 往右移动一页 会根据当前布局的状态作判断
     */
    public void moveToRight() {
        if (this.mLayoutStatus != STATUS_RIGHT) {
            // Mirrors moveToLeft; moving right from the center is blocked by default because
            // mIsDisableMoveRight starts true.
            if ((this.mLayoutStatus == STATUS_CENTER) && !this.mIsDisableMoveRight) {
                moveToPosition(mMaxScrollDistance);
                this.mLayoutStatus++;
            }
            if (this.mLayoutStatus == STATUS_LEFT) {
                moveToPosition(0);
                this.mLayoutStatus++;
            }
        }
    }

    /**
     * 开始移动
     *
     * @param position 要移动到的距离,绝对值
     */
    private void moveToPosition(int position) {
        // get x coordinates of this view
        int startX = this.getScrollX();
        int startY = 0;
        // scroll from the current position to the target position
        this.mScroller.startScroll(startX, startY, -startX + position, 0, 500);
        // Invalidating starts the redraw that calls computeScroll, which keeps the animation
        // going.
        this.invalidate();
    }

    @Override
    public void computeScroll() {

        // If scroller is still scrolling
        if (this.mScroller.computeScrollOffset()) {
            // set current scroll position to the scroller's position
            this.scrollTo(this.mScroller.getCurrX(), this.mScroller.getCurrY());
            // call postInvalidate() to call computeScroll() recursively
            this.postInvalidate();
        } else {
            super.computeScroll();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        // Without a listener, the child-click flag and the landed status are not updated either.
        if (this.mOnStatusListener == null) {
            return;
        }

        // Crossing from 0 or more to below 0 means the center is being left toward the left page.
        // Example: oldl 0 and l -20 report a start toward LEFT and disable child clicks.
        if ((l < 0) & (oldl >= 0)) {
            this.mOnStatusListener.onStartMoveTo(STATUS_LEFT);
            this.mIsChildViewDisable = true;
        }
        if ((l > 0) & (oldl <= 0)) {
            this.mOnStatusListener.onStartMoveTo(STATUS_RIGHT);
            this.mIsChildViewDisable = true;
        }

        // Landed callbacks need the exact resting offset, which the Scroller's final frame and
        // setLeftPage both reach; mListenerAlreadyStatus stops the same landing from being
        // reported twice.
        if (l == -mMaxScrollDistance && this.mListenerAlreadyStatus != STATUS_LEFT) {
            this.mListenerAlreadyStatus = STATUS_LEFT;
            this.mOnStatusListener.onAlreadyMoveTo(STATUS_LEFT);
        }
        if (l == 0) {
            if (this.mListenerAlreadyStatus != STATUS_CENTER) {
                this.mListenerAlreadyStatus = STATUS_CENTER;
                this.mOnStatusListener.onAlreadyMoveTo(STATUS_CENTER);
            }

            // Child clicks are re-enabled whenever the center offset is reached, even if center
            // was already the landed status.
            this.mIsChildViewDisable = false;
        }
        if (l == mMaxScrollDistance && this.mListenerAlreadyStatus != STATUS_RIGHT) {
            this.mListenerAlreadyStatus = STATUS_RIGHT;
            this.mOnStatusListener.onAlreadyMoveTo(STATUS_RIGHT);
        }
    }

    /******************************************************************/

    public OnStatusListener getOnStatusListener() {
        return this.mOnStatusListener;
    }

    public void setOnStatusListener(OnStatusListener onStatusListener) {
        this.mOnStatusListener = onStatusListener;
    }

    public boolean isChildViewDisable() {
        // This class only sets and reports the flag; nothing here blocks clicks itself.
        return this.mIsChildViewDisable;
    }

    public void setChildViewDisable(boolean isChildViewDisable) {
        this.mIsChildViewDisable = isChildViewDisable;
    }

    public boolean isDisableMoveRight() {
        return this.mIsDisableMoveRight;
    }

    public void setDisableMoveRight(boolean isDisableMoveRight) {
        this.mIsDisableMoveRight = isDisableMoveRight;
    }

    public boolean isDisableMoveLeft() {
        return this.mIsDisableMoveLeft;
    }

    public void setDisableMoveLeft(boolean isDisableMoveLeft) {
        this.mIsDisableMoveLeft = isDisableMoveLeft;
    }

    public boolean isStatusCenter() {
        // Reads the status set when a move starts, so it can report the target page before the
        // scroll has landed.
        return this.mLayoutStatus == STATUS_CENTER;
    }
}
