/*
 * Declares a member-less marker annotation for parameters; SOURCE retention keeps it visible only
 * to annotation processors, not in compiled classes.
 */
package com.quanetia.android.ct_annotation.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.SOURCE)
public @interface CtPathMap {
}
