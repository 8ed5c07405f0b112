/*
 * Interceptor for the com.squareup.okhttp client that sets the User-Agent string given at
 * construction on every request before passing it on. If HanselCrashReporter has a patch
 * registered for intercept, that patch runs instead and its Response is returned.
 */
package com.quanetia.android.network.OkHttpUtils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.IOException;

@HanselInclude
public class UserAgentInterceptor implements Interceptor {

    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Patch patch = HanselCrashReporter.getPatch(UserAgentInterceptor.class, "intercept", Interceptor.Chain.class);
        if( patch != null ){
         return (Response)patch.apply( new PatchJoinPoint.PatchJoinPointBuilder()
             .setClassOfMethod(patch.getClassForPatch())
             .setMethod(patch.getMethodForPatch())
             .setTarget(this)
             .setArguments(new Object[]{chain})
             .toPatchJoinPoint());
        }else{

        Request originalRequest = chain.request();
        // header() replaces any existing User-Agent values, unlike addHeader, so exactly one is
        // sent; the original request object is not modified, since the builder produces a new
        // request.
        Request requestWithUserAgent = originalRequest.newBuilder().header("User-Agent", userAgent).build();
        return chain.proceed(requestWithUserAgent);
        }
    }
}
