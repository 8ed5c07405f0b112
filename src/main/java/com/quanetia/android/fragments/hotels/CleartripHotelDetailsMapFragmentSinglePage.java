/*
 * Shows the selected hotel on a Google map and fills three rows with distances to a searched
 * place, a transit destination and a landmark, or with a count of nearby sights. onCreate keeps
 * the saved state. onCreateView inflates and binds the layout, reads the clicked hotel's details
 * from preferences and fills the rows. Only for the GOOGLE or AMAZON app store does it also create
 * the MapView and request the map asynchronously. onMapReady stores the map and calls setUpMap,
 * which adds the markers, padding, info window and camera position. The resume, pause and destroy
 * callbacks forward to the MapView under the same app-store test, and any method can be replaced
 * at run time by a HanselCrashReporter patch.
 */
package com.quanetia.android.fragments.hotels;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.activity.hotels.HotelsSearchDetailsSinglePage;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.model.hotels.details.HotelDetailsDestination;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.PlaceDetails;
import com.quanetia.android.model.hotels.search.PointOfInterest;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hotel Details Map Fragment
 */
@HanselInclude
public class CleartripHotelDetailsMapFragmentSinglePage extends
		BaseFragment implements OnMapReadyCallback {
	/**
	 * Created in onCreateView only for the GOOGLE or AMAZON app store, and otherwise left null.
	 * onResume, onPause and onDestroy repeat that test before they touch it.
	 */
	private MapView mMapView;
	/**
	 * Stays null until onMapReady delivers the map. setUpMapIfNeeded relies on this to avoid
	 * requesting the map a second time.
	 */
	private GoogleMap mMap;
	/**
	 * Holds the saved state captured in onCreate, which runs before onCreateView, where this
	 * bundle is handed to MapView.onCreate.
	 */
	private Bundle mBundle;
	/**
	 * Details of the clicked hotel, deserialized from preferences in onCreateView.
	 * setUpLocalitiesData reads its ted and ld destinations and its cpj points of interest.
	 */
	private HotelItemDetails hotelDetails;
	/**
	 * Decides whether the map is set up at all and whether lifecycle calls are forwarded to the
	 * MapView.
	 */
	private CleartripUtils.AppStore appStore;
	private HotelsPreferenceManager hotelPreferencesManager;

	/**
	 * The area, entryPoint and sights rows each pair a LinearLayout with an ImageView and a
	 * TextView. setUpLocalitiesData either fills a row's text and icon or hides its layout with
	 * GONE, and the generated ViewBinder assigns all these fields.
	 */
	@Bind(R.id.sightsLyt)
	LinearLayout sightsLyt;

	@Bind(R.id.entryPointLyt)
	LinearLayout entryPointLyt;

	@Bind(R.id.areaLyt)
	LinearLayout areaLyt;

	@Bind(R.id.mapsPlacesLyt)
	LinearLayout mapsPlacesLyt;
	
	@Bind(R.id.areaImage)
	ImageView areaImage;

	@Bind(R.id.areaTxt)
	TextView areaTxt;

	@Bind(R.id.entryPointImage)
	ImageView entryPointImage;

	@Bind(R.id.entryPointTxt)
	TextView entryPointTxt;

	@Bind(R.id.sightsImage)
	ImageView sightsImage;

	@Bind(R.id.sightsTxt)
	TextView sightsTxt;

	/**
	 * Host activity, cast in onCreateView and later passed to hideProgressDialog in onStop.
	 */
	private HotelsSearchDetailsSinglePage cleartripActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every method begins the same way. It asks HanselCrashReporter for a patch keyed by
		// class, method name and parameter types. When one exists, it runs the patch with the same
		// arguments, returns the patch's result and skips the body, including any super call.
		final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);
		if(patch != null) {
			return (android.view.View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint());
		} else {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			View rootView = inflater.inflate(R.layout.fragment_hotel_map, container,
					false);
			// Binding must happen before setUpLocalitiesData, which writes into the bound rows.
			ButterKnife.bind(this, rootView);
			// This cast throws ClassCastException if the host activity is any other type.
			cleartripActivity = (HotelsSearchDetailsSinglePage) getActivity();
			appStore = CleartripUtils.getAppStore();
			hotelPreferencesManager = HotelsPreferenceManager.instance(getActivity());
			hotelDetails = CleartripSerializer
					.deserialize(hotelPreferencesManager.getClickedHotelDetailsResponse(),
							HotelItemDetails.class, "onCreateView");
			// Other app stores get no map: mMapView stays null and only the text rows are filled.
			if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON) {
				// MapsInitializer runs before any map work so that BitmapDescriptorFactory and
				// CameraUpdateFactory can be used later in setUpMap.
				MapsInitializer.initialize(getActivity());
				mMapView = (MapView) rootView.findViewById(R.id.map);
				// The MapView must receive onCreate before getMapAsync is called. mBundle is null
				// on a fresh start.
				mMapView.onCreate(mBundle);
				setUpMapIfNeeded(rootView);
			}
	
			setUpLocalitiesData();
			return rootView;
		}
	}

	@Override
	public void onStop() {
		final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage.class, "onStop", null);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			super.onStop();
			// Dismisses any progress dialog shown for the host activity once the fragment stops.
			CleartripUtils.hideProgressDialog(cleartripActivity);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage.class, "onCreate", Bundle.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
		} else {
			super.onCreate(savedInstanceState);
			// Kept for onCreateView, which forwards it to the MapView.
			this.mBundle = savedInstanceState;
		}
	}

	private void setUpMapIfNeeded(View view) {
		final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage.class, "setUpMapIfNeeded", View.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());
		} else {
			// Do a null check to confirm that we have not already instantiated the map.
			if (mMap == null) {
				// The map view is found again by R.id.map in the given root view. getMapAsync
				// later calls onMapReady on this fragment, and until then mMap remains null.
				MapView mapView = (MapView) view.findViewById(R.id.map);
				mapView.getMapAsync(this);
			}
		}
	}

	/**
	 * Adds the hotel marker (and, for business stays, markers for nearby
	 * points of interest), sets the info window adapter and moves the camera
	 * to the hotel. Only called once {@link #mMap} is not null.
	 */
	private void setUpMap() {
		final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage.class, "setUpMap", null);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			// Reads the selected hotel from the shared store. A null store, hotel or static data
			// throws here, and onMapReady catches the exception.
			HotelStoreData mHotelStoreData = HotelStoreData.getInstanceFromContext();
			Hotel selectedHotel = mHotelStoreData.selectedHotel;
	
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			// When the hotel has no coordinates, nothing in the block runs: no padding, no
			// markers, no info window adapter and no camera move.
			if (selectedHotel.getStaticData().getLatlng() != null
					&& selectedHotel.getStaticData().getLatlng().length > 0) {
	
				LatLng selectedHotelPoint = new LatLng(selectedHotel.getStaticData()
						.getLatlng()[0], selectedHotel.getStaticData().getLatlng()[1]);
				// Bottom padding in dp, taller for pay-at-hotel hotels
				int bottomPadding = 0;
				// applyDimension multiplies dp by the screen density. At density 2.0 this gives
				// 156 px normally and 224 px for a pay-at-hotel hotel, and the int cast drops any
				// fraction. If the lookup fails, the padding stays 0.
				try {
					bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 78, getResources().getDisplayMetrics());
					if (selectedHotel.isPayAtHotel()) {
						bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, getResources().getDisplayMetrics());
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				// Bottom padding shrinks the region the camera centres on, so the hotel point
				// appears above the true middle of the map view.
				mMap.setPadding(0,0,0, bottomPadding);
	
				// On each camera change this logs HOTEL_DETAILS_LOCATION_INTERACTED with
				// hotel_type set to payathotel or paynow. The activity is fetched anew on every
				// call, and nothing is logged once getActivity returns null or the store has no
				// selected hotel.
				mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition cameraPosition) {
						final Patch _patch = HanselCrashReporter.getPatch(getClass(), "a", CameraPosition.class);
						if(_patch != null) {
							_patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_patch.getClassForPatch()).setMethod(_patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cameraPosition}).toPatchJoinPoint());
						} else {
							HotelsSearchDetailsSinglePage cleartripActivity = (HotelsSearchDetailsSinglePage) getActivity();
							if (cleartripActivity != null) {
								if (cleartripActivity.getHotelStoreData() != null
										&& cleartripActivity.getHotelStoreData().selectedHotel != null) {
									HashMap<String, String> localyticsMap=new HashMap<String, String>();
									if (cleartripActivity.getHotelStoreData().selectedHotel
											.isPayAtHotel()) {
										localyticsMap.put("hotel_type", "payathotel");
									} else {
										localyticsMap.put("hotel_type", "paynow");
									}
									cleartripActivity.addEventsToLogs(
							                LocalyticsConstants.HOTEL_DETAILS_LOCATION_INTERACTED,
							                localyticsMap,
									cleartripActivity.isAppRestoryedBySystem());
								}
							}
						}
					}
				});
	
				HotelsPreferenceManager preferenceManager = HotelsPreferenceManager.instance(getContext());
				// The details are deserialized again from preferences rather than taken from
				// hotelDetails. The cast only narrows the type of the result.
				HotelItemDetails detailsResponse = HotelItemDetails.class
						.cast(CleartripSerializer.deserialize(
								preferenceManager.getClickedHotelDetailsResponse(),
								HotelItemDetails.class, "onCreateView"));
				// The snippet joins lty and ad directly, then adds cy and ct each after " , ", and
				// a null part is skipped. For example, lty "X", ad "Y", cy "Z" and ct null give
				// "XY , Z".
				String locality ="";
				if(detailsResponse.getBi().getLty()!=null){
					locality = detailsResponse.getBi().getLty();
				}
				if(detailsResponse.getBi().getAd()!=null){
					locality = locality + detailsResponse.getBi().getAd();
				}
				if(detailsResponse.getBi().getCy()!=null){
					locality = locality + " , " + detailsResponse.getBi().getCy();
				}
				if(detailsResponse.getBi().getCt()!=null){
					locality = locality + " , " + detailsResponse.getBi().getCt();
				}
				
				// title is called twice, and only the later call takes effect.
				MarkerOptions markerOptions=new MarkerOptions().position(selectedHotelPoint)
							.title(selectedHotel.getStaticData().getNm())
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapview_marker))
							.snippet(locality).title(HotelStoreData.getInstanceFromContext().selectedHotel.getStaticData().getNm());
						// showInfoWindow opens the hotel marker's info window at once, without
						// waiting for a tap.
						mMap.addMarker(markerOptions).showInfoWindow();
				
				// Points of interest come from the cpj map keyed by the result city. cptjList
				// stays null if the results, the city or the entry for that city is missing.
				ArrayList<PointOfInterest> cptjList = null;
				if (detailsResponse != null && detailsResponse.getCpj() != null && HotelsBaseActivity.getHotelResults() != null 
						&& HotelsBaseActivity.getHotelResults().getCity() != null && detailsResponse.getCpj() != null &&
						detailsResponse.getCpj().containsKey(HotelsBaseActivity.getHotelResults().getCity())){
					cptjList = detailsResponse.getCpj().get(HotelsBaseActivity.getHotelResults().getCity());
				}
				PlaceDetails hotelSearchedLocation = preferenceManager.getHotelSearchedLocation();
				String hmn  = null;
				if (HotelsBaseActivity.getHotelResults() != null) {
					hmn = HotelsBaseActivity.getHotelResults().getHmn();
				}
				
				// This is true only when no searched location is stored and the search was not a
				// locality search.
				boolean landMarktag = hotelSearchedLocation != null ? false
						: CleartripHotelUtils.isLocalitySearch(getActivity()) ? false
								: true;
				// Nearby-sight markers are drawn only for such searches, only when hmn equals
				// Business ignoring case, and only when the city list is non-empty.
				if (cptjList != null && cptjList.size() > 0 && landMarktag
							&& !TextUtils.isEmpty(hmn) && hmn.equalsIgnoreCase("Business")) {
						for (PointOfInterest pointOfInterest : cptjList) {
							// parseDouble throws on a malformed or null coordinate. The exception
							// leaves setUpMap, so the remaining markers, the info window adapter,
							// the zoom setting and the camera move are skipped, along with the
							// mMapView.onResume in onMapReady.
							LatLng attrcationPoint = new LatLng(Double.parseDouble(pointOfInterest.getLat()), Double.parseDouble(pointOfInterest.getLng()));
							mMap.addMarker(
									new MarkerOptions().position(attrcationPoint)
										.title(pointOfInterest.getNm())
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapview_marker)));
						}
					}
	
				builder.include(selectedHotelPoint);
				// getInfoContents fills custom_marker with the marker's title and snippet. getInfoWindow returns null.
				mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
					
					@Override
					public View getInfoContents(Marker marker) {
						final Patch _patch = HanselCrashReporter.getPatch(getClass(), "b", Marker.class);
						if(_patch != null) {
							return (android.view.View) _patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_patch.getClassForPatch()).setMethod(_patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{marker}).toPatchJoinPoint());
						} else {
							// A new view is inflated each time the map asks for one, and the map
							// draws it as a snapshot, so later changes to this view do not appear.
							View infoView=getLayoutInflater(null).inflate(R.layout.custom_marker, null);
							TextView hotelTitle=(TextView) infoView.findViewById(R.id.txtHotelName);
						hotelTitle.setText(marker.getTitle());
						TextView hotelLocality=(TextView) infoView.findViewById(R.id.txtHotelAddress);
						hotelLocality.setText(marker.getSnippet());
							return infoView;
						}
					}
					
					// Returning null makes the map wrap the view from getInfoContents in its
					// default window frame.
					@Override
					public View getInfoWindow(Marker marker) {
						final Patch _patch = HanselCrashReporter.getPatch(getClass(), "a", Marker.class);
						if(_patch != null) {
							return (android.view.View) _patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_patch.getClassForPatch()).setMethod(_patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{marker}).toPatchJoinPoint());
						} else {
							return null;
						}
					}
				});
				mMap.getUiSettings().setZoomControlsEnabled(false);
				// The camera is centred at zoom 15 on the hotel point, within the padded area set
				// above.
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedHotelPoint, 15));
	
			}
		}
	}

	@Override
	public void onResume() {
		final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage.class, "onResume", null);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			super.onResume();
			// This is the same app-store test as in onCreateView, so mMapView is non-null whenever
			// a call is forwarded to it.
			if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON)
				mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage.class, "onPause", null);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			super.onPause();
			if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON)
				mMapView.onPause();
		}
	}

	@Override
	public void onDestroy() {
		final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage.class, "onDestroy", null);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			// The MapView is destroyed before the fragment's own onDestroy runs.
			if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON)
				mMapView.onDestroy();
			super.onDestroy();
		}
	}

	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage.class, "setUserVisibleHint", boolean.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isVisibleToUser)}).toPatchJoinPoint());
		} else {
			super.setUserVisibleHint(isVisibleToUser);
			// Only a change to visible calls logToLocalytics, which reads the shared store rather
			// than the bound views.
			if (isVisibleToUser)
				logToLocalytics();
		}
	}

	private void logToLocalytics() {
		final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage.class, "logToLocalytics", null);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			try {
				// Sets hotel_type to payathotel or paynow from the selected hotel. With no store
				// or no selected hotel the map stays empty, and any exception goes to
				// handleException.
				final HashMap<String, String> localyticsMap = new HashMap<String, String>();
				Hotel hotel = null;
				if (HotelStoreData.getInstanceFromContext() != null) {
					hotel = HotelStoreData.getInstanceFromContext().selectedHotel;
				}
				if (hotel != null) {
					if (hotel.isPayAtHotel()) {
						localyticsMap.put("hotel_type", "payathotel");
					} else {
						localyticsMap.put("hotel_type", "paynow");
					}
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage.class, "onMapReady", GoogleMap.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{googleMap}).toPatchJoinPoint());
		} else {
			// The map is stored before setup so that later setUpMapIfNeeded calls find it
			// non-null.
			mMap = googleMap;
			if (mMap != null) {
				// Any failure in setUpMap goes to handleException and also skips the
				// mMapView.onResume call below.
				try {
					setUpMap();
					mMapView.onResume();
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}
		}
	}
	
	/**
	 * Fills or hides the area, entryPoint and sights rows. It branches first on landMarktag and
	 * then on the category hmn: Business, Leisure, Pilgrimage or anything else. Each distance is
	 * the value from getDistanceFrom2LatLng divided by 1000 to give km, then passed through
	 * RoundTo1Decimals. An exception stops the method at that point and leaves the rows not yet
	 * reached as inflated.
	 */
	private void setUpLocalitiesData(){
		final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage.class, "setUpLocalitiesData", null);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			try {
				PlaceDetails hotelSearchedLocation = hotelPreferencesManager.getHotelSearchedLocation();
				// getHotelResults must be non-null here. Otherwise the exception ends the method
				// before any row is touched.
				String hmn  = HotelsBaseActivity.getHotelResults().getHmn();
				HotelStoreData mHotelStoreData = HotelStoreData.getInstanceFromContext();
				Hotel selectedHotel = mHotelStoreData.selectedHotel;
				double locationDistance = 0.0;
				double ladmarkDistance = 0.0;
				double attractionDistance = 0.0;
				
				// ted and ld are the two destinations shown. ted gets a flight or train icon by
				// its type, while ld always gets the location icon.
				HotelDetailsDestination transitLocLocalityDestination = hotelDetails.getTed();
				HotelDetailsDestination transitLocLandmarkDestination = hotelDetails.getLd();
				
				// True when neither a searched location nor a locality search is involved
				boolean landMarktag = hotelSearchedLocation != null ? false : CleartripHotelUtils.isLocalitySearch(getActivity()) ? false : true;
				
				// This is the search-based branch. Distances are measured from the searched point,
				// taken from the stored place or else from the search criteria's location object.
				if (!landMarktag) {
					LatLng searchedLocLtLmg  = null;
					if (hotelSearchedLocation != null) {
						searchedLocLtLmg = hotelSearchedLocation.getLatLng();
					} else {
						double lat = hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getLat();
						double lng = hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getLng();
						// A latitude or longitude of exactly 0.0 counts as no location, so
						// searchedLocLtLmg stays null and the area row is hidden.
						if (lat != 0.0 && lng != 0.0) {
							searchedLocLtLmg = new LatLng(lat, lng);
						}
					}
					if (selectedHotel.getStaticData().getLatlng() != null&&searchedLocLtLmg!=null) {
						// For example, a searched point 2345 m from the hotel gives 2.345 before
						// RoundTo1Decimals. A result of exactly 0.0 also hides the area row.
						locationDistance = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(searchedLocLtLmg.latitude,searchedLocLtLmg.longitude, selectedHotel
								.getStaticData().getLatlng()[0], selectedHotel
								.getStaticData().getLatlng()[1])/1000);
					}
					if (locationDistance != 0.0) {
						areaTxt.setText(locationDistance+ " km from "+ (hotelSearchedLocation != null ? hotelSearchedLocation.getName()
								: hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getN()));
						areaImage.setImageResource(R.drawable.autosuggest_location);
					} else {
						areaLyt.setVisibility(View.GONE);
					}
					
					// These two distances, from the search point to ted and to ld, only decide
					// whether a row appears. The row text shows the distance from each destination
					// to the hotel.
					if(searchedLocLtLmg!=null){
					if(transitLocLocalityDestination!=null)
					attractionDistance = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(searchedLocLtLmg.latitude,searchedLocLtLmg.longitude, transitLocLocalityDestination.getLatitude(), transitLocLocalityDestination.getLongitude())/1000);
					if(transitLocLandmarkDestination!=null)
					ladmarkDistance = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(searchedLocLtLmg.latitude,searchedLocLtLmg.longitude, transitLocLandmarkDestination.getLatitude(), transitLocLandmarkDestination.getLongitude())/1000);
					}
					// Among the other named categories, only Pilgrimage is handled. Any other
					// non-empty hmn apart from Business and Leisure leaves the entryPoint and
					// sights rows as inflated.
					if (!TextUtils.isEmpty(hmn)&&!hmn.equalsIgnoreCase("Business")&&!hmn.equalsIgnoreCase("Leisure")) {
						if (hmn.equalsIgnoreCase("Pilgrimage")) {
							// Suppose the threshold is 5 km. A ted 3.2 km from the searched point
							// hides the sights row, while one 7.5 km away shows it.
							if (attractionDistance > PropertyUtil.getDistanceToShowLocationInKm(getActivity()) && transitLocLocalityDestination != null) {
								double transitLocLocalityDist = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(transitLocLocalityDestination.getLatitude(), transitLocLocalityDestination.getLongitude(), selectedHotel
									.getStaticData().getLatlng()[0], selectedHotel
									.getStaticData().getLatlng()[1])/1000);
						
								sightsTxt.setText(transitLocLocalityDist+" km from "+transitLocLocalityDestination.getLocalityName());
								
								// Type "F" picks flight_black, and a null or any other type picks
								// trian_black.
								if (transitLocLocalityDestination.getType() != null && transitLocLocalityDestination.getType().equalsIgnoreCase("F")) {
									sightsImage.setImageResource(R.drawable.flight_black);
								} else {
									sightsImage.setImageResource(R.drawable.trian_black);
								}
		
							} else {
								sightsLyt.setVisibility(View.GONE);
							}
							if (ladmarkDistance > PropertyUtil.getDistanceToShowLocationInKm(getActivity()) && transitLocLandmarkDestination != null) {
								double transitLocLanmarkDist = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(transitLocLandmarkDestination.getLatitude(),transitLocLandmarkDestination.getLongitude(), selectedHotel
										.getStaticData().getLatlng()[0], selectedHotel
										.getStaticData().getLatlng()[1])/1000);
								
								entryPointTxt.setText(transitLocLanmarkDist+" km from "+transitLocLandmarkDestination.getLocalityName());
								entryPointImage.setImageResource(R.drawable.autosuggest_location);
		
							} else {
								entryPointLyt.setVisibility(View.GONE);
							}
						}
					} else {
						// For an empty hmn, Business or Leisure, the rows are swapped compared
						// with Pilgrimage: entryPoint shows ted and sights shows ld, with the same
						// threshold test.
						if (attractionDistance > PropertyUtil.getDistanceToShowLocationInKm(getActivity()) && transitLocLocalityDestination != null) {
							double transitLocLocalityDist = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(transitLocLocalityDestination.getLatitude(), transitLocLocalityDestination.getLongitude(), selectedHotel
									.getStaticData().getLatlng()[0], selectedHotel
									.getStaticData().getLatlng()[1])/1000);
							entryPointTxt.setText(transitLocLocalityDist+" km from "+transitLocLocalityDestination.getLocalityName());
							if (transitLocLocalityDestination.getType() != null && transitLocLocalityDestination.getType().equalsIgnoreCase("F")) {
								entryPointImage.setImageResource(R.drawable.flight_black);
							} else {
								entryPointImage.setImageResource(R.drawable.trian_black);
							}
	
						} else {
							entryPointLyt.setVisibility(View.GONE);
						}
						if (ladmarkDistance > PropertyUtil.getDistanceToShowLocationInKm(getActivity()) && transitLocLandmarkDestination != null) {
							double transitLocLanmarkDist = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(transitLocLandmarkDestination.getLatitude(),transitLocLandmarkDestination.getLongitude(), selectedHotel
									.getStaticData().getLatlng()[0], selectedHotel
									.getStaticData().getLatlng()[1])/1000);
							
							sightsTxt.setText(transitLocLanmarkDist+" km from "+transitLocLandmarkDestination.getLocalityName());
							sightsImage.setImageResource(R.drawable.autosuggest_location);
	
						} else {
							sightsLyt.setVisibility(View.GONE);
						}
					} 
				} else {
					// No searched point is involved, so distances run from each destination to the
					// hotel with no threshold test.
					if (!TextUtils.isEmpty(hmn)&&!hmn.equalsIgnoreCase("Business")) {
						// Leisure: the area row shows ted, the entryPoint row shows ld, and the
						// sights row is hidden.
						if (hmn.equalsIgnoreCase("Leisure")) {
							sightsLyt.setVisibility(View.GONE);
							if (transitLocLocalityDestination != null) {
								double transitLocLocalityDist = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(transitLocLocalityDestination.getLatitude(), transitLocLocalityDestination.getLongitude(), selectedHotel
										.getStaticData().getLatlng()[0], selectedHotel
										.getStaticData().getLatlng()[1])/1000);
								
								areaTxt.setText(transitLocLocalityDist+" km from "+transitLocLocalityDestination.getLocalityName());
								if (transitLocLocalityDestination.getType() != null && transitLocLocalityDestination.getType().equalsIgnoreCase("F")) {
									areaImage.setImageResource(R.drawable.flight_black);
								} else {
									areaImage.setImageResource(R.drawable.trian_black);
								}
		
							} else {
								areaLyt.setVisibility(View.GONE);
							}
							if (transitLocLandmarkDestination != null) {
								double transitLocLanmarkDist = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(transitLocLandmarkDestination.getLatitude(),transitLocLandmarkDestination.getLongitude(), selectedHotel
										.getStaticData().getLatlng()[0], selectedHotel
										.getStaticData().getLatlng()[1])/1000);
								
								entryPointTxt.setText(transitLocLanmarkDist+" km from "+transitLocLandmarkDestination.getLocalityName());
								entryPointImage.setImageResource(R.drawable.autosuggest_location);
		
							} else {
								entryPointLyt.setVisibility(View.GONE);
							}
						} else if (hmn.equalsIgnoreCase("Pilgrimage")) {
							sightsLyt.setVisibility(View.GONE);
							if (transitLocLocalityDestination != null) {
								double transitLocLocalityDist = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(transitLocLocalityDestination.getLatitude(), transitLocLocalityDestination.getLongitude(), selectedHotel
										.getStaticData().getLatlng()[0], selectedHotel
										.getStaticData().getLatlng()[1])/1000);
								
								entryPointTxt.setText(transitLocLocalityDist+" km from "+transitLocLocalityDestination.getLocalityName());
								if (transitLocLocalityDestination.getType() != null && transitLocLocalityDestination.getType().equalsIgnoreCase("F")) {
									entryPointImage.setImageResource(R.drawable.flight_black);
								} else {
									entryPointImage.setImageResource(R.drawable.trian_black);
								}
		
							} else {
								entryPointLyt.setVisibility(View.GONE);
							}
							if (transitLocLandmarkDestination != null) {
								double transitLocLanmarkDist = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(transitLocLandmarkDestination.getLatitude(),transitLocLandmarkDestination.getLongitude(), selectedHotel
										.getStaticData().getLatlng()[0], selectedHotel
										.getStaticData().getLatlng()[1])/1000);
								
								areaTxt.setText(transitLocLanmarkDist+" km from "+transitLocLandmarkDestination.getLocalityName());
								areaImage.setImageResource(R.drawable.autosuggest_location);
		
							} else {
								areaLyt.setVisibility(View.GONE);
							}
						}
					} else {
						// For an empty hmn or Business, the area row shows ted, the entryPoint row
						// shows ld, and the sights row counts the points of interest for the
						// result city.
						if (transitLocLocalityDestination != null) {
							double transitLocLocalityDist = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(transitLocLocalityDestination.getLatitude(), transitLocLocalityDestination.getLongitude(), selectedHotel
									.getStaticData().getLatlng()[0], selectedHotel
									.getStaticData().getLatlng()[1])/1000);
							
							areaTxt.setText(transitLocLocalityDist+" km from "+transitLocLocalityDestination.getLocalityName());
							if (transitLocLocalityDestination.getType() != null && transitLocLocalityDestination.getType().equalsIgnoreCase("F")) {
								areaImage.setImageResource(R.drawable.flight_black);
							} else {
								areaImage.setImageResource(R.drawable.trian_black);
							}
	
						} else {
							areaLyt.setVisibility(View.GONE);
						}
						// Unlike the other branches, this one checks the hotel's coordinates
						// before computing, and hides the entryPoint row when they are missing.
						if (transitLocLandmarkDestination!=null&&selectedHotel!=null&&selectedHotel.getStaticData()!=null&&selectedHotel.getStaticData().getLatlng()!=null) {
							double transitLocLanmarkDist = CleartripUtils.RoundTo1Decimals(CleartripUtils.getDistanceFrom2LatLng(transitLocLandmarkDestination.getLatitude(),transitLocLandmarkDestination.getLongitude(), selectedHotel
									.getStaticData().getLatlng()[0], selectedHotel
									.getStaticData().getLatlng()[1])/1000);
							
							entryPointTxt.setText(transitLocLanmarkDist+" km from "+transitLocLandmarkDestination.getLocalityName());
							entryPointImage.setImageResource(R.drawable.autosuggest_location);
	
						} else {
							entryPointLyt.setVisibility(View.GONE);
						}
						HashMap<String, ArrayList<PointOfInterest>> cptjList = hotelDetails.getCpj();
						if (cptjList != null
								&& cptjList.size() > 0
								&& HotelsBaseActivity.getHotelResults() != null 
								&& HotelsBaseActivity.getHotelResults().getCity() != null
								&& cptjList.containsKey(HotelsBaseActivity.getHotelResults().getCity())) {
							ArrayList<PointOfInterest> list = cptjList.get(HotelsBaseActivity.getHotelResults().getCity());
							if(list != null && list.size() > 0) {
								// One sight gives "1 sight nearby", and three give "3 sights
								// nearby".
								if (list.size() == 1) {
									sightsTxt.setText(list.size()+" sight nearby");
								}else {
									sightsTxt.setText(list.size()+" sights nearby");
								}
								sightsImage.setImageResource(R.drawable.autosuggest_location);
							} else {
								sightsLyt.setVisibility(View.GONE);
							}
						} else {
							sightsLyt.setVisibility(View.GONE);
						}
					}
				}
			} catch (Exception e) {
				// Rows already filled before the failure keep their content, and the rest stay as
				// inflated.
				CleartripUtils.handleException(e);
			}
		}
	}


}
