/*
 * Static helpers for the messaging screens: formatting recording lengths, masked phone numbers and
 * message times, mapping an SN's type code to a default avatar, building image and audio URLs on
 * the configured hosts, reading one contact from the Android contacts provider, choosing the
 * polling delay for the message service, and filtering message lists with a regular expression.
 * The methods keep no shared state; each works from its arguments, the current clock, the stored
 * SN, or the content resolver on every call. The SN helpers rely on characters 5 and 6 of the
 * trimmed SN holding a two-digit type code.
 */
package cn.solvelia.jkdl.dz.manager;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.constants.Constants;
import cn.solvelia.jkdl.dz.data.entity.MessageEntity;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.util.android.AppInfoUtil;
import cn.solvelia.jkdl.dz.util.normal.StringUtil;
import cn.solvelia.jkdl.dz.util.normal.TimeUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 辅助
 * */
public class XxtUtil {

	/*
	 * 根据秒数，拼出播放时长字符串
	 */
	public static String getRecordDuringString(int during) {
		// Minutes are written with ' and seconds with ", seconds not zero-padded: 125 gives
		// 125/60=2 then 125%60=5, so "2'5\""; 45 gives only "45\"".
		String duringString = "";
		if (during / 60 > 0) {
			duringString += (during / 60) + "'";
		}
		duringString += (during % 60) + "\"";
		return duringString;
	}

	/*
	 * 是否老师帐号
	 */
	public static boolean isTeacherAccount(Context context) {
		// Stays false when no SN is stored; otherwise characters 5–6 of the trimmed SN are
		// compared with "01", so the SN must have at least 7 characters.
		boolean isTeacher = false;
		String sn = GlobalManager.getSN(context);
		if (!StringUtil.isEmpty(sn)) {
			sn = sn.trim();
			sn = sn.substring(5, 7);
			if ("01".equals(sn)) {
				isTeacher = true;
			} else {
				isTeacher = false;
			}
		}
		return isTeacher;
	}

	/**
	 * 获取隐藏中间4位的手机号
	 */
	public static String getHidePhoneNumber(String phoneNumber) {
		String standardNumber = "";
		if (StringUtil.isEmpty(phoneNumber)) {
			return "";
		}
		// Keeps the first 3 characters and characters 7–10, so the input needs at least 11
		// characters, e.g. "13812345678" becomes "138****5678"; anything after the 11th character
		// is dropped.
		String phone_1 = phoneNumber.substring(0, 3);
		String phone_2 = phoneNumber.substring(7, 11);
		standardNumber = phone_1 + "****" + phone_2;
		return standardNumber;
	}

	/**
	 * 根据个人的SN获取默认头像资源
	 */
	public static int getDefaultAvatarResid(String sn) {
		// Empty SN gives the person avatar; otherwise the type code at characters 5–6 picks it:
		// "11" department, "12"–"14" class, "01" teacher, and any other code the male avatar.
		int avatarResid = 0;
		if (StringUtil.isEmpty(sn)) {
			return R.drawable.bg_person_avatar;
		}
		sn = sn.trim();
		sn = sn.substring(5, 7);
		if ("11".equals(sn)) {
			avatarResid = R.drawable.bg_dept_avatar;
		} else if ("12".equals(sn) || "13".equals(sn) || "14".equals(sn)) {
			avatarResid = R.drawable.bg_class_avatar;
		} else if ("01".equals(sn)) {
			avatarResid = R.drawable.bg_teacher_avatar;
		} else {
			avatarResid = R.drawable.avatar_male;
		}
		return avatarResid;

	}

	/**
	 * Avatar URLs use HOST_ADDRESS4 with Type=2 and IsSmall 1 or 0, while getImageUrl below uses
	 * HOST_ADDRESS1 with Type small or big.
	 */
	public static String getAvatarUrl(String tag, boolean isSmall) {
		return Constants.HOST_ADDRESS4 + "GetImage?TagID=" + tag
				+ "&Type=2&IsSmall=" + (isSmall ? 1 : 0);
	}

