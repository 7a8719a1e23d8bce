/*
 * Runs the launcher under Robolectric and, tab by tab, selects the page and lets the main looper
 * finish pending work. It then prints the tab title and the visible text in that page's view tree.
 * Nothing is asserted; the output is only for reading.
 */
package com.solnotra.sunda;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as the launcher would: `mvn -q test -Dtest=SundaStart`.
 * Moves to each tab in turn and prints its title and what its page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SundaStart {

	@Test
	public void start() {
		SundaActivity activity = Robolectric.buildActivity(SundaActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
			pager.setCurrentItem(tab);
			// Runs pending main-thread work so that the newly selected page exists before it is
			// looked up.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + pager.getAdapter().getPageTitle(tab));
			View page = activity.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
			print(page);
		}
	}

	private static void print(View view) {
		// An invisible view is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
