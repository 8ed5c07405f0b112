package com.quanetia.android.core.utils;

/**
 * The flight search criteria as the core utilities name it. It is the same search as
 * com.quanetia.android.utils.SearchCriteria, so a criteria read through these utilities can be
 * used wherever that one is expected.
 */
public class SearchCriteria extends com.quanetia.android.utils.SearchCriteria {

    private static final long serialVersionUID = 1L;
}
