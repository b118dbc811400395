/*
 * Groups the survey items for one stage under a stage name. Each item is a string map rather than
 * a typed object.
 */
package cn.solvelia.jkdl.dz.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 满意度评价的一个环节：环节名称和该环节下的评价项目
 * （每项为 xmmc 项目名称、xmxh 项目序号）
 * 
 */
public class DocSatisfactionPjjb implements Serializable {
	private String hjmc;//环节名称
	/**
	 * HashMap.get returns null for a missing xmmc or xmxh key, so readers must allow for either
	 * being absent.
	 */
	private List<HashMap<String, String>> list;

	public String getHjmc() {
		return hjmc;
	}

	public void setHjmc(String hjmc) {
		this.hjmc = hjmc;
	}

	public List<HashMap<String, String>> getList() {
		return list;
	}

	public void setList(List<HashMap<String, String>> list) {
		this.list = list;
	}
}
