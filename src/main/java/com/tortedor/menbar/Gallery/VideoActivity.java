/*
 * Plays one clip or audio item in portrait with standard playback controls, taking its location
 * from the path extra. It shows a translucent loading dialog, then starts two helper threads that
 * are given this activity.
 */
package com.tortedor.menbar.Gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.tortedor.menbar.R;

import java.io.File;

public class VideoActivity extends Activity {
	
	VideoView videoView;
	MediaController mediaController;
	String path;
	Dialog progressDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		setRequestedOrientation(
		           ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		path = getIntent().getStringExtra("path");
		Log.d("pathVideo", path);
		
		videoView=(VideoView)findViewById(R.id.videoView1);
		mediaController = new MediaController(this);
		// Anchoring to the VideoView places the controller over the video.
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		
		// Play a local file when it exists, otherwise stream the path as a URI.
		File videoFile = new File(path);
		if (videoFile.exists())
		videoView.setVideoPath(path);
		else videoView.setVideoURI(Uri.parse(path));
		
		videoView.requestFocus();
		videoView.start();
		// isMusic is MusicActivity's static flag, so the list opened last decides; audio entries
		// get a fixed background image.
		if(MusicActivity.isMusic){
			videoView.setBackgroundResource(R.drawable.ic_video_background);
		}
		progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.progressdialog);
		// Cancelable, so Back can close the dialog.
		progressDialog.setCancelable(true);
		TextView textView = (TextView) progressDialog.findViewById(R.id.textView1);
		textView.setText(this.getString(R.string.load));
		progressDialog.show();
		
		// Both threads receive this activity and can reach progressDialog through it.
		new ShowDialogThread(this).start();
		new DismissDialogThread(this).start();
	}
	 	
	
}
