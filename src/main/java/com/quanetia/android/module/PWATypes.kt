/*
 * Command names that JavaScript sends in the "type" field, matched by constant name.
 */
package com.quanetia.android.module

enum class PWATypes {
    FLIGHTS_HOME, TRIGGER_APP_RELAUNCH, HOTELS_HOME, SHARE, BUS_HOME, HOTEL_SRP, OPEN_PLANNER,
    NAVIGATE_URL,RATE_US_DIALOG, ONSTART_BRANEREN_SDK, OPEN_TRAIN_MAN_MYTRIPS, LOAD_EXTERNAL_PAGE
}
