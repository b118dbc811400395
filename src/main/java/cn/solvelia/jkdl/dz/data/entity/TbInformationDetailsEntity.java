/*
 * Holds one article as returned by the server, or one category when only id and title are filled.
 * Each field has a plain getter and setter, and the class has no logic of its own.
 */
package cn.solvelia.jkdl.dz.data.entity;

import java.io.Serializable;

/**
 * 健康资讯、今日头条文章（资讯分类也只用 id、title）。
 * 字段名与接口返回的 JSON 键相同，fastjson 和 Gson 都按字段名解析。
 */
public class TbInformationDetailsEntity implements Serializable {
	/**
	 * The fixed serialization version stops Java from deriving one from the class shape, so
	 * compatible field edits do not break reading back objects written earlier.
	 */
	private static final long serialVersionUID = 1L;

	private String id;// 文章编号（分类编号）
	private String title;// 标题（分类名称）
	private String summary;// 摘要
	/**
	 * Raw markup, so it must be rendered as HTML rather than shown as plain text.
	 */
	private String content;// 内容（HTML）
	private String res_icon;// 图片地址
	private String createdtime;// 创建时间
	private String publish_time;// 发布时间
	/**
	 * A primitive int, so it reads as 0 when the key is absent; only the value 1 has a documented
	 * meaning.
	 */
	private int isshowpage;// 1：详情页显示图片

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRes_icon() {
		return res_icon;
	}

	public void setRes_icon(String res_icon) {
		this.res_icon = res_icon;
	}

	public String getCreatedtime() {
		return createdtime;
	}

	public void setCreatedtime(String createdtime) {
		this.createdtime = createdtime;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public int getIsshowpage() {
		return isshowpage;
	}

	public void setIsshowpage(int isshowpage) {
		this.isshowpage = isshowpage;
	}
}
