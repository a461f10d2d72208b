/*
 * Login callback data that adds the user name under the key user_name.
 */
package com.velreria.common.datastruct;

public class CBData_PlatformLogin extends CallBackDataStruct
{
    /**
     * 设置用户名
     */
    public void setUserName(String username)
    {
        setData("user_name", username);
    }
}
