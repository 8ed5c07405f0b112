/*
 * Suspending contract for reading, adding and removing shortlisted hotels; reads return Long ids
 * while removal takes a String id.
 */
package com.quanetia.android.ct_injections

interface HotelShortListRepository {
    suspend fun getShortList(): Set<Long>
    suspend fun addToShortList(shortListed: ShortListRepoModel)
    suspend fun removeFromShortList(id: String)
}
