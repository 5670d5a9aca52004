/*
 * Checked exception that carries the status code and message of a server response that reported
 * failure.
 */
package com.brisara.basic.network;

public class ApiException extends Exception {

    public int apiCode;
    public String apiMessage;

    public ApiException(int apiCode, String apiMessage) {
        this.apiCode = apiCode;
        this.apiMessage = apiMessage;
    }
}
