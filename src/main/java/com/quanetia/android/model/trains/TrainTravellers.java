/*
 * Stores a serializable list of train traveller models. The getter and setter each first ask
 * HanselCrashReporter for a patch keyed by this class, method name and parameter type, and run
 * that patch on this object in place of the plain field access when one is found.
 */
package com.quanetia.android.model.trains;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * Traveller model for Train Reservation
 */
@HanselInclude
public class TrainTravellers implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Stored and returned as the same reference, and null until set.
	 */
	private List<TrainTravellerModel> trv;
	
	/**
	 * @return the travellers
	 */
	public List<TrainTravellerModel> getTrv() {
		 
				// Null parameter type because the getter takes no arguments.
				Patch patch = HanselCrashReporter.getPatch(TrainTravellers.class, "getTrv", null);
		 		if (patch != null) {
		 		// The patch's result is cast to List, so any other non-null return type throws
		 		// ClassCastException.
		 		return (List) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		 		} else {
		 		return trv;
		 		}
			}
	
	/**
	 * @param travellers the travellers to set
	 */
	public void setTrv(List<TrainTravellerModel> travellers) {
		
				Patch patch = HanselCrashReporter.getPatch(TrainTravellers.class, "setTrv", List.class);
		 		if (patch != null) {
		 		patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{travellers}).toPatchJoinPoint());
		 		} else {
		 		// Reached only when no patch exists, so a patch replaces the assignment entirely.
		 		this.trv = travellers;
		 		}
			}
}
