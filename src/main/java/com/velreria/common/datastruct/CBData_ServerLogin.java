/*
 * Server login callback data filled by parsing a table string with setTable.
 */
package com.velreria.common.datastruct;

public class CBData_ServerLogin extends CallBackDataStruct
{
    /**
     * 用服务器传来的数据初始化该结构
     */
    public void SetRequestMsg(String str_data)
    {
        setTable(str_data);
    }
}
