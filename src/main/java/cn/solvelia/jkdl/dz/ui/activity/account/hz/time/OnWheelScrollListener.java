package cn.solvelia.jkdl.dz.ui.activity.account.hz.time;

/**
 * 滚动监听器 
 *
 */
public interface OnWheelScrollListener {
    
    /**
     * 滚动开始后回调
     * @param wheel  轮子视图
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动结束后回调
     * @param wheel 轮子视图
     */
    void onScrollingFinished(WheelView wheel);
}
