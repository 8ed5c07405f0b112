/*
 * Fixed set of product sections, each pairing an int code with a string label; both getters
 * consult HanselCrashReporter for a patch first and return the stored field only when none is
 * registered.
 */
package com.quanetia.android.common;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public enum Product {

	YOU(10, "You"),
	TRAVEL(100, "travel"),
	/**
	 * TRAVEL_FLIGHTS and TRAVEL_AIR_DOMESTIC both carry 110, so the int code alone does not tell
	 * those two constants apart.
	 */
	TRAVEL_FLIGHTS(110, "flights"), TRAVEL_AIR_INTERNATIONAL(111,
			"flights_int"), TRAVEL_AIR_DOMESTIC(110, "flights_dom"),
	TRAVEL_HOTELS(120, "hotels"),
	TRAVEL_TRAINS(130, "trains"),
	LOCAL(200, "local"),
	LOCAL_EVENTS(210, "events"),
	LOCAL_TTD(220, "ttd"),
	LOCAL_FNB(230, "fnb"), LOCAL_FITNESS(240, "fitness"), LOCAL_FEATURED(250,
			"Featured"), LOCAL_SEARCH(260, "Search"),
	ACTIVITIES( 300,"activities"),
	REFERRAL(400, "referral"), TRAVEL_SUPPORT(500, "WebView"), TRAVEL_WEBVIEW(
			600, "Support");

	private int value;
	/**
	 * Label returned by getName; it is separate from Enum.name(), so TRAVEL_FLIGHTS.getName()
	 * gives "flights" while name() gives "TRAVEL_FLIGHTS".
	 */
	private String name;

	Product(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public int getValue() {
		Patch patch = HanselCrashReporter.getPatch(Product.class, "getValue", null);
		if(patch != null) {
			// A patch result comes back as Object and is turned into an int by Conversions.
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
		} else {
			return value;
		}
	}

	public String getName() {
		Patch patch = HanselCrashReporter.getPatch(Product.class, "getName", null);
		if(patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			return name;
		}
	}
}
