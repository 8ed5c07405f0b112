package auth.launcher

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

class LoginLauncher {
    companion object {
        // Starts the custom tab login activity with the client data passed as an extra bundle
        fun startLogin(context: Context,clientName:String,redirectUri:String,state:String) {
            val customTabIntent = Intent().apply {
                // The class is looked up in the context's own package, so startActivity throws
                // ActivityNotFoundException if that activity is not declared there.
                setClassName(context, "com.flipkart.fk_login_sdk.CustomTabMainActivity")
                putExtra("EXTRA_CLIENT_DATA",bundleOf("clientName" to clientName,"redirectUri" to redirectUri,"state" to state))
            }
            context.startActivity(customTabIntent)
        }
    }
}
