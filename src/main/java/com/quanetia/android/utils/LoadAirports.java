package com.quanetia.android.utils;

import android.os.AsyncTask;

import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.model.trains.Station;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the airport map and the country list off the main thread, then saves StoreData once it is
 * done.
 */
public class LoadAirports extends AsyncTask<Void, Void, Void> // <Param, Progress, Result>
{
	

	@Override
	protected Void doInBackground(Void... param)
	{
		StoreData storeData = StoreData.getInstance();
		// Code that also synchronizes on StoreData cannot observe airportMap while it is half
		// built.
		synchronized (storeData)
		{
			buildAirportMap(storeData);
			buildStationMap(storeData);
			CleartripUtils.readCountriesFromJson();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void buildAirportMap(StoreData storeData)
	{
		try
		{
			String path = ResourceUtils.getAppResourceAirportInfo();
			String arabicUrlPath = ResourceUtils.getAppResourceAirportInfoInArabic();
			Type type = new TypeToken<Map<String, Airport>>()
			{
			}.getType();
			// This must be assigned before the Arabic merge, because
			// insertArabicFieldsInAirportInfo reads it back through StoreData.getInstance().
			storeData.airportMap = (Map<String, Airport>) CleartripSerializer.deserialize(path, type, "buildAirportMap");
			Map<String,Airport> arabicAirportMap = (Map<String, Airport>) CleartripSerializer.deserialize(arabicUrlPath,type, "buildAirportMap");
			//Intersection and inserting arabic airport and city name fields for all airports present in both airportinfo and airportinfo_ar.
			insertArabicFieldsInAirportInfo(arabicAirportMap);

			// This is set only after both files are read and merged; any exception leaves it
			// unchanged.
			storeData.loadedAirports = true;
		}
		catch (Exception e)
		{
			CleartripUtils.handleException(e);
			//If exception occurred then dump the cache that way the airport resource is downloaded again.
			try
			{
				PreferencesManager.instance().getAppProperties().getHashProperties().put(CleartripUtils.AppResource.Airport_Resource.getFileName(), "");
			}
			catch (Exception e1)
			{
				CleartripUtils.handleException(e1);
			}
		}
	}

	/**
	 * Reads the train stations resource (a JSON object of stations keyed by station code) into
	 * storeData.stationMap and marks the stations loaded. On failure the map is left as it was.
	 */
	public void buildStationMap(StoreData storeData)
	{
		try
		{
			Type type = new TypeToken<ConcurrentHashMap<String, Station>>()
			{
			}.getType();
			Map<String, Station> stations = CleartripSerializer.deserialize(ResourceUtils.getAppResourceTrainStations(), type, "buildStationMap");
			if (stations != null)
			{
				storeData.stationMap = stations;
				storeData.loadedStations = true;
			}
		}
		catch (Exception e)
		{
			CleartripUtils.handleException(e);
		}
	}

	private void insertArabicFieldsInAirportInfo(Map<String, Airport> insertFrom){
		//Read the value from stored map
		for (Map.Entry<String, Airport> entry : StoreData.getInstance().airportMap.entrySet())
		{
			// Only keys present in both maps are updated. A null Arabic map throws here, and
			// buildAirportMap then treats the load as failed.
			Airport toMatch = insertFrom.get(entry.getKey());
			if(toMatch!=null){
				Airport destination = entry.getValue();
				destination.setCityNameInArabic(toMatch.getCity());

				destination.setAirportNameInArabic(toMatch.getAirport_name());
			}

		}



	}

	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);

		// This runs on the main thread after doInBackground, whether or not the airport load
		// succeeded.
		StoreData.saveStoreData();

	}


}
