package cn.solvelia.jkdl.dz.ui.activity.account.mochen.today;

import android.content.Context;

import cn.solvelia.jkdl.dz.ui.activity.account.nine.utils.ImaS;

/**
 * 头条列表图片异步加载：与 ImaS 相同（内存缓存、后台下载、行被复用时丢弃旧结果）。
 */
public class SubdcriptionImageLoader extends ImaS {

	public SubdcriptionImageLoader(Context context) {
		super(context);
	}
}
