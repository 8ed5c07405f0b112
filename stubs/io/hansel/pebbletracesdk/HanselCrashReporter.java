// Stand-in for the Hansel code-patch SDK, a service that pushes code into the app at run time.
// No patch is ever registered here, so every patched method runs its own body.
package io.hansel.pebbletracesdk;

import io.hansel.pebbletracesdk.codepatch.patch.Patch;

public final class HanselCrashReporter {
    private HanselCrashReporter() {
    }

    public static Patch getPatch(Class<?> owner, String method, Class<?>... parameterTypes) {
        return null;
    }
}
