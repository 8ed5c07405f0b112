/*
 * An empty activity that adds nothing to AppCompatActivity.
 */
package com.quanetia.android.priceDiscovery;

import androidx.appcompat.app.AppCompatActivity;

public class PriceDiscoverySearchCityActivity extends AppCompatActivity{

}
