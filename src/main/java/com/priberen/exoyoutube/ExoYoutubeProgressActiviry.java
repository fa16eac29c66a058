package com.priberen.exoyoutube;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.priberen.mathtrain.preferences.VideoQualityPreference;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Plays the YouTube video that the intent's data names (ytv://VIDEO_ID): asks the video-info
 * service for the video's streams, picks the one in the chosen quality and plays it.
 */
public class ExoYoutubeProgressActiviry extends Activity {

  /** Default shared preference holding the info service's URL, to which the video id is added. */
  public static final String INFO_URL_PREF_KEY = "youtube_info_url";
  public static final String DEFAULT_INFO_URL = "https://www.youtube.com/get_video_info?video_id=";

  protected VideoView mVideoView;
  protected TextView mStateView;

  @Override
  protected void onCreate(Bundle pSavedInstanceState) {
    super.onCreate(pSavedInstanceState);
    setContentView(R.layout.player_activity);
    mVideoView = (VideoView) findViewById(R.id.surface_view);
    mStateView = (TextView) findViewById(R.id.player_state_view);
    mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer pPlayer) {
        mStateView.setVisibility(View.GONE);
      }
    });
    new QueryYouTubeTask().execute(new VideoId(getIntent().getData().getHost()));
  }

  private static String read(String pUrl) throws Exception {
    InputStream in = new URL(pUrl).openStream();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    in.close();
    return out.toString("UTF-8");
  }

  /** Finds the stream to play; null where the service can't be reached or offers none. */
  private class QueryYouTubeTask extends AsyncTask<YouTubeId, ProgressUpdateInfo, Uri> {

    @Override
    protected Uri doInBackground(YouTubeId... pIds) {
      publishProgress(new ProgressUpdateInfo(getString(com.priberen.mathtrain.R.string.player_loading)));
      try {
        String infoUrl = PreferenceManager.getDefaultSharedPreferences(ExoYoutubeProgressActiviry.this)
            .getString(INFO_URL_PREF_KEY, DEFAULT_INFO_URL);
        // The answer is form-encoded, as a query string is.
        Uri info = Uri.parse("?" + read(infoUrl + Uri.encode(pIds[0].getId())));
        String streamMap = info.getQueryParameter("url_encoded_fmt_stream_map");
        if (!"ok".equals(info.getQueryParameter("status")) || TextUtils.isEmpty(streamMap)) {
          return null;
        }
        Format wanted = new Format(VideoQualityPreference.getSelectedValue(ExoYoutubeProgressActiviry.this));
        String[] streams = streamMap.split(",");
        Uri chosen = Uri.parse("?" + streams[0]);
        for (String stream : streams) {
          Uri entry = Uri.parse("?" + stream);
          if (wanted.equals(new Format(entry.getQueryParameter("itag")))) {
            chosen = entry;
            break;
          }
        }
        publishProgress(new ProgressUpdateInfo(getString(com.priberen.mathtrain.R.string.player_starting)));
        return Uri.parse(chosen.getQueryParameter("url"));
      } catch (Exception e) {
        return null;
      }
    }

    @Override
    protected void onProgressUpdate(ProgressUpdateInfo... pValues) {
      mStateView.setText(pValues[0].mMsg);
    }

    @Override
    protected void onPostExecute(Uri pStreamUri) {
      if (pStreamUri == null) {
        mStateView.setText(com.priberen.mathtrain.R.string.player_error);
        return;
      }
      mVideoView.setVideoURI(pStreamUri);
      mVideoView.start();
    }
  }
}
