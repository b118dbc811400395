package cn.solvelia.jkdl.dz;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * TabActivity as on Android, for every test and the start (registered in robolectric.properties): Robolectric's
 * TabActivity hands out a TabHost of its own, this one hands out the TabHost of the activity's content. It extends
 * Robolectric's shadow so that shadowOf(a TabActivity) still gives a ShadowTabActivity.
 */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowTabActivity {

	@RealObject
	TabActivity mReal;

	@Override
	@Implementation
	protected TabHost getTabHost() {
		return reflector(TabActivityReflector.class, mReal).getTabHost();
	}

	@ForType(TabActivity.class)
	interface TabActivityReflector {
		@Direct
		TabHost getTabHost();
	}
}
