/*
 * Holds the mini-game list response as three string fields that Gson fills from the JSON keys
 * named in each SerializedName annotation, alongside whatever BaseReturnData carries; the getters
 * and setters only read and write those fields, and toString prints all three for logging.
 */
package com.alrerix.clogic.in.sdknet.opengame;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class MiniGameListData extends BaseReturnData {

    /**
     * Gson matches the JSON key given here, not the Java field name, so renaming a field keeps the
     * same wire key.
     */
    @SerializedName("minigame")
    private String minigame;

    @SerializedName("minigamestatus")
    private String miniGameStatus;

    @SerializedName("minigameshow")
    private String miniGameShow;

    public void setMinigame(String minigame) {
        this.minigame = minigame;
    }

    public String getMiniGameShow() {
        return miniGameShow;
    }

    public String getMinigame() {
        return minigame;
    }

    public String getMiniGameStatus() {
        return miniGameStatus;
    }

    public void setMiniGameShow(String miniGameShow) {
        this.miniGameShow = miniGameShow;
    }

    @Override
    public String toString() {
        return "MiniGameListReturnData{" +
                "minigame='" + minigame + '\'' +
                ", miniGameStatus='" + miniGameStatus + '\'' +
                ", miniGameShow='" + miniGameShow + '\'' +
                '}';
    }

    public void setMiniGameStatus(String miniGameStatus) {
        this.miniGameStatus = miniGameStatus;
    }
}
