/*
 * Configures Glide for the app: applyOptions gives it a disk cache in internal storage, sized from
 * a stored limit in megabytes, and registerComponents does nothing on its own. Each method first
 * asks HanselCrashReporter for a patch registered under its name and parameter types. If one
 * exists, it runs that patch with this object and the arguments instead of its own body.
 */
package com.quanetia.android.cache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp.OkHttpGlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CleartripGlideModule extends OkHttpGlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		Patch patch = HanselCrashReporter.getPatch(CleartripGlideModule.class, "applyOptions", Context.class, GlideBuilder.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, builder}).toPatchJoinPoint());
		} else {
			// The stored limit is in megabytes and is scaled to bytes in int arithmetic, so 50
			// gives 52,428,800; a limit of 2048 or more exceeds the int range.
			int cacheSize = PropertyUtil.getCacheLimitSize(CleartripApplication.getContext()) * 1024 * 1024;
			builder.setDiskCache(new InternalCacheDiskCacheFactory(CleartripApplication.getContext(), cacheSize));
		}
	}

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		Patch patch = HanselCrashReporter.getPatch(CleartripGlideModule.class, "registerComponents", Context.class, Glide.class, Registry.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, glide, registry}).toPatchJoinPoint());
		}
	}
}
