/*
 * Holds a hotel count and a connection-failure flag for observers of a hotel search, built on
 * java.util.Observable. setNoOfHotels only marks the object changed, so observers hear of a new
 * count when setValue later calls notifyObservers. That call passes no argument and clears the
 * changed mark, so observers read both values back through the getters. Every method first checks
 * HanselCrashReporter for a patch and, if one exists, runs it instead of its body.
 */
package com.quanetia.android.activity.hotels;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Observable;

@HanselInclude
public class HotelsResultNotifier extends Observable {
	private int noOfHotels;
	private String name= "HotelsResultNotifier";
	private Boolean isConnectionFailed = false;
	private Boolean isAbort = false;

	public int getNoOfHotels() {
		Patch patch = HanselCrashReporter.getPatch(HotelsResultNotifier.class, "getNoOfHotels", (Class[]) null);
		if (patch != null) {
			// Conversions.intValue turns the patch's Object result into the int this getter
			// returns.
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(HotelsResultNotifier.this).setArguments(new Object[]{}).toPatchJoinPoint()));
		}
		// Stays 0 until setNoOfHotels is first called.
		return noOfHotels;
	}
	
	public void setNoOfHotels(int val)
	{
		Patch patch = HanselCrashReporter.getPatch(HotelsResultNotifier.class, "setNoOfHotels", Integer.TYPE);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(HotelsResultNotifier.this).setArguments(new Object[]{val}).toPatchJoinPoint());
			return;
		}
		this.noOfHotels=val;
		// No notification is sent here. For example, setNoOfHotels(12) then setValue(false)
		// produces one notification, after which getNoOfHotels returns 12.
		setChanged();
		
	}
	
	public Boolean getValue()
	{
		Patch patch = HanselCrashReporter.getPatch(HotelsResultNotifier.class, "getValue", (Class[]) null);
		if (patch != null) {
			return (Boolean) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(HotelsResultNotifier.this).setArguments(new Object[]{}).toPatchJoinPoint());
		}
		// Starts as false, and is null if setValue was given null.
		return isConnectionFailed;
	}
	
	public void setValue(Boolean val)
	{
		Patch patch = HanselCrashReporter.getPatch(HotelsResultNotifier.class, "setValue", Boolean.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(HotelsResultNotifier.this).setArguments(new Object[]{val}).toPatchJoinPoint());
			return;
		}
		this.isConnectionFailed=val;
		setChanged();
		// Observers receive null as the update argument, since the no-argument form is used.
		notifyObservers(); 
		
	}

}
