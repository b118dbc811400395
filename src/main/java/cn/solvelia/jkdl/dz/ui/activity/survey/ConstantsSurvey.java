/*
 * Holds shared integer codes one through five and the string keys that name the year, month and
 * week time cycles.
 */
package cn.solvelia.jkdl.dz.ui.activity.survey;

public class ConstantsSurvey {

	public static final Integer COMM_TYPE_ONE=1;
	public static final Integer COMM_TYPE_TWO=2;
	public static final Integer COMM_TYPE_THREE=3;
	public static final Integer COMM_TYPE_FOUR=4;
	public static final Integer COMM_TYPE_FIVE=5;
	
	//时间周期
	public static final String CYCLE_YEAR="year";//年
	public static final String CYCLE_MONTH="month";//月
	public static final String CYCLE_WEEK="week";//周
}
