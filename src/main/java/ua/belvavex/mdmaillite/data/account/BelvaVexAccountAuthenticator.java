/*
 * Handles AccountManager requests for "ua.belvavex" accounts. addAccount always answers with an
 * intent for LoginActivity. getAuthToken first tries the cached token, then a token requested with
 * the stored password, and opens the login screen only if both give nothing.
 * getAccountRemovalAllowed keeps the base class's answer and, when that answer is a plain yes,
 * starts sign-out through the DataManager.
 */
package ua.belvavex.mdmaillite.data.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.data.remote.TokenHelper;
import ua.belvavex.mdmaillite.ui.account.LoginActivity;

/**
 * Authenticator for "ua.belvavex" accounts; the operations that only return null offer no result
 * of their own.
 */
public class BelvaVexAccountAuthenticator extends AbstractAccountAuthenticator {

  /**
   * Application context used both to build the LoginActivity intents and to reach AccountManager
   * in getAuthToken.
   */
  private final Context context;
  /**
   * Used only to sign out once account removal has been allowed.
   */
  private final DataManager dataManager;

  public BelvaVexAccountAuthenticator(Context context,DataManager dataManager) {
    super(context);
      this.context = context;
      this.dataManager = dataManager;
    }

  @Override
  public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures,
      Bundle options) throws NetworkErrorException {
    // No account is created here; the intent goes back under KEY_INTENT so AccountManager can
    // start the login screen. The account type travels under the token-type extra key.
    final Intent intent = new Intent(context, LoginActivity.class);
    intent.putExtra("ua.belvavex.EXTRA_TOKEN_TYPE", accountType);
    intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
    Bundle reply = new Bundle();
    // Caller options are copied first, so the KEY_INTENT written after them replaces any value
    // they carry under that key.
    if (options != null) {
      reply.putAll(options);
    }
    reply.putParcelable(AccountManager.KEY_INTENT, intent);
    return reply;
  }

  @Override
  public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
      throws NetworkErrorException {
    return null;
  }

  @Override
  public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) throws NetworkErrorException {
    Bundle reply = super.getAccountRemovalAllowed(response, account);
    // Sign-out starts only when the base reply is a bare true with no intent attached; a reply
    // that asks for user interaction first leaves local data alone. The result of the sign-out is
    // not examined, and the reply is returned unchanged either way.
    if(reply != null && reply.containsKey(AccountManager.KEY_BOOLEAN_RESULT)
        && !reply.containsKey(AccountManager.KEY_INTENT)
        && reply.getBoolean(AccountManager.KEY_BOOLEAN_RESULT))
        dataManager.signOut().subscribe();
      return reply;
  }

  @Override
  public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
    return null;
  }

  @Override
  public String getAuthTokenLabel(String authTokenType) {
    return null;
  }

  @Override
  public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options)
      throws NetworkErrorException {
    final AccountManager am = AccountManager.get(context);

    // peekAuthToken reads only the token AccountManager has cached for this type and makes no
    // request.
    String authToken = am.peekAuthToken(account, authTokenType);
    if (TextUtils.isEmpty(authToken)) {
      // Fallback for a missing token: if a password is stored, a fresh token is requested with it;
      // with no password this step is skipped and the login screen follows.
      final String password = am.getPassword(account);
      if (!TextUtils.isEmpty(password)) {
        authToken = TokenHelper.requestToken(context, account.name, password);
      }
    }

    // A token from either source gives the success bundle of account name, type and token.
    if (!TextUtils.isEmpty(authToken)) {
      final Bundle result = new Bundle();
      result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
      result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
      result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
      return result;
    }

    // No token could be obtained, so the login screen is returned instead, with the response
    // forwarded so it can answer the original caller.
    final Intent intent = new Intent(context, LoginActivity.class);
    intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
    intent.putExtra("ua.belvavex.EXTRA_TOKEN_TYPE", authTokenType);
    final Bundle bundle = new Bundle();
    bundle.putParcelable(AccountManager.KEY_INTENT, intent);
    return bundle;
  }

  @Override
  public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
    return null;
  }

  @Override
  public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options)
      throws NetworkErrorException {
    return null;
  }
}
