/*
 * Maps a blood glucose value, or a blood pressure pair, to a fixed advice sentence. Each method
 * checks its threshold bands from one end downwards and returns the first band that matches.
 */
package cn.solvelia.jkdl.dz.util.solvelia;

/**
 * 健康数据提示：根据最近一次测量值给出建议
 */
public class WarningsTldUtils {

	/**
	 * 血糖建议
	 * 
	 * @param bg
	 *            血糖值(mmol/L)
	 */
	public static String bg(double bg) {
		if (bg < 3.9) {
			return "您的血糖偏低（低于3.9mmol/L），请及时补充糖分，如反复出现请就医。";
		} else if (bg <= 6.1) {
			return "您的血糖正常（3.9～6.1mmol/L），请继续保持良好的饮食和运动习惯。";
		} else if (bg < 7.0) {
			return "您的血糖偏高（6.1～7.0mmol/L），请控制饮食、适量运动，并定期复查。";
		} else {
			return "您的血糖过高（不低于7.0mmol/L），请尽快到医院内分泌科就诊。";
		}
	}

	/**
	 * 血压建议
	 * 
	 * @param sbp
	 *            收缩压(mmHg)
	 * @param dbp
	 *            舒张压(mmHg)
	 */
	public static String gxy(int sbp, int dbp) {
		if (sbp >= 180 || dbp >= 110) {
			return "您的血压为3级高血压（重度），请立即就医。";
		} else if (sbp >= 160 || dbp >= 100) {
			return "您的血压为2级高血压（中度），请尽快就医，遵医嘱服药。";
		} else if (sbp >= 140 || dbp >= 90) {
			return "您的血压为1级高血压（轻度），请低盐饮食、适量运动，并咨询医生。";
		} else if (sbp < 90 || dbp < 60) {
			return "您的血压偏低，请注意休息和营养，如有头晕等不适请就医。";
		} else if (sbp >= 120 || dbp >= 80) {
			return "您的血压为正常高值，请注意低盐饮食，定期测量。";
		} else {
			return "您的血压正常，请继续保持健康的生活方式。";
		}
	}
}
