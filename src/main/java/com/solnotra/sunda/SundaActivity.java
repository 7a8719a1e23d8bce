/*
 * Sets the main layout and fills its pager with a SectionsPagerAdapter built from this activity
 * and its support fragment manager, so every tab is a fragment page.
 */
package com.solnotra.sunda;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * Launcher screen: the four tabs of SectionsPagerAdapter in a swipeable ViewPager.
 */
public class SundaActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new SectionsPagerAdapter(this, getSupportFragmentManager()));
	}
}
