/*
 * Converts a JSON string into a User through the shared serializer. If a runtime patch is
 * registered for MapFrom(String), the call goes to that patch with this instance and the json as
 * its only argument, and the returned object is cast to User.
 */
package com.quanetia.android.mappers.user;

import com.quanetia.android.model.users.User;
import com.quanetia.android.core.utils.CleartripSerializer;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class UserMapper implements IUserMapper {
    @Override
    public User MapFrom(String json) {
        Patch patch = HanselCrashReporter.getPatch(UserMapper.class, "MapFrom", String.class);
        if (patch != null) {
            return (User) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{json}).toPatchJoinPoint());
        }
        return CleartripSerializer.deserialize(json, User.class,"UserMapper");
    }
}
