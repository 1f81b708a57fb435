// Stand-in for the face verification SDK's factory (com.alipay.face.api), written for this project.
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
