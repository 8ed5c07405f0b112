package com.quanetia.android.mappers.common;

/**
 * Json Object will always be of the source type (Eg: String )
 * @param <TOutput> Output object Type
 */
public interface IJsonMapper<TOutput> extends IMapper<String, TOutput> {
}
