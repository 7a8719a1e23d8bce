/*
 * Supplies the four tabs of a view pager. Positions 0 to 2 get a SundaBasicFragment that shows the
 * word grid for that section, and position 3 gets the SundaAddFragment points page. Each page's
 * title comes from the getTitle of the fragment type used at that position.
 */
package com.solnotra.sunda;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Used only to look up title strings in getPageTitle.
	 */
	Context ctxt = null;
	
	public SectionsPagerAdapter(Context ctxt, FragmentManager mgr) {
		super(mgr);
		
		this.ctxt = ctxt;
	}

	@Override
	public Fragment getItem(int position) 
	{
		Fragment fragment;

		if(position == 3)
		{
			fragment = SundaAddFragment.newInstance(position);
		}
		else
		{
			fragment = SundaBasicFragment.newInstance(position);
		}
		return fragment;
	}

	@Override
	public int getCount() 
	{
		return 4;
	}

	@Override
	public String getPageTitle(int position) 
	{
		String title = "";

		if(position == 3)
		{
			title = SundaAddFragment.getTitle(ctxt, position);
		}
		else
		{
			title = SundaBasicFragment.getTitle(ctxt, position);
		}

		return title;
	}
	
}
