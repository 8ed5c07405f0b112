package com.quanetia.analytics

/*
Common interface for the app
 */
interface CleartripAppInterface {

    /**
     * No arguments are passed, so implementers supply their own context.
     */
    fun onCreate()

}
