// Stand-in for the outside YouTube player library that MainActivity opens below API 16, which no
// registry here serves: a plain Activity that only shows the video id of its ytv:// data.
package com.keyes.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OpenYouTubePlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getData().getHost());
        setContentView(view);
    }
}
