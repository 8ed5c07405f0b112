/*
 * Declares an empty class: no fields, no methods, only the implicit default constructor.
 */
package com.quanetia.android.model.voice;

public class VoiceResponse {

}
