/*
 * Gives every screen built on it a common base: it finds the shared toolbar when a layout is set,
 * opens other screens and the home screen, and arranges the action bar in several fixed styles.
 * setContentView(int) must run first, because it stores R.id.ctActionBar in toolbar, and every
 * header method uses that field and the ids of the shared action-bar layout. Each header style
 * hides or shows the same group of action-bar views and sets title and subtitle text styles. It
 * ends by choosing a navigation icon, usually through navigateBack, whose click calls
 * onCrossButtonClick. Several methods return fixed defaults here for subclasses to override.
 */
package com.quanetia.android.activity.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanetia.android.R;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.utils.CleartripUtils;

import java.util.Map;

public abstract class CleartripBaseActivity extends AppCompatActivity {


    public TextView shortlistCount;
    public RelativeLayout lytSearch;
    /**
     * Set only by setUpActionBarHeaderForReferral; null before that call.
     */
    public Button summaryButton;
    /**
     * Filled by setupActionBar; the header and navigation methods need it non-null, so the layout
     * must contain R.id.ctActionBar.
     */
    public Toolbar toolbar;


    /** variable to check how application is destroyed. */
    public boolean appRestoryedBySystem = false;

    public boolean isAppRestoryedBySystem() {
        return appRestoryedBySystem;
    }

    public void setAppRestoryedBySystem(boolean appRestoryedBySystem) {
        this.appRestoryedBySystem = appRestoryedBySystem;
    }

 
    /**
     * Stays 0 until setpageLoadStartTime runs; getpageLoadTime read before that gives the seconds
     * since 1970.
     */
    private long pageLoadStartTime;
    /**
     * Static, so one value is shared by every screen built on this class.
     */
    protected static String previousScreen = "";

    /**
     * Only this overload looks up the toolbar; a layout set through setContentView(View) leaves
     * toolbar as it was.
     */
    @Override
    public void setContentView(int layoutResID) {
            super.setContentView(layoutResID);
            setupActionBar();
        }

    /**
     * Opens the screen with no extras beyond paintNavigationDrawer and keeps this screen open.
     */
    public void goToActivity(Class activity) {
        goToActivity(activity, false);
    }

    public void goToActivity(Class activity, boolean clearTop) {
        goToActivity(activity, null, clearTop);
    }

    /**
     * Goes home without asking for a reload of the start-up data.
     */
    public void goToHomeActivity() {
        goToHomeActivity(false);
    }

