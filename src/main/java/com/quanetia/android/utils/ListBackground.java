/*
 * Keeps two selected list positions in public static fields that any caller can read. They are
 * written through setters that defer to a Hansel patch when one is registered.
 */
package com.quanetia.android.utils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class ListBackground {

	/**
	 * Both values start at 0 and are shared across the whole process. Nothing here synchronizes
	 * access or checks the range, so negative values are stored as given.
	 */
	public static int mListPosition = 0;
	public static int rListPosition=0;

	public static void setListPosition(int selPosition) {
		Patch patch = HanselCrashReporter.getPatch(ListBackground.class, "setListPosition", int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(ListBackground.class).setArguments(new Object[]{selPosition}).toPatchJoinPoint());
		} else {
			mListPosition = selPosition;
		}
	}
	
	public static void setrListPosition(int selrPosition){
		Patch patch = HanselCrashReporter.getPatch(ListBackground.class, "setrListPosition", int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(ListBackground.class).setArguments(new Object[]{selrPosition}).toPatchJoinPoint());
		} else {
			rListPosition = selrPosition;
		}
	}

}
