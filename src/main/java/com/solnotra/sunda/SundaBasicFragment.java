/*
 * Shows one word section as a grid of buttons, one per word key read from an XML resource chosen
 * by section number: 0 uses sunda, 1 uses number and 2 uses gaul. onCreateView fills items through
 * setUpIDs before building the adapter on that same list. Tapping a button reopens the section's
 * XML, looks up the tapped word, shows its translation and plays its raw sound through a Sunda
 * player owned by the view. Section 2 is shown only when the shared preferences hold "open" under
 * the key SundaAddFragment writes.
 */
package com.solnotra.sunda;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class SundaBasicFragment extends Fragment {

	/**
	 * Argument key also used by SundaAddFragment.newInstance.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";
    Sunda sunda = null;
    private int m_intSection = 0;
    /**
     * Filled by getWords and passed by reference to ButtonAdapter, so clearing or refilling it
     * changes what the grid shows.
     */
    ArrayList<String> items = new ArrayList<String>();
    public static final String SUNDA_PREFERENCES = "SundaPrefs";
    SharedPreferences mPrefs;
    private String strOpen = "close";
    private GridView gridview = null;
    private TextView tv;
    /**
     * Same key and preferences file name as SundaAddFragment, so both fragments see the same
     * unlock flag.
     */
    public static final String SUNDA_PREFERENCES_OPEN = "close";
    
    static SundaBasicFragment newInstance(int position) {
        SundaBasicFragment f = new SundaBasicFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, position);
        f.setArguments(args);
        
		return f;
	}
	
	/**
	 * Same mapping as SundaAddFragment.getTitle: 0 to 3 give the four section titles, and anything
	 * else gives an empty string.
	 */
	static String getTitle(Context ctxt, int position) {
		String title = "";
		
		switch(position){
		case 0:{
			title = ctxt.getString(R.string.title_section1);
			break;
		}
		case 1:{
			title = ctxt.getString(R.string.title_section2);
			break;
		}
		case 2:{
			title = ctxt.getString(R.string.title_section3);
			break;
		}
		case 3:{
			title = ctxt.getString(R.string.title_section4);
			break;
		}
		default:
			break;
		}
			
		return title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sunda = new Sunda(getActivity());
		
		// The section decides both the word list loaded here and the XML reopened on each tap.
		m_intSection = getArguments().getInt(ARG_SECTION_NUMBER);
		
		View result = inflater.inflate(R.layout.basic, container, false);
				
		tv = (TextView) result.findViewById(R.id.textView_word);
        tv.setText("");
        
		setUpIDs(m_intSection);
		

	  	// Set here because onStart reads it for section 2, and onStart runs after onCreateView.
	  	mPrefs = getActivity().getSharedPreferences(SundaBasicFragment.SUNDA_PREFERENCES, Context.MODE_PRIVATE);
		
		gridview = (GridView) result.findViewById(R.id.gridview_number);
        gridview.setAdapter(new ButtonAdapter(getActivity(), items));
        

		return result;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView makes a new Sunda each time, so this view's player is released with it.
		sunda.release();
	}
	
    @Override
    public void onStart()
    {
        super.onStart();
		Log.d("NgomongSunda", getClass().getSimpleName()+".onStart()");

    	// Rechecked on every start, so an unlock saved on the other tab appears once this fragment
    	// starts again. For section 2, a stored "open" in any letter case shows the grid;
    	// otherwise the grid is hidden and a message is shown instead.
    	if(getArguments().getInt(ARG_SECTION_NUMBER) == 2)
	  	{
	  		strOpen = mPrefs.getString(SUNDA_PREFERENCES_OPEN, "");
	  		if(strOpen.equalsIgnoreCase("open"))
	  		{
	  	        gridview.setVisibility(View.VISIBLE);
	  	        tv.setText("");
	  		}
	  		else
	  		{
	  			gridview.setVisibility(View.GONE);
	  			tv.setText("Silahkan buka Tab Tambah untuk keterangan lebih lanjut");
	  		}
	  	}
	  	else
	  	{
	  		gridview.setVisibility(View.VISIBLE);
	  	}
    }
	
	private void setUpIDs(int intSection) {
		// Opens the sunda list by default and swaps to number or gaul for sections 1 and 2,
		// closing the first parser before replacing it.
		XmlResourceParser sundaDictionary = this.getResources().getXml(R.xml.sunda);
		
		switch(intSection){
		
			case 1:{
	        	sundaDictionary.close();
	        	sundaDictionary = this.getResources().getXml(R.xml.number);
				break;
			}
			case 2:{
	        	sundaDictionary.close();
	        	sundaDictionary = this.getResources().getXml(R.xml.gaul);
				break;
			}
			default:
				break;
		}
		
		// Parse errors are ignored, so items keeps whatever keys were read before the failure.
		try {
			getWords(sundaDictionary);
		}
	    catch (Exception e2) {}
		sundaDictionary.close();
    }
	
	private void getWords(XmlResourceParser words) throws XmlPullParserException, IOException {
		// Starting at -1 matches no event, so the first pass only advances the parser.
		int eventType = -1;
		items.clear();
		// Collect the key of every <word> element
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			if ((eventType == XmlResourceParser.START_TAG) && (words.getName().equals("word"))) 
			{
				items.add(words.getAttributeValue(null, "key"));
			}
			eventType = words.next();
		}
	}
	
	/**
	 * Returns {file, translate} for the first word whose key equals strWord; when no key matches,
	 * both entries stay null.
	 */
	private String[] getWord(XmlResourceParser words, String strWord) throws XmlPullParserException, IOException {
		int eventType = -1;
		String[] strReturn = new String[2];
		
		// Find the <word> element whose key matches and return its file and translation
		while (eventType != XmlResourceParser.END_DOCUMENT) 
		{
			if ((eventType == XmlResourceParser.START_TAG) && (words.getName().equals("word"))) 
			{
				String wordValue = words.getAttributeValue(null, "key");
				
				if(wordValue.equals(strWord)){
					strReturn[0] = words.getAttributeValue(null, "file");
					strReturn[1] = words.getAttributeValue(null, "translate");
					break;
				}
			}
			
			eventType = words.next();
		}
		
		return strReturn;
	}

	public class ButtonAdapter extends BaseAdapter 
    {
		private Context mContext;
		ArrayList<String> words;
		
        public ButtonAdapter(Context c, ArrayList<String> items) 
        {
            mContext = c;
            words = items;
        }
 
        public int getCount() 
        {
            return words.size();
        }
 
        public Object getItem(int position) 
        {
            return null;
        }
 
        public long getItemId(int position) 
        {
            return 0;
        }
 
        // create a new Button for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	Button btn;

            // Recycled buttons keep their size and layout; only the text and the click listener
            // are set again for the new position.
            if (convertView == null) 
            {
                // if it's not recycled, initialize some attributes
            	
            	btn = new Button(mContext);
                btn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
                btn.setTextSize(10);
            } 
            else 
            {
            	btn = (Button) convertView;
            }
            
            btn.setText(words.get(position));
                   
            btn.setOnClickListener(new View.OnClickListener() 
            {
				public void onClick(View v) 
				{
					Button b = (Button) v;
					XmlResourceParser sundaDictionary = null;
					
					// The tapped button's text is the word key, so the lookup compares it with the
					// key attributes in this section's file.
					switch(m_intSection){
						case 0:{
			        		sundaDictionary = getResources().getXml(R.xml.sunda);
							break;
						}
						case 1:{
				        	sundaDictionary = getResources().getXml(R.xml.number);
							break;
						}
						case 2:{
				        	sundaDictionary = getResources().getXml(R.xml.gaul);
							break;
						}
						default:
							break;
					}
					
					String[] strWord = new String[2];
					
					try 
					{
						strWord = getWord(sundaDictionary, b.getText().toString());
					}
				    catch (Exception e2) {}
				    sundaDictionary.close();
					
				    tv.setText(strWord[1]);
				    
		            Uri uri = Uri.parse("android.resource://com.solnotra.sunda/raw/"+ strWord[0]);
		            sunda.playSound(uri);
				}
            });

 
            return btn;
        }
    }
}
