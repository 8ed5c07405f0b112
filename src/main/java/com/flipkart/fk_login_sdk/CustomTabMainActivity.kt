/*
 * Runs a login flow inside an activity. It builds the view model from the client data in the
 * launching intent, starts sync on first creation, then reacts to the combined state by showing
 * toasts, persisting the result or finishing. The two result launchers are handed to the helpers
 * that the factory injects. The login launcher turns the returned result into a LoginInfo posted
 * to the view model, and the close launcher ends the flow. The loginDone flag keeps onDestroy from
 * releasing the view model again after finishLogin.
 */
package com.flipkart.fk_login_sdk

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import auth.tabs.SsoLoginInfoProvider
import auth.tabs.CustomTabLoginManager
import com.quanetia.android.R
import login.model.ClientInfo
import login.model.LoginInfo
import login.model.LoginInfoWithViewState
import viewmodel.BookingViewModel
import viewmodel.BookingViewModelFactory

class CustomTabMainActivity : AppCompatActivity() {
    private lateinit var loginViewModel: BookingViewModel
    private lateinit var progressBar: ProgressBar

    /**
     * Set only by finishLogin, so onDestroy skips a second release.
     */
    private var loginDone = false

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity is started.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        showProgressBar()

        // The login app reports success with result code 200
        val loginInfo = if (result.resultCode == 200) {
            // If the nested bundle or either key is missing, deviceId or nonce is null even though
            // authorizedUser is true.
            val loginBundle = result.data?.getBundleExtra("android.intent.extras.fkLoginData")
            val deviceId = loginBundle?.getString("X-SSO-DID")
            val nonce = loginBundle?.getString("X-SSO-UL-ID")
            LoginInfo(authorizedUser = true, deviceId = deviceId, nonce = nonce, showLoader = null)
        } else {
            LoginInfo(authorizedUser = false, deviceId = null, nonce = null, showLoader = null)
        }

        // postValue hands the value to the main thread, so observers see it after this callback
        // returns.
        loginViewModel.resultLiveData.postValue(loginInfo)
    }

    /**
     * Any result from this launch, whatever its code, ends the login.
     */
    private val closeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        finishLogin()
    }

    private fun finishLogin() {
        loginDone = true
        loginViewModel.release()
        finish()
    }

    /**
     * The checks are independent, so one state can both show an error toast and close.
     */
    private fun handleLoginInfo(loginInfoWithViewState: LoginInfoWithViewState) {
        val viewState = loginInfoWithViewState.viewState
        val loginInfo = loginInfoWithViewState.loginInfo

        viewState?.errorMessage?.let {
            if (it.isNotEmpty()) {
                hideProgressBar()
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            }
        }

        if (viewState?.closeActivity == true) {
            hideProgressBar()
            finishLogin()
        }

        // The result is persisted only when the user is authorized and the state asks for the
        // custom tab.
        if (loginInfo?.authorizedUser == true && viewState?.launchCustomTabIntent == true) {
            hideProgressBar()
            loginViewModel.persistResult()
        }

        if (loginInfo?.authorizedUser == false) {
            hideProgressBar()
            Toast.makeText(this, "Unauthorized Access", Toast.LENGTH_SHORT).show()
            finishLogin()
        }
    }

    private fun buildClientInfo(): ClientInfo {
        // A missing bundle or missing keys give a ClientInfo with null fields rather than an
        // error.
        val bundle = intent.extras?.getBundle("EXTRA_CLIENT_DATA")
        val clientName = bundle?.getString("clientName")
        val redirectUri = bundle?.getString("redirectUri")
        val state = bundle?.getString("state")
        return ClientInfo(clientName, redirectUri, state)
    }

    private fun hideProgressBar() {
        if (progressBar.visibility == View.VISIBLE) {
            progressBar.visibility = View.GONE
        }
    }

    private fun setupViewModel() {
        // ViewModelProvider returns the existing view model after recreation, and the factory is
        // used only when none exists yet.
        val appInfoProvider = SsoLoginInfoProvider(this, loginLauncher)
        val customTabManager = CustomTabLoginManager(this, closeLauncher)
        val factory = BookingViewModelFactory(appInfoProvider, customTabManager, buildClientInfo())

        loginViewModel = ViewModelProvider(this, factory).get(BookingViewModel::class.java)
    }

    private fun observeLoginInfo() {
        loginViewModel.stateMediator.observe(this) {
            // Partial states are dropped, so handleLoginInfo always receives both halves non-null.
            if (it == null || it.loginInfo == null || it.viewState == null) return@observe
            handleLoginInfo(it)
        }
    }

    private fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_tabs_activity)

        progressBar = findViewById(R.id.progressBar)

        setupViewModel()
        observeLoginInfo()

        // A restored instance already has a retained view model mid-flow, so sync is not
        // restarted.
        if (savedInstanceState == null) loginViewModel.startSync()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases here only when the activity is destroyed without going through finishLogin.
        if (!loginDone) loginViewModel.release()
        hideProgressBar()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen hides the loader.
        hideProgressBar()
    }
}
