/*
 * Replaces the list adapter of the activity held by an RssFeedTask with a fresh one built over
 * that activity's items, then reports success with a toast.
 */
package com.tortedor.menbar.Gallery;

import android.widget.Toast;

import com.tortedor.menbar.R;

import adapter.FileNames;
import adapter.PictureAdapter;

class AdapterRefreshTask implements Runnable {
	
	final RssFeedTask updateTask;
	
	AdapterRefreshTask(RssFeedTask updateTask) {
		this.updateTask = updateTask;
	}

	@Override
	public void run() {
		// Media type 3 means pictures and gets a PictureAdapter; any other value gets the
		// FileNames adapter, the same split MusicActivity.initViews uses.
		if (updateTask.activity.mediaType == 3) {
			updateTask.activity.pictureAdapter = new PictureAdapter(updateTask.activity.items, updateTask.activity);
			updateTask.activity.listView.setAdapter(updateTask.activity.pictureAdapter);
			updateTask.activity.pictureAdapter.notifyDataSetChanged();
		}else{
			updateTask.activity.musicAdapter = new FileNames( updateTask.activity.items,  updateTask.activity);
			updateTask.activity.listView.setAdapter(updateTask.activity.musicAdapter);
			updateTask.activity.musicAdapter.notifyDataSetChanged();
		}
		Toast.makeText(updateTask.activity.getApplicationContext(), updateTask.activity.getString(R.string.update_successfulled), Toast.LENGTH_LONG).show();
	}

}
