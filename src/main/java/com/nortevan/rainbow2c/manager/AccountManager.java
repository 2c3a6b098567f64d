/*
 * Keeps one account session in memory, backed by SharedPrefsManager: the access token, the device
 * key and the current UserAccount. initAccessToken must run first because it assigns accountApi;
 * it then signs in with the stored token or, when none is stored, registers the device for a new
 * account. Both network paths end in updateAccount, which persists the result and posts events on
 * the default EventBus.
 */
package com.nortevan.rainbow2c.manager;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.event.UserChangedEvent;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.net.api.AccountApi;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.DeviceUtils;
import com.nortevan.rainbow2c.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 管理用户的登录状态
 */

public class AccountManager {

  private static AccountManager instance = new AccountManager();
  private AccountApi accountApi;
  private String accessToken;
  private String deviceKey;
  private UserAccount currentAccount;
    /**
     * Counts fallbacks from a failed token sign-in to createNewToken; nothing in this class resets
     * it.
     */
    private int mRequestTokenCount;

    private AccountManager() {
  }

  public static AccountManager getInstance() {
    return instance;
  }

  public final void initAccessToken() {
    String token = getAccessToken();
      Log.e("initAccessToken token", TextUtils.isEmpty(token) ? "empty" : "present");
    accountApi = ApiFactory.getAccountService();
    if (TextUtils.isEmpty(token)) {
      createNewToken();
    } else {
      signInByToken();
    }
  }

  private void signInByToken() {
    accountApi.signInByToken()

        .compose(new CommonTransformer<>())
        .subscribe(new CommonSubscriber<UserAccount>() {
          @Override
          public void onSuccess(UserAccount data) {
            Log.e("signInByToken onSuccess", data.nickName);
            updateAccount(data);

          }

            @Override
            public void onFailure(Throwable e) {
                // Example: after three failed sign-ins the count is 3, so a fourth failure leaves
                // the account untouched.
                if (mRequestTokenCount < 3) {
                    mRequestTokenCount++;
                    createNewToken();
                }

            }
        });
  }

  private void createNewToken() {
    accountApi.createNew(Build.DEVICE,
        getDeviceKey(),
        Build.VERSION.SDK_INT,
        Build.BRAND,
        Build.PRODUCT)
        .compose(new CommonTransformer<>())
        .subscribe(new CommonSubscriber<UserAccount>() {
          @Override
          public void onSuccess(UserAccount data) {
            Log.e("createNew onSuccess", data.nickName);
             updateAccount(data);

          }
        });
  }

  public String getAccessToken() {
    // A null or empty cache reloads from preferences; going through setAccessToken also writes the
    // loaded value back.
    if (TextUtils.isEmpty(accessToken)) {
      setAccessToken(SharedPrefsManager.getAccessToken());
    }
    return accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
    SharedPrefsManager.setAccessToken(accessToken);
  }

  public String getDeviceKey() {
    if (deviceKey == null) {
      deviceKey = DeviceUtils.getDeviceKey();
    }
    return deviceKey;
  }

  /**
   * @param userAccount 用户信息，可为null
   */
  public synchronized void updateAccount(UserAccount userAccount) {
    // A null account becomes a blank UserAccount holding only the current token; this branch
    // persists nothing and posts no UserChangedEvent.
    if (userAccount == null) {
      currentAccount = new UserAccount();
      currentAccount.accessToken = getAccessToken();
    } else {
      currentAccount = userAccount;
        // An empty token in the response keeps the stored one instead of clearing it.
        if (!TextUtils.isEmpty(userAccount.accessToken)) {
            setAccessToken(userAccount.accessToken);
        }
        SharedPrefsManager.setAccountData(GsonUtils.toJson(userAccount));
        EventBus.getDefault().post(new UserChangedEvent(currentAccount));
    }

    // Runs for both branches, so the alias and the posted account reflect either the new or the
    // blank account.
    AppUtils.setJPushAlias(String.valueOf(currentAccount.passportId));
      EventBus.getDefault().post(currentAccount);
  }

  @NonNull
  public UserAccount getCurrentAccount() {
    // Falls back to the JSON saved in preferences, then to a blank account with a new
    // CourseInfoBean, so the result is never null.
    if (currentAccount == null) {
      currentAccount = GsonUtils.parseToBean(SharedPrefsManager.getAccountData(), UserAccount.class);
      if (currentAccount == null) {
        currentAccount = new UserAccount();
        currentAccount.courseInfo = new UserAccount.CourseInfoBean();
      }
    }
    if (currentAccount == null){
      currentAccount = new UserAccount();
    }
    return currentAccount;
  }
}
