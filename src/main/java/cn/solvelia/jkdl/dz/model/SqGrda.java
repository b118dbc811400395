/*
 * Holds one large record as 74 private fields of String, Integer, Short, Long and Date type, each
 * read and written only through its own getter and setter, with no checks, defaults or derived
 * values. Every field is a reference, so a new instance has all of them null until set. Accessors
 * are not in declaration order: those for daly, hklx, zxrq, lryg, lrrq, lhrq, czjd, cztd, gxjd and
 * gxtd follow setQybz, so find them by name. No equals or hashCode is defined, so equals compares
 * identity.
 */
package cn.solvelia.jkdl.dz.model;

import java.util.Date;

/**
 * 个人基本信息
 * 
 * @ClassName: SqGrda
 * 
 */
public class SqGrda {

	/**
	 * grbm, czjd and cztd are Strings here as in MhCardlist, so their values can be copied between
	 * the two without conversion.
	 */
	private String grbm;
	private Date xgrq;
	private String xm;
	/**
	 * xb and the other Integer fields may be null; assigning one to an int, as in int v = getXb(),
	 * throws NullPointerException when it is unset.
	 */
	private Integer xb;
	private Date csny;
	private String sfzhm;
	private Integer hzgx;
	private Integer jzzk;
	private String lxdh;
	private String jtbm;
	private String jtdz;
	private String fqbm;
	private String fqxm;
	private String mqbm;
	private String mqxm;
	private String pebm;
	private String pexm;
	private String sfhz;
	private String ztbj;
	private String yxbj;
	private String xmpy;
	/**
	 * hklx, szss, daly, ds and hz are Short, limited to -32768 to 32767; narrowing an int with a
	 * cast wraps silently, so (short) 40000 stores -25536.
	 */
	private Short hklx;
	private Short szss;
	private String szqx;
	private Short daly;
	private String szjd;
	private String szjw;
	private String szdl;
	private String szxc;
	private String szl;
	private String szzl;
	private String szh;
	private String szs;
	private String hkdz;
	private String zrys;
	private Date zxrq;
	private String lryg;
	private Date lrrq;
	/**
	 * jzsh is the only Long field; compare two values with equals, because == on boxed Longs
	 * compares references and two Long.valueOf(128) results may differ under ==.
	 */
	private Long jzsh;
	private Short ds;
	private Date lhrq;
	private String dazt;
	private String czjd;
	private String cztd;
	private String yzbm;
	private String sbkh;
	private String szsq;
	private String szds;
	private String gzdw;
	private String dwdz;
	private String dwdh;
	private String gxjd;
	private String gxtd;
	private Date swrq;
	private Integer mzdm;
	private String xmqm;
	private String zjlx;
	private String jtdh;
	private Short hz;
	private String zrys2;
	/**
	 * transFlag is a String, while every field declared after it, from sflgb to xjkk, is an
	 * Integer, so their setters take numbers, not text.
	 */
	private String transFlag;
	private Integer sflgb;
	private Integer qybz;
	private Integer gxy;
	private Integer gxyjws;
	private Integer tnb;
	private Integer tnbjws;
	private Integer jhb;
	private Integer jhbjws;
	private Integer tzbs;
	private Integer sfwh;
	private Integer sffsdx;
	private Integer zyzd;
	/**
	 * xjkk is an Integer here but a String in MhCardlist, so moving it between the two needs
	 * Integer.valueOf or toString. Integer.valueOf throws NumberFormatException for text that is
	 * not a decimal integer, such as "1a".
	 */
	private Integer xjkk;

	public String getGrbm() {
		return grbm;
	}

	public void setGrbm(String grbm) {
		this.grbm = grbm;
	}

	public Date getXgrq() {
		return xgrq;
	}

	/**
	 * The Date is stored as passed, not copied, so a caller that later calls setTime on it also
	 * changes xgrq here; every Date setter in this class works the same way.
	 */
	public void setXgrq(Date xgrq) {
		this.xgrq = xgrq;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public Integer getXb() {
		return xb;
	}

	public void setXb(Integer xb) {
		this.xb = xb;
	}

	/**
	 * getCsny returns the stored object itself, so a caller that mutates the result alters this
	 * record too.
	 */
	public Date getCsny() {
		return csny;
	}

	public void setCsny(Date csny) {
		this.csny = csny;
	}

	/**
	 * sfzhm is kept as a String, so leading zeros or letters in the value survive unchanged.
	 */
	public String getSfzhm() {
		return sfzhm;
	}

	public void setSfzhm(String sfzhm) {
		this.sfzhm = sfzhm;
	}

	public Integer getHzgx() {
		return hzgx;
	}

	public void setHzgx(Integer hzgx) {
		this.hzgx = hzgx;
	}

	public Integer getJzzk() {
		return jzzk;
	}

	public void setJzzk(Integer jzzk) {
		this.jzzk = jzzk;
	}

	public String getLxdh() {
		return lxdh;
	}

	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}

