/*
 * Handles Android AccountManager requests for the app's account type. Every override first asks
 * HanselCrashReporter for a patch registered under its own name and parameter types. If one is
 * found, the call and its arguments go to that patch and its result is cast back; otherwise the
 * built-in branch runs. In the built-in branches, adding an account and updating credentials hand
 * back an Intent for the sign-in activity, feature queries answer false, account removal signs the
 * user out, and the remaining operations throw or return null. The Context given to the
 * constructor is shared by the branches that build intents, load strings or sign out.
 */
package com.quanetia.android.accounts;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.Logger;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CleartripAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Used as the component context for sign-in intents, to load the sign-in title string and as
     * the argument to the sign-out helper.
     */
    private Context context;

    /**
     * The same context goes both to the framework base class and to the field.
     */
    public CleartripAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse resp, String accountType) {
        // The lookup key is the class, the method name and the exact parameter types in order, so
        // these must stay in step with the signature. The argument array given to the patch
        // follows the same order.
        Patch patch = HanselCrashReporter.getPatch(CleartripAuthenticator.class, "editProperties", AccountAuthenticatorResponse.class, String.class);
        if (patch != null) {
            return (Bundle) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{resp, accountType}).toPatchJoinPoint());
        } else {
            // With no patch, editing account properties is not supported and the call fails.
            throw new UnsupportedOperationException();
        }

    }

    /**
     * This method is used as a check for cleartrip existing
    * users
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, final Bundle options) throws NetworkErrorException {
        Patch patch = HanselCrashReporter.getPatch(CleartripAuthenticator.class, "addAccount", AccountAuthenticatorResponse.class, String.class, String.class, String[].class, Bundle.class);
        if (patch != null) {
            return (Bundle) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response, accountType, authTokenType, requiredFeatures, options}).toPatchJoinPoint());
        } else {
            // The AccountManager comes from the application-wide context rather than the stored
            // field.
            final AccountManager accountManager = AccountManager.get(CleartripApplication.getContext());
            Account[] existingAccounts=accountManager.getAccountsByType("com.quanetia.android.account");
            // A sign-in intent is added only when no account of this type exists yet. With one or
            // more accounts, options goes back unchanged and no screen is launched, so the app
            // keeps at most one account of this type.
            if(existingAccounts.length==0){
                Intent intent = new Intent(this.context, CleartripSigninOrRegisterActivity.class);
                intent.putExtra("screenStyle", "normal");
                intent.putExtra("goTo", "addAccount");
                // Unlike the update path below, this path always asks for a password and names the
                // screen and destination through extras.
                intent.putExtra("isPasswordMandatory", true);
                intent.putExtra("screenTitle", this.context.getString(R.string.sign_in));
                intent.putExtra("authtokenType", authTokenType);
                // The response travels with the intent so the sign-in activity can report the new
                // account back to AccountManager.
                intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
                // The caller's own options bundle is modified in place. If options is null, this
                // line throws a NullPointerException, but only when no account exists.
                options.putParcelable(AccountManager.KEY_INTENT, intent);
            }

            // When this bundle holds KEY_INTENT, AccountManager starts that activity. Without it,
            // the caller gets back only what it sent.
            return options;
        }

    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        Patch patch = HanselCrashReporter.getPatch(CleartripAuthenticator.class, "confirmCredentials", AccountAuthenticatorResponse.class, Account.class, Bundle.class);
        if (patch != null) {
            return (Bundle) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response, account, options}).toPatchJoinPoint());
        } else {
            // With no patch, the method returns null and never uses the response.
            return null;
        }

    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        Patch patch = HanselCrashReporter.getPatch(CleartripAuthenticator.class, "getAuthToken", AccountAuthenticatorResponse.class, Account.class, String.class, Bundle.class);
        if (patch != null) {
            return (Bundle) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response, account, authTokenType, options}).toPatchJoinPoint());
        } else {
            // Without a patch, tokens can't be fetched through AccountManager and callers get this
            // exception.
            throw new UnsupportedOperationException();
        }

    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        Patch patch = HanselCrashReporter.getPatch(CleartripAuthenticator.class, "getAuthTokenLabel", String.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{authTokenType}).toPatchJoinPoint());
        } else {
            // No label is defined for any token type unless a patch supplies one.
            throw new UnsupportedOperationException();
        }

    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        Patch patch = HanselCrashReporter.getPatch(CleartripAuthenticator.class, "updateCredentials", AccountAuthenticatorResponse.class, Account.class, String.class, Bundle.class);
        if (patch != null) {
            return (Bundle) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response, account, authTokenType, options}).toPatchJoinPoint());
        } else {
            // Reopens the sign-in activity for an existing account with its name prefilled.
            // confirmCredentials is set to false to mark this as an update rather than a
            // confirmation.
            final Intent intent = new Intent(this.context, CleartripSigninOrRegisterActivity.class);
            intent.putExtra("username", account.name);
            intent.putExtra("authtokenType", authTokenType);
            intent.putExtra("confirmCredentials", false);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            // A fresh bundle is built here. The caller's options are ignored on this path, unlike
            // in addAccount.
            final Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }

    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        Patch patch = HanselCrashReporter.getPatch(CleartripAuthenticator.class, "hasFeatures", AccountAuthenticatorResponse.class, Account.class, String[].class);
        if (patch != null) {
            return (Bundle) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response, account, features}).toPatchJoinPoint());
        } else {
            // Reports that no requested feature is supported, for any account and any feature
            // list, empty or not.
            final Bundle result = new Bundle();
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            return result;
        }

    }

    /**
     * This api should logout the user when the account is removed
     */
    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) throws NetworkErrorException {
        Patch patch = HanselCrashReporter.getPatch(CleartripAuthenticator.class, "getAccountRemovalAllowed", AccountAuthenticatorResponse.class, Account.class);
        if (patch != null) {
            return (Bundle) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response, account}).toPatchJoinPoint());
        } else {
            // Runs only when a patch is absent, each time the system asks whether the account may
            // be removed.
            Logger.log("CHECK", "getAccountRemovalAllowed " + account.name);
            // The app's session is cleared before removal is even confirmed. The sign-out
            // therefore happens regardless of what the base class answers.
            CleartripUtils.signOut(this.context);
            // The framework's default reply, which allows removal, is what the system receives.
            return super.getAccountRemovalAllowed(response, account);
        }

    }
}
