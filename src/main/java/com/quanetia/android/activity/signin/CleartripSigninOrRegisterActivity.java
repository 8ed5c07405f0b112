/*
 * Shows a sign-in screen and signs the user in through Facebook and the backend, then sends them
 * on according to the intent extras. onCreate reads the screenStyle, goTo and redirectActivity
 * extras, picks a theme and header, and builds either a pager with two tabs (sign in and register)
 * or a pager with one sign-in page and the tab strip hidden. For Facebook login, onFblogin starts
 * the SDK login; the result comes back through onActivityResult into the CallbackManager; a Graph
 * "me" request gets the user id; and makeFbApiCall posts the id and token to the server. On a
 * response without a fault, the user JSON and cookie are stored, addAccountAndSync registers an
 * Android account with periodic sync, analytics profiles are pushed, and goToLandingPage finishes
 * the screen or opens the next one based on goTo.
 */
package com.quanetia.android.activity.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.PersistentCookieStore;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.domestic.FlightsTravellers;
import com.quanetia.android.activity.hotels.HotelTravellersActivity;
import com.quanetia.android.activity.trips.TripService;
import com.quanetia.android.custom.view.SlidingTabLayout;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.fitness.LclFtnssUtils;
import com.quanetia.android.local.fitness.activity.LclFtnssViewScheduledItemsActivity;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.model.users.UserDetails;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.service.common.SyncGetShortlistService;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.UserProfileManager;
import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class CleartripSigninOrRegisterActivity At this activity both sign in and
 *        register availability facility is present, which gets brought up when
 *        one is not signed in and tries to checkin the flow or when he taps
 *        sign in/register button in settings screen
 * 
 */
@HanselInclude
public class CleartripSigninOrRegisterActivity extends BaseActivity {


	/**
	 * Set by whichever pager initializer runs; stays null when screenStyle matches none of the
	 * branches in onCreate.
	 */
	private SlidingTabLayout slidingTabLayout;
	/**
	 * Fragment list passed to the pager adapter; each initializer appends to it, so it holds one
	 * fragment in the book flow and two in the normal flow.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * The default "normal" is replaced in onCreate by the intent extra, which is null when the
	 * extra is absent; every check puts the literal first, so null matches no branch instead of
	 * throwing.
	 */
	private String screenStyle = "normal";
	/**
	 * Name of the screen to redirect to after sign in
	 */
	public String redirectActivity;
	/**
	 * The current destination of the user
	 */
	private String goTo;
	/**
	 * Toast text for a transport failure, for a fault response other than a missing email, and for
	 * a stored user that gives no details.
	 */
	private static final String CLEARTRIP_FB_LOGIN_FAILED = "We're sorry, something went wrong. Please try again or login with your e-mail addresss.";
	private static final String FB_PRIMARY_EMAIL_MISSING = "We couldn't get your e-mail address from Facebook. Please check your Facebook credentials and try again.";
	private static final String FACEBOOK_CONNECTION_FAILURE = "Facebook connection failure";
	/**
	 * A new instance is created on every onFblogin call; onActivityResult forwards results only
	 * once this is non-null.
	 */
	public CallbackManager callbackmanager;

	 /**
	  * Index of the page last selected in the two-tab pager: 0 is sign in, 1 is register; only the
	  * page listener writes it.
	  */
	 private int value;
	/**
	 * We used to add user to android AccountManager , so that we got periodic
	 * updates about his trips
	 * 
	 * @param userJson
	 *            user json from which we create account
	 * @param userEmailId
	 *            we consider user email address as primary key
	 */

