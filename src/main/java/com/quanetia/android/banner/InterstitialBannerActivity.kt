/*
 * Shows a full-screen banner whose texts, logo and app link come from a remote interstitial config
 * object, in English or Arabic depending on the language preference. onCreate reads the
 * show_switch_country extra, sets the layout and calls onLoad, which fills the views and wires
 * three click handlers. The button opens a store listing for the package name kept from the
 * config, and the close view finishes the activity. The switch-country link rewrites country and
 * currency settings, recomputes the base URL and restarts at the home screen.
 */
package com.quanetia.android.banner

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.quanetia.android.R
import com.quanetia.android.activity.common.CleartripApplication
import com.quanetia.android.common.activities.CleartripHomeActivity
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil
import com.quanetia.android.network.constants.NetworkConstants
import com.quanetia.android.utils.CleartripDeviceUtils
import com.quanetia.android.utils.CleartripUtils
import com.quanetia.android.utils.PreferencesManager
import com.clevertap.android.sdk.Utils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

class InterstitialBannerActivity : AppCompatActivity() {

    companion object {
        /**
         * onCreate reads this extra through the same literal string, so the two must stay
         * identical.
         */
        const val SHOW_SWITCH_COUNTRY = "show_switch_country"
    }

    // The layout's views, looked up by id (the synthetic view properties this used are gone).
    private val txtTitle by lazy { requireViewById<TextView>(R.id.txtTitle) }
    private val txtDesc by lazy { requireViewById<TextView>(R.id.txtDesc) }
    private val txtMsg by lazy { requireViewById<TextView>(R.id.txtMsg) }
    private val imgLogo by lazy { requireViewById<ImageView>(R.id.imgLogo) }
    private val txtLogoTitle by lazy { requireViewById<TextView>(R.id.txtLogoTitle) }
    private val txtLogoDesc by lazy { requireViewById<TextView>(R.id.txtLogoDesc) }
    private val btnPlayStore by lazy { requireViewById<Button>(R.id.btnPlayStore) }
    private val txtSwitchCountry by lazy { requireViewById<TextView>(R.id.txtSwitchCountry) }
    private val imgClose by lazy { requireViewById<View>(R.id.imgClose) }

    /**
     * Defaults to false when the extra is absent, which leaves the switch-country link at its
     * layout visibility.
     */
    private var showSwitchCountry = false
    /**
     * Stays empty when the config, its link or its Android entry is null, so both store URLs then
     * end in "id=".
     */
    private var packageNameCustom = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showSwitchCountry = intent.getBooleanExtra("show_switch_country", false)
        // Must run before onLoad, because each lazy view calls requireViewById on first access and
        // throws if no content view is set.
        setContentView(R.layout.activity_interstitial_banner)
        onLoad()
    }

    private fun onLoad() {
        // A null result skips the let block, so the views keep their layout text and no logo is
        // loaded.
        val view = FirebaseRemoteConfigUtil.instance().getInterstitialInfo()
        view?.let {
            // Any language other than English takes the ar fields, and a missing entry, such as a
            // null title.ar, sets that view's text to null.
            if (PreferencesManager.isLanguageSetEnglish()) {
                txtTitle.text = it.title?.en
                txtDesc.text = it.message?.en
                txtMsg.text = it.desc?.en
                // A null logo URL becomes an empty string, so Glide always gets a non-null model.
                Glide.with(this).load(it.appDetails?.logo ?: "").into(imgLogo)
                txtLogoTitle.text = it.appDetails?.name?.en
                txtLogoDesc.text = it.appDetails?.desc?.en
                btnPlayStore.text = it.buttonText?.en
                txtSwitchCountry.text = it.switchCountryText?.en
            } else {
                txtTitle.text = it.title?.ar
                txtDesc.text = it.message?.ar
                txtMsg.text = it.desc?.ar
                Glide.with(this).load(it.appDetails?.logo ?: "").into(imgLogo)
                txtLogoTitle.text = it.appDetails?.name?.ar
                txtLogoDesc.text = it.appDetails?.desc?.ar
                btnPlayStore.text = it.buttonText?.ar
                txtSwitchCountry.text = it.switchCountryText?.ar
            }
            packageNameCustom = it.link?.android ?: ""
        }
        // Only visibility depends on the flag, because the link text was already set from the
        // config.
        if (showSwitchCountry) {
            txtSwitchCountry.visibility = View.VISIBLE
            txtSwitchCountry.paint?.isUnderlineText = true
        }

        btnPlayStore.setOnClickListener {
            // Open the Play Store app, falling back to the web store page
            try {
                // If no app handles the market scheme, startActivity throws
                // ActivityNotFoundException and the https store page is opened instead.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageNameCustom")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageNameCustom")))
            }
        }

        imgClose.setOnClickListener {
            finish()
        }

        // Switch to the India country setup and restart from the home screen
        txtSwitchCountry.setOnClickListener {
            PreferencesManager.instance().setSellCurrency("INR")
            CleartripDeviceUtils.setCountry("IN", this)
            PreferencesManager.instance().setCurrencyPreference("INR")
            CleartripApplication.getInstance().onCountryChange()
            // Recomputed only after the preceding writes and onCountryChange, so it is derived
            // from the stored country preference as it stands after the switch.
            NetworkConstants.BASE_URL = CleartripUtils.getDynamicUrl(PreferencesManager.instance().countryPreference)
            Utils.runOnUiThread(Runnable {
                val intent = Intent(this, CleartripHomeActivity::class.java)
                // CLEAR_TOP with NEW_TASK returns to the home screen and removes activities above
                // it, and finish then closes this banner.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                finish()
            })
        }
    }
}
