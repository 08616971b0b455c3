/*
 * Package-private message lets APICallback read the Gson-parsed error body's "message" field
 * directly.
 */
package com.renlano.network;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("message")
    String message;

}
