package com.quanetia.android.priceDiscovery;

import android.support.v7.app.AppCompatActivity;

/**
 * It has no members, so it behaves as a plain AppCompatActivity.
 */
public class PriceDiscoverySearchCityActivity extends AppCompatActivity{

}
