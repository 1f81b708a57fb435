// Stand-in for the face verification SDK's callback (com.alipay.face.api), written for this project.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
