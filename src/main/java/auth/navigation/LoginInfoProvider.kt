/*
 * Supplies login info on request; implementations may return null.
 */
package auth.navigation

import login.model.LoginInfo

interface LoginInfoProvider {
    fun fetchLoginInfo(): LoginInfo?
}
