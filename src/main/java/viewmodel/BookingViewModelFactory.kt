/*
 * Builds BookingViewModel instances for a ViewModelProvider from one fixed login provider,
 * navigator and client info, so every view model it creates shares these three objects.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import auth.navigation.LoginInfoProvider
import auth.navigation.LoginNavigator
import login.model.ClientInfo

class BookingViewModelFactory(
    private val repository: LoginInfoProvider,
    private val customTabRepository: LoginNavigator,
    private val  clientInfo: ClientInfo
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True for BookingViewModel or a supertype such as ViewModel; any unrelated class throws.
        return if (modelClass.isAssignableFrom(BookingViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            BookingViewModel(repository, customTabRepository, clientInfo) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
