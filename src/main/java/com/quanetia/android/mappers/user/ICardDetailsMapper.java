/*
 * Marks a JSON mapper that yields a list of CardDetails.
 */
package com.quanetia.android.mappers.user;

import com.quanetia.android.mappers.common.IJsonMapper;
import com.quanetia.android.model.users.CardDetails;

import java.util.List;

public interface ICardDetailsMapper extends IJsonMapper<List<CardDetails>> {
}