	public static String getImageUrl(String tag, boolean isSmall) {
		return Constants.HOST_ADDRESS1 + "GetImage?TagID=" + tag
				+ "&Type=" + (isSmall ? "small" : "big");
	}

	public static String getAudioUrl(String tag) {
		return Constants.HOST_ADDRESS1 + "GetAudio?TagID=" + tag;
	}

	/*
	 * 获取指定id的联系人
	 */
	public static PersonEntity getContact(Context context, String person_id) {
		// Returns an empty PersonEntity when no contact has this id; otherwise fills name, phones,
		// QQ/MSN, email and address from separate provider queries, closing each cursor after use.
		PersonEntity ce = new PersonEntity();
		Cursor people = context.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, "_id = ? ",
				new String[] { person_id }, null);// 根据ContactsContract.Contacts.CONTENT_URI获取联系人
		// 若当前联系人有效则获取联系人信息
		if (people != null && people.getCount() > 0 && people.moveToFirst()) {
			// 获取联系人姓名
			String name = people
					.getString(people
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			ce.setRealName(name);

			// 查看该联系人是否有电话号码
			int PhoneCount = people
					.getInt(people
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

			// Phone rows are queried only when the contact reports at least one number.
			if (PhoneCount > 0) {
				// 获得联系人的电话号码
				Cursor phones = context
						.getContentResolver()
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = ?", new String[] { person_id }, null);
				if (phones != null && phones.getCount() > 0
						&& phones.moveToFirst()) {
					// 遍历所有电话号码
					do {
						String strPhoneNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						int nPhoneType = phones
								.getInt(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
						// Only the first mobile-type number fills mobile and only the first number
						// of any other type fills tel; later numbers are ignored.
						switch (nPhoneType) {
						case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
							if (StringUtil.isEmpty(ce.getMobile())) {
								// Keeps the last 11 characters, e.g. "+8613812345678" (14
								// characters) becomes "13812345678", dropping the country prefix.
								if (strPhoneNumber.length() > 11) {
									strPhoneNumber = strPhoneNumber
											.substring(
													strPhoneNumber.length() - 11,
													strPhoneNumber.length());
								}
								ce.setMobile(strPhoneNumber);
							}
							break;
						default:
							if (StringUtil.isEmpty(ce.getTel())) {
								ce.setTel(strPhoneNumber);
							}
							break;
						}
					} while (phones.moveToNext());
				}
				if (phones != null) {
					phones.close();
				}
			}

			// 查看该联系人IM信息
			String where = ContactsContract.Data.CONTACT_ID
					+ " = ? AND "
					+ ContactsContract.Data.MIMETYPE
					+ " = ?";
			String[] whereParameters = new String[] { person_id,
					ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE };
			Cursor imCur = context.getContentResolver()
					.query(ContactsContract.Data.CONTENT_URI, null, where,
							whereParameters, null);
			if (imCur != null && imCur.getCount() > 0 && imCur.moveToFirst()) {
				do {
					int imType = imCur
							.getInt(imCur
									.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
					String imName = imCur
							.getString(imCur
									.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
					// Only QQ and MSN entries are kept; a later row of the same protocol
					// overwrites an earlier one.
					if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ) {
						ce.setQQ(imName);
					} else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN) {
						ce.setMSN(imName);
					}
				} while (imCur.moveToNext());

			}
			if (imCur != null) {
				imCur.close();
			}

			// 查看该用户的邮件地址
			Cursor emails = context
					.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Email.CONTACT_ID
									+ " = ?", new String[] { person_id }, null);

			// Only the first email row is read.
			if (emails != null && emails.moveToFirst()) {
				String emailAddress = emails
						.getString(emails
								.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				ce.setEmail(emailAddress);
			}
			if (emails != null) {
				emails.close();
			}

			// 查看该联系人地址信息
			where = ContactsContract.Data.CONTACT_ID
					+ " = ? AND "
					+ ContactsContract.Data.MIMETYPE
					+ " = ?";
			whereParameters = new String[] {
					person_id,
					ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
			Cursor addrCur = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI, null, where,
					whereParameters, null);
			if (addrCur != null && addrCur.moveToFirst()) {
				String street = addrCur
						.getString(addrCur
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
				String city = addrCur
						.getString(addrCur
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
				String region = addrCur
						.getString(addrCur
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
				// Region, city and street are joined with no separator in that order, skipping
				// empty parts; only the first postal row is used.
				String address = "";
				if (!StringUtil.isEmpty(region)) {
					address += region;
				}
				if (!StringUtil.isEmpty(city)) {
					address += city;
				}
				if (!StringUtil.isEmpty(street)) {
					address += street;
				}
				ce.setAddress(address);
			}
			if (addrCur != null) {
				addrCur.close();
			}
		}
		if (people != null) {
			people.close();
		}
		return ce;
	}

	/*
	 * 判断当前时间是否在00:00到00:08之间
	 */
	public static boolean isDayTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int mi = calendar.get(Calendar.MINUTE);
		// True only when the hour is 0 and the minute is 0–7, i.e. 00:00 through 00:07.
		return hour == 0 && mi < 8;
	}

	/*
	 * 根据运行程序时的前台状态和时间，来计算查询消息服务的执行间隔
	 */
	public static long getMessageServiceDelayTime(Context context) {
		long delaytime;
		// Foreground gives 5 s; in the background, hours 6 through 19 give 1 min and all other
		// hours 10 min, e.g. at 20:30 in the background the result is 600000 ms.
		boolean isOnForeground = AppInfoUtil.isAppRunOnForeground(context);
		// 如果前台运行，则是5秒执行一次,非前台6:00-20:00是1分钟一次，其它10分钟一次！
		if (isOnForeground) {
			delaytime = 5000;
		} else {
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTimeInMillis(System.currentTimeMillis());
			int hour1 = calendar1.get(Calendar.HOUR_OF_DAY);
			if (hour1 >= 6 && hour1 < 20) {
				delaytime = 60 * 1000;
			} else {
				delaytime = 10 * 60 * 1000;
			}
		}
		return delaytime;
	}

	public static String getMessageTime(long time) {
		// Today's messages show "HH:mm"; older ones show "MM-dd  HH:mm" with two spaces.
		if (TimeUtil.isToday(time)) {
			return TimeUtil.getFormatTimeByTimeMillis(time, "HH:mm");
		} else {
			return TimeUtil.getFormatTimeByTimeMillis(time, "MM-dd  HH:mm");
		}
	}

	public static List<MessageEntity> filterMessages(
			List<MessageEntity> allMessages, String filter) {
		return filter(allMessages, filter);
	}

	private static List<MessageEntity> filter(
			List<MessageEntity> allMessages, String filter) {
		// Always returns a new list, never null; null or empty input gives an empty list.
		Vector<MessageEntity> list = new Vector<MessageEntity>();
		if (allMessages != null && allMessages.size() > 0) {
			// An empty filter copies every message; otherwise the filter is compiled as a
			// case-insensitive regular expression, so its special characters act as regex syntax.
			if (filter.length() > 0) {
				Pattern pattern = Pattern.compile(filter,
						Pattern.CASE_INSENSITIVE);
				for (MessageEntity item : allMessages) {
					Matcher matcher = null;
					String name = item.getRecObjectName();
					if (name != null) {
						matcher = pattern.matcher(name);
					} else {
						matcher = pattern.matcher("");
					}
					// matches() needs the whole name to match, so filter "li" selects "Li" but not
					// "Lily"; a null name is tested as "", and on failure the RecObjectPName is
					// tried instead.
					if (matcher.matches()) {
						list.add(item);
					} else {
						if (item.getRecObjectPName() != null
								&& pattern.matcher(item.getRecObjectPName())
										.matches()) {
							list.add(item);
						}
					}
				}
			} else {
				for (MessageEntity item : allMessages) {
					list.add(item);
				}
			}
		}
		return list;
	}

}
