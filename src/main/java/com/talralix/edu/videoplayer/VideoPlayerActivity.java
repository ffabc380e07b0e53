/*
 * Plays the media at the launching intent's data URI in the layout's VideoView as soon as the
 * activity is created.
 */
package com.talralix.edu.videoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.talralix.edu.czinglbmobile.R;

/** 播放器：播放 intent 的 data 所指的视频或音频 */
public class VideoPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talralix_player_main);
		// The layout must be set first, or findViewById finds no view.
		VideoView videoView = (VideoView) findViewById(R.id.vv);
		videoView.setVideoURI(getIntent().getData());
		// VideoView accepts start() before preparing and begins playback once prepared.
		videoView.start();
	}
}
