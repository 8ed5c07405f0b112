/*
 * Holds a multicity search as an ordered list of single-leg criteria on top of the inherited
 * passenger counts and travel class. It also decides whether two such searches are the same. The
 * one-argument isCriteriaEqual checks the number of legs and compares each pair of legs through
 * the two-argument overload. It then compares the adult, child and infant counts and the class.
 * Each method defers to a remote patch when one is registered.
 */
package com.quanetia.android.activity.flights.multicity;

import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class MulticitySearchcriteria extends SearchCriteria {
	/**
	 * Legs in travel order. The list is null until setList is called.
	 */
	private ArrayList<SearchCriteria> list;

	public ArrayList<SearchCriteria> getList() {
        Patch patch = HanselCrashReporter.getPatch(MulticitySearchcriteria.class, "getList", null);
        if (patch != null) {
            return (ArrayList<SearchCriteria>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        }
		return list;
	}

	public void setList(ArrayList<SearchCriteria> list) {
        Patch patch = HanselCrashReporter.getPatch(MulticitySearchcriteria.class, "setList", ArrayList.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{list}).toPatchJoinPoint());
        } else {
            this.list = list;
        }
	}

	/**
	 * True only when both searches have the same number of legs, each leg matches its counterpart
	 * at the same index, and the passenger counts and class are equal, with the class compared
	 * ignoring case. The same legs in a different order give false. A null list or null class
	 * throws inside the try and gives false.
	 */
	public boolean isCriteriaEqual(MulticitySearchcriteria oldCriteria) {
        Patch patch = HanselCrashReporter.getPatch(MulticitySearchcriteria.class, "isCriteriaEqual", MulticitySearchcriteria.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{oldCriteria}).toPatchJoinPoint()));
        } else {
            try {
                ArrayList<SearchCriteria> oldList = oldCriteria.getList();
                // A different number of legs skips the comparison and falls through to false.
                if (list.size() == oldList.size()) {
                    for (int i = 0; i < list.size(); i++) {
                        // The old leg is passed as the first argument and the new leg as the
                        // second.
                        if (!isCriteriaEqual(oldList.get(i), list.get(i)))
                            return false;
                    }
                    return (oldCriteria.getAdults() == adults) && (children == oldCriteria.children)
                            && (infants == oldCriteria.infants) && (travellClass
                            .equalsIgnoreCase(oldCriteria.travellClass));
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            return false;
        }
	}

	/**
	 * Legs match when the origins and destinations are equal ignoring case and
	 * DateUtils.isSameDate accepts the two departure dates. A null criteria2 gives false. A null
	 * criteria1, or a null origin or destination on criteria2, throws a NullPointerException,
	 * which is caught and also gives false.
	 */
	public boolean isCriteriaEqual(SearchCriteria criteria1,
								   SearchCriteria criteria2) {
        Patch patch = HanselCrashReporter.getPatch(MulticitySearchcriteria.class, "isCriteriaEqual", SearchCriteria.class, SearchCriteria.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{criteria1, criteria2}).toPatchJoinPoint()));
        } else {
            try {
                if (criteria2 != null
                        && criteria2.getFrom().equalsIgnoreCase(criteria1.getFrom())
                        && criteria2.getTo().equalsIgnoreCase(criteria1.getTo())
                        && DateUtils.isSameDate(criteria1.getDepartDate(),
                        criteria2.getDepartDate()))
                    return true;
                else
                    return false;
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            return false;
        }
	}
}
