// Stand-in for the Vhall live-webinar SDK's watch screen (service not rebuilt here): shows which
// webinar was asked for (extras "type" and Serializable "param") and that the stream is not
// available in this build.
package com.vhall.uilibs.watch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.vhall.uilibs.Param;

public class WatchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Param param = (Param) getIntent().getSerializableExtra("param");
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("直播 " + (param == null ? "" : param.webinar_id) + "\n直播服务在此版本中不可用");
        setContentView(text);
    }
}
