/*
 * Plain Java bean whose getters and setters mirror the four fields; data carries the typed payload
 * of each reply.
 */
package com.miritix.skdy.android.base.model;

/** Envelope of every reply: code/status report success, msg holds the messages to show. */
public class BaseRsps<T> {
    /**
     * Boxed, so a field absent from the reply stays null rather than 0.
     */
    private Integer code;
    private Integer status;
    private String[] msg;
    private T data;

    public BaseRsps() {
    }

    /**
     * Wraps one message in a one-element array; code, status and data stay null.
     */
    public BaseRsps(String msg) {
        this.msg = new String[]{msg};
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String[] getMsg() {
        return msg;
    }

    public void setMsg(String[] msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
