// Stand-in for the Vhall live-webinar SDK (service not rebuilt here): only what the app calls.
package com.vhall.uilibs;

import java.io.Serializable;

/** Which webinar to watch, with its password. */
public class Param implements Serializable {
    public String watchId = "";
    public String webinar_id = "";
    public String key = "";
}
