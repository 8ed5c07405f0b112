/*
 * Instructions to the activity for the view.
 */
package login.model

/**
 * The activity treats a null flag the same as false.
 */
data class LoginDataViewState(
    val launchCustomTabIntent: Boolean?,
    val errorMessage: String?,
    val closeActivity: Boolean?
)
