package com.quanetia.android.mappers.common;

import com.google.gson.JsonSyntaxException;

/**
 * Maps an Input object to Output Object
 */
public interface IMapper<TInput, TOutput>  {
    /**
     * JsonSyntaxException is unchecked, so callers are never forced to catch it.
     */
    TOutput MapFrom(TInput input) throws JsonSyntaxException;
}