	public String getJtbm() {
		return jtbm;
	}

	public void setJtbm(String jtbm) {
		this.jtbm = jtbm;
	}

	public String getJtdz() {
		return jtdz;
	}

	public void setJtdz(String jtdz) {
		this.jtdz = jtdz;
	}

	public String getFqbm() {
		return fqbm;
	}

	public void setFqbm(String fqbm) {
		this.fqbm = fqbm;
	}

	public String getFqxm() {
		return fqxm;
	}

	public void setFqxm(String fqxm) {
		this.fqxm = fqxm;
	}

	public String getMqbm() {
		return mqbm;
	}

	public void setMqbm(String mqbm) {
		this.mqbm = mqbm;
	}

	public String getMqxm() {
		return mqxm;
	}

	public void setMqxm(String mqxm) {
		this.mqxm = mqxm;
	}

	public String getPebm() {
		return pebm;
	}

	public void setPebm(String pebm) {
		this.pebm = pebm;
	}

	public String getPexm() {
		return pexm;
	}

	public void setPexm(String pexm) {
		this.pexm = pexm;
	}

	public String getSfhz() {
		return sfhz;
	}

	public void setSfhz(String sfhz) {
		this.sfhz = sfhz;
	}

	public String getZtbj() {
		return ztbj;
	}

	public void setZtbj(String ztbj) {
		this.ztbj = ztbj;
	}

	public String getYxbj() {
		return yxbj;
	}

	public void setYxbj(String yxbj) {
		this.yxbj = yxbj;
	}

	public String getXmpy() {
		return xmpy;
	}

	public void setXmpy(String xmpy) {
		this.xmpy = xmpy;
	}

	public Short getSzss() {
		return szss;
	}

	public void setSzss(Short szss) {
		this.szss = szss;
	}

	public String getSzqx() {
		return szqx;
	}

	public void setSzqx(String szqx) {
		this.szqx = szqx;
	}

	public String getSzjd() {
		return szjd;
	}

	public void setSzjd(String szjd) {
		this.szjd = szjd;
	}

	public String getSzjw() {
		return szjw;
	}

	public void setSzjw(String szjw) {
		this.szjw = szjw;
	}

	public String getSzdl() {
		return szdl;
	}

	public void setSzdl(String szdl) {
		this.szdl = szdl;
	}

	public String getSzxc() {
		return szxc;
	}

	public void setSzxc(String szxc) {
		this.szxc = szxc;
	}

	public String getSzl() {
		return szl;
	}

	public void setSzl(String szl) {
		this.szl = szl;
	}

	public String getSzzl() {
		return szzl;
	}

	public void setSzzl(String szzl) {
		this.szzl = szzl;
	}

	public String getSzh() {
		return szh;
	}

	public void setSzh(String szh) {
		this.szh = szh;
	}

	public String getSzs() {
		return szs;
	}

	public void setSzs(String szs) {
		this.szs = szs;
	}

	public String getHkdz() {
		return hkdz;
	}

	public void setHkdz(String hkdz) {
		this.hkdz = hkdz;
	}

	public String getZrys() {
		return zrys;
	}

	public void setZrys(String zrys) {
		this.zrys = zrys;
	}

	/**
	 * Returns the boxed value; arithmetic such as getJzsh() + 1 unboxes it and throws
	 * NullPointerException when jzsh was never set.
	 */
	public Long getJzsh() {
		return jzsh;
	}

	public void setJzsh(Long jzsh) {
		this.jzsh = jzsh;
	}

	public Short getDs() {
		return ds;
	}

	public void setDs(Short ds) {
		this.ds = ds;
	}

	public String getDazt() {
		return dazt;
	}

	public void setDazt(String dazt) {
		this.dazt = dazt;
	}

	public String getYzbm() {
		return yzbm;
	}

	public void setYzbm(String yzbm) {
		this.yzbm = yzbm;
	}

	public String getSbkh() {
		return sbkh;
	}

	public void setSbkh(String sbkh) {
		this.sbkh = sbkh;
	}

	public String getSzsq() {
		return szsq;
	}

	public void setSzsq(String szsq) {
		this.szsq = szsq;
	}

	public String getSzds() {
		return szds;
	}

	public void setSzds(String szds) {
		this.szds = szds;
	}

	public String getGzdw() {
		return gzdw;
	}

	public void setGzdw(String gzdw) {
		this.gzdw = gzdw;
	}

	public String getDwdz() {
		return dwdz;
	}

	public void setDwdz(String dwdz) {
		this.dwdz = dwdz;
	}

	public String getDwdh() {
		return dwdh;
	}

	public void setDwdh(String dwdh) {
		this.dwdh = dwdh;
	}

	public Date getSwrq() {
		return swrq;
	}

	public void setSwrq(Date swrq) {
		this.swrq = swrq;
	}

	public String getTransFlag() {
		return transFlag;
	}

