package cn.solvelia.jkdl.dz.ui.activity.account.hz.time;

/**
 * 滚轮Adapter
 * 将数据提供到滚轮
 *
 */
public interface WheelAdapter {

    /**
     * 返回滚轮项目的数量
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * 返回滚轮项目的最大长度
     * @return 最大长度
     */
    public int getMaximumLength();
    
    /**
     * 返回所需的滚轮项
     * @param index 项目索引
     * @return 物品描述或空   
     */
    public String getItem(int index);
}
