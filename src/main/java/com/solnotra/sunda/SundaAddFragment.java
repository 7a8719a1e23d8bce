/*
 * Page where the user spends Tapjoy points to unlock the third word section. The spend button asks
 * Tapjoy for the balance. With at least 10 points, 10 are spent and the string "open" is stored
 * under key "close" in the "SundaPrefs" preferences, which SundaBasicFragment reads to show that
 * section. The Tapjoy callbacks only set the shared fields displayText and intSpendPoint and post
 * mUpdateResults to mHandler, which applies them to the views. The offers button opens Tapjoy's
 * offer wall.
 */
package com.solnotra.sunda;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.util.Hashtable;

public class SundaAddFragment extends Fragment implements View.OnClickListener, TapjoyNotifier, TapjoySpendPointsNotifier {

	public static final String SUNDA_PREFERENCES = "SundaPrefs";
    /**
     * This is the preference key, not a value, and it equals the first value written under it:
     * "close" stored under "close" means locked, and "open" means unlocked.
     */
    public static final String SUNDA_PREFERENCES_OPEN = "close";
	public static final String SUNDA_PREFERENCES_RATING = "0";
	public static final String SUNDA_PREFERENCES_LATER = "1";
	TextView pointsTextView;
	String displayText = "";
	String currency_name;
	int point_total;
	/**
	 * Bound to the looper of the thread that constructed the fragment, so mUpdateResults touches
	 * the views on that thread.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Result code read by mUpdateResults: 0 means no unlock (initial state or failed balance
	 * fetch), 1 means points were spent and the section unlocked, 2 means too few points.
	 */
	private int intSpendPoint = 0;
	SharedPreferences mPrefs;
	private TextView tvInfoOpen;
	private Button spendPoints;
	  
	/**
	 * Stores the position under the argument key SundaBasicFragment uses; this fragment never
	 * reads it back.
	 */
	static SundaAddFragment newInstance(int position) 
	{
		SundaAddFragment f = new SundaAddFragment();
        Bundle args = new Bundle();
        args.putInt(SundaBasicFragment.ARG_SECTION_NUMBER, position);
        f.setArguments(args);
		
		return f;
	}
	
