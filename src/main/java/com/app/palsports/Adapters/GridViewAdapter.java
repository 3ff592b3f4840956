/*
 * Feeds an AdapterView with square video cards, each showing a thumbnail, a title and a
 * description. getView inflates a card only when no recycled view is offered, and stores the
 * card's child views in a Holder tag that later calls reuse. The video list sits in a static
 * field, so all instances share the list passed in last.
 */
package com.app.palsports.Adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.app.mxi.snapgoal.bean.recentvideolist;
import com.app.mxi.snapgoal.bean.videolist;
import com.app.palsports.R;
import com.app.palsports.VolleyUtils.AppController;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

	public static ArrayList<recentvideolist> recentvideo_array = new ArrayList<recentvideolist>();
	Activity activity;
	int height;
	LayoutInflater inflator;
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();

	public GridViewAdapter(Activity activity, int height,
			ArrayList<recentvideolist> my_videoList) {
		this.activity = activity;
		this.height = height;
		recentvideo_array = my_videoList;
		Log.v("###", "recentvideo_array : " + recentvideo_array);
	}

	public GridViewAdapter(Activity activity, ArrayList<videolist> my_videoList) {
	}

	public int getCount() {
		return recentvideo_array.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Fetches the inflater from the activity on the first call and keeps it.
		if (inflator == null) {
			inflator = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		if (imageLoader == null)
			imageLoader = AppController.getInstance().getImageLoader();

		if (convertView == null) {
			// Inflated with a null parent, so layout params on the item's root are not applied.
			// The thumbnail's size is set explicitly below.
			convertView = inflator.inflate(R.layout.videos_item, null);
			holder = new Holder();
			holder.recent_tv_vidName = (TextView) convertView
					.findViewById(R.id.recent_tv_vidName);
			holder.recent_tv_vidDesc = (TextView) convertView
					.findViewById(R.id.recent_tv_vidDesc);
			holder.recent_iv_vidImage = (NetworkImageView) convertView
					.findViewById(R.id.recent_iv_vidImage);
			// The tag carries the holder, so a recycled convertView skips the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Makes the thumbnail square at height by height pixels: a height of 200 gives 200 by 200.
		holder.recent_iv_vidImage.setLayoutParams(new RelativeLayout.LayoutParams(
				height, height));
		holder.recent_iv_vidImage
				.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.recent_iv_vidImage
				.setImageUrl(recentvideo_array.get(position).image_url,
						imageLoader);
		holder.recent_tv_vidName.setText(recentvideo_array
				.get(position).video_title);
		holder.recent_tv_vidDesc.setText(recentvideo_array
				.get(position).video_des);
		return convertView;
	}

	/**
	 * A plain holder object, because BaseAdapter has no ViewHolder type of its own.
	 */
	private static class Holder {
		public TextView recent_tv_vidName, recent_tv_vidDesc;
		NetworkImageView recent_iv_vidImage;

	}

}
