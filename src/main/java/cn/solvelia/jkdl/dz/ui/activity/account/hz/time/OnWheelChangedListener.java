package cn.solvelia.jkdl.dz.ui.activity.account.hz.time;

/**
 * 轮子改变监听器
 * 
 */
public interface OnWheelChangedListener {
    
    /**
     * 改变回调 
     * @param wheel 轮子视图
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);

}