	/**
	 * Maps positions 0 to 3 to the four section title strings; any other position yields an empty
	 * string.
	 */
	static String getTitle(Context ctxt, int position) 
	{
		String title = "";
		
		switch(position)
		{
			case 0:
			{
				title = ctxt.getString(R.string.title_section1);
				break;
			}
			case 1:
			{
				title = ctxt.getString(R.string.title_section2);
				break;
			}
			case 2:
			{
				title = ctxt.getString(R.string.title_section3);
				break;
			}
			case 3:
			{
				title = ctxt.getString(R.string.title_section4);
				break;
			}
			default:
				break;
		}
			
		return title;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View result = inflater.inflate(R.layout.add, container, false);
		
		tvInfoOpen = (TextView) result.findViewById (R.id.tv_info_open);
		spendPoints = (Button) result.findViewById(R.id.SpendPointsButton);
		
		// The editor is committed only below, when the key is absent, so the first visit seeds the
		// locked state.
		mPrefs = this.getActivity().getSharedPreferences(SundaAddFragment.SUNDA_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
			
		spendPoints.setOnClickListener(this);

		/***********Tapjoy***********************/
		pointsTextView = (TextView) result.findViewById(R.id.PointsTextView);
		
		TapjoyLog.enableLogging(true);
		
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("enable_logging", "false");

        String tapjoyAppID = "YOUR_TAPJOY_APP_ID";
		String tapjoySecretKey = "YOUR_TAPJOY_SECRET_KEY";
		// The connection listener only logs success or failure; nothing on the page waits for it.
		TapjoyConnect.requestTapjoyConnect(getActivity().getApplicationContext(), tapjoyAppID,
				tapjoySecretKey, connectFlags, new TapjoyConnectNotifier()
			{
				@Override
				public void connectSuccess() 
				{
					Log.d("CeramahIslam",
							getClass().getSimpleName() + " Tapjoy connected");
				}
		
				@Override
				public void connectFail() 
				{
					Log.d("CeramahIslam",
							getClass().getSimpleName() + " Tapjoy connects FAILED");
				}
			});

		// An install that is already unlocked gets spending disabled and the points text blanked;
		// any other stored value leaves the page usable.
		if(mPrefs.contains(SUNDA_PREFERENCES_OPEN))
		{
			String strOpen = mPrefs.getString(SUNDA_PREFERENCES_OPEN, ""); 
			if(strOpen.equalsIgnoreCase("open"))
			{
				tvInfoOpen.setText("Anda sudah membuka semua kata/kalimat yang ada. Silahkan klik Download untuk mendownload game/aplikasi lainnya.");
				spendPoints.setEnabled(false);
				pointsTextView.setText("");
			}
		}
		else
		{
			editor.putString(SUNDA_PREFERENCES_OPEN, SUNDA_PREFERENCES_OPEN);											
			editor.commit();			
		}
		
		Button offers = (Button) result.findViewById(R.id.OffersButton);
		offers.setOnClickListener(this);
		
		return result;
	}
	
	@Override
	public void onClick(View v) 
	{
		if (v instanceof Button) 
		{
			int id = v.getId();
			
			switch (id) 
			{
				case R.id.OffersButton:
				{
					TapjoyConnect.getTapjoyConnectInstance().showOffers();
				}
				break;
		
				case R.id.SpendPointsButton:
				{
					// The balance arrives later in getUpdatePoints or getUpdatePointsFailed; until
					// then the points text shows a waiting message.
					TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
					pointsTextView.setText("Updating Points(pls wait)..");
				}
				break;
			}
		}
	}
	
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) 
	{
		Log.i("EASY_APP", "currencyName: "+currencyName);
		Log.i("EASY_APP", "pointTotal: "+pointTotal);
		
		currency_name = currencyName;
		point_total = pointTotal;
		
		displayText = currencyName + ": " + pointTotal;
		
		// The threshold and the cost are both 10. With a total of 12, 10 are spent and
		// intSpendPoint becomes 1; with 9, nothing is spent and intSpendPoint becomes 2. The
		// unlock is written to preferences right after the spend request, before
		// getSpendPointsResponse reports back.
		if(point_total >= 10)
		{
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(10, this);
			
			SharedPreferences.Editor editor = mPrefs.edit();			
			editor.putString(SUNDA_PREFERENCES_OPEN, "open");
			
			editor.commit();
			
			intSpendPoint = 1;
		}
		else
		{
			intSpendPoint = 2;
		}
		
		mHandler.post(mUpdateResults);
	}

	@Override
	public void getUpdatePointsFailed(String error) 
	{
		Log.i("EASY_APP", "getTapPoints error: "+error);	

		displayText = "Unable to retrieve points from server.Pls try again and make sure you have internet connection.";
		// Resetting to 0 makes mUpdateResults show only this error text.
		intSpendPoint = 0;
		
		mHandler.post(mUpdateResults);
	}

	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) 
	{
		Log.i("EASY_APP", "currencyName: "+currencyName);
		Log.i("EASY_APP", "pointTotal: "+pointTotal);		

		// intSpendPoint keeps the value set by getUpdatePoints, so after an unlock the runnable
		// still blanks this text.
		displayText = currencyName + ": " + pointTotal;

		mHandler.post(mUpdateResults);
	}

	@Override
	public void getSpendPointsResponseFailed(String error) 
	{
		Log.i("EASY_APP", "spendTapPoints error: "+error);
		
		displayText = "Spend Tap Points: "+error;
		
		mHandler.post(mUpdateResults);
	}

	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() 
	{
		// Shows displayText first. Code 1 then replaces the info text, disables spending and
		// clears the points line; code 2 appends the not-enough-points notice to the balance.
		public void run() 
		{
			pointsTextView.setText(displayText);
			
			if(intSpendPoint == 1)
			{
				tvInfoOpen.setText("Terima kasih. Anda sudah membuka semua kata/kalimat yang ada. Silahkan restart Aplikasi untuk melihatnya. Klik Download untuk mendownload game/aplikasi lainnya.");
				spendPoints.setEnabled(false);
				pointsTextView.setText("");
			}
			else if(intSpendPoint == 2)
			{
				pointsTextView.setText(displayText + ".Maaf, point tidak mencukupi.Pastikan Anda sudah mendownload, install dan menjalankan game/aplikasi nya.");
			}
		}
	};
}
