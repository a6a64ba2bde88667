package com.alrerix.clogic.in.helper.room;

import android.arch.persistence.room.Dao;

/**
 * The saved-accounts table's DAO; nothing queries it yet.
 */
@Dao
public interface UserDao {
}
