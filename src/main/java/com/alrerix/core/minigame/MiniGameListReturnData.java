/*
 * Response model for the mini-game list call. Gson fills the three string fields from their JSON
 * keys, and toString prints all of them for logging.
 */
package com.alrerix.core.minigame;

import com.google.gson.annotations.SerializedName;
import com.alrerix.core.model.BaseModel;

public class MiniGameListReturnData extends BaseModel {

    @SerializedName("minigame")
    public  String minigame;

    @SerializedName("minigamestatus")
    public String miniGameStatus;

    @SerializedName("minigameshow")
    public  String miniGameShow;

    public String getMiniGameShow() {
        return miniGameShow ;
    }

    public String getMiniGameStatus() {
        return miniGameStatus;
    }

    /**
     * Prints every field, including minigame, which has no getter and is read through the public
     * field.
     */
    @Override
    public String toString() {
        return "MiniGameListReturnData{" +
                "minigame='" + minigame + '\'' +
                ", miniGameStatus='" + miniGameStatus + '\'' +
                ", miniGameShow='" + miniGameShow + '\'' +
                '}';
    }
}
