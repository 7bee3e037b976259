/*
 * Lets the user choose a team from a spinner whose entries are JSON strings from the times_array
 * resource. Each entry is parsed with Gson into a Time so only the team name is shown. Tapping the
 * done image saves that name in the "Busca" preferences and opens BackgroundColorActivity, passing
 * the whole JSON string as the "time" extra. On creation, the spinner is moved to the team saved
 * earlier.
 */
package br.com.ralverex.showtorcidas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

public class TimeActivity extends Activity {
	String[] spinnerValues;
	ImageView btnPronto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
			    mAdView.loadAd(adRequest);
		// Each entry must be JSON that Gson can map to Time; it is parsed again whenever a row is
		// drawn, on each click and in the preselection loop.
		spinnerValues= getResources().getStringArray(R.array.times_array);

		final Spinner mySpinner = (Spinner) findViewById(R.id.spinner1);
		 MyAdapter adapter = new MyAdapter(this,
	                R.layout.custom_spinner, spinnerValues);

	        adapter.setDropDownViewResource(R.layout.custom_drodown_item_spinner);
	        mySpinner.setAdapter(adapter);

		btnPronto = (ImageView) findViewById(R.id.btnPronto);
		btnPronto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Gson gson = new Gson();
				// Only the team name is stored, while the intent extra below carries the full JSON
				// entry.
				Time time = gson.fromJson(spinnerValues[mySpinner.getSelectedItemPosition()], Time.class);
				gravaTimePreferido(time.getTime());
				Intent i= new Intent(TimeActivity.this, BackgroundColorActivity.class);
				i.putExtra("time",spinnerValues[mySpinner.getSelectedItemPosition()]);
				startActivity(i);
				
			}
		});
		
		// pre-select the team saved in the preferences
		int i=0;
		// The saved name is compared with every entry, ignoring case; if several entries match,
		// the last one stays selected because each later setSelection overrides the earlier one.
		for (String timeJson: spinnerValues){
			Gson gson = new Gson();
			Time time = gson.fromJson(timeJson,
					Time.class);
			
			if (time.getTime().equalsIgnoreCase(recuperaTimePreferido())){
				mySpinner.setSelection(i);
			}
			i++;
		}
		
		
		
	}

	
	
	
	
	public void gravaTimePreferido(String time){
		
		SharedPreferences sharedPrefs = getSharedPreferences("Busca", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = sharedPrefs.edit(); 
		prefEditor.putString("time", time); 
		// commit writes synchronously, so the choice is stored before the next activity starts.
		prefEditor.commit();
		
	}
	/**
	 * Returns "" when nothing has been saved, so only an entry with an empty team name would then
	 * be preselected.
	 */
	public String recuperaTimePreferido(){
		String time="";
		
		SharedPreferences prefs = getSharedPreferences("Busca", Context.MODE_PRIVATE);
		String restoredText = prefs.getString("time", null);
		if (restoredText != null) {
		  time = prefs.getString("time", "");
		}
		return time;
		
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
	}
	
	public class MyAdapter extends ArrayAdapter<String>{

	

	public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
	    super(ctx, txtViewResourceId, objects);
	}

	@Override
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
	     return getCustomView(position, cnvtView, prnt);
	}
	@Override
	public View getView(int pos, View cnvtView, ViewGroup prnt) {
	     return getCustomView(pos, cnvtView, prnt);
	}

	/**
	 * Serves both the closed spinner and its drop-down list, inflating a new custom_spinner row on
	 * every call, without reusing convertView.
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		Gson gson = new Gson();
		Time time = gson.fromJson(spinnerValues[position],
				Time.class);
		
		
	    LayoutInflater inflater = getLayoutInflater();
	    View row = inflater.inflate(R.layout.custom_spinner, parent,
	            false);
	    TextView main_text = (TextView) row
	            .findViewById(R.id.textView1);
	    main_text.setText(time.getTime());
	   
	    return row;
	  }

	}

}
