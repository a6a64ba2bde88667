/*
 * Keeps one lazily created holder whose Room database exists only after init. Calling getPayDao or
 * getUserDao before init throws NullPointerException because database is still null.
 */
package com.alrerix.clogic.in.helper.room;

import android.arch.persistence.room.Room;
import android.content.Context;

public class LocalDatabaseHolder {
    private static LocalDatabaseHolder instance;

    private SWDataBase database;

    public static LocalDatabaseHolder getInstance() {
        if (instance == null) {
            synchronized (LocalDatabaseHolder.class) {
                if (instance == null) {
                    instance = new LocalDatabaseHolder();
                }
            }
        }
        return instance;
    }

    public PayDao getPayDao() {
        return database.getPayDao();
    }

    /**
     * Every call builds a new database object and replaces the previous one; queries on the main
     * thread are allowed.
     */
    public void init(Context context) {
        database = Room.databaseBuilder(context, SWDataBase.class, "bok_sdk_data_base")
                .allowMainThreadQueries()
                .build();
    }

    public UserDao getUserDao() {
        return database.getUserDao();
    }
}
