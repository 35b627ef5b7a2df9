/*
 * Checks that the home screen's three pages and footer buttons stay in step, whether the page
 * changes through a footer click or by setting the pager directly. assertSelected checks the
 * pager's position, the fragment class the adapter returns there, and, for each footer button, the
 * highlighted or plain icon and text colour.
 */
package com.iflytek.elpmobile.parentshwhelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.parentshwhelper.checkhw.GradeTabFragment;
import com.iflytek.elpmobile.parentshwhelper.hwlist.ShowHWListTabFragment;
import com.iflytek.elpmobile.parentshwhelper.main.ShellIndex;
import com.iflytek.elpmobile.parentshwhelper.setting.SettingFragment;

import org.junit.Test;

/** The home screen's pages and footer buttons. */
public class HomeTest extends AppTestSupport {

	private static final int[] BUTTONS = { R.id.btn_sethw, R.id.btn_checkhw, R.id.btn_seting };
	private static final int[] HOV = { R.drawable.ic_footer1_hov, R.drawable.ic_footer2_hov, R.drawable.ic_footer3_hov };
	private static final int[] NOR = { R.drawable.ic_footer1_nor, R.drawable.ic_footer2_nor, R.drawable.ic_footer3_nor };

	private static void assertSelected(ShellIndex index, int page) {
		ViewPager pager = (ViewPager) index.findViewById(R.id.hw_pager);
		assertEquals(page, pager.getCurrentItem());
		assertEquals(PAGES[page], ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getClass());
		for (int i = 0; i < 3; i++) {
			ViewGroup btn = (ViewGroup) index.findViewById(BUTTONS[i]);
			// Each footer button is a group whose first child shows the icon as its background and
			// whose second child is the label.
			assertEquals("icon " + i, i == page ? HOV[i] : NOR[i],
					shadowOf(btn.getChildAt(0).getBackground()).getCreatedFromResId());
			assertEquals("text " + i, i == page ? 0xff009dff : 0xff4a576c,
					((TextView) btn.getChildAt(1)).getCurrentTextColor());
		}
	}

	private static final Class<?>[] PAGES = { ShowHWListTabFragment.class, GradeTabFragment.class, SettingFragment.class };

	@Test
	public void footerButtonsAndSwipesSwitchPages() throws Exception {
		ShellIndex index = login();
		assertSelected(index, 0);
		click(index, R.id.btn_seting);
		assertSelected(index, 2);
		click(index, R.id.btn_checkhw);
		assertSelected(index, 1);
		((ViewPager) index.findViewById(R.id.hw_pager)).setCurrentItem(0);
		assertSelected(index, 0);
		((ViewPager) index.findViewById(R.id.hw_pager)).setCurrentItem(2);
		assertSelected(index, 2);
	}
}
