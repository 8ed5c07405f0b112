package model

import android.content.Intent
import android.net.Uri
import android.content.pm.PackageManager
import androidx.browser.customtabs.CustomTabsService
import com.quanetia.android.activity.common.CleartripApplication

/**
 * The browsers CustomTabLoginManager may bind to: every installed app that can open web links and
 * offers the Custom Tabs service. Empty when none does; the login then opens with ACTION_VIEW.
 */
object CustomTabsBrowsers {
    fun getPackageNames(): List<String> {
        val packageManager = CleartripApplication.getContext().packageManager
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
        return packageManager.queryIntentActivities(viewIntent, PackageManager.MATCH_ALL)
            .map { it.activityInfo.packageName }
            .distinct()
            .filter { packageName ->
                val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(packageName)
                packageManager.resolveService(serviceIntent, 0) != null
            }
    }
}
