/*
 * Shows the word keys from R.xml.gaul as a button grid, but only after the preference named by
 * SUNDA_PREFERENCES_OPEN holds "open", the value SundaAddActivity stores once points are spent.
 * Until then the info text stays and no adapter is set. onCreate and onResume both check the flag.
 * intCreated limits the loading and the adapter setup to once per instance. Tapping a word
 * re-reads the resource, shows its translation and plays its raw audio through sunda.
 */
package com.solnotra.sunda;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class SundaGaulActivity extends Activity 
{
	private TextView tv;
	Sunda sunda = new Sunda(this);
	ArrayList<String> items = new ArrayList<String>();
	SharedPreferences mPrefs;
	/**
	 * Stays 0 until the grid is built; it stops setUpIDs from running twice, which would append
	 * every word to items again.
	 */
	private int intCreated = 0;
	/**
	 * This default keeps the grid hidden when the preference is missing.
	 */
	private String strOpen = "close";
	public static final String SUNDA_PREFERENCES = "SundaPrefs"; 
	public static final String SUNDA_PREFERENCES_OPEN = "close";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number);
		mPrefs = getSharedPreferences(SUNDA_PREFERENCES, MODE_PRIVATE);		
		tv = (TextView) findViewById(R.id.textView_word);
		tv.setText("Silahkan buka Tab Tambah untuk keterangan lebih lanjut");
		SharedPreferences.Editor editor = mPrefs.edit();
		// On first run the key is seeded with its own name, which is not "open", so the list stays
		// locked.
		if (mPrefs.contains(SUNDA_PREFERENCES_OPEN)) 
		{
			strOpen = mPrefs.getString(SUNDA_PREFERENCES_OPEN, "");
			if (strOpen.equalsIgnoreCase("open"))
			{
				setUpIDs();
				tv.setText("");
				GridView gridview = (GridView) findViewById(R.id.gridview_number);
				gridview.setAdapter(new ButtonAdapter(this, items));
				intCreated = 1;
			}
		}
		else
		{
			editor.putString(SUNDA_PREFERENCES_OPEN, SUNDA_PREFERENCES_OPEN);
			editor.commit();
		}
	}
	
	   
	@Override 
	public void onResume() 
	{    	
		super.onResume(); 
		mPrefs = getSharedPreferences(SUNDA_PREFERENCES, MODE_PRIVATE);
		// Re-read on every resume because the flag can change while this activity is in the
		// background, so the grid can appear without recreating the activity.
		if (mPrefs.contains(SUNDA_PREFERENCES_OPEN)) 
			strOpen = mPrefs.getString(SUNDA_PREFERENCES_OPEN, "");		
		// Example: on first run the flag is "close" and onCreate skips the grid. After the flag
		// becomes "open", the next onResume builds the grid and sets intCreated to 1, and later
		// resumes skip this block.
		if (intCreated == 0 && strOpen.equalsIgnoreCase("open"))
		{	
			setUpIDs();
			tv.setText("");
			GridView gridview = (GridView) findViewById(R.id.gridview_number);
			gridview.setAdapter(new ButtonAdapter(this, items));
			intCreated = 1;
		}
	}

	@Override
	public void onPause(){
		try{
			super.onPause();
			sunda.pause();
		} catch (Exception e){
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(sunda!=null){
			sunda.release();
			sunda = null;
		}
	}

	/**
	 * Any parse error is swallowed, and items keeps the words read before it.
	 */
	private void setUpIDs() {
		XmlResourceParser sundaDictionary = getResources().getXml(R.xml.gaul);
		try {
			getWords(sundaDictionary);			
		} catch (Exception e) {}
		sundaDictionary.close();
	}

	private void getWords(XmlResourceParser words) throws XmlPullParserException, IOException {
		// The -1 start value only makes the loop advance from the start of the document on its
		// first pass.
		int eventType = -1; 
		while (eventType != XmlResourceParser.END_DOCUMENT){
			if(eventType == XmlResourceParser.START_TAG){
				String strNode = words.getName();
				if(strNode.equals("word")){
					String word = words.getAttributeValue(null, "key");
					items.add(word);
				}
			}
			eventType = words.next(); //move to next element
		}
	}

	/**
	 * Returns {file, translate} for the first word element whose key equals strWord. If none
	 * matches, both slots stay null.
	 */
	private String[] getWord(XmlResourceParser words, String strWord) throws XmlPullParserException, IOException {
		String[] strReturn = new String[2];
		int eventType = -1; 
		while (eventType != XmlResourceParser.END_DOCUMENT){
			if(eventType == XmlResourceParser.START_TAG){
				String strNode = words.getName();
				if(strNode.equals("word")){
					String strKey = words.getAttributeValue(null, "key");
					if(strKey.equals(strWord)){
						strReturn[0] = words.getAttributeValue(null, "file");
						strReturn[1] = words.getAttributeValue(null, "translate");
						break;
					}
				}
			}
			eventType = words.next(); //move to next element
		}
		return strReturn;
	}

	public class ButtonAdapter extends BaseAdapter {
		private Context mContext;
		ArrayList<String> words;

		public ButtonAdapter(Context c, ArrayList<String> items) {
			mContext = c;
			words = items;
		}

		public int getCount() {
			return words.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// create a new Button for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			Button btn;
			if (convertView == null) {  // if it's not recycled, initialize some attributes
				btn = new Button(mContext);
				btn.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.FILL_PARENT, GridView.LayoutParams.FILL_PARENT));
				btn.setTextSize(10);
			} else {
				btn = (Button) convertView;
			}

			btn.setText(words.get(position));

			// Reassigned on every bind so that recycled buttons resolve the text they show now.
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Button btn = (Button)view;
					// A new parser is opened per click because the loading parser has already been
					// closed.
					XmlResourceParser sundaDictionary = getResources().getXml(R.xml.gaul);
					String[] strWord = new String[2];				
					try {
						strWord = getWord(sundaDictionary, btn.getText().toString());					
					} catch (Exception e) {}
					sundaDictionary.close();

					tv.setText(strWord[1]);
					// The file attribute becomes a raw resource name inside this package.
					Uri uri = Uri.parse("android.resource://com.solnotra.sunda/raw/" + strWord[0]);
					sunda.playSound(uri);
				}
			});
			return btn;
		}
	}
}
