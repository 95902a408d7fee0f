/*
 * Applies the results of the background loader threads to the owner card's views on the thread
 * that created this handler. Message what selects the media kind (1 picture set, 2 video, 3 news
 * thumbnail) and arg1 the slot. Each message therefore touches only that slot's views and reads
 * only the bitmap array entry the loader filled before sending. A null bitmap gets a default
 * background in place of the image.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.bramedor.res.R;
import com.bramedor.yy.vr.model.VideoItem;

class ViewUpdateHandler extends Handler {

	final VariousVrCard owner;
	
	ViewUpdateHandler(VariousVrCard owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		
		switch (message.what) {
			// Every picture message hides the spinner and shows the layout, so the layout appears
			// as soon as the first slot finishes.
			case 1:
				// 图集
				owner.pictureProgress.setVisibility(View.GONE);
				owner.pictureLayout.setVisibility(View.VISIBLE);
				// Slots 0 to 2 map to picture1 to picture3, and any other arg1 changes only the
				// visibility.
				if (message.arg1 == 0) {
					// Height is a third of the width left after the small gap, e.g. width 1080 and
					// gap 30 give 350 px.
					int height = (int) ((owner.containerWidth - owner.smallGap) / 3.0F);
					ViewGroup.LayoutParams params = owner.picture1.getLayoutParams();
					params.height = height;
					owner.picture1.setLayoutParams(params);
					if (owner.pictureBitmaps[0] != null) {
						owner.picture1.setImageBitmap(owner.pictureBitmaps[0]);
						// Clicks are wired only when a bitmap exists, so default placeholders do
						// not respond to taps.
						owner.picture1.setOnClickListener(owner);
					} else
						owner.picture1.setBackgroundResource(R.drawable.variousvr_pic_res_default);
				} else if (message.arg1 == 1) {
					int height = (int) ((owner.containerWidth - owner.smallGap) / 3.0F);
					ViewGroup.LayoutParams params = owner.picture2.getLayoutParams();
					params.height = height;
					owner.picture2.setLayoutParams(params);
					if (owner.pictureBitmaps[1] != null) {
						owner.picture2.setImageBitmap(owner.pictureBitmaps[1]);
						owner.picture2.setOnClickListener(owner);
					} else
						owner.picture2.setBackgroundResource(R.drawable.variousvr_pic_res_default);
				} else if (message.arg1 == 2) {
					int height = (int) ((owner.containerWidth - owner.smallGap) / 3.0F);
					ViewGroup.LayoutParams params = owner.picture3.getLayoutParams();
					params.height = height;
					owner.picture3.setLayoutParams(params);
					if (owner.pictureBitmaps[2] != null) {
						owner.picture3.setImageBitmap(owner.pictureBitmaps[2]);
						owner.picture3.setOnClickListener(owner);
					} else
						owner.picture3.setBackgroundResource(R.drawable.variousvr_pic_res_default);
				}
				break;
			case 2:
				// 视频
				owner.videoProgress.setVisibility(View.GONE);
				owner.videoLayout.setVisibility(View.VISIBLE);
				// Only two video slots exist, so arg1 of 2 or more changes nothing beyond the
				// visibility switch.
				if (message.arg1 == 0) {
					// Divides the remaining width by 3.6 and truncates, e.g. width 1080 and medium
					// gap 40 give 288 px.
					int height = (int) ((owner.containerWidth - owner.mediumGap) / 3.6);
					ViewGroup.LayoutParams params = owner.videoPicture1.getLayoutParams();
					params.height = height;
					owner.videoPicture1.setLayoutParams(params);
					if (owner.videoBitmaps[0] != null) {	
						owner.videoPicture1.setImageBitmap(owner.videoBitmaps[0]);
						owner.videoTitle1.setText(((VideoItem) owner.videos.get(0)).getTitle());
						// A duration equal to the literal "暂无" hides the time badge instead of
						// showing it.
						if (((VideoItem) owner.videos.get(0)).getDuration().equals("暂无"))
							owner.videoTimeBg1.setVisibility(View.GONE);
						else {
							owner.videoTimeBg1.setVisibility(View.VISIBLE);
							owner.videoTime1.setText(((VideoItem) owner.videos.get(0)).getDuration());
						}
						// Title, duration and touch listener are set in both branches, so a failed
						// poster still leaves a usable entry, with only the picture source
						// differing.
						owner.videoContent1.setOnTouchListener(owner);
					} else {
						owner.videoPicture1.setBackgroundResource(R.drawable.knowledge_mapping_movie_unkown_poster);
						owner.videoTitle1.setText(((VideoItem) owner.videos.get(0)).getTitle());
						if (((VideoItem) owner.videos.get(0)).getDuration().equals("暂无"))
							owner.videoTimeBg1.setVisibility(View.GONE);
						else {
							owner.videoTimeBg1.setVisibility(View.VISIBLE);
							owner.videoTime1.setText(((VideoItem) owner.videos.get(0)).getDuration());
						}
						owner.videoContent1.setOnTouchListener(owner);
					}
				} else if (message.arg1 == 1) {
					int height = (int) ((owner.containerWidth - owner.mediumGap) / 3.6);
					ViewGroup.LayoutParams params = owner.videoPicture2.getLayoutParams();
					params.height = height;
					owner.videoPicture2.setLayoutParams(params);
					if (owner.videoBitmaps[1] != null) {	
						owner.videoPicture2.setImageBitmap(owner.videoBitmaps[1]);
						owner.videoTitle2.setText(((VideoItem) owner.videos.get(1)).getTitle());
						if (((VideoItem) owner.videos.get(1)).getDuration().equals("暂无"))
							owner.videoTimeBg2.setVisibility(View.GONE);
						else {
							owner.videoTimeBg2.setVisibility(View.VISIBLE);
							owner.videoTime2.setText(((VideoItem) owner.videos.get(1)).getDuration());
						}
						owner.videoContent2.setOnTouchListener(owner);
					} else {
						owner.videoPicture2.setBackgroundResource(R.drawable.knowledge_mapping_movie_unkown_poster);
						owner.videoTitle2.setText(((VideoItem) owner.videos.get(1)).getTitle());
						if (((VideoItem) owner.videos.get(1)).getDuration().equals("暂无"))
							owner.videoTimeBg2.setVisibility(View.GONE);
						else {
							owner.videoTimeBg2.setVisibility(View.VISIBLE);
							owner.videoTime2.setText(((VideoItem) owner.videos.get(1)).getDuration());
						}
						owner.videoContent2.setOnTouchListener(owner);
					}
				}
				break;
			case 3:
				// 新闻缩略图
				if (message.arg1 == 0) {
					// News thumbnails have no fallback: a null bitmap leaves the icon as it was,
					// and this kind has no progress or visibility change.
					if (owner.newsBitmaps[0] != null)
						owner.newsIcon1.setImageBitmap(owner.newsBitmaps[0]);
				} else if (message.arg1 == 1) {
					if (owner.newsBitmaps[1] != null)
						owner.newsIcon2.setImageBitmap(owner.newsBitmaps[1]);
				} else if (message.arg1 == 2) {
					if (owner.newsBitmaps[2] != null)
						owner.newsIcon3.setImageBitmap(owner.newsBitmaps[2]);
				}
				break;
		}
	}
}
