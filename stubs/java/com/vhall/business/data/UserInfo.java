// Stand-in for the Vhall live-webinar SDK (service not rebuilt here): only what the app calls.
package com.vhall.business.data;

/** The signed-in webinar user. */
public class UserInfo {
    public String user_id;
    public String nick_name;
    public String avatar;
}
