package com.tortedor.menbar.Gallery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortedor.menbar.ContentActivity;
import com.tortedor.menbar.ParentActivity;


class MusicItemClickListener implements AdapterView.OnItemClickListener {

	final MusicActivity activity;

	MusicItemClickListener(MusicActivity activity) {
		this.activity = activity;
	}

	// Every click selects the item; only pictures open a detail screen.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes items directly, matching the adapter.
		ParentActivity.currentItem = activity.items.get(position);
		if (activity.mediaType == 3) {
			Intent intent = new Intent(activity.getApplicationContext(), ContentActivity.class);
			// Empty subtext is passed as the extra.
			intent.putExtra("subtext", "");
			activity.startActivity(intent);
		}
	}

}
