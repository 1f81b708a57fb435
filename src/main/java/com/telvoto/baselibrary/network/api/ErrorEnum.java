package com.telvoto.baselibrary.network.api;

/** Reply codes of the API server. */
public enum ErrorEnum {
    SUCCESS_200(200);

    private final int code;

    ErrorEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
