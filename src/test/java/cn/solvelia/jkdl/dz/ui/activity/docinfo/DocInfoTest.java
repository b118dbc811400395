/*
 * Tests the expert pages after a sign-in in setUp. The department screen lists groups on the left
 * and departments on the right; a department opens its experts, and an expert opens a profile
 * whose submit button starts a booking with the doctor's id. The search screens, a profile with no
 * record, an expert who takes no bookings and empty results are checked through toasts and through
 * what the submit button does.
 */
package cn.solvelia.jkdl.dz.ui.activity.docinfo;

import static cn.solvelia.jkdl.dz.TestSupport.idleUntil;
import static cn.solvelia.jkdl.dz.TestSupport.loaded;
import static cn.solvelia.jkdl.dz.TestSupport.next;
import static cn.solvelia.jkdl.dz.TestSupport.text;
import static cn.solvelia.jkdl.dz.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solvelia.jkdl.dz.R;
import cn.solvelia.jkdl.dz.TestSupport;

/** 专家介绍: departments → experts → profile, and the search by name. */
@RunWith(RobolectricTestRunner.class)
public class DocInfoTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.signIn("13800000001");
	}

	/** The first group's departments show at once; a department → its experts → a profile, which books that expert. */
	@Test
	public void departmentToExpertProfile() {
		DocInfoDeptListActivity depts = Robolectric.buildActivity(DocInfoDeptListActivity.class).setup().get();
		loaded(depts, R.id.listView1, 3);
		AdapterView<?> deptList = loaded(depts, R.id.listview2, 3);
		// The first group's departments are shown without a tap on the group list.
		assertEquals("心血管内科", ((DocInfoDeptXEntity) deptList.getAdapter().getItem(0)).getDeptname());
		// performItemClick with a null view fires the list's listener for that position, as a tap
		// would.
		deptList.performItemClick(null, 0, 0);

		DocInfoListActivity list = next(depts, DocInfoListActivity.class);
		AdapterView<?> doctors = loaded(list, R.id.listView, 2);
		assertEquals("李淑芬", ((DocInfoListEntity) doctors.getAdapter().getItem(1)).name);
		doctors.performItemClick(null, 0, 0);

		DocInfoActivity info = next(list, DocInfoActivity.class);
		// The profile fills in only after its request returns, so the test waits for the name.
		idleUntil(() -> text(info, R.id.name).equals("王建国"));
		assertEquals("主任医师", text(info, R.id.profession));
		assertEquals("心血管内科", text(info, R.id.deptname));
		assertEquals("冠心病、高血压、心律失常的诊治", text(info, R.id.specialties_desc));
		info.findViewById(R.id.submit).performClick();
		// The booking screen receives the doctor's id as the doctorId extra.
		assertEquals("D0101", shadowOf(info).getNextStartedActivity().getStringExtra("doctorId"));
	}

	/** A search by name lists the matching experts across departments. */
	@Test
	public void searchByName() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.searchEdit)).setText("李淑芬");
		search.findViewById(R.id.tm).performClick();
		SearchDataActivity found = next(search, SearchDataActivity.class);
		AdapterView<?> list = loaded(found, R.id.listView, 1);
		assertEquals("心血管内科", ((DocInfoListEntity) list.getAdapter().getItem(0)).deptname);
	}

	/** A tap on submit when no record came for the doctor does nothing. */
	@Test
	public void submitWithoutARecord() {
		DocInfoActivity info = Robolectric.buildActivity(DocInfoActivity.class,
				new android.content.Intent().putExtra("id", "E9999")).setup().get();
		// No record comes for this id, which the toast reports.
		waitToast("无数据");
		info.findViewById(R.id.submit).performClick();
		// With no record loaded, submit starts nothing.
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	/** A department without experts, another group, an expert who takes no bookings, a search without match. */
	@Test
	public void departmentsWithoutExpertsAndEmptyResults() {
		DocInfoDeptListActivity depts = Robolectric.buildActivity(DocInfoDeptListActivity.class).setup().get();
		AdapterView<?> groups = loaded(depts, R.id.listView1, 3);
		AdapterView<?> deptList = loaded(depts, R.id.listview2, 3);
		// The third department has no experts, so the tap ends with a toast.
		deptList.performItemClick(null, 2, 2);
		waitToast("没有专家信息!");
		groups.performItemClick(null, 1, 1);
		// Picking the second group reloads the right-hand list; waiting for its second department
		// proves the reload.
		idleUntil(() -> deptList.getAdapter().getCount() > 1
				&& "骨科".equals(((DocInfoDeptXEntity) deptList.getAdapter().getItem(1)).getDeptname()));

		DocInfoActivity noBooking = Robolectric.buildActivity(DocInfoActivity.class,
				new android.content.Intent().putExtra("id", "E0203")).setup().get();
		idleUntil(() -> text(noBooking, R.id.name).equals("孙海涛"));
		// An expert who takes no bookings gets a submit button that is not clickable.
		assertFalse(noBooking.findViewById(R.id.submit).isClickable());

		SearchDataActivity none = Robolectric.buildActivity(SearchDataActivity.class,
				new android.content.Intent().putExtra("data", "不存在的医生")).setup().get();
		// The message comes from the no_data string resource.
		waitToast(RuntimeEnvironment.getApplication().getString(R.string.no_data));
		assertEquals(0, none.<AdapterView<?>>findViewById(R.id.listView).getAdapter().getCount());
	}
}
