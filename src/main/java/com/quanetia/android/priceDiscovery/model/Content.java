/*
 * Holds one price record as seven fields (three strings and four doubles), two static comparators
 * and an equality test on to that ignores case. Every getter, setter, comparator method and equals
 * first asks HanselCrashReporter for a patch registered under the class, the method name and the
 * parameter types. When a patch is returned, the call goes to patch.apply with the current object
 * as target and the method's own body is skipped, so a patched setter never writes its field.
 * Without a patch, each method falls through to plain field access or to the comparison shown
 * below it.
 */
package com.quanetia.android.priceDiscovery.model;

import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Comparator;

@HanselInclude
public class Content {
	private String dt;
	private double pr;
	private String al;
	private double opr;
	private double price;
	private String to;
	private double analyticsPrice;

	public String getDt() {
	    // A null parameter-type array is how methods without arguments are looked up. The patch
	    // result is cast straight to String, so a patch that returns another type throws
	    // ClassCastException here.
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "getDt", null);
	    if (patch != null) {
	        return (String) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
	    }
	    return this.dt;
	}

	public void setDt(String dt) {
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "setDt", new Class[]{String.class});
	    if (patch != null) {
	        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dt}).toPatchJoinPoint());
	        return;
	    }
	    this.dt = dt;
	}

	public double getPr() {
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "getPr", null);
	    if (patch != null) {
	        // Conversions.doubleValue turns the patch's Object result back into a primitive double
	        // for the return.
	        return Conversions.doubleValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
	    }
	    return this.pr;
	}

	public void setPr(double pr) {
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "setPr", new Class[]{Double.TYPE});
	    if (patch != null) {
	        // The primitive is boxed into a Double because patch arguments travel as an Object
	        // array. Because of the early return, pr keeps its old value when a patch exists.
	        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Double(pr)}).toPatchJoinPoint());
	        return;
	    }
	    this.pr = pr;
	}

	public String getAl() {
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "getAl", null);
	    if (patch != null) {
	        return (String) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
	    }
	    return this.al;
	}

	public void setAl(String al) {
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "setAl", new Class[]{String.class});
	    if (patch != null) {
	        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{al}).toPatchJoinPoint());
	        return;
	    }
	    this.al = al;
	}

	public double getOpr() {
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "getOpr", null);
	    if (patch != null) {
	        return Conversions.doubleValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
	    }
	    return this.opr;
	}

	public void setOpr(double opr) {
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "setOpr", new Class[]{Double.TYPE});
	    if (patch != null) {
	        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Double(opr)}).toPatchJoinPoint());
	        return;
	    }
	    this.opr = opr;
	}

	public double getPrice() {
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "getPrice", null);
	    if (patch != null) {
	        return Conversions.doubleValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
	    }
	    return this.price;
	}

	public void setPrice(double price) {
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "setPrice", new Class[]{Double.TYPE});
	    if (patch != null) {
	        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Double(price)}).toPatchJoinPoint());
	        return;
	    }
	    this.price = price;
	}

	public String getTo() {
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "getTo", null);
	    if (patch != null) {
	        return (String) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
	    }
	    return this.to;
	}

	public void setTo(String to) {
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "setTo", new Class[]{String.class});
	    if (patch != null) {
	        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{to}).toPatchJoinPoint());
	        return;
	    }
	    this.to = to;
	}

	public double getAnalyticsPrice() {
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "getAnalyticsPrice", null);
	    if (patch != null) {
	        return Conversions.doubleValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
	    }
	    return this.analyticsPrice;
	}

	public void setAnalyticsPrice(double analyticsPrice) {
	    Patch patch = HanselCrashReporter.getPatch(Content.class, "setAnalyticsPrice", new Class[]{Double.TYPE});
	    if (patch != null) {
	        patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Double(analyticsPrice)}).toPatchJoinPoint());
	        return;
	    }
	    this.analyticsPrice = analyticsPrice;
	}

	/**
	 * Sorts in ascending order by getPr. For example, pr 1200 against 950 returns 1, so the 950
	 * record comes first. Because the values are read through the getters, a patched getPr also
	 * changes the order.
	 */
	public static final Comparator<Content> PRICE_COMPARATOR = new Comparator<Content>() {
		public int compare(Content a, Content b) {
            // The lookup uses getClass(), which is the anonymous comparator's own class, with
            // Object parameter types matching the erased compare signature. This keeps it keyed
            // apart from the helper a below.
            Patch patch = HanselCrashReporter.getPatch(getClass(), "compare", Object.class, Object.class);
            if (patch != null) {
                return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{a, b}).toPatchJoinPoint()));
            }
            return a(a, b);
        }

        // Orders by fare (pr), lowest first
        public int a(Content a, Content b) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", Content.class, Content.class);
            if (patch != null) {
                return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{a, b}).toPatchJoinPoint()));
            }
            // Explicit comparisons are used instead of subtraction, which would truncate a double
            // difference to an int. If either pr is NaN, both tests fail and 0 is returned, so the
            // pair counts as equal.
            if (a.getPr() > b.getPr()) {
				return 1;
			}
			if (a.getPr() < b.getPr()) {
				return -1;
			}
			return 0;
		}
	};

	/**
	 * Has the same structure as PRICE_COMPARATOR but is keyed on the difference opr - pr.
	 */
	public static final Comparator<Content> DISCOUNT_COMPARATOR = new Comparator<Content>() {
		public int compare(Content a, Content b) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "compare", Object.class, Object.class);
            if (patch != null) {
                return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{a, b}).toPatchJoinPoint()));
            }
            return a(a, b);
        }

		// Orders by discount (opr - pr), smallest first
		public int a(Content a, Content b) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", Content.class, Content.class);
            if (patch != null) {
                return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{a, b}).toPatchJoinPoint()));
            }
            // Worked example: opr 1500 and pr 1200 give 300, while opr 1000 and pr 950 give 50.
            // Since 300 > 50, it returns 1, and the record with the smaller difference sorts
            // first. Each getter is called up to twice per comparison.
            if (a.getOpr() - a.getPr() > b.getOpr() - b.getPr()) {
				return 1;
			}
			if (a.getOpr() - a.getPr() < b.getOpr()	- b.getPr()) {
				return -1;
			}
			return 0;
		}
	};

	@Override
	public boolean equals(Object o) {

        Patch patch = HanselCrashReporter.getPatch(Content.class, "equals", Object.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{o}).toPatchJoinPoint()));
        }
        // Equality depends only on to, compared without regard to case. Arguments that are not
        // Content, including null, fail instanceof and return false.
        try{
			// The other object's value goes through getTo, while this side reads the field
			// directly and so bypasses any patch on getTo. If the other value is null,
			// NullPointerException is caught, reported through handleException, and the method
			// ends in false. If only this.to is null, equalsIgnoreCase(null) returns false.
			if(o instanceof Content && ((Content) o).getTo().equalsIgnoreCase(to)){
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}

		return false;
	}
}
