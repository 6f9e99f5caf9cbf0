/*
 * Gson fills result from the JSON "result" key; it stays null when the key is missing.
 */
package com.lorrilio.whatsappstickers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a device registration: result is "success" when the server stored it.
 */
public class ModelFCMUpdate {
    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
