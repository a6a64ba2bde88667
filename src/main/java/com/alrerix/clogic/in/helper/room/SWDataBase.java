package com.alrerix.clogic.in.helper.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/**
 * The SDK's local database; Room opens SWDataBase_Impl under this type (LocalDatabaseHolder).
 */
@Database(entities = {SWUserEntity.class, PayEntity.class}, version = 1, exportSchema = false)
public abstract class SWDataBase extends RoomDatabase {

    public abstract PayDao getPayDao();

    public abstract UserDao getUserDao();
}
