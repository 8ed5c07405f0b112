package com.quanetia.android.model.trains;

/**
 * Train search reply, as mapped by TrainsResultsMapperImpl. No caller reads a member of it, so it
 * holds none.
 */
public class TrainsResults {
}
