package cn.solvelia.jkdl.dz.ui.activity.account.nine.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音的类。汉字转为小写无声调拼音（多音字取第一个读音），其他字符原样保留。
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	private HanyuPinyinOutputFormat mFormat;

	private CharacterParser() {
		mFormat = new HanyuPinyinOutputFormat();
		mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 单个字符的拼音；不是汉字时返回 null。
	 */
	public String convert(char c) {
		try {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
			if (pinyins != null && pinyins.length > 0) {
				return pinyins[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 整句转拼音，例如 "张三" 得到 "zhangsan"。调用方要取第一个字母，所以空名字返回 "#"（归入 # 组）。
	 */
	public String getSelling(String chs) {
		if (chs == null || chs.length() == 0) {
			return "#";
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String pinyin = convert(c);
			if (pinyin != null) {
				buffer.append(pinyin);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

}
