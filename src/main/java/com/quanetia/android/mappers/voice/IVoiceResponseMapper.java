/*
 * Marks a JSON mapper whose result type is VoiceResponse.
 */
package com.quanetia.android.mappers.voice;

import com.quanetia.android.mappers.common.IJsonMapper;
import com.quanetia.android.model.voice.VoiceResponse;

public interface IVoiceResponseMapper extends IJsonMapper<VoiceResponse> {
}