	public static void addAccountAndSync(String userJson,String userEmailId,String cookie){
		// The account name is the email and the type is fixed, so calling again with the same
		// email makes addAccountExplicitly return false, and all of the sync setup below is
		// skipped.
		try {
			final Account account = new Account(userEmailId,
					"com.quanetia.android.account");
			AccountManager accountManager = AccountManager
					.get(CleartripApplication.getContext());
			// Cookie and raw user JSON are stored as account user data under the keys userCookie
			// and userjson, which can be read back with AccountManager.getUserData.
			Bundle userData = new Bundle();
			userData.putString("userCookie", cookie);
			userData.putString("userjson", userJson);
		// The password is empty; the sync setup runs only when the account is newly added.
		if (accountManager.addAccountExplicitly(account, "", userData)) {
		
				/*
				 * If you don't set android:syncable="true" in in your
				 * <provider> element in the manifest, then call
				 * context.setIsSyncable(account, AUTHORITY, 1) here.
				 */

				Bundle b = new Bundle();
				b.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
				b.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);

				// Passing 1 marks this account as syncable for the provider authority; it is done
				// before the periodic sync is added.
				ContentResolver
						.setIsSyncable(account, "com.quanetia.android.datasync.provider", 1);
				// All flags are false; the same bundle goes to both the periodic sync and the
				// one-time sync request.
				Bundle syncbundle = new Bundle();
				syncbundle.putBoolean("expedited", false);
				syncbundle.putBoolean("force", false);
				syncbundle.putBoolean("do_not_retry", false);
				syncbundle.putBoolean("ignore_backoff", false);
				syncbundle.putBoolean("ignore_settings", false);
				syncbundle.putBoolean("initialize", false);
				syncbundle.putBoolean("force", false);

				// addPeriodicSync takes seconds, so the configured hours are multiplied by 3600;
				// for example, 6 hours gives 21600 seconds.
				ContentResolver.addPeriodicSync(account,
						"com.quanetia.android.datasync.provider", syncbundle,
						PropertyUtil.getAccountSyncIntervalTimeInHrs(CleartripApplication.getContext()) * 60 * 60);
				// Turns on automatic sync for this account and authority; it still depends on the
				// device-wide auto-sync setting.
				ContentResolver.setSyncAutomatically(account,
						"com.quanetia.android.datasync.provider", true);
				/*
				 * Turn on periodic syncing
				 */

				// Finally, let's do a sync to get things started
				ContentResolver.requestSync(account,
						"com.quanetia.android.datasync.provider", syncbundle);

				// The shortlist service starts only inside the success branch, so only for an
				// account that was just added.
				Intent intent = new Intent(CleartripApplication.getContext(),
						SyncGetShortlistService.class);
				CleartripApplication.getContext().startService(intent);
			
			}
			   }catch (RuntimeException e){
				// AccountManager reports problems such as a caller that does not own the
				// authenticator as runtime exceptions; they are logged and handled here so sign-in
				// continues.
				Log.e("CleartripError","Exception while addAccountExplicitly");
				CleartripUtils.handleException(e);
			 }
		
	}

	/**
	 * The theme has to be set before super.onCreate and setContentView, so the extras are read
	 * first. The order of the branches matters: modalBlack with goTo "trains" is caught by
	 * isTriansBookFlow before the general modalBlack branch, so it gets the default theme and the
	 * two-tab pager. For example, screenStyle "modalBlack" with goTo "hotels" gets the modal theme
	 * and a single sign-in page. A null or unknown style matches no branch and leaves the pager
	 * without an adapter. Any exception, including one from super.onCreate, goes to
	 * handleException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			screenStyle = getIntent().getStringExtra("screenStyle");
			goTo = getIntent().getStringExtra("goTo");
			redirectActivity = getIntent().getStringExtra("redirectActivity");
		if ( "modalBlack".equalsIgnoreCase(screenStyle) && !isTriansBookFlow()){
				setTheme(R.style.Theme_AppCompat_Light_ClearTripNoActionBar );
		}
			super.onCreate(savedInstanceState);
			String screenTitle = getIntent().getStringExtra("screenTitle");
			setContentView(R.layout.activity_cleartrip_signin_or_register);

	if ("normal".equalsIgnoreCase(screenStyle)) {
				setUpActionBarHeader(screenTitle, "");
				initNormalFlow();
			} else if ( isTriansBookFlow() ) {
				setUpActionBarHeader(screenTitle, "");
				initNormalFlow();
			}	else if ( "modalBlack".equalsIgnoreCase(screenStyle)) {
				setUpActionBarHeaderForModalWindow(screenTitle, "");
				initBookFlow();
			}	else if ( "vertical_book_flow".equalsIgnoreCase(screenStyle)){
					setUpActionBarHeader(getString(R.string.sign_in),"");
					initVerticalBookFlow();
			}

		 
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		
	
	}
	/**
	 * The vertical book flow shows the same sign in only pager as the book flow
	 */
	private void initVerticalBookFlow(){
		initBookFlow();
	}

	/**
	 * True only when screenStyle is modalBlack and goTo is trains, ignoring case; a null in either
	 * gives false.
	 */
	public boolean isTriansBookFlow(){
		boolean returnValue = false;
		if ( "modalBlack".equalsIgnoreCase(screenStyle) &&  "trains".equalsIgnoreCase(goTo)){
			 returnValue = true;
		}
		return returnValue;
	}

	/**
	 * Builds a single sign-in page and hides the tab strip with GONE; the strip is still attached
	 * to the pager, so it stays linked even though it is not shown.
	 */
	private void initBookFlow() {
		try {
			ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
			slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
			SignInFragment signInFragment = SignInFragment
					.newInstance(new Bundle());
			fragmentList.add(signInFragment);
			// Tab titles match fragmentList by index.
			String[] tab = { "Sign In" };
			ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragmentList, tab);
			viewPager.setAdapter(viewPagerAdapter);
			slidingTabLayout.setDrawableColorSatate(R.color.tab_text_selector);
			slidingTabLayout.setDistributeEvenly(true);
			slidingTabLayout.setViewPager(viewPager);
			slidingTabLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * creates a view pager
	 */
	private void initNormalFlow() {
		initPager();
	}


	/**
	 * Create a view pagers with a register and signin tabs and show the screen
	 */

	private void initPager() {
		// Fragments are added with sign in first and register second, so page 0 is sign in and
		// page 1 is register; the titles array must keep the same order.
		try {
			ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
			slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
			SignInFragment signInFragment = SignInFragment
					.newInstance(new Bundle());
			fragmentList.add(signInFragment);
			RegisterFragment registerFragment = RegisterFragment.newInstance();
			fragmentList.add(registerFragment);
			String[] tab = { "Sign In", "Register" };
			ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragmentList, tab);
			viewPager.setAdapter(viewPagerAdapter);
			slidingTabLayout.setDrawableColorSatate(R.color.tab_text_selector);
			slidingTabLayout.setDistributeEvenly(true);
			slidingTabLayout.setViewPager(viewPager);
			// The indicator color is white for every position.
			slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
				@Override
				public int getIndicatorColor(int position) {
					return getResources().getColor(R.color.white);
				}
			});
			// The listener only records the selected index in value; the scroll callbacks do
			// nothing.
			slidingTabLayout
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrollStateChanged(int state) {
						}

						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {
						}

						@Override
						public void onPageSelected(int position) {
							value = position;
						}

					});
			// Opens on the register tab (index 1) for referral_register; this check is
			// case-sensitive, unlike the goTo checks elsewhere.
			if ("referral_register".equals(goTo)) {
			    viewPager.setCurrentItem(1);
            }
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		boolean returnBoolean = false;
		// The checks are joined with OR, so a non-null intent makes the whole condition true at
		// once.
		if (getIntent() != null || getIntent().getStringExtra("goTo") != null
				|| getIntent().getStringExtra("signinType") != null
				|| getIntent().getStringExtra("screenTitle") != null) {
			returnBoolean = true;
		}
		return returnBoolean;
	}


	/**
	 * Creates a new CallbackManager, starts login asking for email, birthday and friends
	 * permissions, then registers the callback on the shared LoginManager. The SDK sends the login
	 * result through onActivityResult, which passes it to callbackmanager. Cancel and error do
	 * nothing, so the user stays on this screen.
	 */
	public void onFblogin(){
		try {
			callbackmanager = CallbackManager.Factory.create();
			LoginManager.getInstance().logInWithReadPermissions(
					this,
					Arrays.asList("email", "user_birthday", "user_friends"));
			LoginManager.getInstance().registerCallback(callbackmanager,
					new FacebookCallback() {
						@Override
						public void onSuccess(Object result) {
							handleLoginResult((LoginResult) result);
						}

						public void handleLoginResult(
								final LoginResult loginResult) {
							// If the user refused the email permission, login is started again
							// asking only for email; that result comes back through the same
							// callbackmanager and this callback.
							if (loginResult.getRecentlyDeniedPermissions()
									.contains("email")) {
								LoginManager.getInstance()
										.logInWithReadPermissions(
												CleartripSigninOrRegisterActivity.this,
												Arrays.asList("email"));
							} else {
								// A Graph "me" request with the granted token; in its callback,
								// only a response without an error goes on, and an error ends the
								// flow with no message.
								GraphRequest request = GraphRequest
										.newMeRequest(loginResult
												.getAccessToken(),
												new GraphRequest.GraphJSONObjectCallback() {
													@Override
													public void onCompleted(
															JSONObject user,
															GraphResponse response) {
														if (response.getError() == null) {
															try {
																// getString throws JSONException when id is missing,
																// which skips the server login and the profile push.
																String id = user
																		.getString("id");
																String token = loginResult
																		.getAccessToken()
																		.getToken();
																makeFbApiCall(
																		id,
																		token);
																try {
																	// The full Graph response JSON is turned into a map
																	// with Gson and pushed as a CleverTap profile; it
																	// has its own catch, so a failure here does not
																	// affect the server login that is already running.
																	CleverTapAPI.getDefaultInstance(self)
																			.pushProfile(new com.google.gson.Gson().fromJson(response
																					.getJSONObject().toString(), HashMap.class));
																} catch (Exception e) {
																	CleartripUtils
																			.handleException(e);
																}
															} catch (JSONException e) {
																CleartripUtils
																		.handleException(e);
															}
														}
													}
												});
								request.executeAsync();
							}
						}

						@Override
						public void onCancel() {
						}

						@Override
						public void onError(FacebookException error) {
						}
					});
      } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
	

	}

	/**
	 * Every result is passed to the Facebook CallbackManager when one exists; the manager itself
	 * picks out the login request codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			try {
				if (callbackmanager != null) {
					callbackmanager.onActivityResult(requestCode, resultCode,
							data);
				}
       }
		  catch (Exception e) {
			CleartripUtils.handleException(e);
			 }
	}

	@Override
	public String getScreenName() {
		return "common_sign_in";
	}

	/**
	 * When offline, it hides any progress dialog, opens the notification screen with NO_INTERNET
	 * and returns false; when online, it returns true and does nothing else.
	 */
	@Override
	public boolean checkGlobalInternetConnection() {
		boolean returnValue = false;
		if (!CleartripUtils.CheckInternetConnection(self)) {
			Intent intent = new Intent(self, NotificationActivity.class);
			intent.putExtra("notifications",
					NotificationActivity.Notification.NO_INTERNET);
			CleartripUtils.hideProgressDialog(self);
			startActivity(intent);
		} else {
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * Leads the user to the desired acitvity
	 */
	public void goToLandingPage(String email) {
		// Starts trip sync. If the user is logged in, it fetches profile and wallet data, tagged
		// "book_flow" only for that goTo. It then branches on goTo, ignoring case. Every matched
		// branch saves the email as the login name; they differ in whether they finish, set
		// RESULT_OK, or open another screen. A goTo that matches nothing, including null, does
		// nothing after the fetch and leaves this screen open. For example, goTo "flights" fetches
		// trips, finishes, and opens FlightsTravellers.
		try {
			// starting trip sync
			startService(new Intent(getApplicationContext(), TripService.class));
			// makeing user profile , wallet api calls
			if (mPreferencesManager.getUserLoggedStatus()) {
				if (!"trips".equalsIgnoreCase(goTo) || !"settings".equalsIgnoreCase(goTo) ) {
					if ( "book_flow".equalsIgnoreCase(goTo)){
						CleartripUtils.getUserProfileWalletData(mPreferencesManager,
								self, asyncHttpClient , "book_flow" , null);
					}else{
						CleartripUtils.getUserProfileWalletData(mPreferencesManager,
								self, asyncHttpClient ,  null , null);
					}
				}
			}
			// Finishes without calling setResult, so the caller gets the default RESULT_CANCELED.
			if ("trips".equalsIgnoreCase(goTo)) {
					mPreferencesManager.setUserNameLogin(email);
					finish();
			} else if ( "book_flow".equalsIgnoreCase(goTo) ){
				if ( mPreferencesManager.getUserLoggedStatus()){
					if ( PropertyUtil.isWalletPayment(self)){
						CleartripUtils.makeUserWalletDataCall(mPreferencesManager,self,null);
					}else{
						mPreferencesManager.setUserWalletData("");
					}
				}
				mPreferencesManager.setUserNameLogin(email);
            }else if ( "settings".equalsIgnoreCase(goTo)){
				mPreferencesManager.setUserNameLogin(email);
				setResult(Activity.RESULT_OK);
				finish();
			} else if ("LclFtnssViewScheduledItemsActivity".equalsIgnoreCase(goTo)) {
				// The schedule screen opens only for a user with a valid pass; RESULT_OK is set
				// and the screen finishes either way.
				if (LclFtnssPrefManager.instance()
						.getDoesUserHasAValidPass()) {
					startActivity(new Intent(getApplicationContext(),
							LclFtnssViewScheduledItemsActivity.class));
				}
				mPreferencesManager.setUserNameLogin(email);
				setResult(Activity.RESULT_OK);
				finish();
			} else if ("scheduleActivty".equalsIgnoreCase(goTo)) {
				LclFtnssUtils.launchScheduleActivity(
						getApplicationContext());
				mPreferencesManager.setUserNameLogin(email);
				setResult(Activity.RESULT_OK);
				finish();
			} else if ("flights".equalsIgnoreCase(goTo)) {
				if ( mPreferencesManager.getUserLoggedStatus()){
					CleartripUtils.fetchTripsData(asyncHttpClient, mPreferencesManager,self);
				}
				Intent i = new Intent(getApplicationContext(),
						FlightsTravellers.class);
				mPreferencesManager.setUserNameLogin(email);
				// finish only marks the activity to close, so startActivity on the next line still
				// runs from this context.
				finish();
				startActivity(i);
			} else if ("hotels".equalsIgnoreCase(goTo)) {
				if ( mPreferencesManager.getUserLoggedStatus()){
					CleartripUtils.fetchTripsData(asyncHttpClient, mPreferencesManager,self);
				}
				Intent i = new Intent(getApplicationContext(),
						HotelTravellersActivity.class);
				mPreferencesManager.setUserNameLogin(email);
				finish();
				startActivity(i);
			} else if ("trains".equalsIgnoreCase(goTo)) {
				if ( mPreferencesManager.getUserLoggedStatus()){
					CleartripUtils.fetchTripsData(asyncHttpClient, mPreferencesManager,self);
				}
				mPreferencesManager.setUserNameLogin(email);
				proceedToNextStep();
			} else if ("holidays".equalsIgnoreCase(goTo)) {
				if (mPreferencesManager.getUserLoggedStatus()) {
					CleartripUtils.fetchTripsData(asyncHttpClient,mPreferencesManager,self);
					if (PropertyUtil.isWalletPayment(self)) {
						CleartripUtils.makeUserWalletDataCall(
								mPreferencesManager, self , null);
					}else{
						mPreferencesManager.setUserWalletData("");
					}
				}
				// Holidays reuses the hotel travellers screen and passes product "holidays" to
				// tell it apart.
				Intent i = new Intent(getApplicationContext(),
						HotelTravellersActivity.class);
				mPreferencesManager.setUserNameLogin(email);
				i.putExtra("product", "holidays");
				finish();
				startActivity(i);
			} else if ("addAccount".equalsIgnoreCase(goTo)){
				mPreferencesManager.setUserNameLogin(email);
				finish();
			} else if ("referral".equalsIgnoreCase(goTo) || "referral_register".equalsIgnoreCase(goTo)){
				mPreferencesManager.setUserNameLogin(email);
				setResult(Activity.RESULT_OK);
				finish();
			} else if ( "navigation_drawer".equalsIgnoreCase(goTo)){
				mPreferencesManager.setUserNameLogin(email);
				setResult(Activity.RESULT_OK);
				finish();
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	private void proceedToNextStep() {
		try {
			// With the train account synced, redirectActivity chooses the next step: an
			// availability request followed by finish, itinerary creation without finishing here,
			// or the home screen as a fallback. Without a synced account, the screen finishes and
			// the sync flow starts, with redirectActivity passed on so it can continue later.
			if (CleartripTrainUtils.isUserIrctcAccountSynched(mUserManager)) {
				if ("TrainsAvailability"
						.equalsIgnoreCase(redirectActivity)) {
					CleartripTrainUtils.sendAvailablityRequest(self);
					finish();
				} else if ("TrainsItinerary".equalsIgnoreCase(redirectActivity)) {
					CleartripTrainUtils.createItinerary(asyncHttpClient,
							self);
				} else {
					//fallback , when redirection not possible 
					finish();
					goToHomeActivity(true);
				}
			} else {
				finish();
				CleartripTrainUtils.gotoIRCTCSyncFlow(self, redirectActivity);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	

	private void makeFbApiCall(String id, String token) {
		// The flags ask the server to include travellers, card details and recently booked
		// travellers, but not the consolidated list.
		Map<String, String> pMap = new HashMap<String, String>();
		pMap.put("access_token", token);
		pMap.put("id", id);
		pMap.put("travellers", "true");
		pMap.put("card_details", "true");
		pMap.put("recently_booked_travellers", "true");
		pMap.put("consolidated_list", "false");
		CleartripUtils.showProgressDialog(self,
				self.getString(R.string.we_re_signing_you_in_));
		// A new client is used with a text/json Accept header, separate from the activity's
		// asyncHttpClient.
		CleartripAsyncHttpClient asyncClient = new CleartripAsyncHttpClient();
		asyncClient.addHeader("Accept", "text/json");
		asyncClient.post(self, "usr_fb_login", pMap,
				new CleartripHttpResponseHandler() {

					@Override
					public void onFailure(Throwable e, String errorResponse) {
						// A transport failure signs out, hides the progress dialog and shows the
						// generic failure toast.
						super.onFailure(e, errorResponse);
						CleartripUtils.signOut(CleartripSigninOrRegisterActivity.this);
						CleartripUtils.hideProgressDialog(self);
						CleartripUtils.showToast(self,
								CLEARTRIP_FB_LOGIN_FAILED, true);
						}

					@Override
					public void onSuccess(String result) {
						JSONObject fault = null;
						String faultMessage = null;
						JSONObject resultJson;
						// Any response whose text contains "fault" takes the failure path. For
						// example, a fault_message of "Primary Email missing" (any case) shows the
						// missing-email toast; anything else shows the generic toast.
						if (result != null && result.contains("fault")) {
							try {
								resultJson = new JSONObject(result);
								if (resultJson != null) {
									// getJSONObject throws when "fault" is not an object key, so
									// the catch leaves faultMessage null and the generic toast is
									// shown.
									fault = resultJson.getJSONObject("fault");
								}

								if (fault != null
										&& fault.has("fault_message")
										&& fault.optString(
												"fault_message", "") != null) {
									faultMessage = fault
											.getString("fault_message");
								}
							} catch (JSONException e) {
								CleartripUtils.handleException(e);
							}
							if (!TextUtils.isEmpty(faultMessage)
									&& faultMessage
											.equalsIgnoreCase("Primary Email missing")) {
								CleartripUtils.showToast(self,
										FB_PRIMARY_EMAIL_MISSING, true);
							} else {
								CleartripUtils.showToast(self,
										CLEARTRIP_FB_LOGIN_FAILED, true);
							}
							// Logs the login event with m and res both set to "f", then signs out.
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("m", "f");
							map.put("res", "f");
							self.addEventsToLogs(
									LocalyticsConstants.ACCOUNT_LOGIN_CONTINUE, map, false);
								CleartripUtils.signOut(CleartripSigninOrRegisterActivity.this);
						} else {
							PreferencesManager preferencesManager = PreferencesManager
									.instance();
							// The raw response is saved as the user JSON before user details are
							// read; if no details come back, the user is signed out and the
							// generic toast is shown.
							preferencesManager.setUserJson(result);
							// weshould check user is good or not
							UserProfileManager userProfileManager = UserProfileManager
									.getInstance();
							UserDetails userDetails = userProfileManager
									.getUser();
							if (userDetails != null) {
								preferencesManager.setUserLoggedStatus(true);
								String user = userDetails.getUsername();
								// setting user profile exclusive for app
								String cookieJson = CleartripUtils.getCookieString(new PersistentCookieStore(CleartripApplication.getContext()));
								// create the account and sync
								addAccountAndSync(result,user,cookieJson);
								CleartripUtils.AppStore appStore = CleartripUtils
										.getAppStore();
								preferencesManager.setUserCookie(cookieJson);
								HashMap<String, String> map = new HashMap<String, String>();
								try {
									map.put("m", "f");
									// If a getter throws, the map keeps only the entries added
									// before it, and the event is still logged with that partial
									// map.
									map.put("ctpid", userProfileManager.getUserId());
									map.put("email", userProfileManager.getUserName());
									map.put("mob", userProfileManager.getUserMobileNumber());
									map.put("fn", userProfileManager.getUserFirstName());
									map.put("ln", userProfileManager.getUserLastName());
									map.put("res", "s");

									try{
											HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
											profileUpdate.put("Identity", userProfileManager.getUserId());
											profileUpdate.put("Email", userProfileManager.getUserName());
											// Phone is sent only when the mobile number is
											// non-null and non-empty.
											if(userProfileManager.getUserMobileNumber() !=null && !userProfileManager.getUserMobileNumber().isEmpty()){
												profileUpdate.put("Phone", userProfileManager.getUserMobileNumber());
											}
											CleverTapAPI.getDefaultInstance(self)
													.pushProfile(profileUpdate);
									}catch (Exception e1){
										CleartripUtils.handleException(e1);
									}
								} catch (Exception e) {
									CleartripUtils.handleException(e);
								}
								CleartripSigninOrRegisterActivity.this.addEventsToLogs(
										LocalyticsConstants.ACCOUNT_LOGIN_CONTINUE, map,
										false);
								// to trigger the device update to the user
								// profile
								if (appStore == CleartripUtils.AppStore.GOOGLE) {
									CleartripDeviceUtils.sendDeviceUpdateRequest(preferencesManager);
								}
								// if user wish to go landing page then move it
								if (self instanceof CleartripSigninOrRegisterActivity)
									((CleartripSigninOrRegisterActivity) self).goToLandingPage(user);
								else
									self.finish();
							} else {
								CleartripUtils.signOut(CleartripSigninOrRegisterActivity.this);
								CleartripUtils.showToast(self, CLEARTRIP_FB_LOGIN_FAILED, true);
							}
						}
						// Hides the progress dialog after both the fault path and the success
						// path.
						CleartripUtils.hideProgressDialog(self);		
					}
				});
	}
}
