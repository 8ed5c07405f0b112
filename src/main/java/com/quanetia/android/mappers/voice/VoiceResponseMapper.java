/*
 * Deserializes a JSON string into a VoiceResponse with the shared serializer, unless a runtime
 * patch is registered for MapFrom(String), whose result then replaces the default one.
 */
package com.quanetia.android.mappers.voice;

import com.quanetia.android.model.voice.VoiceResponse;
import com.quanetia.android.core.utils.CleartripSerializer;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class VoiceResponseMapper implements IVoiceResponseMapper {

    @Override
    public VoiceResponse MapFrom(String json) {
        Patch patch = HanselCrashReporter.getPatch(VoiceResponseMapper.class, "MapFrom", String.class);
        if (patch != null) {
            // Once a patch is found, the serializer is skipped entirely, whatever the patch
            // returns, null included.
            return (VoiceResponse) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{json}).toPatchJoinPoint());
        }
        return CleartripSerializer.deserialize(json, VoiceResponse.class, "VoiceResponse");
    }
}
