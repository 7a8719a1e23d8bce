/*
 * Shows every word key from R.xml.number as a grid of buttons. Tapping one finds its entry in that
 * resource again, shows the translation and plays the raw audio resource it names. setUpIDs fills
 * items once in onCreate, and the adapter shares that list. The sunda object, built with this
 * activity, is paused in onPause and released in onDestroy.
 */
package com.solnotra.sunda;

import android.app.Activity;
import android.content.Context;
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

public class SundaNumberActivity extends Activity {
    private TextView tv;
    Sunda sunda = new Sunda(this);
    ArrayList<String> items = new ArrayList<String>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number);
        
        // Runs before the adapter is set because ButtonAdapter reads items directly and getWords
        // appends to it.
        setUpIDs();
        tv = (TextView) findViewById(R.id.textView_word);
        tv.setText("");
        
        GridView gridview = (GridView) findViewById(R.id.gridview_number);
        gridview.setAdapter(new ButtonAdapter(this, items));
    }

	@Override
	public void onPause(){
		// Any exception during the pause, including from sunda.pause, is caught and ignored.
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
	
    private void setUpIDs() {
		XmlResourceParser sundaDictionary = getResources().getXml(R.xml.number);
		// A parse error ends the scan and leaves items holding the words read so far.
		try {
			getWords(sundaDictionary);			
		} catch (Exception e) {}
		sundaDictionary.close();
	}
    
	private void getWords(XmlResourceParser words) throws XmlPullParserException, IOException {
		// -1 is not a parser event, so the first pass skips the tag check and only advances the
		// parser from the start of the document.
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
	 * A linear scan for the first word element whose key equals strWord, stopped by break. If
	 * nothing matches, both slots stay null.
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

          // Set on every bind, recycled buttons included. It uses the clicked button's current
          // text, so the lookup matches the label shown.
          btn.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View view) {
  				Button btn = (Button)view;
  				// Each click opens a new parser because the one used by setUpIDs was closed after
  				// loading.
  				XmlResourceParser sundaDictionary = getResources().getXml(R.xml.number);
  				String[] strWord = new String[2];				
  				try {
  					strWord = getWord(sundaDictionary, btn.getText().toString());					
  				} catch (Exception e) {}
  				sundaDictionary.close();
  				
  				tv.setText(strWord[1]);
  				// strWord[0] is the file attribute, used as a raw resource name inside this
  				// package.
  				Uri uri = Uri.parse("android.resource://com.solnotra.sunda/raw/" + strWord[0]);
  				sunda.playSound(uri);
  			}
  		});
          return btn;
      }
  }
}
