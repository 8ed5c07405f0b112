/*
 * Collects device, app and display facts for other screens and for server calls, and builds the
 * app's message dialogs on one shared layout. Most lookups catch their own failures, pass them to
 * CleartripUtils.handleException and fall back to an empty string, zero, false or a default value.
 * The static state is a cached version name, a cached rooted flag and a lock around the push-token
 * check. The device register, update and install-verify requests all build their fields through
 * getDeviceParams, which reads the token, country, currency and advertising id from the
 * PreferencesManager singleton. In every dialog the love button reports okListener and the
 * notHappy button reports cancelListener.
 */
package com.quanetia.android.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.common.utils.CleartripCookieUtils;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.network.compactability.PersistentCookieUtils;
import com.quanetia.android.network.constants.NetworkConstants;
import com.quanetia.android.listeners.IStatusListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CleartripDeviceUtils {
    /**
     * Placeholder MAC that the platform reports when it hides the real Wi-Fi address;
     * getMacAddress treats it as "not known" and tries the network interfaces instead.
     */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";
    /**
     * Despite the parameter name, the string is parsed as a full URI and opened with ACTION_VIEW,
     * so callers must pass a market or web link. A null string does nothing, and a failed launch
     * shows a short toast instead of throwing.
     */
    public static void launchPlayStore(String appPackageName, Context context) {
        if( null == appPackageName){
            return;
        }
        try {
            // Uri.parse does not check the scheme; a link that no installed app handles fails in
            // startActivity and lands in the catch.
            Uri uri = Uri.parse(appPackageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception exception) {
            Toast.makeText(context, R.string.cant_launch_playstore,
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Upper-cases only the first character and leaves the rest as is, e.g. "maker x1" becomes
     * "Maker x1". Null or empty input gives "", and a string that already starts upper-case is
     * returned unchanged.
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    /**
     * Builds a readable model name, e.g. manufacturer "maker" with model "X1" gives "Maker X1".
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already begins with the manufacturer, as in "maker X1", the manufacturer
        // is not added again; the check is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    public static String getDeviceSERIALNumber() {
        return Build.SERIAL;
    }
    public static String getDeviceFingerprint() {
        return Build.FINGERPRINT;
    }
    public static String getDeviceBuildID() {
        return Build.ID;
    }
    /**
     * Adds up file sizes under filePath: plain files count their own length and each subfolder
     * counts through calcualteDir. If filePath is not a readable folder, listFiles gives null and
     * the loop throws, so the exception is reported and 0 is returned.
     */
    public static long calculateDirectoryTree(File filePath){
        long length = 0;
        try {
            File contents[] = filePath.listFiles();
            for (File file : contents) {
                if (file.isDirectory()) {
                    length += calcualteDir(file);
                } else {
                    length += file.length();
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return length;
    }

    /**
     * Sums the lengths of the direct children of a folder, or returns the length of a plain file;
     * null gives 0.
     */
    public static long calcualteDir(File file){
        long length = 0;
        if (file == null) {
            return length;
        }

        if (file.isDirectory()) {
            // A child that is itself a folder contributes only its own File.length(), not the
            // files inside it.
            for (File child : file.listFiles()) {
                length += child.length();
            }
        } else {
            length = file.length();
        }
        return length;
    }

    /**
     * True only for ConnectionResult.SUCCESS; every other code, such as missing or outdated Play
     * services, gives false.
     */
    public static boolean checkPlayServices(Context mContext) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }

    /**
     * Guards getDeviceToken so that two threads cannot both read and clear the stored registration
     * id at the same time.
     */
    private static Object deviceLock = new Object();

    /**
     * Returns the stored push registration id, or "" when none is stored. If the id was saved
     * under a different app version code, it is moved to "old_registration_id", cleared and "" is
     * returned, so the caller has to register again.
     */
    public static String getDeviceToken(Context ctx) {
        synchronized (deviceLock) {
            SharedPreferences gcmPrefs = getGCMPreferences(ctx);
            String registrationId = gcmPrefs.getString("registration_id", "");
            if ((registrationId == null) || (registrationId.length() == 0)) {
                return "";
            }
            // A missing "appVersion" reads as 0, and getAppVersion also returns 0 when the package
            // lookup fails, so in that case the two values match and the id is kept.
            int registeredVersion = gcmPrefs.getInt("appVersion", 0);
            int currentVersion = getAppVersion();
            // Example: id saved at version code 40 while the app is now 41, so the id is retired
            // and "" is returned.
            if ((registrationId != null) && (registrationId.length() > 0)
                    && (registeredVersion != currentVersion)) {
                SharedPreferences.Editor editor = gcmPrefs.edit();
                editor.putString("old_registration_id", registrationId);
                editor.putString("registration_id", "");
                // commit writes synchronously, so the cleared id is already stored when the lock
                // is released.
                editor.commit();
                return "";
            }
            return registrationId;
        }
    }

    /**
     * Mode 0 is MODE_PRIVATE, so only this app can read the file.
     */
    public static SharedPreferences getGCMPreferences(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(
                "GCMPreference", 0);
        return sPref;
    }
    public static SharedPreferences getEventPreferences(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(
                "EventPreference", 0);
        return sPref;
    }
    /**
     * Overwrites any previous value under "event_data"; apply stores it in the background, while
     * getRecentEvents reads it back with "" as default.
     */
    public static void saveRecentEvent(Context context, String events) {
        SharedPreferences.Editor editor = getEventPreferences(context).edit();
        editor.putString("event_data", events);
        editor.apply();
    }

    public static String getRecentEvents(Context context){
        return getEventPreferences(context).getString("event_data","");
    }
    /**
     * Lazily cached versionName; it stays null, and is looked up again, while the lookup fails or
     * yields null.
     */
    private static String version;

    /**
     * Compares the screen-size bits of screenLayout, so LARGE and XLARGE screens count as tablets
     * and NORMAL or SMALL ones do not.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * Reads versionCode through the application context; when the package lookup fails, it reports
     * the exception and returns 0.
     */
    public static int getAppVersion() {
        try {
            int versionCode = CleartripApplication.getContext().getPackageManager().getPackageInfo(
                    CleartripApplication.getContext().getPackageName(), 0).versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            CleartripUtils.handleException(e);
            return 0;
        }
    }
    /**
     * Fills the cache on the first successful lookup; when the package is not found it returns ""
     * without caching.
     */
    public static String getAppVersionName() {
        try {
            if(null == version) {
                version = CleartripApplication.getContext().getPackageManager().getPackageInfo(
                        CleartripApplication.getContext().getPackageName(), 0).versionName;
            }
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            CleartripUtils.handleException(e);
            return "";
        }
    }
    /**
     * Returns Settings.Secure.ANDROID_ID, or "" if reading it throws.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return androidId;
    }
    /**
     * Starts from the current time, so when the package lookup fails the install date falls back
     * to now.
     */
    public static Date getInstalledDate(Context context) {
        long installed = Calendar.getInstance().getTimeInMillis();
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return new Date(installed);
    }
    /**
     * True when the user's font scale is above 1.0, e.g. 1.15 gives true and exactly 1.0 gives
     * false.
     */
    public static boolean isLargeText(Context context) {
        return context.getResources().getConfiguration().fontScale > 1.0F;
    }
    /**
     * ORs together a set of build-property checks; a single match is enough to report a virtual
     * device, and any exception while reading them also gives true.
     */
    public static boolean isVirtualDevice() {
        try {
            boolean result = false;
            result |= Build.FINGERPRINT.startsWith("generic");
            result |= Build.FINGERPRINT.startsWith("unknown");
            result |= Build.MODEL.contains("google_sdk");
            result |= Build.MODEL.contains("Emulator");
            result |= Build.MODEL.contains("Android SDK built for x86");
            result |= Build.MANUFACTURER.contains("Genymotion");
            result |= (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
            result |= "google_sdk".equals(Build.PRODUCT);
            return result;
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            //in case of exception assume it as virtual device
            return true;
        }
    }
    /**
     * Tri-state cache: null means not checked yet, otherwise the last result, so the slow checks
     * run at most once after a result is stored.
     */
    private static Boolean isRooted = null;

    /**
     * Use expensive operations & take time 
     */
    public static boolean isRooted() {
       // Returns the cached answer without running any file checks or processes.
       if(null!=isRooted){
           return isRooted;
       }
      
        try {
            String buildTags = Build.TAGS;
            // Checks run cheapest first, and the first positive result is cached and returned:
            // build tags, then two superuser app files, then shell lookups for su.
            if(!TextUtils.isEmpty(buildTags)){
               if(buildTags.contains("test-keys")){
                   isRooted=true;
                  return true;
               }
            }
            
            File file = new File("/system/app/Superuser.apk");
            
            try {
               if(file.exists()){
                   isRooted=true;
                  return true;
               }
            } catch (Exception ex) {}
            
            try {
                file = new File("/system/app/SuperSU/SuperSU.apk");
                if(file.exists()){
                    isRooted=true;
                   return true;
                }
            } catch (Exception ex) {
                
            }

            // Tries three forms of "which su"; each one starts a process and waits for it, so this
            // is the slowest step.
            isRooted = canExecuteCommand("/system/xbin/which su")||canExecuteCommand("/system/bin/which su")||canExecuteCommand("which su");
            return  isRooted;

        } catch (Exception e) {
        }
        // Reached only when an unexpected exception escapes the checks above; that case is cached
        // as not rooted.
        isRooted=false;
        return false;
    }
    /**
     * Any failure to start or wait for the process, including a missing binary, leaves the result
     * false.
     */
    private static boolean canExecuteCommand(String command) {
        boolean executedSuccesfully=false;
        Process process = null;
        try {
            // Counts as success only when the process exits with status 0; its output is not read.
            process = Runtime.getRuntime().exec(command);
            executedSuccesfully = process.waitFor() == 0;
        } catch(Exception e) {
        } finally {
            // Closes all three pipes and destroys the process even after a failure, so no child
            // process or file handle is left open.
            if (process != null) {
                try {
                    process.getOutputStream().close();
                    process.getInputStream().close();
                    process.getErrorStream().close();
                } catch (Exception ignored) {}
                process.destroy();
            }
        }
        return executedSuccesfully;
    }
    /**
     * Reads the telephony device id only when RuntimePermissionUtils reports READ_PHONE_STATE as
     * granted; otherwise, or if the call throws, it returns "".
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceImei(Context context){
        String imei="";
        try {
            if (RuntimePermissionUtils.checkSelfPermissions(context,Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tx = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tx.getDeviceId();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return imei;
    }
    /**
     * Reads the Wi-Fi MAC from WifiManager; any exception gives "".
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMacAddress(Context context){
        String macAddress = "";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            macAddress = wm.getConnectionInfo().getMacAddress();
            // The comparison ignores case; on a match the address is read from the wlan0
            // interface, whose own failure value is DEFAULT_MAC again.
            if (DEFAULT_MAC.equalsIgnoreCase(macAddress)) {
                macAddress = getMacAddrFromNetworkInterfaces();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            macAddress = "";
        }
        return macAddress;
    }

    /**
     * Finds the interface named wlan0 and formats its hardware address as colon-separated
     * lowercase hex.
     */
    public static String getMacAddrFromNetworkInterfaces() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Only the first interface named wlan0 is used; other interfaces are ignored.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    // wlan0 exists but reports no hardware address, which gives "" rather than
                    // DEFAULT_MAC.
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Bytes are masked with 0xFF so negative values print as two hex digits,
                        // e.g. -1 becomes "ff". Digits are zero-padded, so bytes {0x0A, 0x1B}
                        // give "0a:1b".
                        res1.append(String.format(Locale.US, "%02x", b & 0xFF) + ":");
                    }

                    // Drops the trailing colon added after the last byte; an empty address skips
                    // this step and returns "".
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no wlan0 interface exists or listing the interfaces threw.
        return DEFAULT_MAC;
    }
    /**
     * HIDE_NOT_ALWAYS keeps the keyboard up if the user opened it explicitly; the overload below
     * passes 0 and hides it in that case too.
     */
    public static void hideKeyBoard(EditText editText){
        try{
            InputMethodManager mgr = (InputMethodManager) editText.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch(Exception ex){
            CleartripUtils.handleException(ex);
        }
    }

    /**
     * Uses the given view's window token, so the view must be attached to a window for anything to
     * be hidden.
     */
    public static void hideKeyBoard(Context context, View view) {

        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }

    }

    /**
     * Toggles rather than shows, so if the keyboard is already visible this call hides it.
     */
    public static void showKeyBoard(EditText editText){
        try{
            InputMethodManager mgr = (InputMethodManager) editText.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            mgr.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }catch(Exception ex){
            CleartripUtils.handleException(ex);
        }
    }
    
    /**
     * Reads the app's own status_bar_height dimension resource, not a value measured from the
     * system.
     */
    public static int getStatusBarHeight(Context mContext) {
    	return mContext.getResources().getDimensionPixelSize(R.dimen.status_bar_height);
	}
    
    /**
     * Resolves the theme's actionBarSize and converts it to pixels, e.g. 56dp at density 2.0 gives
     * 112; the result is 30 pixels when the theme lacks the attribute or the lookup throws.
     */
    public static int getActionBarHeight(Context mContext) {
    	int actionBarHeight=30;
    	try{
	        TypedValue tv = new TypedValue();
	        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)){
	        	actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,mContext.getResources().getDisplayMetrics());
	        }
	        return actionBarHeight;
    	}catch(Exception ex){
    		CleartripUtils.handleException(ex);
    	}
    	return actionBarHeight;
	}
    
    /**
     * The context is not used; the ISO code goes straight to the PreferencesManager singleton.
     */
    public static void setCountry(String iso, Context context) {
        PreferencesManager.instance().setCountryPreference(iso);
    }
    
    /**
     * Maps the screen density to a resource bucket name, with "mdpi" as the fallback.
     */
    public static String getDisplayMetricString(Context context) {
		String density = "mdpi";
		int d = context.getResources().getDisplayMetrics().densityDpi;
		// Only exact matches are mapped: 480 gives "xxhdpi", while low density and any unlisted
		// value, such as 420 or 640, give "mdpi".
		switch (d) {
	        case DisplayMetrics.DENSITY_LOW: density = "mdpi"; break;
	        case DisplayMetrics.DENSITY_MEDIUM: density = "mdpi"; break;
	        case DisplayMetrics.DENSITY_HIGH: density = "hdpi"; break;
	        case DisplayMetrics.DENSITY_XHIGH: density = "xhdpi"; break;
	        case DisplayMetrics.DENSITY_XXHIGH: density = "xxhdpi"; break;
		}
		return density;
	}

    /**
     * Fills the metrics from the activity's default display; the activity must still have a window
     * manager.
     */
    public static DisplayMetrics getDisplayMeasurments(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
    
    public static String getIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();

        // formatIpAddress expects the int in the byte order WifiInfo uses, so this value must not
        // be converted first.
        return Formatter.formatIpAddress(ip);
    }

    /**
     * Gives the BCP 47 tag, e.g. English in the US gives "en-US". Catching Throwable also covers
     * errors such as a missing method, and that case returns null.
     */
    public static String toBcp47Language(Locale locale) {
        try {
            return locale.toLanguageTag();
        } catch (Throwable e) {
            CleartripUtils.handleException(e);
        }
        return null;
    }

    /**
     * True only when the default display reports more than 900 pixels of height; any failure gives
     * false.
     */
    public static boolean checkWhetherDeviceSupportOrNot(Activity activity) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            double hh = displayMetrics.heightPixels;
            // Example: 1920 pixels high gives true, 800 gives false.
            if (hh > 900) {
                return true;
            }
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
        return false;
    }

    /**
     * Plain-text form of the dialog: header and message are rendered as HTML into text views, not
     * in a web view.
     */
    public static void showErrorDialogBox(Context mContext, boolean isCancelable, String love, String notHappy, String header, String message, final IStatusListener statusListener) {
        showErrorDialogBox(mContext, isCancelable, false, love, notHappy, header, message, statusListener);
    }

    /**
     * Builds and shows the shared error dialog, either with HTML in a web view or as styled text.
     * Failures while building or showing it are reported and nothing is shown.
     */
    private static void showErrorDialogBox(Context mContext, boolean isCancelable, boolean isWebView, String love, String notHappy, String header, String message, final IStatusListener statusListener) {
        try {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.error_dialog_box, null, false);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext, R.style.RateAppDialog).setView(rootView)
                    .setCancelable(isCancelable);
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCanceledOnTouchOutside(isCancelable);

            // The web-view branch hides the text layout and shows the title only when a header is
            // given.
            if (isWebView) {
                TextView webViewTitle = (TextView) rootView.findViewById(R.id.webTitle);
                if (!TextUtils.isEmpty(header)) {
                    webViewTitle.setText(Html.fromHtml(header));
                    webViewTitle.setVisibility(View.VISIBLE);
                }

                WebView webView = (WebView) rootView.findViewById(R.id.error_web_lyt);
                // JavaScript is enabled and the message is loaded as HTML with no base URL, so
                // relative links in it resolve against nothing.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);
                webView.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.error_msg_lyt).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.error_msg_lyt).setVisibility(View.VISIBLE);
                TextView messageTitle = (TextView) rootView.findViewById(R.id.title);
                // An empty header or message leaves whatever text the layout already holds.
                if (!TextUtils.isEmpty(header)) {
                    messageTitle.setText(Html.fromHtml(header));
                }

                TextView messageDescription = (TextView) rootView.findViewById(R.id.message);
                if (!TextUtils.isEmpty(message)) {
                    messageDescription.setText(Html.fromHtml(message));
                }
            }

            TextView notHappyTV = (TextView) rootView.findViewById(R.id.not_happy);
            // An empty label hides its button; the click listener is still attached but cannot be
            // reached while hidden.
            if (TextUtils.isEmpty(notHappy)) {
                notHappyTV.setVisibility(View.GONE);
            } else {
                notHappyTV.setText(notHappy);
                notHappyTV.setVisibility(View.VISIBLE);
            }

            // Each button dismisses first and then reports to the listener, which may be null.
            notHappyTV.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    alertDialog.dismiss();
                    if (statusListener != null) {
                        statusListener.cancelListener();
                    }
                }
            });

            TextView lovedOnlyTV = (TextView) rootView.findViewById(R.id.love_it);
            if (TextUtils.isEmpty(love)) {
                lovedOnlyTV.setVisibility(View.GONE);
            } else {
                lovedOnlyTV.setText(love);
                lovedOnlyTV.setVisibility(View.VISIBLE);
            }

            lovedOnlyTV.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    alertDialog.dismiss();
                    if (statusListener != null) {
                        statusListener.okListener();
                    }
                }
            });

            // Returns true for every key, so all keys are consumed. Back dismisses the dialog and
            // reports cancelListener even when isCancelable is false.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {// back key dismisses and cancels
                        alertDialog.dismiss();
                        if (statusListener != null) {
                            statusListener.cancelListener();
                        }
                    }
                    return true;
                }
            });

            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                }
            });
            // The width is set after show(), so the 90% width replaces the size the dialog window
            // takes when it is shown.
            alertDialog.show();
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            // Example: a screen 1080 pixels wide gives a dialog 972 pixels wide, with height
            // wrapping the content.
            int width = (int) (displayMetrics.widthPixels * 0.90);
            alertDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
    }

    /**
     * The context is ignored; the application context is used through getAppVersion().
     */
    public static int getAppVersion(Context context) {
        return getAppVersion();
    }

    /**
     * The context is ignored and the cached version name is returned.
     */
    public static String getAppVersionName(Context context) {
        return getAppVersionName();
    }

    /** Dp to whole pixels with the density of the given context, rounded. */
    public static int convertDpToPixel(float dp, Context context) {
        // Example: 16dp at density 2.625 gives 42.0, so 42 pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Despite the name, the callers pass a size in dp and get pixels for a padding, so this is the
     * same conversion as convertDpToPixel.
     */
    public static int convertPixelToDp(int dp, Context context) {
        return convertDpToPixel(dp, context);
    }

    /** True for screens of at most high density (hdpi), where the detail screens use smaller text. */
    public static boolean isSmallDensityDevice(Context context) {
        // Example: 240 dpi gives true and 320 dpi gives false.
        return context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH;
    }

    /**
     * Delegates to CleartripCookieUtils; the flag is passed through unchanged.
     */
    public static void clearUserCookie(boolean isClearNoLogincookie) {
        CleartripCookieUtils.clearUserCookie(isClearNoLogincookie);
    }

    /**
     * Gives the web view the app's stored cookies for the site, so that a signed-in user stays
     * signed in on the pages it opens.
     */
    public static void setCookie(WebView webView) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Third-party cookies are allowed for this web view only, so pages it loads can also
            // use cookies set by other sites.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            Collection<String> cookies = CleartripCookieUtils.getCookieHashSet(
                    PersistentCookieUtils.getPersistentCookieJar(webView.getContext()));
            if (cookies != null) {
                for (String cookie : cookies) {
                    // Every stored cookie is set against the single origin URL from
                    // NetworkConstants, whatever domain it was stored for.
                    cookieManager.setCookie(NetworkConstants.ORIGIN_URL, cookie);
                }
            }
            // flush writes the cookies to storage so that they are in place before the web view
            // loads its first page.
            cookieManager.flush();
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
    }

    /**
     * The Google services framework id of the device as hex, sent as the device's Google id; ""
     * when it cannot be read.
     */
    public static String getGoogleId(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.google.android.gsf.gservices"),
                    null, null, new String[]{"android_id"}, null);
            // The query must return a row with at least two columns, since the id is read from the
            // second one.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() >= 2) {
                String id = cursor.getString(1);
                // The stored id is a decimal number shown as hex, e.g. "255" gives "ff"; text that
                // is not a number throws and ends in "".
                return TextUtils.isEmpty(id) ? "" : Long.toHexString(Long.parseLong(id));
            }
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /** Device details the device registration calls send. */
    private static HashMap<String, String> getDeviceParams(Context context, PreferencesManager preferencesManager) {
        // Shared field set for the three device requests; every value is read at call time, so
        // later preference changes show up in the next request.
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", getDeviceId(context));
        params.put("token", preferencesManager.getDeviceToken());
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("model", getDeviceModel());
        params.put("app_version", getAppVersionName());
        params.put("country", preferencesManager.getCountryPreference());
        params.put("currency", preferencesManager.getCurrencyPreference());
        params.put("gaid", preferencesManager.getAdvertisingId());
        return params;
    }

    /** Stores the push token and registers the device with it (api key "device_register"). */
    public static void sendDeviceRegistrationRequest(String token) {
        try {
            Context context = CleartripApplication.getContext();
            PreferencesManager preferencesManager = PreferencesManager.instance();
            // The token is saved before getDeviceParams runs, so the request's "token" field
            // already carries the new value.
            preferencesManager.setDeviceToken(token);
            new CleartripAsyncHttpClient().post(context, "device_register", new HashMap<String, String>(),
                    getDeviceParams(context, preferencesManager), new CleartripHttpResponseHandler() {});
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
    }

    /**
     * Tells the server the device's new country, currency or user (api key "device_update"), after
     * any of them changed, so that pushes follow the user's settings.
     */
    public static void sendDeviceUpdateRequest(PreferencesManager preferencesManager) {
        try {
            Context context = CleartripApplication.getContext();
            HashMap<String, String> params = getDeviceParams(context, preferencesManager);
            // user_id is added only when a user is signed in; otherwise the update carries the
            // device fields alone.
            if (preferencesManager.getUserLoggedStatus()) {
                params.put("user_id", UserProfileManager.getInstance().getUserId());
            }
            new CleartripAsyncHttpClient().post(context, "device_update", new HashMap<String, String>(),
                    params, new CleartripHttpResponseHandler() {});
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
    }

    /** Answers an install-verification push: confirms that the app is still installed (api key "device_install_verify"). */
    public static void sendDeviceInstallVerification(Context context) {
        try {
            // Uses the caller's context and the current PreferencesManager values; the empty
            // response handler means the server's answer is not used.
            new CleartripAsyncHttpClient().post(context, "device_install_verify", new HashMap<String, String>(),
                    getDeviceParams(context, PreferencesManager.instance()), new CleartripHttpResponseHandler() {});
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
    }

    /**
     * Builds, without showing, the same dialog as showErrorDialogBox, so that the caller can
     * adjust and show it. Buttons dismiss it and report okListener (love) or cancelListener
     * (notHappy); an empty label hides its button.
     */
    public static AlertDialog getErrorDialogBox(Context mContext, boolean isCancelable, String love, String notHappy, String header, String message, final IStatusListener statusListener) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.error_dialog_box, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.RateAppDialog).setView(rootView)
                .setCancelable(isCancelable).create();
        // No key listener is set here, so back follows isCancelable through the platform's own
        // cancel and reports nothing to the listener.
        alertDialog.setCanceledOnTouchOutside(isCancelable);
        rootView.findViewById(R.id.error_msg_lyt).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(header)) {
            ((TextView) rootView.findViewById(R.id.title)).setText(Html.fromHtml(header));
        }
        if (!TextUtils.isEmpty(message)) {
            ((TextView) rootView.findViewById(R.id.message)).setText(Html.fromHtml(message));
        }
        TextView notHappyTV = (TextView) rootView.findViewById(R.id.not_happy);
        notHappyTV.setVisibility(TextUtils.isEmpty(notHappy) ? View.GONE : View.VISIBLE);
        // setText runs even for an empty or null label, which is harmless because the button is
        // then hidden.
        notHappyTV.setText(notHappy);
        notHappyTV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                alertDialog.dismiss();
                if (statusListener != null) {
                    statusListener.cancelListener();
                }
            }
        });
        TextView lovedOnlyTV = (TextView) rootView.findViewById(R.id.love_it);
        lovedOnlyTV.setVisibility(TextUtils.isEmpty(love) ? View.GONE : View.VISIBLE);
        lovedOnlyTV.setText(love);
        lovedOnlyTV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                alertDialog.dismiss();
                if (statusListener != null) {
                    statusListener.okListener();
                }
            }
        });
        return alertDialog;
    }

    /**
     * The "no internet" dialog: one retry button labelled retryText that reports okListener; back
     * or the cancel path reports cancelListener.
     */
    public static void showNoInternetDialog(Context mContext, boolean isCancelable, String retryText, final IStatusListener statusListener) {
        // retryText becomes the love button; the null notHappy label hides the second button.
        showErrorDialogBox(mContext, isCancelable, retryText, null, mContext.getString(R.string.oops),
                mContext.getString(R.string.no_internet_connection_error_message), statusListener);
    }

    /**
     * Same dialog as showNoInternetDialog, kept under a second name.
     */
    public static void showNoInternetDialogBox(Context mContext, boolean isCancelable, String retryText, final IStatusListener statusListener) {
        showNoInternetDialog(mContext, isCancelable, retryText, statusListener);
    }

    /** A dialog showing html in a web view, with one button that only closes it. */
    public static void showWebViewBoxWithoutListener(Context mContext, boolean isCancelable, String buttonText, String header, String htmlMessage) {
        // A null listener means both clicks and back only dismiss the dialog.
        showErrorDialogBox(mContext, isCancelable, true, buttonText, null, header, htmlMessage, null);
    }

    /** Screen diagonal in whole inches, e.g. 5 for a phone, 10 for a tablet. */
    public static int getDeviceScreenInches(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 by 1920 pixels at 440 dpi on each axis gives about 2.45 by 4.36 inches, a
        // diagonal of about 5.01, which rounds to 5.
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return (int) Math.round(Math.sqrt(width * width + height * height));
    }
}