	public void setTransFlag(String transFlag) {
		this.transFlag = transFlag;
	}

	public Integer getSflgb() {
		return sflgb;
	}

	public void setSflgb(Integer sflgb) {
		this.sflgb = sflgb;
	}

	public Integer getQybz() {
		return qybz;
	}

	public void setQybz(Integer qybz) {
		this.qybz = qybz;
	}

	public Short getDaly() {
		return daly;
	}

	public void setDaly(Short daly) {
		this.daly = daly;
	}

	public Short getHklx() {
		return hklx;
	}

	/**
	 * Accepts any Short, including null; nothing checks its range or meaning.
	 */
	public void setHklx(Short hklx) {
		this.hklx = hklx;
	}

	public Date getZxrq() {
		return zxrq;
	}

	public void setZxrq(Date zxrq) {
		this.zxrq = zxrq;
	}

	public String getLryg() {
		return lryg;
	}

	public void setLryg(String lryg) {
		this.lryg = lryg;
	}

	public Date getLrrq() {
		return lrrq;
	}

	public void setLrrq(Date lrrq) {
		this.lrrq = lrrq;
	}

	/**
	 * lhrq, like the other Date fields, is null until set, so formatting or comparing it needs a
	 * null check first.
	 */
	public Date getLhrq() {
		return lhrq;
	}

	public void setLhrq(Date lhrq) {
		this.lhrq = lhrq;
	}

	public String getCzjd() {
		return czjd;
	}

	public void setCzjd(String czjd) {
		this.czjd = czjd;
	}

	public String getCztd() {
		return cztd;
	}

	public void setCztd(String cztd) {
		this.cztd = cztd;
	}

	public String getGxjd() {
		return gxjd;
	}

	public void setGxjd(String gxjd) {
		this.gxjd = gxjd;
	}

	public String getGxtd() {
		return gxtd;
	}

	public void setGxtd(String gxtd) {
		this.gxtd = gxtd;
	}

	public Integer getMzdm() {
		return mzdm;
	}

	public void setMzdm(Integer mzdm) {
		this.mzdm = mzdm;
	}

	public String getXmqm() {
		return xmqm;
	}

	public void setXmqm(String xmqm) {
		this.xmqm = xmqm;
	}

	public String getZjlx() {
		return zjlx;
	}

	public void setZjlx(String zjlx) {
		this.zjlx = zjlx;
	}

	public String getJtdh() {
		return jtdh;
	}

	public void setJtdh(String jtdh) {
		this.jtdh = jtdh;
	}

	public Short getHz() {
		return hz;
	}

	/**
	 * setHz takes a Short, so an int argument must be cast, as in setHz((short) 1); a plain
	 * setHz(1) does not compile because an int is not boxed to Short in a method call.
	 */
	public void setHz(Short hz) {
		this.hz = hz;
	}

	public String getZrys2() {
		return zrys2;
	}

	public void setZrys2(String zrys2) {
		this.zrys2 = zrys2;
	}

	public Integer getGxy() {
		return gxy;
	}

	/**
	 * gxy and the fields after it through xjkk accept any Integer value, negative or null alike;
	 * no set of allowed codes is enforced here.
	 */
	public void setGxy(Integer gxy) {
		this.gxy = gxy;
	}

	public Integer getGxyjws() {
		return gxyjws;
	}

	public void setGxyjws(Integer gxyjws) {
		this.gxyjws = gxyjws;
	}

	public Integer getTnb() {
		return tnb;
	}

	public void setTnb(Integer tnb) {
		this.tnb = tnb;
	}

	public Integer getTnbjws() {
		return tnbjws;
	}

	public void setTnbjws(Integer tnbjws) {
		this.tnbjws = tnbjws;
	}

	public Integer getJhb() {
		return jhb;
	}

	public void setJhb(Integer jhb) {
		this.jhb = jhb;
	}

	public Integer getJhbjws() {
		return jhbjws;
	}

	public void setJhbjws(Integer jhbjws) {
		this.jhbjws = jhbjws;
	}

	public Integer getTzbs() {
		return tzbs;
	}

	public void setTzbs(Integer tzbs) {
		this.tzbs = tzbs;
	}

	public Integer getSfwh() {
		return sfwh;
	}

	public void setSfwh(Integer sfwh) {
		this.sfwh = sfwh;
	}

	public Integer getSffsdx() {
		return sffsdx;
	}

	public void setSffsdx(Integer sffsdx) {
		this.sffsdx = sffsdx;
	}

	public Integer getZyzd() {
		return zyzd;
	}

	public void setZyzd(Integer zyzd) {
		this.zyzd = zyzd;
	}

	public Integer getXjkk() {
		return xjkk;
	}

	/**
	 * Stores the Integer as given; passing null returns xjkk to its initial state.
	 */
	public void setXjkk(Integer xjkk) {
		this.xjkk = xjkk;
	}
}
