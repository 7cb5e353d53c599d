package com.prirerex.xiaoyi.net;

/**
 * The server's reply envelope: code 1 is success, msg the message to show, data the payload.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    /**
     * Null when the reply carries no data; getData returns it unchecked.
     */
    public T data;

    public T getData() {
        return data;
    }
}
