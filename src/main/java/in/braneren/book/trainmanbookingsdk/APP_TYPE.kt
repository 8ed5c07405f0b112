package `in`.braneren.book.trainmanbookingsdk

/**
 * Environment a launch targets: PRODUCTION uses the live partner host, STAGING its uat host
 * (see SdkConfig.baseUrl).
 */
enum class APP_TYPE {
    PRODUCTION,
    STAGING
}
