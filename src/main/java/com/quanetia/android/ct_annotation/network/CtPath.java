/*
 * Declares a parameter annotation with one required string value; SOURCE retention means the
 * compiler drops it, so only annotation processors read it.
 */
package com.quanetia.android.ct_annotation.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.SOURCE)
public @interface CtPath {
  String value();
}
