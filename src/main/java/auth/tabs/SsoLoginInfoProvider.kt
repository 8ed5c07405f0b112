/*
 * Checks whether a specific SSO activity in another app resolves. If it does, the method launches
 * it through the result launcher and returns null, so the data arrives in the launcher's callback.
 * Otherwise it returns a fixed LoginInfo at once.
 */
package auth.tabs

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import auth.navigation.LoginInfoProvider
import login.model.LoginInfo

class SsoLoginInfoProvider(private val context: Context,private val resultLauncher:ActivityResultLauncher<Intent>) :
    LoginInfoProvider {
    override fun fetchLoginInfo(): LoginInfo? {
        val ssoActivityIntent = Intent("com.flipkart.android.FETCH_DATA").apply {
            setPackage("com.flipkart.android")
            setClassName("com.flipkart.android", "com.flipkart.android.activity.FkSSOActivity")
        }
        // resolveActivity uses the ResolveInfoFlags overload from Android 13 (TIRAMISU) on, and
        // the int-flag form before it.
        val loginInfo: LoginInfo?
        val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) context.packageManager.resolveActivity(
            ssoActivityIntent, PackageManager.ResolveInfoFlags.of(0)
        ) else context.packageManager.resolveActivity(ssoActivityIntent, 0)
        if (packageInfo != null) {
            resultLauncher.launch(ssoActivityIntent)
            loginInfo = null
        } else {
            loginInfo = LoginInfo(true, null,null,true)
        }
        return loginInfo
    }
}
