/*
 * Fixes the JSON mapper's output to a string-keyed LinkedTreeMap of Country values.
 */
package com.quanetia.android.mappers.common;

import com.quanetia.android.model.users.Country;
import com.google.gson.internal.LinkedTreeMap;

public interface ICountryMapper extends IJsonMapper<LinkedTreeMap<String,Country>>{
}
