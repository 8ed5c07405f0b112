/*
 * Serializable holder for a numeric info code and a message string. Each getter and setter first
 * asks HanselCrashReporter for a patch keyed by this class, the method name and its parameter
 * types. When one is found, a getter returns the patch result and a setter runs the patch instead
 * of assigning, so the field stays unchanged. The two constructors assign the fields directly with
 * no patch check.
 */
package com.quanetia.android.model.common;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.Serializable;

@HanselInclude
public class MandatoryAppInfo implements Serializable{

	private long info_code;
	private String info_message;
	

	public long getInfo_code() {
        Patch patch = HanselCrashReporter.getPatch(MandatoryAppInfo.class, "getInfo_code", null);
        if(patch != null) {
            // Conversions.longValue turns the patch's Object result back into the primitive long
            // this getter must return.
            return Conversions.longValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            return info_code;
        }
    }

	public void setInfo_code(long info_code) {
        // Long.TYPE names the primitive long parameter, so the lookup matches this setter's
        // signature rather than one taking a boxed Long.
        Patch patch = HanselCrashReporter.getPatch(MandatoryAppInfo.class, "setInfo_code", new Class[]{Long.TYPE});
        if(patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Long(info_code)}).toPatchJoinPoint());
        } else {
            this.info_code = info_code;
        }
    }

	public String getInfo_message() {
        Patch patch = HanselCrashReporter.getPatch(MandatoryAppInfo.class, "getInfo_message", null);
        return patch != null?(String)patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()):info_message;
    }

	public void setInfo_message(String info_message) {
        Patch patch = HanselCrashReporter.getPatch(MandatoryAppInfo.class, "setInfo_message", new Class[]{String.class});
        if(patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{info_message}).toPatchJoinPoint());
        } else {
            this.info_message = info_message;
        }
    }

	public MandatoryAppInfo()
	{
		// Default state is code 0 and no message, so getInfo_message returns null until a message
		// is set.
		info_code = 0;
		info_message = null;
	}
	
	public MandatoryAppInfo(String message,int code)
	{
		// The int code widens to long without loss.
		info_code = code;
		info_message = message;
		
	}
	

}
