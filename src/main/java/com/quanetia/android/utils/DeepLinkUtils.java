package com.quanetia.android.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.quanetia.android.common.fragments.DeepLinkData;
import com.quanetia.android.network.constants.NetworkConstants;

import java.util.Locale;

/**
 * Turns app deep links into pages of the web site.
 */
public class DeepLinkUtils {

    /** Load DeepLinkData.url in the web view. */
    public static final int TYPE_LOAD_URL = 1;
    /** Load the link itself (a full web address) in the web view. */
    public static final int TYPE_LOAD_LINK = 3;

    /**
     * @param deepLink a path ("/hotels/details/1") or a full link ("https://host/path?x=1",
     *                 "scheme://host/path")
     * @return for a path, the site page ORIGIN_URL + path with type TYPE_LOAD_URL; for a full link,
     * the same address over https with type TYPE_LOAD_LINK; null for an empty or unreadable link
     */
    public static DeepLinkData convertDeeplinkToWebURL(String deepLink) {
        if (TextUtils.isEmpty(deepLink) || TextUtils.isEmpty(deepLink.trim())) {
            return null;
        }
        String link = deepLink.trim();
        try {
            Uri uri = Uri.parse(link);
            if (uri.getScheme() == null) {
                String path = link.startsWith("/") ? link : "/" + link;
                return new DeepLinkData(NetworkConstants.ORIGIN_URL + path, TYPE_LOAD_URL, "", "");
            }
            if (TextUtils.isEmpty(uri.getHost())) {
                return null;
            }
            String webUrl = uri.buildUpon().scheme("https").build().toString();
            return new DeepLinkData(webUrl, TYPE_LOAD_LINK, "", "");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            return null;
        }
    }

    /**
     * @return the path and query of the link without the leading "/", e.g. "hotels?city=x" for
     * "https://host/hotels?city=x"; "" when it has neither
     */
    public static String getCTWebURLFromDeeplink(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return "";
        }
        Uri uri = Uri.parse(deepLink.trim());
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String query = uri.getEncodedQuery();
        return TextUtils.isEmpty(query) ? path : path + "?" + query;
    }

    /**
     * @return the host of the link in lower case, e.g. "www.site.example"; "" when it has none
     */
    public static String extractDomainName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url.trim()).getHost();
        return host == null ? "" : host.toLowerCase(Locale.ENGLISH);
    }
}
