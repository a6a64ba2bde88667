/*
 * Room DAO for the SWPayTable rows that hold orders whose pay status is not yet known.
 */
package com.alrerix.clogic.in.helper.room;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

/**
 * The orders waiting for their pay status (SWPayTable); PayDao_Impl implements it.
 */
@Dao
public interface PayDao {

    /**
     * REPLACE overwrites a row with the same id; a row whose id is 0 gets a new generated id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PayEntity userEntity);

    /**
     * Room deletes by primary key, so only the entity's id has to match.
     */
    @Delete
    void delete(PayEntity userEntity);

    @Query("select * from SWPayTable")
    List<PayEntity> getAll();

    /**
     * The LiveData re-queries and emits again whenever SWPayTable changes.
     */
    @Query("select * from SWPayTable where userId = :userId")
    LiveData<List<PayEntity>> getByUserIdLive(String userId);

    /**
     * Returns a single row, or null when no order has that id.
     */
    @Query("select * from SWPayTable where orderId = :orderId")
    PayEntity findByOrderId(String orderId);
}
