/*
 * Lists the analytics providers the code can name: Clevertap, GA and Branch.
 */
package com.quanetia.analytics

enum class AnalyticsTypes {
    Clevertap,
    GA,
    Branch
}
