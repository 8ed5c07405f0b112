package com.quanetia.android.network.OkHttpUtils;

import com.squareup.a.r;
import com.squareup.a.w;
import com.squareup.a.x;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.IOException;

@HanselInclude
public class UserAgentInterceptor implements r {

    /**
     * Set once at construction and added to every request that passes through.
     */
    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public x intercept(r.a_2 chain) throws IOException {

        // A registered patch replaces the whole method and receives the chain unchanged.
        Patch patch = HanselCrashReporter.getPatch(UserAgentInterceptor.class, "intercept", r.a_2.class);
        if( patch != null ){
         return (x)patch.apply( new PatchJoinPoint.PatchJoinPointBuilder()
             .setClassOfMethod(patch.getClassForPatch())
             .setMethod(patch.getMethodForPatch())
             .setTarget(this)
             .setArguments(new Object[]{chain})
             .toPatchJoinPoint());
        }else{

        w originalRequest = chain.a();
        w requestWithUserAgent = originalRequest.g().a("User-Agent", userAgent).a();
        return chain.a(requestWithUserAgent);
        }
    }
}
