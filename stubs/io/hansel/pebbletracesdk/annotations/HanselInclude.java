// Stand-in for the Hansel code-patch SDK: marks a class as patchable.
package io.hansel.pebbletracesdk.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface HanselInclude {
}
