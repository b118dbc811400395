package cn.solvelia.jkdl.dz.ui.activity.account.nine.utils;

import cn.solvelia.jkdl.dz.util.normal.PinyinUtil;

/**
 * 汉字转换成拼音的类（由 PinyinUtil 转换）。
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	private CharacterParser() {
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 整句转拼音，例如 "张三" 得到 "zhangsan"。调用方要取第一个字母，所以空名字返回 "#"（归入 # 组）。
	 */
	public String getSelling(String chs) {
		if (chs == null || chs.length() == 0) {
			return "#";
		}
		return PinyinUtil.getPinYin(chs);
	}

}
