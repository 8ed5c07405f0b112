/*
 * Declares the login flow: prepare from client data while reporting state through a LiveData, open
 * the page, then disconnect.
 */
package auth.navigation

import androidx.lifecycle.MutableLiveData
import login.model.ClientInfo
import login.model.LoginDataViewState
import login.model.LoginInfo

interface LoginNavigator {
    fun openLoginPage(loginInfo: LoginInfo?)
    fun disconnect()
    fun prepare(clientData: ClientInfo, loginDataViewState: MutableLiveData<LoginDataViewState>)
}
