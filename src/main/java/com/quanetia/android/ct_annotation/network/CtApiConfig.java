/*
 * Declares a method-level annotation with one required string value; with SOURCE retention it
 * exists only for annotation processors, never at runtime.
 */
package com.quanetia.android.ct_annotation.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.SOURCE)
public @interface CtApiConfig {
  String value();
}
