/*
 * Deserializes a JSON array into a list of CardDetails through the shared serializer, or hands the
 * call to a runtime patch when one is registered for MapFrom(String).
 */
package com.quanetia.android.mappers.user;

import com.quanetia.android.model.users.CardDetails;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.List;

@HanselInclude
public class CardDetailsMapper implements ICardDetailsMapper {

    @Override
    public List<CardDetails> MapFrom(String json) {
        Patch patch = HanselCrashReporter.getPatch(CardDetailsMapper.class, "MapFrom", String.class);
        if (patch != null) {
            return (List<CardDetails>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{json}).toPatchJoinPoint());
        }
        // The anonymous TypeToken subclass keeps the generic element type at runtime, whereas
        // passing List.class would lose CardDetails to erasure.
        return CleartripSerializer.deserialize(json, new TypeToken<List<CardDetails>>() {
        }.getType(), "CardDetailsMapper");
    }
}
