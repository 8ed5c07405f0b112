/*
 * Empty type with no fields or methods, so instances carry no data.
 */
package com.quanetia.android.model.users;

public class ResourcesNew {
}
