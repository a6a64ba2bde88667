/*
 * Empty UserDao that keeps the database it is given and runs no queries.
 */
package com.alrerix.clogic.in.helper.room;

import android.arch.persistence.room.RoomDatabase;

/**
 * The UserDao that SWDataBase_Impl creates.
 */
public class UserDaoImpl implements UserDao {
    private final RoomDatabase database;

    public UserDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
