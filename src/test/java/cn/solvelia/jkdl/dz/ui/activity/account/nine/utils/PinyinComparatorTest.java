package cn.solvelia.jkdl.dz.ui.activity.account.nine.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.Linkman;

/** The address book's pinyin rules: the spelling its first letter is taken from, and the order of the letter groups. */
public class PinyinComparatorTest {

	@Test
	public void namesAreSpelledInPinyin() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zhangsan", parser.getSelling("张三"));
		// never empty, so the screen can take the first letter
		assertEquals("#", parser.getSelling(""));
		assertEquals("#", parser.getSelling(null));
	}

	@Test
	public void groupsSortAToZWithHashLast() {
		Linkman z = linkman("Z");
		Linkman hash = linkman("#");
		Linkman a = linkman("A");
		Linkman unset = linkman(null);
		Linkman b = linkman("B");
		List<Linkman> list = new ArrayList<>(Arrays.asList(z, hash, a, unset, b));
		Collections.sort(list, new PinyinComparator());
		assertEquals(Arrays.asList(a, b, z, hash, unset), list);
	}

	private static Linkman linkman(String letter) {
		Linkman l = new Linkman();
		l.setSortLetters(letter);
		return l;
	}
}
