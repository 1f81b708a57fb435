// Stand-in for the face verification SDK's result (com.alipay.face.api), written for this project.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String msg;
}
