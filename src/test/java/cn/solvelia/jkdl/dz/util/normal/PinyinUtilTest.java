package cn.solvelia.jkdl.dz.util.normal;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.manager.XxtUtil;

/** The pinyin kept with each message's recipient, and the message search that matches typed letters against it. */
public class PinyinUtilTest {

	@Test
	public void messageSearchMatchesTypedPinyin() {
		assertEquals("zhangsanA1", PinyinUtil.getPinYin("张三A1"));
		assertEquals("", PinyinUtil.getPinYin(null));

		MessageEntity zhang = message("张三");
		MessageEntity lv = message("吕小明");
		MessageEntity tom = message("Tom");
		List<MessageEntity> all = Arrays.asList(zhang, lv, tom);
		assertEquals(Arrays.asList(zhang), search(all, "zs"));
		assertEquals(Arrays.asList(zhang), search(all, "张"));
		// ü is typed as v
		assertEquals(Arrays.asList(lv), search(all, "lvxm"));
		assertEquals(Arrays.asList(tom), search(all, "TOM"));
		assertEquals(all, search(all, ""));
	}

	private static MessageEntity message(String name) {
		MessageEntity m = new MessageEntity();
		m.setRecObjectName(name);
		return m;
	}

	/** As MessageActivity searches: the typed text made into a pattern, then filterMessages. */
	private static List<MessageEntity> search(List<MessageEntity> all, String typed) {
		return new ArrayList<>(XxtUtil.filterMessages(all, StringUtil.getPatterString(typed)));
	}
}
