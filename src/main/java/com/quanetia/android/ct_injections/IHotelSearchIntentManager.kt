/*
 * Navigation contract. Three methods build an Intent from a Context and leave starting it to the
 * caller, and two of them also take the search criteria.
 */
package com.quanetia.android.ct_injections

import android.app.Activity
import android.content.Context
import android.content.Intent

interface IHotelSearchIntentManager {
    fun gotoDetailsPage(context: Context, hsc: IHotelSearchCriteria, model: IHotelDetailModel): Intent
    fun gotoSignInPage(context: Context): Intent
    /**
     * This method takes an Activity and returns no Intent.
     */
    fun gotoWebViewPage(activity: Activity, url: String, colorInt: Int)
    fun gotoShortlistActivity(context: Context, hsc: IHotelSearchCriteria): Intent
}
