package com.priberen.mathtrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.priberen.exoyoutube.ExoYoutubeProgressActiviry;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Plays through the video-info stand-in, started over a folder with two formats of one video. */
public class PlayTest extends AppTestBase {
	static Process standIn;
	static String base;

	@BeforeClass
	public static void startStandIn() throws Exception {
		File videos = Files.createTempDirectory("videos").toFile();
		new File(videos, "mEntalArit3").mkdir();
		Files.write(new File(videos, "mEntalArit3/18.mp4").toPath(), new byte[] { 18 });
		Files.write(new File(videos, "mEntalArit3/22.mp4").toPath(), new byte[] { 22 });
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/VideoInfoServer.java",
				String.valueOf(port), videos.getPath()).inheritIO().start();
		base = "http://127.0.0.1:" + port;
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				if (i > 300)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.destroy();
	}

	/** Starts the player at the given quality and waits until it plays or shows an error. */
	static ExoYoutubeProgressActiviry play(Intent intent, int quality) throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("list_video_quality", quality)
				.putString(ExoYoutubeProgressActiviry.INFO_URL_PREF_KEY, base + "/get_video_info?video_id=").commit();
		ExoYoutubeProgressActiviry player = Robolectric.buildActivity(ExoYoutubeProgressActiviry.class, intent).setup().get();
		for (int i = 0; i < 200 && uri(player) == null && !message(player).equals(player.getString(R.string.player_error)); i++) {
			Thread.sleep(50);
			idle();
		}
		return player;
	}

	static String uri(ExoYoutubeProgressActiviry player) {
		return shadowOf((VideoView) player.findViewById(com.priberen.exoyoutube.R.id.surface_view)).getVideoURIString();
	}

	static String message(ExoYoutubeProgressActiviry player) {
		return ((TextView) player.findViewById(com.priberen.exoyoutube.R.id.player_state_view)).getText().toString();
	}

	@Test
	public void tapPlaysChosenFormatAndMarksSeen() throws Exception {
		MainActivity activity = launch().get();
		tap(activity, "Mental arithmetic");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExoYoutubeProgressActiviry.class.getName(), started.getComponent().getClassName());
		assertEquals("ytv://mEntalArit3", started.getDataString());
		assertEquals(View.VISIBLE, row(activity, "Mental arithmetic").findViewById(R.id.seen).getVisibility());
		assertEquals("1", column("isSeen", "Mental arithmetic"));
		assertEquals(base + "/videos/mEntalArit3/22.mp4", uri(play(started, 0)));

		tap(activity, "Algebra");
		tap(activity, "Factoring");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("0", column("isSeen", "Factoring"));
	}

	@Test
	public void qualityNotOfferedPlaysFirstStream() throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("ytv://mEntalArit3"));
		assertEquals(base + "/videos/mEntalArit3/18.mp4", uri(play(intent, 2)));
	}

	@Test
	public void unknownVideoShowsErrorAndPlaysNothing() throws Exception {
		ExoYoutubeProgressActiviry player = play(new Intent(Intent.ACTION_VIEW, Uri.parse("ytv://nOSuchVideo")), 0);
		assertEquals(player.getString(R.string.player_error), message(player));
		assertNull(uri(player));
	}
}
