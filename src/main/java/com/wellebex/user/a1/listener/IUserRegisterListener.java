/*
 * Callback that passes a Bundle of data when a registration event occurs.
 */
package com.wellebex.user.a1.listener;

import android.os.Bundle;

/**
 * 用户注册相关回调接口
 * */
public interface IUserRegisterListener {

     void  onDoRegisterEvent(Bundle data);
}
