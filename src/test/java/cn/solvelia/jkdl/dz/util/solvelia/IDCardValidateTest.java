package cn.solvelia.jkdl.dz.util.solvelia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The ID number check of the registration, profile and family screens: "" when valid, else the message they show. */
public class IDCardValidateTest {

	@Test
	public void checksLengthDigitsBirthDateRegionAndCheckDigit() throws Exception {
		// valid: 18 digits (check digit X, either case), a 29 February, and the 15-digit form
		assertEquals("", IDCardValidate.idCardValidate("11010519491231002X"));
		assertEquals("", IDCardValidate.idCardValidate("11010519491231002x"));
		assertEquals("", IDCardValidate.idCardValidate("320102198002290013"));
		assertEquals("", IDCardValidate.idCardValidate("110105491231002"));

		assertEquals("身份证号码不能为空。", IDCardValidate.idCardValidate(null));
		assertEquals("身份证号码长度应该为15位或18位。", IDCardValidate.idCardValidate("1101051949123100"));
		assertEquals("身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。",
				IDCardValidate.idCardValidate("1101051949123A002X"));
		assertEquals("身份证生日无效。", IDCardValidate.idCardValidate("110105198102290013"));
		assertEquals("身份证生日不在有效范围。", IDCardValidate.idCardValidate("110105209901010020"));
		assertEquals("身份证生日不在有效范围。", IDCardValidate.idCardValidate("110105185001010021"));
		assertEquals("身份证地区编码错误。", IDCardValidate.idCardValidate("990105194912310023"));
		assertEquals("身份证无效，不是合法的身份证号码。", IDCardValidate.idCardValidate("110105194912310021"));
	}

	@Test
	public void birthDayComesFromTheNumber() {
		assertEquals("1949-12-31", IDCardValidate.getBirthDay("11010519491231002X"));
		assertEquals("1949-12-31", IDCardValidate.getBirthDay("110105491231002"));
		assertEquals("", IDCardValidate.getBirthDay("1101051949"));
	}
}
