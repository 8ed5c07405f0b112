// Stand-in for the Hansel code-patch SDK: the shape of a pushed patch; none is ever handed out.
package io.hansel.pebbletracesdk.codepatch.patch;

import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

public interface Patch {
    Object apply(PatchJoinPoint joinPoint);

    Class<?> getClassForPatch();

    String getMethodForPatch();
}
