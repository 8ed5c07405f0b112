/*
 * Pairs the login outcome with view instructions.
 */
package login.model

/**
 * The activity ignores any instance where either half is null.
 */
data class LoginInfoWithViewState(val loginInfo: LoginInfo?, val viewState: LoginDataViewState?)
