/*
 * Adapts a list of MediaUploadWatcher items to grid cells, followed by up to two add slots for
 * picture and video while the item count is below maxCount. Each cell is inflated once, its child
 * views cached in a ViewHolder keyed by getViewIds, and rebound on every getView call. The
 * progress bar's tag records what a cell stands for: ADD_PICTURE_TAG, ADD_VIDEO_TAG or the item
 * position as an Integer. Image and play views are tagged with the cell root, so the click
 * handlers find the holder, read that tag, and either notify the MediaActionListener or ask the
 * item to show its full content.
 */
package com.ralrotix.kongchepei.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrotix.kongchepei.DrawableIds;
import com.ralrotix.kongchepei.LayoutRes;
import com.ralrotix.kongchepei.ViewIds;
import com.ralrotix.kongchepei.image.GroupPhoto;
import com.ralrotix.kongchepei.image.PhotoLoader;
import com.ralrotix.kongchepei.media.MediaTypeResolver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UploadMediaAdapter extends BaseAdapter
	implements View.OnClickListener, View.OnLongClickListener {
	
	/**
	 * Compared by equals against the progress bar tag to tell add slots apart from item positions.
	 */
	public static final Integer ADD_VIDEO_TAG = Integer.valueOf(1024);
	public static final Integer ADD_PICTURE_TAG = Integer.valueOf(1025);
	
	private final LayoutInflater inflater;
	protected Activity activity;
    
    /**
     * Holds MediaUploadWatcher items; addItem, getCount and getItem lock on this list itself.
     */
    private List items = new ArrayList();
	protected PhotoLoader mediaWatcher;
	protected MediaTypeResolver uploadHelper;
	private int maxCount = Integer.MAX_VALUE;
	private boolean longClickEnabled = false;
	
	/**
	 * Keys for LazyViewHolder's map; subclasses can override getViewIds to cache further ids.
	 */
	private Integer[] viewIds = new Integer[] {
		
		ViewIds.media_item_main,
		ViewIds.item_backgroud,
		ViewIds.video_play,
		ViewIds.video_downloading,
		ViewIds.shot_time,
	};
	
	private boolean canUploadPicture = false;
	private boolean canUploadVideo = false;
	private boolean showShotTime = true;

	protected MediaActionListener listener;
	
	public UploadMediaAdapter(Activity activity, PhotoLoader mediaWatcher, MediaTypeResolver uploadHelper) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);

		this.mediaWatcher = mediaWatcher;
		this.uploadHelper = uploadHelper;
	}
	

	public int getMediaCount() {
		return items.size();
	}
	
    public void addItem(MediaUploadWatcher item) {
		synchronized (items) {
			items.add(item);
		}
    }
    
	public void setListener(MediaActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Cells are recycled, so every bind first resets visibility, tags and listeners before filling
	 * in content.
	 */
	protected void bindItemView(ViewHolder holder, int position){
		
		SparseArray<View> views = holder.getViews();

		View viewMediaItem = views.get(ViewIds.media_item_main);
		ImageView imageView = (ImageView)views.get(ViewIds.item_backgroud);
		ImageView playView = (ImageView)views.get(ViewIds.video_play);
		ProgressBar progressBar = (ProgressBar)views.get(ViewIds.video_downloading);
		TextView shotTime = (TextView)views.get(ViewIds.shot_time);
		
		playView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		shotTime.setVisibility(View.INVISIBLE);
		
		// Tagging these children with the cell root lets findMediaItem resolve them without
		// walking parents.
		playView.setTag(viewMediaItem);
		imageView.setTag(viewMediaItem);
		
		imageView.setOnClickListener(this);
		playView.setOnClickListener(this);
		progressBar.setOnClickListener(this);
		
		if (longClickEnabled) {
			imageView.setOnLongClickListener(this);
			playView.setOnLongClickListener(this);
			progressBar.setOnLongClickListener(this);
		}
		
		// Positions 0 to size-1 are items, size is the first add slot (picture if allowed, else
		// video) and size+1 the video slot; with 3 items and both options on, position 3 is
		// picture and 4 is video.
		if (position == items.size() + 1) {
			
			imageView.setImageResource(DrawableIds.upload_video);
			progressBar.setTag(ADD_VIDEO_TAG);
			
		} else if (position == items.size()) {
			
			if (canUploadPicture) {
				imageView.setImageResource(DrawableIds.upload_pic);
				progressBar.setTag(ADD_PICTURE_TAG);
				
			} else 	if (canUploadVideo) {
				imageView.setImageResource(DrawableIds.upload_video);
				progressBar.setTag(ADD_VIDEO_TAG);
				
			} else {
				// getCount adds no add slot when both options are off, so this branch is not
				// expected.
				Log.e("JFUploadMediaAdapter", "position = mMediaWatchers.size(), but can't capture image or video!");
			}
		} else {//位置介于0和mMediaWatchers之间
			
			MediaUploadWatcher item = (MediaUploadWatcher)getItem(position);
			item.showThumbnail(imageView);
			
			if (showShotTime) {
				GroupPhoto groupPhoto = item.getImageInfo();
				
				if (groupPhoto != null) {
					// shot time is stored as epoch milliseconds
					String time = groupPhoto.time;
					// Values shorter than 12 characters are not shown; when showShotTime is true
					// but no time is shown, the label stays INVISIBLE rather than GONE.
					if (!TextUtils.isEmpty(time) && time.length() >= 12) {
						// Formats with the device's default locale and time zone.
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
						shotTime.setText(dateFormat.format(Long.parseLong(time)));
						shotTime.setVisibility(View.VISIBLE);
					}
				}				
			} else {
				shotTime.setVisibility(View.GONE);
			}
			
			if (item.hasContent()) {
				
				// Types 0 and 2 show the play icon, type 1 the progress bar, and any other value
				// neither.
				switch (item.getMediaType()) {
				case 0:
				case 2:
					playView.setVisibility(View.VISIBLE);
					break;
					
				case 1:
					progressBar.setVisibility(View.VISIBLE);
					break;
				}
			}

			// This position is what onClick and onLongClick later pass to getItem.
			progressBar.setTag(Integer.valueOf(position));
		}
    }
	
	public void setUploadOptions(boolean canUploadPicture, boolean canUploadVideo) {
		this.canUploadPicture = canUploadPicture;
		this.canUploadVideo = canUploadVideo;
	}
	
	protected Integer[] getViewIds() {
		return viewIds;
	}
	
	protected ViewHolder createViewHolder() {
		return new LazyViewHolder(this);
	}
	
	@Override
	public int getCount() {
		synchronized (items) {
			
			int count = items.size();
			if (count < maxCount) {
				
				if (canUploadPicture)
					++count;
				
				if (canUploadVideo)
					++count;
			}
			return count;
		}
	}

	@Override
	public Object getItem(int position) {
		synchronized (items) {
			// Add-slot positions return null.
			return position < items.size() ? items.get(position) : null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		ViewHolder holder;
		
		// New cells fill the id map once through findViewById; recycled cells reuse the holder
		// stored in their tag.
		if (view == null) {
			view = inflater.inflate(LayoutRes.waybill_media_item, parent, false);
			holder = createViewHolder();
			SparseArray<View> views = holder.getViews();
			
			for (int i = 0; i < views.size(); i++) {
				Integer key = views.keyAt(i);
				View viewWithId = view.findViewById(key);
				views.put(key, viewWithId);
			}
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		
		bindItemView(holder, position);
		return view;
	}

	/**
	 * Image and play views carry the root in their tag; other views such as the progress bar walk
	 * up to the first ancestor tagged with a ViewHolder, else null.
	 */
	private View findMediaItem(View v) {
		Object tag = v.getTag();
		if (tag instanceof View)
			return (View)tag;
		Object parent = v.getParent();
		while (parent instanceof View) {
			View p = (View)parent;
			if (p.getTag() instanceof ViewHolder)
				return p;
			parent = p.getParent();
		}
		return null;
	}

	@Override
	public void onClick(View v) {

		View viewMediaItem = findMediaItem(v);
		
		if (viewMediaItem != null) {
			
			SparseArray<View> views = ((ViewHolder) viewMediaItem.getTag()).getViews();
			
			ProgressBar progressBar = (ProgressBar)views.get(ViewIds.video_downloading);
			ImageView playButton = (ImageView)views.get(ViewIds.video_play);
			Integer tag = (Integer)progressBar.getTag();
			
			// Add requests pass getMediaCount, the index the new item will take.
			if (ADD_PICTURE_TAG.equals(tag)) {
				if (listener != null)
					listener.onPictureRequested(getMediaCount());
				
			} else if (ADD_VIDEO_TAG.equals(tag)) {
				if (listener != null)
					listener.onVideoRequested(getMediaCount());
				
			} else {//position < mMediaWatchers.size()					
				MediaUploadWatcher item = (MediaUploadWatcher)getItem((Integer)tag);
				// When the item reports it handled the request, the cell switches from play icon
				// to progress bar.
				if (item != null && item.showFullInfo(progressBar, playButton)) {
						progressBar.setVisibility(View.VISIBLE);
						playButton.setVisibility(View.INVISIBLE);
				}
			}
		}	
	}

	@Override
	public boolean onLongClick(View v) {
		
		View viewMediaItem = findMediaItem(v);
		
		if (viewMediaItem != null) {
			
			SparseArray<View> views = ((ViewHolder) viewMediaItem.getTag()).getViews();
			
			ProgressBar progressBar = (ProgressBar)views.get(ViewIds.video_downloading);
			Integer tag = (Integer)progressBar.getTag();

			if (listener != null) {
				// Items with content route to onVideoRequested, all other cases to
				// onPictureRequested, each with the tag's value.
				MediaUploadWatcher item = (MediaUploadWatcher)getItem((Integer)tag);
				if (item != null && item.hasContent())
					listener.onVideoRequested(tag.intValue());
				else
					listener.onPictureRequested(tag.intValue());
			}
		}
		
		// Reports the long click as not consumed.
		return false;
	}
}
