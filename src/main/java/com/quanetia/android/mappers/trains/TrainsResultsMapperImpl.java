/*
 * Turns a JSON string into a TrainsResults object through the shared serializer, unless a runtime
 * patch is registered for MapFrom(String); in that case the patch's result is returned and the
 * serializer is never called.
 */
package com.quanetia.android.mappers.trains;

import com.quanetia.android.model.trains.TrainsResults;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.google.gson.JsonSyntaxException;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Implementation for ITrainsResultsMapper
 */
@HanselInclude
public class TrainsResultsMapperImpl implements ITrainsResultsMapper {
    /**
     * The declared JsonSyntaxException is Gson's unchecked exception, so callers are not forced to
     * catch it.
     */
    @Override
    public TrainsResults MapFrom(String json) throws JsonSyntaxException {
        Patch patch = HanselCrashReporter.getPatch(TrainsResultsMapperImpl.class, "MapFrom", String.class);
        if (patch != null) {
            return (TrainsResults) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{json}).toPatchJoinPoint());
        }
        return CleartripSerializer.deserialize(json, TrainsResults.class,"TrainsResults");
    }
}
