/*
 * Shows a bank picker that reuses the airport-selection layout. onCreate deserializes an ordered
 * bank-name-to-id map from the "bank_map" intent extra, copies its first five entries into a
 * popular map, and fills two list sections through createBanksLayout. Each row's view id holds the
 * bank id and its tag holds the bank name, so onClick can read both back from the clicked view and
 * return them as "bank_id" and "bank_name" with RESULT_OK. The consistency check passes only when
 * "bank_map" is present, which onCreate depends on.
 */
package com.quanetia.android.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.LocalyticsConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

import com.google.gson.reflect.TypeToken;

public class NetBankingActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout lytRecentCities;
	private ImageView crossButton;
	private TextView txtRecentCity,txtPopularCiti;
	private RelativeLayout all_Cities,dynamic_TextPopularCities,recent_Cities,dynamic_Text,searched_cities,
	lytHeaderSA;
	private LinearLayout lytPopularCities;
	private static final String DEBUGTAG = "CleartripError";
	/**
	 * Keeps the insertion order of the deserialized extra, and that order decides which banks
	 * count as popular.
	 */
	private LinkedHashMap<String, String> netBankingMap;
	/**
	 * Built as a LinkedHashMap even though it is declared as a HashMap, so the popular section
	 * keeps the order of the source entries.
	 */
	private HashMap<String, String> popularNetBankingMap;
	
	private JSONArray banksArray=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_airport);
		ButterKnife.bind(this);
		setUpActionBarHeaderForModalWindow(getString(R.string.select_your_bank), "");
		all_Cities=(RelativeLayout)findViewById(R.id.all_Cities);
		dynamic_TextPopularCities=(RelativeLayout)findViewById(R.id.dynamic_TextPopularCities);
		recent_Cities=(RelativeLayout)findViewById(R.id.recent_Cities);
		dynamic_Text=(RelativeLayout)findViewById(R.id.dynamic_Text);
		searched_cities=(RelativeLayout)findViewById(R.id.searched_cities);
		lytPopularCities=(LinearLayout)findViewById(R.id.lytPopularCities);
		lytRecentCities=(LinearLayout)findViewById(R.id.lytRecentCities);
		txtRecentCity=(TextView)findViewById(R.id.txtRecentCity);
		txtPopularCiti=(TextView)findViewById(R.id.txtPopularCiti);
		all_Cities.setVisibility(View.VISIBLE);
		dynamic_TextPopularCities.setVisibility(View.VISIBLE);
		recent_Cities.setVisibility(View.VISIBLE);
		dynamic_Text.setVisibility(View.VISIBLE);
		searched_cities.setVisibility(View.GONE);
		
		// The layout's "recent" header labels the popular section and its "popular" header labels
		// the all-banks section, matching the containers filled at the end of onCreate.
		txtRecentCity.setText(getString(R.string.popular_banks));
		txtPopularCiti.setText(getString(R.string.all_banks));
		netBankingMap = (LinkedHashMap<String, String>) CleartripSerializer.deserialize(getIntent().getStringExtra("bank_map"), new TypeToken<LinkedHashMap<String, String>>() {
		}.getType(), "netbangingmap");

		//put first five element into popular cities
		popularNetBankingMap=new LinkedHashMap<String, String>();
		
		// The loop walks the whole map, but only the first five entries pass the i<5 test. With 8
		// banks, entries 1 to 5 are copied and 6 to 8 are skipped; with five or fewer, every bank
		// appears in both sections.
		int i=0;
		for (Map.Entry<String, String>  s:netBankingMap.entrySet()) {
			if(i<5){
				popularNetBankingMap.put(s.getKey(), s.getValue());
				i++;
			}
		}
		

		// true builds the popular list in source order into the first section, and false builds
		// the full list into the second.
		lytRecentCities.addView(createBanksLayout(true));
		lytPopularCities.addView(createBanksLayout(false));
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen without calling setResult, so the caller gets the default
		// RESULT_CANCELED.
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	class BankItemHolder {
		private TextView nameText;
		private View divider;

		private BankItemHolder() {
		}
	}
	
	
	/**
	 * The popular list copies into a LinkedHashMap and keeps the source order, while the full list
	 * copies into a TreeMap and so is sorted by bank name in String natural order, which is
	 * case-sensitive.
	 */
	public LinearLayout createBanksLayout(boolean populaBanks) {
		LinearLayout result = new LinearLayout(this);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(0, 0, 0, 0);
		result.setLayoutParams(params);
		result.setOrientation(LinearLayout.VERTICAL);
		Map<String, String> airports = null;
		View airport_item = null;
		
		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int count = 0;
		
		if(populaBanks){
			airports = new LinkedHashMap<String, String>();
			  airports.putAll(popularNetBankingMap);
		}else{
			  airports = new TreeMap<String, String>();
			  airports.putAll(netBankingMap);
		}
		BankItemHolder holder=null;
		// The size is taken before the loop so that the row where count reaches it, the last one,
		// hides its divider. With 3 banks, rows 1 and 2 show the divider and row 3 does not.
		int size = airports.entrySet().size();
		for (Map.Entry<String, String> entry : airports.entrySet()) {
			count++;
			airport_item = inflator.inflate(R.layout.city_name_list_layout, result, false);
		    holder=  new BankItemHolder();
			holder.nameText = (TextView) airport_item.findViewById(R.id.bus_localityName_in_setLocation);
			holder.nameText.setText(entry.getKey());
			
			 holder.divider = airport_item.findViewById(R.id.cityLine);
			
			// The map value must parse as an int or this throws NumberFormatException. A bank
			// shown in both sections gets the same id in each, and onClick reads whichever view
			// was tapped.
			airport_item.setId(Integer.parseInt(entry.getValue()));//setting the id
			airport_item.setTag(entry.getKey());//setting the tag
			airport_item.setOnClickListener(this);
			
			//setting divider
			if(count == size )
				holder.divider.setVisibility(View.GONE);
			else
				holder.divider.setVisibility(View.VISIBLE);
			
			result.addView(airport_item);
		}
		return result;
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}


	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		return getIntent().getStringExtra("bank_map") !=null;
	}


	@Override
	public String getScreenName() {
		return LocalyticsConstants.NET_BANKING.getEventName();
	}

	
	@Override
	public void onClick(View view)
	{
		if(view.getId() == R.id.crossButton){
			
			finish();
		}
		else{
			Intent intent1=new Intent();
			// Turns the view id back into the string sent to the caller, so a row with id 1234
			// returns "1234".
			String bankid=String.valueOf(view.getId());
			String bankname=String.valueOf(view.getTag());
			intent1.putExtra("bank_id", bankid);
			intent1.putExtra("bank_name", bankname);
			setResult(RESULT_OK, intent1);
			finish();
			
		}
		
	}
}
