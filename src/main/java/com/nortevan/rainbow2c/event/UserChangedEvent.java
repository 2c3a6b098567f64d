/*
 * Holds the UserAccount given at construction in a final field; AccountManager.updateAccount posts
 * one after storing new account data.
 */
package com.nortevan.rainbow2c.event;

import com.nortevan.rainbow2c.bean.UserAccount;

/**
 * 用户信息更新后发出
 */

public class UserChangedEvent {
  private final UserAccount mAccount;

  public UserAccount getAccount() {
    return mAccount;
  }

  public UserChangedEvent(UserAccount account) {
    mAccount = account;
  }
}