    /**
     * Opens the home screen on top of the task's existing home, closing the screens above it, and
     * finishes this one. loadStartupData asks the home to load the start-up data again.
     */
    public void goToHomeActivity(boolean loadStartupData) {
        Intent intent = new Intent(CleartripBaseActivity.this, CleartripHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("loadStartupData", loadStartupData);
        startActivity(intent);
        finish();
    }

      /**
       * Each params entry becomes a String extra. For example, goToActivity(X, {"city":"Pune"},
       * true) starts X with city=Pune and paintNavigationDrawer=false, clears the screens above an
       * existing X and finishes this one. With clearTop false, this screen stays in the back
       * stack.
       */
      public void goToActivity(Class activity, Map<String, String> params, boolean clearTop) {
          Intent intent = new Intent(CleartripBaseActivity.this, activity);
          if (clearTop)
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          if (params != null && !params.isEmpty()) {
              for (String s : params.keySet()) {
                  intent.putExtra(s, params.get(s));
              }
          }
          // Put after the params, so a params key named paintNavigationDrawer is replaced by this
          // false.
          intent.putExtra("paintNavigationDrawer", false);
          startActivity(intent);
          if (clearTop)
              finish();
      }

    /**
     * Always true here, so checkToGoHomeActivity always goes home and BaseActivity's
     * showServiceNotAvailableOrNoInternet always picks the services-not-available notice;
     * subclasses can override it.
     */
    public boolean checkGlobalInternetConnection() {
          return true;
    }

    /** Does action bar set up. */
    public void setupActionBar() {    	
	    // findViewById returns null for a missing id rather than throwing; a view with that id
	    // that is not a Toolbar throws ClassCastException, which is caught and leaves toolbar
	    // unchanged.
	    try {
	    	toolbar = (Toolbar) findViewById(R.id.ctActionBar);
	    } catch (Exception e) {
	          CleartripUtils.handleException(e);
	        } 
    }

    /**
     * resID must be a drawable, since the icon is read back right away; auto-mirroring flips it in
     * right-to-left layouts. Any earlier click listener is replaced, so clicks now call
     * onCrossButtonClick.
     */
    public void navigateBack(int resID) {
        toolbar.setNavigationIcon(resID);
        toolbar.getNavigationIcon().setAutoMirrored(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCrossButtonClick();
            }
        });
    }

    /**
     * Changes only the icon; the click listener set earlier, if any, stays.
     */
    public void navigateBackNew(int resID) {
        toolbar.setNavigationIcon(resID);
        toolbar.getNavigationIcon().setAutoMirrored(true);
    }

    /**
     * Closes the screen by default; overriding it changes what the back icon from navigateBack
     * does.
     */
    public void onCrossButtonClick() {
        finish();
    }

    /**
     * The first click empties the search field, hides the keyboard and swaps in the cross icon
     * through navigateBack. That also replaces this listener, so the next click finishes the
     * screen through onCrossButtonClick.
     */
    public void showSearchNavigationBar(final AutoCompleteTextView hotelSearchEditText) {
        toolbar.setNavigationIcon(R.drawable.ic_up);
        toolbar.getNavigationIcon().setAutoMirrored(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hotelSearchEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(hotelSearchEditText.getWindowToken(), 0);
                navigateBack(R.drawable.cross_btn);
            }
        });
    }

   public abstract String getScreenName();

    /**
     * These findViewById calls sit outside the try, so the layout must contain all four ids. The
     * title style is 20 with no address; with an address it is 14, and the address becomes the
     * subtitle.
     */
    public void setUpActionBarHeaderWithFilter( String name, String address) {
        findViewById(R.id.lytSearch).setVisibility(View.GONE);
        findViewById(R.id.lytShortlistCtActionBar).setVisibility(View.GONE);
        findViewById(R.id.btn_referral_summary).setVisibility(View.GONE);
        findViewById(R.id.lytLclListingSearch).setVisibility(View.GONE);

        try {
            findViewById(R.id.lytShortlistCtActionBar).setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(name);
            if (TextUtils.isEmpty(address)) {
                toolbar.setTitleTextAppearance(getApplicationContext(), R.style.toolbar_title20_medium);
            } else {

                toolbar.setTitleTextAppearance(getApplicationContext(),  R.style.toolbar_title14_medium);
                toolbar.setSubtitle(address);
                toolbar.setSubtitleTextAppearance(getApplicationContext() , R.style.toolbar_subtitle_filter);
            }
            setSupportActionBar(toolbar);
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }

        // The drawer icon set here is replaced right after by navigateBack, so the screen ends
        // with the up arrow that finishes it.
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        toolbar.getNavigationIcon().setAutoMirrored(true);
        setSupportActionBar(toolbar);
        navigateBack(R.drawable.ic_up);
    }

    /**
     * Hides the same views as the filter header, but shows lytRecommendations and takes its fixed
     * title from R.string.rec_collection.
     */
    public void setUpActionBarHeaderRecommendations(){
        findViewById(R.id.lytSearch).setVisibility(View.GONE);
        findViewById(R.id.lytShortlistCtActionBar).setVisibility(View.GONE);
        findViewById(R.id.btn_referral_summary).setVisibility(View.GONE);
        findViewById(R.id.lytLclListingSearch).setVisibility(View.GONE);

        try {
            findViewById(R.id.lytShortlistCtActionBar).setVisibility(View.GONE);
            findViewById(R.id.lytRecommendations).setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(getString(R.string.rec_collection));
            toolbar.setTitleTextAppearance(getApplicationContext(), R.style.toolbar_title20_medium);
            setSupportActionBar(toolbar);
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }

        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        toolbar.getNavigationIcon().setAutoMirrored(true);
        setSupportActionBar(toolbar);
        navigateBack(R.drawable.ic_up);
    }

    /**
     * Also hides lytGymSearch and gcModify, so the layout must contain them as well. The title
     * style is 20 without an address; with one it is 17, and the address becomes the subtitle.
     * Ends on the drawer icon with no click listener set here; most other headers call this and
     * then navigateBack.
     */
    public void setUpActionBarHeaderForHome(String name, String address) {
        findViewById(R.id.lytSearch).setVisibility(View.GONE);
        findViewById(R.id.lytShortlistCtActionBar).setVisibility(View.GONE);
        findViewById(R.id.lytGymSearch).setVisibility(View.GONE);
        findViewById(R.id.btn_referral_summary).setVisibility(View.GONE);
        findViewById(R.id.lytLclListingSearch).setVisibility(View.GONE);
        findViewById(R.id.gcModify).setVisibility(View.GONE);

        try {

            findViewById(R.id.lytShortlistCtActionBar).setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(name);
            if (TextUtils.isEmpty(address)) {
                toolbar.setTitleTextAppearance(getApplicationContext(), R.style.toolbar_title20_medium);
            } else {
                toolbar.setTitleTextAppearance(getApplicationContext(), R.style.toolbar_title17_medium);
                toolbar.setSubtitle(address);
                toolbar.setSubtitleTextAppearance(getApplicationContext(), R.style.toolbar_subtitle);
            }

            setSupportActionBar(toolbar);
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }

        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        toolbar.getNavigationIcon().setAutoMirrored(true);
        setSupportActionBar(toolbar);
    }

    /**
     * Shows lytLclListingSearch instead of hiding it and never sets the drawer icon; the back
     * arrow comes from navigateBack.
     */
    public void setUpActionBarHeaderForLclListing(String name, String address){
        findViewById(R.id.lytSearch).setVisibility(View.GONE);
        findViewById(R.id.lytShortlistCtActionBar).setVisibility(View.GONE);
        findViewById(R.id.btn_referral_summary).setVisibility(View.GONE);
        findViewById(R.id.lytGymSearch).setVisibility(View.GONE);
        findViewById(R.id.lytLclListingSearch).setVisibility(View.VISIBLE);
        try {

            findViewById(R.id.lytShortlistCtActionBar).setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(name);
            if (TextUtils.isEmpty(address)) {
                toolbar.setTitleTextAppearance(getApplicationContext(), R.style.toolbar_title20_medium);
            } else {
                toolbar.setTitleTextAppearance(getApplicationContext(), R.style.toolbar_title17_medium);
                toolbar.setSubtitle(address);
                toolbar.setSubtitleTextAppearance(getApplicationContext(), R.style.toolbar_subtitle);
            }

            setSupportActionBar(toolbar);
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
        setSupportActionBar(toolbar);
        navigateBack(R.drawable.ic_up);
    }


    /**
     * Sets no title; shows the listing search and listingFrameLyt while hiding the collection name
     * and search image.
     */
    public void setUpActionBarHeaderForSearch() {
        findViewById(R.id.lytSearch).setVisibility(View.GONE);
        findViewById(R.id.lytShortlistCtActionBar).setVisibility(View.GONE);
        findViewById(R.id.btn_referral_summary).setVisibility(View.GONE);
        findViewById(R.id.lytGymSearch).setVisibility(View.GONE);
        findViewById(R.id.lytLclListingSearch).setVisibility(View.VISIBLE);
        findViewById(R.id.txtCollectionName).setVisibility(View.GONE);
        findViewById(R.id.lclSearchImage).setVisibility(View.GONE);
        findViewById(R.id.listingFrameLyt).setVisibility(View.VISIBLE);

        try {

            findViewById(R.id.lytShortlistCtActionBar).setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
        setSupportActionBar(toolbar);
        navigateBack(R.drawable.ic_up);
    }

    /**
     * Shows the referral summary button and keeps it in summaryButton; ends on the drawer icon
     * with no click listener set here.
     */
    public void setUpActionBarHeaderForReferral(String name) {
        findViewById(R.id.lytSearch).setVisibility(View.GONE);
        findViewById(R.id.lytShortlistCtActionBar).setVisibility(View.GONE);
        summaryButton = (Button) findViewById(R.id.btn_referral_summary);
        summaryButton.setVisibility(View.VISIBLE);
        findViewById(R.id.lytLclListingSearch).setVisibility(View.GONE);

        try {

            findViewById(R.id.lytShortlistCtActionBar).setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTitle(name);
            toolbar.setTitleTextAppearance(getApplicationContext(), R.style.toolbar_title20_medium);
            setSupportActionBar(toolbar);
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }

        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        toolbar.getNavigationIcon().setAutoMirrored(true);
        setSupportActionBar(toolbar);
    }

    /**
     * Home header plus an up arrow whose click finishes the screen.
     */
    public void setUpActionBarHeader(String header, String subHeader) {
        setUpActionBarHeaderForHome(header, subHeader);
        navigateBack(R.drawable.ic_up);
    }

    /**
     * Differs from the home header only in the ic_up_black back icon.
     */
    public void setUpActionBarHeaderBlack(String heading, String subheading) {
        setUpActionBarHeaderBlack(heading, subheading, R.drawable.ic_up_black);
    }

    /** The black header with a black back button. */
    public void setUpActionBarHeaderWithBlackNavBtn(String heading, String subheading) {
        setUpActionBarHeaderBlack(heading, subheading);
    }

    /**
     * Home header with the caller's back icon in place of the drawer icon.
     */
    public void setUpActionBarHeaderBlack(String heading, String subheading, int iconResId) {
        setUpActionBarHeaderForHome(heading, subheading);
       toolbar.setTitle(heading);
        navigateBack(iconResId);
    }
    /**
     * For Hotel Modules
     * **/
    public void setUpActionBarForHotel(Toolbar toolbar, String name, String subtitle){

      // Works on the passed toolbar, not the toolbar field, and does not auto-mirror the icon.
      toolbar.setTitle(name);
        if (TextUtils.isEmpty(subtitle)) {
            toolbar.setTitleTextAppearance( this, R.style.toolbar_title20_medium);
        } else {
            toolbar.setTitleTextAppearance( this, R.style.toolbar_title17_medium);
            toolbar.setSubtitle(subtitle);
            toolbar.setSubtitleTextAppearance(this, R.style.toolbar_subtitle);
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_up);
        // Unlike navigateBack, the click goes to onBackPressed, so a subclass's back handling
        // runs; in BaseActivity that cancels this screen's requests.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * With the default checkGlobalInternetConnection, this always goes home and asks for the
     * start-up data to be reloaded.
     */
    public void checkToGoHomeActivity() {
        if (checkGlobalInternetConnection()) {
            goToHomeActivity(true);
        }
    }

    public void setUpActionBarHeaderForModalWindow(String title, String subtitle) {
        setUpActionBarHeaderForHome(title,subtitle);
        navigateBack(R.drawable.back);
    }
    /**
     * An empty subtitle gives the 20 title style of setUpActionBarHeaderForHome.
     */
    public void setUpActionBarHeaderForModalWindow(String title) {
        setUpActionBarHeaderForHome(title,"");
        navigateBack(R.drawable.back);
    }
    public void setUpActionBarHeaderForModalWindow(String title, String subtitle, int iconResId) {
        setUpActionBarHeaderForHome(title,subtitle);
        navigateBack(iconResId);
    }


    /**
     * @return The seconds elapsed since pageLoadStartTime, or -1 on failure.
     */
    public long getpageLoadTime() {
        long loadTime;
        try {
            // Whole seconds, cut down by integer division: a start 2,500 ms ago gives 2.
            loadTime = (System.currentTimeMillis() - pageLoadStartTime) / 1000L;
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            loadTime = -1L;
        }
        return loadTime;
    }

    /**
     * Sets the pageLoadStartTime to the current time.
     */
    protected void setpageLoadStartTime() {
        try {
            pageLoadStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Does nothing here; BaseActivity.cancelAllContextRequets calls it on NewBaseActivity screens
     * while cancelling their requests.
     */
    public void abortAllSearchRequests() {
    }

    /**
     * BaseActivity.onCreate sends the user home with a reload of start-up data when this returns
     * false; the default true never does.
     */
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    /**
     * BaseActivity.onSaveInstanceState saves StoreData on a background thread and flags its
     * restore only when this returns true.
     */
    protected boolean saveInstanceState() {
        return true;
    }
}
