/*
 * Maps a JSON string to a TripList with the shared serializer; when a runtime patch exists for
 * MapFrom(String), the call goes to that patch with this instance and the json argument, and its
 * result is cast to TripList.
 */
package com.quanetia.android.mappers.trips;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.core.utils.CleartripSerializer;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class TripListMapper implements ITripListMapper {

    @Override
    public TripList MapFrom(String json) {
        // The lookup is keyed by this class, the literal name "MapFrom" and String.class, so these
        // must be kept in step with the method's signature.
        Patch patch = HanselCrashReporter.getPatch(TripListMapper.class, "MapFrom", String.class);
        if (patch != null) {
            return (TripList) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{json}).toPatchJoinPoint());
        }
        return CleartripSerializer.deserialize(json, TripList.class,"TripListMapper");
    }
}
