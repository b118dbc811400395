/*
 * Static text helpers: a literal substring replacer that the HTML and SQL escapers build on, HTML
 * escape and unescape, null-to-empty and date-to-string conversions, comma-separated list
 * membership and difference, weekday names, a yyyy-MM-dd parser and a digits-only check. No state
 * is shared, and each method works only on its arguments.
 */
package cn.solvelia.jkdl.dz.util.solvelia;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatTool {
	
	/**
	 * 字符串替换
	 * @param in
	 * @param s
	 * @param r
	 * @return
	 */
	public static String Replace(String in, String s, String r)
    { 
        // Scans left to right for literal, non-overlapping matches of s, copying the text between
        // matches and r in their place; the final append copies whatever follows the last match.
        // Example: in "a-b-c" with s "-" and r "+", matches at 1 and 3 give "a+b+c".
        StringBuffer o = new StringBuffer(in.length());
        int pos = 0;
        int lens = s.length();
        int len = in.length();
        do
        {
            int pos2 = in.indexOf(s, pos);
            if(pos2 == -1)
                break;
            o.append(in.substring(pos, pos2));
            o.append(r);
            pos = pos2 + lens;
        } while(pos < len);
        o.append(in.substring(pos, len));
        return o.toString();
    }
	
	public static String toHtmlInput(String str)
    {
        if(str == null)
            return null;
        str = new String(str);
        // & is escaped first so the & inside later &lt; and &gt; is not escaped again.
        str = Replace(str, "&", "&amp;");
        str = Replace(str, "<", "&lt;");
        str = Replace(str, ">", "&gt;");
        return str;
    }

    public static String toHtmlOut(String str)
    {
        if(str == null)
            return null;
        // &amp; is decoded last so "&amp;lt;" becomes "&lt;" and not "<".
        str = Replace(str, "&gt;", ">");
        str = Replace(str, "&lt;", "<");
        str = Replace(str, "&amp;", "&");
        return str;
    }

    public static String toHtml(String str)
    {
        if(str == null)
            return null;
        str = new String(str);
        str = toHtmlInput(str);
        // Windows line ends are folded to \n first so the next step yields "<br>\n" instead of
        // leaving a stray \r in front of it.
        str = Replace(str, "\r\n", "\n");
        str = Replace(str, "\n", "<br>\n");
        str = Replace(str, "\t", "    ");
        // Each pair of spaces keeps one non-collapsible space, so a tab becomes " &nbsp; &nbsp;".
        str = Replace(str, "  ", " &nbsp;");
        return str;
    }

    public static String toSql(String str)
    {
        str = new String(str);
        // Each single quote is doubled, the SQL way of writing a quote inside a literal, so it's
        // becomes it''s.
        str = Replace(str, "'", "''");
        return str;
    }
    
    /**
     * 中文格式化
     * @param chi
     * @return
     */
    public static String trans(String chi) {
		String result = null;
		try {
			// Re-reads the string's characters as ISO-8859-1 bytes and decodes those bytes with
			// the platform default charset; on an encoding error the result stays null.
			byte[] temp = chi.getBytes("iso-8859-1");
			result = new String(temp);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
    
    /** 生成随机数
     * @return
     */
    @SuppressWarnings("deprecation")
	public static String getRandNum(){
    	// Builds "U" followed by the deprecated Date fields year minus 1900, zero-based month, day
    	// of month, minute and second, then two random digits 0 to 9. Fields are not padded, so
    	// month 1 with day 12 and month 11 with day 2 both give "112".
    	Date date = new Date();
    	String result="U";
    	//获得当前年份
    	result+=String.valueOf(date.getYear());
    	//获得当前月份
    	result+=String.valueOf(date.getMonth());
    	//获得本月几号
    	result+=String.valueOf(date.getDate());
    	//获得当前分钟和秒
    	result+=String.valueOf(date.getMinutes());
    	result+=String.valueOf(date.getSeconds());
    	result+=String.valueOf(new Double(Math.random() * 10).intValue());
    	result+=String.valueOf(new Double(Math.random() * 10).intValue());
    	return result;
    }
    public static String returnNull(int i) {
		String s = TypeChange.intToString(i);
		if (s == null)
			s = "";
		return s;
	}

	public static String returnNull(String s) {
		if (s == null)
			s = "";
		return s;
	}

	public static String returnNull(Object obj) {
		if (obj == null)
			return "";
		else
			return obj.toString();
	}

	public static String returnDate(Date oDate) {
		if (oDate == null) {
			return "";
		} else {
			return oDate.toString();
		}
	}

	public static String trimString(String s, int count) {
		// A string of exactly count characters also gets "...", so "abcde" with count 5 becomes
		// "abcde...".
		if (s.length() >= count) {
			s = s.substring(0, count);
			s += "...";
		}
		return s;

	}
	/**
	 * 是否为包含
	 * @param source
	 * @param dStr
	 * @return
	 */
	public static boolean IsContains(String source,String dStr){
		boolean iResult = false;
		// Items are compared whole and case-insensitively without trimming, so "a,B" contains "b"
		// but "a, b" does not.
		String[] sList = source.split(",");
		for(int i=0;i<sList.length;i++){
			String tStr=sList[i];
			if(tStr.equalsIgnoreCase(dStr)){
				iResult=true;
				break;
			}
		}
		return iResult;
	}
	/**
	 * 时间转换
	 * @param sDate
	 * @return
	 */
	public static String ChangeDate(String sDate){
		Date oDate = new Date(sDate);
		return oDate.toLocaleString();
	}
	/**
	 * 取差集
	 * @param source
	 * @param define
	 * @return
	 */
	public static String Substract(String source,String define){
		String sSum="";
		
		String[] sList = source.split(",");
		for(int i=0;i<sList.length;i++){
			String str=sList[i];
			if(!IsContains(define,str)){
				sSum+=str+",";
			}
			
		}
		// Every kept item adds a trailing comma, which is cut here; a result of just "," comes
		// from an empty source item and becomes "". Example: "a,b,c" minus "b" gives "a,c".
		if(sSum.length()>1){
			sSum=sSum.substring(0,sSum.length()-1);
		}else{
			sSum="";
		}			
		return sSum;
	}
	public static String getWeek(int num) {
		String sWeek = "";
		// 0 maps to Sunday through 6 to Saturday, the same numbering as Date.getDay; any other
		// number gives an empty string.
		switch (num) {
		case 0:
			sWeek = "星期日";
			break;
		case 1:
			sWeek = "星期一";
			break;
		case 2:
			sWeek = "星期二";
			break;
		case 3:
			sWeek = "星期三";
			break;
		case 4:
			sWeek = "星期四";
			break;
		case 5:
			sWeek = "星期五";
			break;
		case 6:
			sWeek = "星期六";
			break;
		}
		return sWeek;
	}
	
	public static void ShowMsg(String name,String value){
	}

	/**
	 * 字符串转换成日期
	 * @param sdate
	 * @return
	 */
	public static Date strTodate(String sdate){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try{
			// Parse failures are printed and null is returned, so callers must check for null.
			date = (Date) sdf.parse(sdate);
		}catch(ParseException e){
			e.printStackTrace();
		}
		return date;
	}
	
	  /**
     * 判断是否是数字字符串
     * 
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        int sz = str.length();
        // Walks from the last character back; Character.isDigit also accepts non-ASCII Unicode
        // digits, while a sign or decimal point makes the result false.
        for (int i = sz; --i >= 0;) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
