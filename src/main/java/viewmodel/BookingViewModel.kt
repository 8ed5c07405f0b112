/*
 * Holds login info and custom-tab view state and merges them into stateMediator, which emits a
 * LoginInfoWithViewState pairing each new value with the other source's latest value. startSync
 * fetches login info on the main thread and posts it, then hands customTabLiveData to the
 * navigator's prepare on an IO thread. persistResult opens the login page with the current login
 * info, and clearing the view model disconnects the navigator.
 */
package viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.navigation.LoginInfoProvider
import auth.navigation.LoginNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.model.ClientInfo
import login.model.LoginDataViewState
import login.model.LoginInfo
import login.model.LoginInfoWithViewState

class BookingViewModel(
    private val repository: LoginInfoProvider,
    private val customTabRepository: LoginNavigator, private val clientData: ClientInfo
) : ViewModel() {


    val resultLiveData: MutableLiveData<LoginInfo> by lazy { MutableLiveData<LoginInfo>(null) }
    private val customTabLiveData: MutableLiveData<LoginDataViewState> by lazy {
        MutableLiveData<LoginDataViewState>(
            null
        )
    }

    val stateMediator = MediatorLiveData<LoginInfoWithViewState>()

    init {
        stateMediator.addSource(resultLiveData) {
            // For example, when login info arrives before any tab state, the pair carries that
            // info and a null view state.
            stateMediator.value = LoginInfoWithViewState(it, customTabLiveData.value)
        }

        stateMediator.addSource(customTabLiveData) {
            stateMediator.value = LoginInfoWithViewState(resultLiveData.value, it)
        }
    }


    private fun refresh() {
        val loginInfo = repository.fetchLoginInfo()
        resultLiveData.postValue(loginInfo)
    }

    private fun persistCustomTab() {
        customTabRepository.prepare(clientData, customTabLiveData)
    }

    fun persistResult() {
        // Passes null if no refresh has posted a value yet.
        customTabRepository.openLoginPage(resultLiveData.value)
    }

    fun startSync() {
        viewModelScope.launch(Dispatchers.Main) {
            refresh()
            withContext(Dispatchers.IO) {
                persistCustomTab()
            }
        }
    }

    fun release() {
        customTabRepository.disconnect()
    }

    override fun onCleared() {
        super.onCleared()
        release()
    }
}
