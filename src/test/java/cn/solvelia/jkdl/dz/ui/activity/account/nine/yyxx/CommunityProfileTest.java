package cn.solvelia.jkdl.dz.ui.activity.account.nine.yyxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;
import cn.solvelia.jkdl.dz.data.entity.PersonEntity;

/**
 * 医院介绍: the profile page of the user's hospital. A WebView loads nothing under Robolectric, so the test checks the
 * address the screen loads and fetches that page itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityProfileTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void profilePageOfTheUsersHospital() throws Exception {
		PersonEntity me = TestSupport.signIn("13800000001");
		// the 医院介绍 tile's intent
		CommunityprofileMainActivity a = Robolectric.buildActivity(CommunityprofileMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommunityprofileMainActivity.class)).setup().get();
		String url = shadowOf((WebView) a.findViewById(R.id.wv_communityprofile)).getLastLoadedUrl();
		assertEquals("http://webportal.healthnet.example/Hosintro/index.aspx?orgcode=" + me.getOrgCode(), url);

		String page = new String(TestSupport.call(url, null), StandardCharsets.UTF_8);
		assertTrue(page.contains("<h2>市中心医院</h2>"));
		assertTrue(page.contains("中心区健康路1号"));
		assertTrue(page.contains("开放床位800张"));
	}
}
