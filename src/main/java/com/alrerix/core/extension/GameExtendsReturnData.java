/*
 * Response model for the game-extends call. Gson fills agetype from the JSON key of the same name.
 */
package com.alrerix.core.extension;

import com.google.gson.annotations.SerializedName;
import com.alrerix.core.model.BaseModel;

public class GameExtendsReturnData extends BaseModel {
    @SerializedName("agetype")
    public String agetype;

    public String getAgeType(){
        return agetype;
    }
}
