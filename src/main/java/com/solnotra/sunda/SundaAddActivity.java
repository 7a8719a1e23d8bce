/*
 * Lets the user unlock the extra word list by spending 10 Tapjoy points, and records the unlock in
 * the "SundaPrefs" preferences. The offers button opens the Tapjoy offer wall. The spend button
 * asks for the balance, and getUpdatePoints either spends 10 points and stores "open", or flags a
 * shortfall. Each Tapjoy callback sets displayText and intSpendPoint, then posts mUpdateResults to
 * mHandler so the views are updated through that handler. SundaGaulActivity reads the same key to
 * decide whether to show its grid.
 */
package com.solnotra.sunda;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

public class SundaAddActivity extends Activity implements View.OnClickListener, TapjoyNotifier, TapjoySpendPointsNotifier
{
	String currency_name;
	int point_total;
	String displayText = "";
	TextView pointsTextView;
	/**
	 * Created during construction, so it posts to the looper of the thread that built the
	 * activity; every callback changes views only through it.
	 */
	final Handler mHandler = new Handler();
	private Button spendPoints;
	SharedPreferences mPrefs;
	private TextView tvInfoOpen;
	/**
	 * Chooses what mUpdateResults shows: 0 shows displayText alone, 1 means the unlock was stored,
	 * 2 means the balance was under 10.
	 */
	private int intSpendPoint = 0;

	public static final String SUNDA_PREFERENCES = "SundaPrefs"; 
	/**
	 * Serves as the preference key and also as the value seeded on first launch; only the value
	 * "open" counts as unlocked.
	 */
	public static final String SUNDA_PREFERENCES_OPEN = "close";
	public static final String SUNDA_PREFERENCES_LATER = "1";
	public static final String SUNDA_PREFERENCES_RATING = "0";

	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() {
		// Reads displayText and intSpendPoint as the latest callback left them. For 1 it swaps in
		// the thank-you text, disables spending and clears the points line.
		public void run() {
			pointsTextView.setText(displayText);							
			if(intSpendPoint==1)
			{
				tvInfoOpen.setText("Terima kasih. Anda sudah membuka semua kata/kalimat yang ada. Silahkan buka Tab Gaul untuk melihatnya. Klik Download untuk mendownload game/aplikasi lainnya.");
				spendPoints.setEnabled(false);
				pointsTextView.setText("");
			}
			else if(intSpendPoint==2)
				pointsTextView.setText(displayText+
						".Maaf, point tidak mencukupi.Pastikan Anda sudah mendownload, install dan menjalankan game/aplikasi nya.");

		}
	};	
	
	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		setContentView(R.layout.add);

		// UI stuff
		tvInfoOpen = (TextView)this.findViewById(R.id.tv_info_open);
		spendPoints = (Button) this.findViewById(R.id.SpendPointsButton);
		mPrefs = getSharedPreferences(SUNDA_PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();

		spendPoints.setOnClickListener(this);
		pointsTextView = (TextView)this.findViewById(R.id.PointsTextView);

		// Tapjoy setup
		TapjoyLog.enableLogging(true);
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		
		// An unlock stored earlier disables spending at once; a missing key is seeded so that
		// later reads find a value.
		if (mPrefs.contains(SUNDA_PREFERENCES_OPEN)) 
		{
			String strOpen = mPrefs.getString(SUNDA_PREFERENCES_OPEN, "");
			if (strOpen.equalsIgnoreCase("open"))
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
		
		Button offers = (Button) this.findViewById(R.id.OffersButton);
		offers.setOnClickListener(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View view) {
		if(view instanceof Button) 
		{
			int id = view.getId();

			switch(id) {
			case R.id.OffersButton:
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
				break;

			case R.id.SpendPointsButton:
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
				// This placeholder stays until a points callback posts mUpdateResults.
				pointsTextView.setText("Updating Points(pls wait)..");
				break;
			}
		}
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		Log.i("EASY_APP", "currencyName: " + currencyName);
		Log.i("EASY_APP", "pointTotal: " + pointTotal);

		currency_name = currencyName;
		point_total = pointTotal;

		displayText = currencyName + ": " + pointTotal;

		// With a balance of 12, 10 are spent and the unlock is committed right after the spend
		// request is made, without waiting for getSpendPointsResponse. With 7, only the shortfall
		// is reported.
		if(point_total >= 10)
		{
			// spend 10 points and unlock everything once there are at least 10
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(10, this);
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString(SUNDA_PREFERENCES_OPEN, "open");
			editor.commit();
			intSpendPoint = 1;
		}
		else
			intSpendPoint = 2;
		mHandler.post(mUpdateResults);
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		Log.i("EASY_APP", "getTapPoints error: " + error);
		displayText = "Unable to retrieve points from server." +
				"Pls try again and make sure you have internet connection.";
		// Reset to 0 so that a leftover 1 or 2 does not add the unlock or shortfall text to this
		// error.
		intSpendPoint = 0;
		mHandler.post(mUpdateResults);
	}

	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) 
	{
		Log.i("EASY_APP", "currencyName: " + currencyName);
		Log.i("EASY_APP", "pointTotal: " + pointTotal);
		
		// intSpendPoint keeps the value getUpdatePoints set, so after a spend the runnable applies
		// the unlock text again.
		displayText = currencyName + ": " + pointTotal;	
		mHandler.post(mUpdateResults);
	}

	@Override
	public void getSpendPointsResponseFailed(String error) 
	{
		Log.i("EASY_APP", "spendTapPoints error: " + error);
		displayText = "Spend Tap Points: " + error;
		mHandler.post(mUpdateResults);
	}

}
