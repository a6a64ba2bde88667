/*
 * Room row for one saved account: login name, password, token, login type and auto-login flag,
 * keyed by a generated id.
 */
package com.alrerix.clogic.in.helper.room;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A saved account (SWUserTable), as SWDataBase_Impl creates the table.
 */
@Entity(tableName = "SWUserTable")
public class SWUserEntity {
    /**
     * An id of 0 on insert lets Room assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int autoLogin;
    public String password;
    public String userName;
    public String token;
    public int loginType;
    public long updateTime;
}
