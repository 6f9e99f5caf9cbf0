/*
 * Gson fills status from the JSON "status" key; if the key is missing it stays null, so compare
 * with "success".equals(getStatus()).
 */
package com.lorrilio.whatsappstickers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Plain answer of the web API: status is "success" when the request was accepted.
 */
public class ApiResponse {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
