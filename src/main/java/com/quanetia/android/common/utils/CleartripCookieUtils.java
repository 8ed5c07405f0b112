/*
 * Moves cookies between the persistent OkHttp cookie jars that PersistentCookieUtils supplies
 * (main, common and session), the WebView CookieManager, and cookie strings. The string parsers
 * split input into tokens and feed a CTCookieBuilder: a name or name=value token starts a new
 * builder, and path, expires or domain tokens change the current one. The builder is saved to the
 * jar after each token or token group. updateCookieDomain rebuilds every stored cookie onto the
 * domain picked from the country preference, and setCookie copies the main jar into a WebView.
 * Most methods catch exceptions and pass them to CleartripUtils.handleException instead of
 * throwing.
 */
package com.quanetia.android.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.date.DateUtils;
import com.quanetia.android.network.CleartripHttpClientOkhttp;
import com.quanetia.android.network.compactability.PersistentCookieUtils;
import com.quanetia.android.network.constants.NetworkConstants;
import com.quanetia.android.network.cookie.CTCookieBuilder;
import com.quanetia.android.network.cookie.CTCookieJar;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import okhttp3.Cookie;

/**
 * Used to handle all the cookie operation
 */
public class CleartripCookieUtils{
	
	/**
	 * Cookie names that mark a signed-in user; clearUserCookie drops any stored cookie whose name
	 * is in this list, so a cookie named "tkn" is removed while one named "tkn2" is kept.
	 */
	private static ArrayList<String>userCookie= new ArrayList<String>(Arrays.asList("ct-auth","ct-auth-preferences","userid","tkn","usermisc","_session_id"));
	
	
	/**
	 * Checks that the login flag and the stored cookie string agree, calling
	 * updateUserAccountOrSignOut with "UC-2" when logged out or "UC-1" when logged in without auth
	 * cookies, then rewrites cookie domains.
	 */
	public static void updateCookie(Context context) {

		try {
			
			String strCookieString = PersistentCookieUtils.getPersistentCookieString(CleartripApplication.getContext());
			boolean isLogedInStatus = PreferencesManager.instance().getUserLoggedStatus();
			if (!isLogedInStatus) {
				updateUserAccountOrSignOut("UC-2");
			} else {
				// These are substring checks on the whole cookie string, so a string holding only
				// "ct-auth-preferences=..." and "userid=..." still passes the "ct-auth" test.
				if (TextUtils.isEmpty(strCookieString) || !strCookieString.contains("ct-auth") || !strCookieString.contains("userid")) {
					updateUserAccountOrSignOut("UC-1");
				}
			}
			// Reached on both branches, so domains are rewritten on every call that gets this far
			// without an exception.
			updateCookieDomain(context);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
	
	/**
	 * Returns "" rather than null when reading the stored string fails.
	 */
	public static String getStoredCookies() {
		String strCookiestring = "";
		try {
			strCookiestring = PersistentCookieUtils.getPersistentCookieString(CleartripApplication.getContext());
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return strCookiestring;
	}
	
	/**
	 * Rebuilds the main jar so that each cookie name appears once and carries the domain for the
	 * current country. A cookie whose domain ends with the current top-level suffix wins over
	 * another-domain cookie of the same name. Each survivor is rebuilt by getNewCookie and saved
	 * back.
	 */
	public static void updateCookieDomain(Context context){
		try{
			CTCookieJar cookieJar = PersistentCookieUtils.getPersistentCookieJar(CleartripApplication.getContext());
			// The cookies are copied into a new list before the jar is cleared, so the loop below
			// works on a fixed snapshot.
			List<Cookie> cookies = new ArrayList<Cookie>(cookieJar.getCookies());
			
			HashMap<String, Cookie> currectDomainCookieMap=new HashMap<String, Cookie>();
			HashMap<String, Cookie> otherDomainCookieMap=new HashMap<String, Cookie>();
			
			List<Cookie> updatedCookies = new ArrayList<Cookie>();
			
			String strUrlDomain = CleartripUtils.getDynamicUrl(PreferencesManager.instance()
					.getCountryPreference());
			strUrlDomain =strUrlDomain.substring(strUrlDomain.lastIndexOf("."));
			// From here on the jar is empty, so any cookie dropped by the name de-duplication or
			// by getNewCookie returning null is gone. An exception later in the loop leaves the
			// jar only partly refilled.
			cookieJar.clear();
			for(Cookie cookie:cookies){
				if(cookie.domain().endsWith(strUrlDomain))
				{
					if(currectDomainCookieMap.containsKey(cookie.name())){
						String strDomain = cookie.domain();
						if(!TextUtils.isEmpty(strDomain)){
							if(!strDomain.startsWith("www")){
								currectDomainCookieMap.put(cookie.name(), cookie);
							}
						}
					}
					else currectDomainCookieMap.put(cookie.name(), cookie);
				}
				else {
					if(otherDomainCookieMap.containsKey(cookie.name())){
						String strDomain = cookie.domain();
						if(!TextUtils.isEmpty(strDomain)){
							if(!strDomain.startsWith("www")){
								otherDomainCookieMap.put(cookie.name(), cookie);
							}
						}
					}
					else otherDomainCookieMap.put(cookie.name(), cookie);
				}
			}
			
			updatedCookies.addAll(currectDomainCookieMap.values());			
			// A cookie from another domain is kept only when no current-domain cookie has the same
			// name.
			Set<Map.Entry<String, Cookie>> hashOtherSet = otherDomainCookieMap.entrySet();
			for (Map.Entry<String, Cookie> cookie : hashOtherSet){
				if(!currectDomainCookieMap.containsKey(cookie.getKey())) updatedCookies.add(cookie.getValue());
			}
			
			for(Cookie cookie:updatedCookies){
				Cookie updatableCookie = getNewCookie(context, cookie);
				// getNewCookie returns null when building fails, and that cookie is then simply
				// not saved back.
				if(updatableCookie != null) {
					cookieJar.saveCookie(updatableCookie);
				}
			}
		}
		catch(Exception ex){
			CleartripUtils.handleException(ex);
		}
	}
	/**
	 * Copies name, value, expiry and the secure flag into a new cookie whose domain comes from the
	 * country URL. Returns null if anything throws.
	 */
	private static Cookie getNewCookie(Context context,Cookie cookie){
		Cookie updatableCookie =null;
		try{
			CTCookieBuilder cookieBuilder = new CTCookieBuilder();
			cookieBuilder = cookieBuilder.name(cookie.name()).value(cookie.value());
			// A path is set only when the original is empty, and it is then "/".
			if(TextUtils.isEmpty(cookie.path())){
				cookieBuilder = cookieBuilder.path("/");
			}
			String strUrlDomain = CleartripUtils.getDynamicUrl(PreferencesManager.instance()
					.getCountryPreference());
			try {
				if (strUrlDomain.endsWith(".com")) {
					cookieBuilder.domain(".travelsite.example");
				} else if (strUrlDomain.endsWith(".ae")) {
					cookieBuilder.domain(".travelsite-ae.example");
				} else {
					cookieBuilder.domain(strUrlDomain.replace("www",""));
				}
			} catch (Exception e) {
				cookieBuilder.domain(strUrlDomain);
				Timber.e("domain", strUrlDomain);
				CleartripUtils.handleException(e);
			}
			cookieBuilder.expiresAt(cookie.expiresAt());
			if(cookie.secure()){
				cookieBuilder.secure();
			}
			updatableCookie = cookieBuilder.build();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return updatableCookie;
	}
	
	
	
	/**
	 * Records a non-fatal report that says whether a cookie is stored in preferences, then passes
	 * the result to signInIssueLog tagged "CookieMissed".
	 */
	public static void loadCTAuth(Context _context,String strMethodCalling,String result, String strTag) {
		try{
			CleartripUtils.dummyNonFatalToGetAPILogs(strMethodCalling+" :: "+new StringBuffer().append("Cookie Stored in Pref : "+!TextUtils.isEmpty(PreferencesManager.instance().getUserCookie())).append(" ::  userCookie log in : ").toString());
			signInIssueLog(result, strMethodCalling, "CookieMissed",strMethodCalling);
		} catch (Exception exception) {
			CleartripUtils.handleException(exception);
		}
	}

	public static void updateUserAccountOrSignOut(String strCase) {
	}

	/**
	 * Builds a log line from only the "ct-auth" and "userid" cookies, each in "name=value;
	 * domain=...; path=...; expires=..." form and followed by "---". Returns "" when neither
	 * cookie is present.
	 */
	public static String getUserCookieForLog() {
		StringBuffer strUserCookie = new StringBuffer();
		try {
			CTCookieJar cookieJar = PersistentCookieUtils.getPersistentCookieJar(CleartripApplication.getContext());
			List<Cookie> cookies = new ArrayList<Cookie>(cookieJar.getCookies());
			Set<String> uniqueCookie = new HashSet<String>();
			for (Cookie cookie : cookies)
			{
				if(cookie.name().equals("ct-auth")|| cookie.name().equals("userid")) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(cookie.name());
				buffer.append("=");
				buffer.append(cookie.value());
				buffer.append("; domain=");
				// Cookies that are not host-only get a leading dot on their domain, in the
				// Set-Cookie style.
				if(cookie.hostOnly()) buffer.append(cookie.domain());
				else buffer.append(".").append(cookie.domain());
				buffer.append("; path=").append(cookie.path());
				// expires is written with Date.toString, not in an HTTP date format.
				buffer.append("; expires=").append(new Date(cookie.expiresAt()));
				strUserCookie.append(buffer.toString()+"---");
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return strUserCookie.toString();
	}

	public static void signInIssueLog(String res,String strMethodCalling, String isCookieAvailable, String strTag) {
		try {
			Map<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("mCall", strMethodCalling);
			hashMap.put("ckAvail", isCookieAvailable);
			hashMap.put("res", res);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
	
	public static void logSignOut(String strsignOut, String response,String userName,String email) {
		try {
			Map<String, String> params = new HashMap<String, String>();			
			params.put("action", "logSignOut");
			params.put("res", response);
			params.put("case", strsignOut);
			params.put("email", email);
			params.put("c", PreferencesManager.instance().getCountryPreference());
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * A RuntimeException is thrown and caught on the spot so that handleException gets an
	 * exception whose stack trace points at this caller, while the message goes to Timber.
	 */
	public static void cookieNonFatalIssue(String strMsg) {
		try {
			throw new RuntimeException();
		} catch (Exception e) {
			Timber.e("res", strMsg);
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Parses a string of comma-separated cookies, each "name=value; domain=...; path=...;
	 * expires=...", and adds them to the main jar without clearing it first. Empty input returns
	 * the jar unchanged. Example: "a=1; path=/,b=2" saves a with path "/" and then b.
	 */
	public static CTCookieJar createCookieFromString(String strCookieString){

		CTCookieJar cookieJar = PersistentCookieUtils.getPersistentCookieJar(CleartripApplication.getContext());

		if (TextUtils.isEmpty(strCookieString)) {
			return cookieJar;
		}

		// Expiry text is parsed with the shared cookieDateFormat pattern.
		SimpleDateFormat dateFormat = DateUtils.cookieDateFormat;

		StringTokenizer notificationTokenizer = new StringTokenizer(strCookieString, ",");

		CTCookieBuilder cookieBuilder = null;
		try {
			String strCookie = null;
			String strCookieAcceptFormat[] = null;
			while (notificationTokenizer.hasMoreTokens()) {
				strCookie = notificationTokenizer.nextToken();
				StringTokenizer nameValuePairTokenizer = new StringTokenizer(
						strCookie, ";");
				while (nameValuePairTokenizer.hasMoreTokens()) {
					String nameValueToken = nameValuePairTokenizer.nextToken();
					if (nameValueToken != null) {
						// Tokens that split into more than two parts on "=" match neither branch
						// and are skipped.
						strCookieAcceptFormat = nameValueToken.split("=");
						if (strCookieAcceptFormat != null) {
							// A bare token with no "=" starts a new cookie that has a name and no
							// value.
							if (strCookieAcceptFormat.length == 1) {
								cookieBuilder = new CTCookieBuilder()
										.name(strCookieAcceptFormat[0]);
							} else if (strCookieAcceptFormat.length == 2) {
								// Attribute names are matched case-sensitively and must include
								// the space that follows each ";".
								if (strCookieAcceptFormat[0].equals(" domain")) {
									cookieBuilder.domain(strCookieAcceptFormat[1]);
								} else if (strCookieAcceptFormat[0]
										.equals(" path")) {
									String strPath = strCookieAcceptFormat[1];
									if (strPath == null)
										strPath = "";
									cookieBuilder.path(strPath);
								} else if (strCookieAcceptFormat[0]
										.equals(" expires")) {
									// An expiry that cannot be parsed is dropped silently, and the
									// cookie keeps whatever expiry the builder already had.
									Date date = null;
									try {
										date = dateFormat
												.parse(strCookieAcceptFormat[1]);
									} catch (ParseException e) {
									}
									if (date != null) {
										cookieBuilder.expiresAt(date.getTime());
									}
								} else {
									cookieBuilder = new CTCookieBuilder()
											.name(strCookieAcceptFormat[0])
											.value(strCookieAcceptFormat[1]);
								}
							}
						}
					}
				}
				// The builder carries over between comma groups, so a group with only attribute
				// tokens changes the previous cookie and saves it again.
				if (cookieBuilder != null) {
					try {
						cookieJar.saveCookie(cookieBuilder.build());
					} catch (Exception ex) {
						CleartripUtils.handleException(ex);
					}
				}
			}
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
		return cookieJar;

	}
	
/**
 * Turns every cookie in the jar into a Set-Cookie style string. The strings are keyed by name, so
 * cookies with the same name on different domains collapse to the last one iterated. Returns null
 * if anything throws.
 */
public static Collection<String> getCookieHashSet(CTCookieJar cookieJar) {
		
		try{
			HashMap<String,String> cookieMap=new HashMap<String,String>();
			for(Cookie cookie : cookieJar.getCookies()){
				StringBuffer buffer = new StringBuffer();
				buffer.append(cookie.name());
				buffer.append("=");
				buffer.append(cookie.value());
				buffer.append("; domain=");
				if(cookie.hostOnly())
					buffer.append(cookie.domain());
				else 
					buffer.append(".").append(cookie.domain());
				buffer.append("; path=").append(cookie.path());
				buffer.append("; expires=").append(new Date(cookie.expiresAt()));
				cookieMap.put(cookie.name(), buffer.toString());
			}
			return cookieMap.values();
		}
		catch(Exception ex){
			CleartripUtils.handleException(ex);
		}
		return null;		
	}
	
	/**
	 * Splits a comma-separated cookie string into entries and keys each entry by the text before
	 * the first "=" of its first ";" segment. The whole entry, attributes included, is the value.
	 * Later duplicates replace earlier ones, e.g. "a=1;path=/,a=2" gives only "a=2". A null string
	 * ends in the catch and returns null.
	 */
	public static Collection<String> getCookieHashSet(String cookie) {
		try{
			List<String> split = Arrays.asList(cookie.split(","));
			HashMap<String, String> hm = new HashMap<String, String>();
            
            for (String cookieStr : split) {
                String[] cookies = cookieStr.split(";");
            	String[] cookiesArray = cookies[0].split("=");
                hm.put(cookiesArray[0],cookieStr);
            }
			return hm.values();
		}
		catch(Exception ex){
			CleartripUtils.handleException(ex);
		}
		return null;

	}
	
	/**
	 * Removes every WebView cookie, ignoring the asynchronous result callback, and then flushes
	 * the CookieManager store.
	 */
	public static void clearCookies(Context context) {
		CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {

			@Override
			public void onReceiveValue(Boolean value) {

			}
		});
		CookieManager.getInstance().flush();
	}
	
	/**
	 * Signs the user out of the main jar. When the clear-cookie property is off, it re-saves every
	 * cookie except those named in userCookie, and also drops "ct-auth-no-login" when the flag is
	 * true. When the property is on, it empties the jar.
	 */
	public static void clearUserCookie(boolean isClearNoLogincookie) {
		try {
			CTCookieJar cookieJar = null;
			try {
				cookieJar=PersistentCookieUtils.getPersistentCookieJar(CleartripApplication.getContext());
				boolean bClearUserCookieVal = PropertyUtil.isClearCookieEnabled(CleartripApplication.getContext()); 
				if(!bClearUserCookieVal){
		
				// This snapshot is taken before the clear so the kept cookies can be saved back
				// one by one.
				List<Cookie> cookies = new ArrayList<Cookie>(cookieJar.getCookies());
				cookieJar.clear();
				for(Cookie cookie : cookies){
					
					// Null entries and login cookies are skipped, so after this loop they are no
					// longer in the jar.
					if(cookie==null||userCookie.contains(cookie.name()))
					{
						continue;
					}
						if(!isClearNoLogincookie){
							cookieJar.saveCookie(cookie);
						}else{
							if(!cookie.name().equals("ct-auth-no-login"))
							cookieJar.saveCookie(cookie);
						}
						
					}
				}else{
					cookieJar.clear();
				}
			} catch (Exception ex) {
				// If the selective pass fails, the jar is emptied completely instead of being left
				// half rebuilt.
				if (cookieJar != null) {
					cookieJar.clear();
				}
				CleartripUtils.handleException(ex);
			}
		} finally {
			// The shared HTTP client is reset on every path, including after an exception.
			CleartripHttpClientOkhttp.clearHttpClient();
		}

	}
	
	public static void setCookie(WebView webView) {
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		String strDomain ="";

		try {
			strDomain = CleartripUtils.getDynamicUrl(PreferencesManager.instance().getCountryPreference());
			if("".equalsIgnoreCase(strDomain))
				strDomain = "www.travelsite.example";
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			strDomain = "www.travelsite.example";
		}

		try {
			// The WebView store is wiped before the jar's cookies are written into it.
			clearCookies(webView.getContext());
			CTCookieJar cookieJar = PersistentCookieUtils.getPersistentCookieJar(CleartripApplication.getContext());
			if(cookieJar!=null && cookieJar.getCookies()!=null){
				for (Cookie cookie : cookieJar.getCookies()) { 
					// Only name=value is passed, so path, expiry and the secure flag are not
					// carried into the WebView. With the domain property on, every cookie is set
					// against the country URL; otherwise each cookie uses its own domain, dotted
					// unless host-only.
					if(!TextUtils.isEmpty(strDomain) && PropertyUtil.isWebViewDomainEnabled(webView.getContext())){
						cookieManager.setCookie(strDomain, cookie.name()+"="+cookie.value());
					}else{
						cookieManager.setCookie(cookie.hostOnly()?cookie.domain():"."+cookie.domain(), cookie.name()+"="+cookie.value());
					}
				}
				// The sync runs only when the jar and its cookie list are non-null.
				cookieSyncManager.sync();
			}
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}

	}
	
	
/**
 * Replaces the main jar with cookies parsed from a document.cookie style string such as "a=1; b=2;
 * path=/". Each name token starts a cookie on NetworkConstants.BASE_URL, and the jar is saved
 * after every token. Empty input returns the jar without clearing it.
 */
public static CTCookieJar createCookieFromStringWebView(String strCookieString){
		
		CTCookieJar cookieJar = PersistentCookieUtils.getPersistentCookieJar(CleartripApplication.getContext());

		if (TextUtils.isEmpty(strCookieString)) {
			return cookieJar;
		}
		
		cookieJar.clear();	
		SimpleDateFormat dateFormat = DateUtils.cookieDateFormat;
		StringTokenizer notificationTokenizer = new StringTokenizer(strCookieString, ";");
		CTCookieBuilder cookieBuilder = null;
		try {
			String strCookie = null;
			String strCookieAcceptFormat[] = null;
			while (notificationTokenizer.hasMoreTokens()) {
				strCookie = notificationTokenizer.nextToken();
			
				if (strCookie != null) {
					strCookieAcceptFormat = strCookie.split("=");
					Timber.i("spli[] ->"+strCookieAcceptFormat);
					if (strCookieAcceptFormat != null) {
						// The text before "=" becomes the name exactly as it stands, so for "a=1;
						// b=2" the second name keeps its leading space.
						if (strCookieAcceptFormat.length == 1) {
								cookieBuilder = new CTCookieBuilder()
										.name(strCookieAcceptFormat[0]);
								cookieBuilder.domain(NetworkConstants.BASE_URL);
							
						} else if (strCookieAcceptFormat.length == 2) {
							if (strCookieAcceptFormat[0]
									.equalsIgnoreCase(" path")) {
								String strPath = strCookieAcceptFormat[1];
								if (strPath == null)
									strPath = "";
								cookieBuilder.path(strPath);
							} else if (strCookieAcceptFormat[0]
									.equalsIgnoreCase(" expires")) {
								Date date = null;
								try {
									date = dateFormat
											.parse(strCookieAcceptFormat[1]);
								} catch (ParseException e) {
								}
								if (date != null) {
									cookieBuilder.expiresAt(date.getTime());
								}
							} else {
								{
								cookieBuilder = new CTCookieBuilder()
								.name(strCookieAcceptFormat[0])
								.value(strCookieAcceptFormat[1]);
								cookieBuilder.domain(NetworkConstants.BASE_URL);
								}
								
							}
						}
					}
				}
				// Because saving happens after every token, a path or expires token saves the last
				// cookie again with that attribute added. A path token that comes before any
				// cookie token has no builder to change, and the exception ends parsing for the
				// rest of the string.
				if (cookieBuilder != null) {
					try {
						cookieJar.saveCookie(cookieBuilder.build());
					} catch (Exception ex) {
						CleartripUtils.handleException(ex);
					}
				}
			}
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
		return cookieJar;

	}

	/**
	 * Empties the common jar; no exception handling here.
	 */
	public static void clearCommonCookies(){
		CTCookieJar cookieJar = PersistentCookieUtils.getCommonPersistentCookieJar(CleartripApplication.getContext());
		cookieJar.clear();
	}

	/**
	 * Replaces, in the common jar, each cookie named in list with its value from strCookieString,
	 * leaving other stored cookies in place. A null string throws out of this method because the
	 * tokenizer is built before the try.
	 */
	public static CTCookieJar updateCommonCookiesList(String strCookieString, ArrayList<String> list){

		CTCookieJar cookieJar = PersistentCookieUtils.getCommonPersistentCookieJar(CleartripApplication.getContext());
		SimpleDateFormat dateFormat = DateUtils.cookieDateFormat;
		StringTokenizer notificationTokenizer = new StringTokenizer(strCookieString, ";");
		CTCookieBuilder cookieBuilder = null;
		try {
			String strCookie = null;
			String strCookieAcceptFormat[] = null;
			// One tokenizer is shared across all list entries, so tokens read while searching for
			// one name are never revisited. List order must follow string order. Example: for
			// "a=1; b=2; c=3" and list [c, a], the search for c reads through c, and a then finds
			// no tokens and is not saved.
			for(String cookieName: list) {
				String strCookieName ="";
				boolean match = false;
				while (notificationTokenizer.hasMoreTokens()) {
					strCookie = notificationTokenizer.nextToken();
		
					if (strCookie == null) continue;
					strCookieAcceptFormat = strCookie.split("=");
					Timber.i("spli[] ->"+strCookieAcceptFormat.toString());
					if (strCookieAcceptFormat != null) {
						if (strCookieAcceptFormat.length == 1) {
							cookieBuilder = new CTCookieBuilder()
										.name(strCookieAcceptFormat[0]);
							cookieBuilder.domain(NetworkConstants.BASE_URL);
						} else if (strCookieAcceptFormat.length == 2) {
							if (strCookieAcceptFormat[0].equalsIgnoreCase(" path")) {
								String strPath = strCookieAcceptFormat[1];
								if (strPath == null)
									strPath = "";
								cookieBuilder.path(strPath);
							} else if (strCookieAcceptFormat[0]
									.equalsIgnoreCase(" expires")) {
								Date date = null;
								try {
									date = dateFormat
											.parse(strCookieAcceptFormat[1]);
								} catch (ParseException e) {
								}
								if (date != null) {
									cookieBuilder.expiresAt(date.getTime());
								}
							} else {
								// Names are compared case-insensitively after removing all spaces,
								// so " Foo" matches the list entry "foo".
								strCookieName = strCookieAcceptFormat[0].replaceAll(" ","");
								Log.e("COOKIES -- LIST::", strCookieName);
								match = cookieName.equalsIgnoreCase(strCookieName);
								if(match) {
								cookieBuilder = new CTCookieBuilder()
								.name(strCookieAcceptFormat[0])
								.value(strCookieAcceptFormat[1]);
								cookieBuilder.domain(NetworkConstants.BASE_URL);
								// Stopping at the match leaves the following path or expires
								// tokens to be read while searching for the next list entry. They
								// then change the builder that was already saved.
								break;
								}
							}
						}
					}

				}
				if (cookieBuilder != null) {
					try {
						// The stored cookie is replaced only when the list entry matched.
						if(match) {
							// The stored cookie is removed by its space-stripped name, while the
							// new cookie keeps the raw name with any leading space.
							cookieJar.removeCookie(strCookieName);
							cookieJar.saveCookie(cookieBuilder.build());
						}
					} catch (Exception ex) {
						CleartripUtils.handleException(ex);
					}
				}
			}
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
		return cookieJar;

	}

/**
 * Like createCookieFromStringWebView, but it writes to the common jar and keeps only cookies whose
 * space-stripped name is in commonCookieList. Lookup is case-sensitive through List.contains.
 * Empty input returns the jar without clearing it.
 */
public static CTCookieJar createCommonCookieFromStringWebView(String strCookieString ,List<String> commonCookieList){

	CTCookieJar cookieJar = PersistentCookieUtils.getCommonPersistentCookieJar(CleartripApplication.getContext());

	if (TextUtils.isEmpty(strCookieString)) {
		return cookieJar;
	}

	cookieJar.clear();
	SimpleDateFormat dateFormat = DateUtils.cookieDateFormat;
	StringTokenizer notificationTokenizer = new StringTokenizer(strCookieString, ";");
	CTCookieBuilder cookieBuilder = null;
	try {
		String strCookie = null;
		String strCookieAcceptFormat[] = null;
		while (notificationTokenizer.hasMoreTokens()) {
			strCookie = notificationTokenizer.nextToken();

			if (strCookie == null) continue;
			strCookieAcceptFormat = strCookie.split("=");
			Timber.i("spli[] ->"+strCookieAcceptFormat.toString());
			if (strCookieAcceptFormat == null) continue;
			if (strCookieAcceptFormat.length == 1) {
				// A name not on the list skips to the next token before the save, but the previous
				// builder stays current. A path or expires token that follows a skipped cookie
				// therefore changes the last kept cookie and saves it again.
				if(commonCookieList.contains(strCookieAcceptFormat[0].replaceAll(" ",""))) {
				cookieBuilder = new CTCookieBuilder()
						.name(strCookieAcceptFormat[0]);
				cookieBuilder.domain(NetworkConstants.BASE_URL);
				} else {
					continue;
				}
			} else if (strCookieAcceptFormat.length == 2) {
				if (strCookieAcceptFormat[0]
						.equalsIgnoreCase(" path")) {
					String strPath = strCookieAcceptFormat[1];
					if (strPath == null)
						strPath = "";
					cookieBuilder.path(strPath);
				} else if (strCookieAcceptFormat[0]
						.equalsIgnoreCase(" expires")) {
					Date date = null;
					try {
						date = dateFormat
								.parse(strCookieAcceptFormat[1]);
					} catch (ParseException e) {
					}
					if (date != null) {
						cookieBuilder.expiresAt(date.getTime());
					}
				} else {
					if(commonCookieList.contains(strCookieAcceptFormat[0].replaceAll(" ",""))) {
					cookieBuilder = new CTCookieBuilder()
							.name(strCookieAcceptFormat[0])
							.value(strCookieAcceptFormat[1]);
					cookieBuilder.domain(NetworkConstants.BASE_URL);
					} else {
						continue;
					}
				}
			}

			if (cookieBuilder != null) {
				try {
					cookieJar.saveCookie(cookieBuilder.build());
				} catch (Exception ex) {
					CleartripUtils.handleException(ex);
				}
			}
		}
	} catch (Exception ex) {
		CleartripUtils.handleException(ex);
	}
	return cookieJar;

}
	/**
	 * Same parsing as createCookieFromStringWebView, but expiry uses cookieDateFormatRN and names
	 * from name=value tokens are lower-cased. Bare name tokens keep their case.
	 */
	public static CTCookieJar createCookieFromStringRN(String strCookieString){

		CTCookieJar cookieJar = PersistentCookieUtils.getPersistentCookieJar(CleartripApplication.getContext());

		if (TextUtils.isEmpty(strCookieString)) {
			return cookieJar;
		}

		cookieJar.clear();
		SimpleDateFormat dateFormat = DateUtils.cookieDateFormatRN;
		StringTokenizer notificationTokenizer = new StringTokenizer(strCookieString, ";");
		CTCookieBuilder cookieBuilder = null;
		try {
			String strCookie = null;
			String strCookieAcceptFormat[] = null;
			while (notificationTokenizer.hasMoreTokens()) {
				strCookie = notificationTokenizer.nextToken();

				if (strCookie != null) {
					strCookieAcceptFormat = strCookie.split("=");
					Timber.i("spli[] ->"+strCookieAcceptFormat);
					if (strCookieAcceptFormat != null) {
						if (strCookieAcceptFormat.length == 1) {
							cookieBuilder = new CTCookieBuilder()
									.name(strCookieAcceptFormat[0]);
							cookieBuilder.domain(NetworkConstants.BASE_URL);

						} else if (strCookieAcceptFormat.length == 2) {
							if (strCookieAcceptFormat[0]
									.equalsIgnoreCase(" path")) {
								String strPath = strCookieAcceptFormat[1];
								if (strPath == null)
									strPath = "";
								cookieBuilder.path(strPath);
							} else if (strCookieAcceptFormat[0]
									.equalsIgnoreCase(" expires")) {
								Date date = null;
								try {
									date = dateFormat
											.parse(strCookieAcceptFormat[1]);
								} catch (ParseException e) {
								}
								if (date != null) {
									cookieBuilder.expiresAt(date.getTime());
								}
							} else {
									cookieBuilder = new CTCookieBuilder()
											.name(strCookieAcceptFormat[0].toLowerCase())
											.value(strCookieAcceptFormat[1]);
									cookieBuilder.domain(NetworkConstants.BASE_URL);


							}
						}
					}
				}
				if (cookieBuilder != null) {
					try {
						cookieJar.saveCookie(cookieBuilder.build());
					} catch (Exception ex) {
						CleartripUtils.handleException(ex);
					}
				}
			}
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
		return cookieJar;

	}
	/**
	 * Empties the session jar; if the first clear throws, one more clear is tried before the error
	 * is reported.
	 */
	public static void clearSessionCookies(){
		CTCookieJar cookieJar = null;
		try {
			
			cookieJar = PersistentCookieUtils.getSessionPersistentCookieJar(CleartripApplication.getContext());
			cookieJar.clear();
			
		} catch (Exception ex) {
			if (cookieJar != null) {
				cookieJar.clear();
			}
			CleartripUtils.handleException(ex);
		}
	}
	/**
	 * Same as createCookieFromStringRN, but it clears and fills the session jar instead of the
	 * main jar.
	 */
	public static CTCookieJar createSessionCookieFromStringRN(String strCookieString){

		CTCookieJar cookieJar = PersistentCookieUtils.getSessionPersistentCookieJar(CleartripApplication.getContext());

		if (TextUtils.isEmpty(strCookieString)) {
			return cookieJar;
		}

		cookieJar.clear();
		SimpleDateFormat dateFormat = DateUtils.cookieDateFormatRN;
		StringTokenizer notificationTokenizer = new StringTokenizer(strCookieString, ";");
		CTCookieBuilder cookieBuilder = null;
		try {
			String strCookie = null;
			String strCookieAcceptFormat[] = null;
			while (notificationTokenizer.hasMoreTokens()) {
				strCookie = notificationTokenizer.nextToken();

				if (strCookie != null) {
					strCookieAcceptFormat = strCookie.split("=");
					Timber.i("spli[] ->"+strCookieAcceptFormat);
					if (strCookieAcceptFormat != null) {
						if (strCookieAcceptFormat.length == 1) {

								cookieBuilder = new CTCookieBuilder()
										.name(strCookieAcceptFormat[0]);
								cookieBuilder.domain(NetworkConstants.BASE_URL);

						} else if (strCookieAcceptFormat.length == 2) {
							if (strCookieAcceptFormat[0]
									.equalsIgnoreCase(" path")) {
								String strPath = strCookieAcceptFormat[1];
								if (strPath == null)
									strPath = "";
								cookieBuilder.path(strPath);
							} else if (strCookieAcceptFormat[0]
									.equalsIgnoreCase(" expires")) {
								Date date = null;
								try {
									date = dateFormat
											.parse(strCookieAcceptFormat[1]);
								} catch (ParseException e) {
								}
								if (date != null) {
									cookieBuilder.expiresAt(date.getTime());
								}
							} else {
								cookieBuilder = new CTCookieBuilder()
										.name(strCookieAcceptFormat[0].toLowerCase())
										.value(strCookieAcceptFormat[1]);
								cookieBuilder.domain(NetworkConstants.BASE_URL);


							}
						}
					}
				}
				if (cookieBuilder != null) {
					try {
						cookieJar.saveCookie(cookieBuilder.build());
					} catch (Exception ex) {
						CleartripUtils.handleException(ex);
					}
				}
			}
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
		return cookieJar;

	}
	/**
	 * Maps each cookie name to "value; domain=...; path=...; expires=...", without the name. A
	 * later cookie with the same name replaces an earlier one. Returns null if anything throws,
	 * for example a null list.
	 */
	public static HashMap<String, String> getStringCookies(List<Cookie> cookies)
	{
		HashMap<String,String> cookieMap=new HashMap<String,String>();
		try {
			for (Cookie cookie : cookies) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(cookie.value());
				buffer.append("; domain=");
				if(cookie.hostOnly())
				buffer.append(cookie.domain());
				else
				buffer.append(".").append(cookie.domain());
				buffer.append("; path=").append(cookie.path());
				buffer.append("; expires=").append(new Date(cookie.expiresAt()));
				cookieMap.put(cookie.name(),buffer.toString());


			}
			return cookieMap;
		}
		catch(Exception ex){
			CleartripUtils.handleException(ex);
			return null;
		}
	}
	
}
