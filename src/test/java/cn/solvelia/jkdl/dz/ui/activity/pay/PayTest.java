/*
 * Books an appointment directly through the server, finds that order in the booking service's list
 * and opens the pay screen with it as the order extra. The Alipay button must start nothing, while
 * the UnionPay button starts the UnionPay screen and finishes the pay screen. The test builds that
 * screen from the intent, checks the page address it loads and backs out. It then checks that the
 * order's paystate on the server is still "0".
 */
package cn.solvelia.jkdl.dz.ui.activity.pay;

import static cn.solvelia.jkdl.dz.TestSupport.bookDirectly;
import static cn.solvelia.jkdl.dz.TestSupport.get;
import static cn.solvelia.jkdl.dz.TestSupport.signIn;
import static cn.solvelia.jkdl.dz.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;
import cn.solvelia.jkdl.dz.data.entity.tfappoint.AppointmentOrderEntity;
import cn.solvelia.jkdl.dz.ui.activity.appointRegister.AppointmentCenterActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Paying for a booking (nothing in the app shows the pay button, so the pay screen is opened from the manifest). */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/** The account's orders as the booking service lists them. */
	private static JSONArray orders(PersonEntity me) throws Exception {
		// Queried by the person's ID card number; the reply's data array holds one JSON object per
		// order.
		return get("http://app.hospital.example:8001/bsapp/bsws.asmx/getuserorderlist?bdate=2015-01-01&id=" + me.getIdCard())
				.getJSONArray("data");
	}

	/** UnionPay opens the payment page of a new transaction; the payment service answers unpaid. */
	@Test
	public void payingLeavesTheBookingUnpaid() throws Exception {
		PersonEntity me = signIn("13800000002");
		String id = bookDirectly(me, "0302", "D0302").getString("order");
		AppointmentOrderEntity order = null;
		// The matching order is converted through its JSON text into the app's
		// AppointmentOrderEntity; if no id matches, order stays null.
		for (Object o : orders(me)) {
			if (id.equals(((JSONObject) o).getString("id"))) {
				order = JSON.parseObject(((JSONObject) o).toJSONString(), AppointmentOrderEntity.class);
			}
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PayMainActivity.class).putExtra("order", order);
		PayMainActivity pay = Robolectric.buildActivity(PayMainActivity.class, i).setup().get();
		pay.findViewById(R.id.btn_zfb).performClick(); // Alipay has no handler
		// No started activity after the Alipay button shows that it does nothing.
		assertNull(shadowOf(pay).getNextStartedActivity());
		pay.findViewById(R.id.btn_ylzf).performClick();

		// The UnionPay button starts the next screen asynchronously; once that has happened, the
		// pay screen has also finished itself.
		TestSupport.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertTrue(pay.isFinishing());
		Intent toUnion = shadowOf(pay).getNextStartedActivity();
		UnionPayActivity union = Robolectric.buildActivity(UnionPayActivity.class, toUnion).setup().get();
		// The transaction entity passed along carries the tranId that the page address must
		// include.
		UnionPayEntity trans = (UnionPayEntity) toUnion.getSerializableExtra("entity");
		// the WebView fetches nothing under Robolectric: the page is the address the screen builds
		String page = shadowOf((WebView) union.findViewById(R.id.wv_pay)).getLastLoadedUrl();
		assertTrue(page.startsWith("https://mpos.quanminfu.com:8018/umsFrontWebQmjf/umspay?"));
		assertTrue(page.contains("tranId=" + trans.getTranId()));

		union.findViewById(R.id.btn_back).performClick();
		waitToast("已取消支付");
		// Backing out opens the appointment centre with flag 1 and finishes the UnionPay screen.
		Intent back = shadowOf(union).getNextStartedActivity();
		assertEquals(AppointmentCenterActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("flag", 0));
		assertTrue(union.isFinishing());
		// The cancelled payment leaves the order unpaid on the server: paystate stays "0".
		for (Object o : orders(me)) {
			if (id.equals(((JSONObject) o).getString("id"))) {
				assertEquals("0", ((JSONObject) o).getString("paystate"));
			}
		}
	}
}
