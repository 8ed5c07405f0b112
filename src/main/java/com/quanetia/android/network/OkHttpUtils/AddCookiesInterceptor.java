/*
 * Builds an OkHttp interceptor that copies each outgoing request, adds the stored user cookie plus
 * app, platform, device and advertising headers, and passes the copy down the chain. Each
 * intercept call first asks HanselCrashReporter for a patch of this method; when one exists, the
 * patch's result is returned instead of running the body. Header values come from
 * PreferencesManager, CleartripUtils, CleartripDeviceUtils and the Context given at construction.
 * The device-id, adv-id and device-type lookups each sit in their own try block, so an exception
 * there goes to CleartripUtils.handleException and only that header is left out.
 */
package com.quanetia.android.network.OkHttpUtils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.quanetia.android.network.NetworkUtils;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@HanselInclude
/**
 *
 * This interceptor puts the user cookie stored in PreferencesManager, along with
 * app and device headers, in the Request.
 *
 * Reminder: Cookie is sent from client on request. Request is followed by response.
 */
public class AddCookiesInterceptor implements Interceptor {

    public static final String PREF_COOKIES = "PREF_COOKIES";
    /**
     * Kept for the interceptor's whole life; used to read the package version code, the app
     * version and ANDROID_ID through the content resolver.
     */
    private Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    // Add the cookie and the app/device headers to every outgoing request.
    @Override
    public Response intercept(Chain chain) throws IOException {

        // Looked up on every call; a non-null patch replaces the rest of this method and receives
        // this instance and the chain as its arguments.
        Patch patch = HanselCrashReporter.getPatch(AddCookiesInterceptor.class, "intercept", Chain.class);

        if (patch != null) {
            return (Response) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                .setArguments(new Object[]{chain}).toPatchJoinPoint());
        } else {

            // The builder starts from the original request, and addHeader appends rather than
            // replaces, so a header of the same name already on the request is sent alongside the
            // added one.
            final Request.Builder builder = chain.request().newBuilder();

            builder.addHeader("Cookie", PreferencesManager.instance().getUserCookie());
            // Only one app-agent value is added: the AppStore constants are checked in this order,
            // and AndroidApp is the fallback.
            if (CleartripUtils.AppStore.AMAZON == null) {
                builder.addHeader("app-agent", "AmazonApp");
            } else if (CleartripUtils.AppStore.NOKIA == null) {
                builder.addHeader("app-agent", "NokiaApp");
            } else {
                builder.addHeader("app-agent", "AndroidApp");
            }

            builder.addHeader("app-platform", android.os.Build.VERSION.RELEASE);
            builder.addHeader("Accept", "text/json");
            builder.addHeader("device-token", CleartripUtils.getDeviceToken());
            builder.addHeader("X-CT-SOURCETYPE", "MOBILE");

            String versionCode = null;
            try {
                // If the package lookup throws NameNotFoundException, the exception is reported
                // and versionCode stays null for the header below.
                versionCode = Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                CleartripUtils.handleException(e);
            }
            builder.addHeader("app-version", versionCode);
            builder.addHeader("app-version-number", String.valueOf(CleartripDeviceUtils.getAppVersion(context)));

            try {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // ANDROID_ID can come back null or empty; in that case device-id is left out
                // rather than sent blank.
                if (!TextUtils.isEmpty(androidId))
                    builder.addHeader("device-id", androidId);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            try {
                PreferencesManager pm = PreferencesManager.instance();
                if (!TextUtils.isEmpty(pm.getAdvertisingId()))
                    builder.addHeader("adv-id", pm.getAdvertisingId());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            try {
                // The virtual-device check runs first, so a rooted emulator is tagged VD; e.g.
                // manufacturer M and device D give VD-M, SU-M-D for a rooted device, and plain M
                // otherwise.
                if (CleartripDeviceUtils.isVirtualDevice()) {
                    // If device is vd
                    builder.addHeader("device-type", "VD-" + android.os.Build.MANUFACTURER);
                } else if (CleartripDeviceUtils.isRooted()) {
                    // If device is su
                    builder.addHeader("device-type", "SU-" + android.os.Build.MANUFACTURER + "-" + android.os.Build.DEVICE);
                } else {
                    // If device is real
                    builder.addHeader("device-type", android.os.Build.MANUFACTURER);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            builder.addHeader("User-Agent", NetworkUtils.getUserAgent());
            // The modified copy goes to the next interceptor, and its response is returned
            // unchanged.
            return chain.proceed(builder.build());
        }

    }
}
