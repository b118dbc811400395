/*
 * Orders contacts by their sort letter, putting the "#" group and contacts with no letter after
 * all lettered ones.
 */
package cn.solvelia.jkdl.dz.ui.activity.account.nine.utils;

import cn.solvelia.jkdl.dz.ui.activity.account.nine.entity.Linkman;

import java.util.Comparator;

/**
 * 按拼音首字母排列联系人，"#" 组排在最后。
 */
public class PinyinComparator implements Comparator<Linkman> {

	@Override
	public int compare(Linkman o1, Linkman o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		// A null letter counts as "#", so compareTo below never sees null.
		boolean other1 = l1 == null || "#".equals(l1);
		boolean other2 = l2 == null || "#".equals(l2);
		if (other1 && other2) {
			return 0;
		} else if (other1) {
			return 1;
		} else if (other2) {
			return -1;
		}
		return l1.compareTo(l2);
	}

}
