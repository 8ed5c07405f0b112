/*
 * Holds a train itinerary plus two optional IDs, fills them from passenger and train fields and a
 * string map, and turns the object into a string through CleartripSerializer. Every public method
 * except the constructor first asks HanselCrashReporter for a patch registered under this class,
 * its method name and its parameter types. If a patch exists, the patch runs with this object and
 * the call's arguments, and the method's own body is skipped. The itinerary created in the
 * constructor is what setItineraryValues writes into, so that method needs it non-null.
 */
package com.quanetia.android.model.trains;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.text.TextUtils;

import com.quanetia.android.core.utils.CleartripSerializer;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

@HanselInclude
public class ItineraryTrainObj {
    /**
     * Created in the constructor and replaced only through setItinerary; a null set here makes
     * setItineraryValues throw NullPointerException at its first write.
     */
    private TrainsItineraryDetails itinerary;
    /**
     * Stays null until setAffiliate_id is called, either directly or from setItineraryValues when
     * the map has a non-empty value.
     */
    private String affiliate_id;
    private String pub_id;

    public ItineraryTrainObj() {
        itinerary = new TrainsItineraryDetails();
    }

    public TrainsItineraryDetails getItinerary() {
        // A null parameter-type argument is how the no-argument methods are looked up; no patch
        // found means the field is returned directly.
        Patch patch = HanselCrashReporter.getPatch(ItineraryTrainObj.class, "getItinerary", null);
        if (patch != null) {
            // The patch's return value is cast and returned in place of the field, which is not
            // read on this path.
            return (TrainsItineraryDetails) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        return itinerary;
    }

    public void setItinerary(TrainsItineraryDetails itinerary) {
        Patch patch = HanselCrashReporter.getPatch(ItineraryTrainObj.class, "setItinerary",
                TrainsItineraryDetails.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{itinerary})
                    .toPatchJoinPoint());
            // Returning here means the assignment below never runs, so a patch fully replaces the
            // setter.
            return;
        }
        this.itinerary = itinerary;
    }

    /**
     * mHashMap must be non-null because containsKey is called on it; the string fields are stored
     * exactly as given, with no checks.
     */
    public void setItineraryValues(String adt, String chd,
                                   String snrm, String snrf, String dt,
                                   String qta, String cls, String ip,
                                   String tn, String frm, String to,
                                   String sf, HashMap<String, String> mHashMap) {
        // The type list must match the parameter order exactly (twelve Strings, then HashMap) or
        // the lookup keys on a different signature.
        Patch patch = HanselCrashReporter.getPatch(ItineraryTrainObj.class, "setItineraryValues", String.class,
                String.class, String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, String.class, String.class, String.class, HashMap.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{adt, chd, snrm, snrf, dt, qta, cls, ip, tn, frm, to, sf, mHashMap})
                    .toPatchJoinPoint());
            return;
        }
        this.itinerary.setAdt(adt);
        this.itinerary.setChd(chd);
        this.itinerary.setSnrm(snrm);
        this.itinerary.setSnrf(snrf);
        this.itinerary.setDt(dt);
        this.itinerary.setQta(qta);
        this.itinerary.setCls(cls);
        this.itinerary.setIp(ip);

        // Each chained getter must return non-null or this throws NullPointerException; only the
        // one nested tr and one nested t are written, each with sequence "1".
        this.itinerary.getTrs().getTr().setSeq("1");
        this.itinerary.getTrs().getTr().getTs().getT().setFrm(frm);
        this.itinerary.getTrs().getTr().getTs().getT().setTo(to);
        this.itinerary.getTrs().getTr().getTs().getT().setTn(tn);
        this.itinerary.getTrs().getTr().getTs().getT().setSf(sf);
        this.itinerary.getTrs().getTr().getTs().getT().setSeq("1");

        // An absent key, a null value or "" leaves affiliate_id unchanged, because
        // TextUtils.isEmpty is true for null and for length 0. For example, {"affiliate_id": ""}
        // keeps the earlier value, while {"affiliate_id": "42"} sets "42". The setter is called,
        // so a patch on setAffiliate_id also applies here.
        if (mHashMap.containsKey("affiliate_id") && !TextUtils.isEmpty(mHashMap.get("affiliate_id"))) {
            setAffiliate_id(mHashMap.get("affiliate_id"));
        }

        // Same rule as affiliate_id: only a present, non-empty value overwrites pub_id.
        if (mHashMap.containsKey("pub_id") && !TextUtils.isEmpty(mHashMap.get("pub_id"))) {
            setPub_id(mHashMap.get("pub_id"));
        }
    }

    public String getAffiliate_id() {
        Patch patch = HanselCrashReporter.getPatch(ItineraryTrainObj.class, "getAffiliate_id", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        return affiliate_id;
    }

    public void setAffiliate_id(String affiliate_id) {
        Patch patch = HanselCrashReporter.getPatch(ItineraryTrainObj.class, "setAffiliate_id", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{affiliate_id})
                    .toPatchJoinPoint());
            return;
        }
        this.affiliate_id = affiliate_id;
    }

    public String getPub_id() {
        Patch patch = HanselCrashReporter.getPatch(ItineraryTrainObj.class, "getPub_id", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        return pub_id;
    }

    public void setPub_id(String pub_id) {
        Patch patch = HanselCrashReporter.getPatch(ItineraryTrainObj.class, "setPub_id", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{pub_id})
                    .toPatchJoinPoint());
            return;
        }
        this.pub_id = pub_id;
    }

    public String getJSONString() {
        Patch patch = HanselCrashReporter.getPatch(ItineraryTrainObj.class, "getJSONString", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        // Passes this object, its class and the fixed name "ItineryTrain" to CleartripSerializer
        // and returns the resulting string.
        return CleartripSerializer.serialize(this, ItineraryTrainObj.class,
                "ItineryTrain");
    }
}
