/*
 * The adapter for the picker grid. getView binds either the camera cell, for a null entry, or a
 * picture whose tick shows whether its absolute path is in selectedImages. A picture tap goes to
 * onPictureClick. In single-select mode that only asks the callback to crop; otherwise it toggles
 * the path within the count and size limits, redraws the grid and reports the list. The limits,
 * size lookup and file checks are all delegated to the callback.
 */
package com.welrozo.bbs.core.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.image.BbsCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of the photo picker. Item 0 (a null file) is the camera cell; the others are
 * pictures, ticked when selected.
 */
public class PhotoGridAdapter extends BaseAdapter {

	public interface PhotoGridAdapterCallback {
		void onMaxCountReached();

		/** true refuses the file */
		boolean checkFileTooLarge(long fileSize);

		long getImageFileSize(String path);

		void onSelectionChanged(List<String> data);

		void onCameraClick(View v);

		void onCropImage(String filePath);
	}

	/** the original (not compressed) pictures are asked for */
	public boolean originSelected;

	private final LayoutInflater inflater;
	private final List<File> files;
	/**
	 * Absolute paths of the chosen pictures. The same list object is handed to onSelectionChanged,
	 * so the callback also sees later changes.
	 */
	private List<String> selectedImages;
	private final int itemLayout;
	private final PhotoGridAdapterCallback callback;
	private final int maxCount;
	private final boolean singleSelect;

	public PhotoGridAdapter(Context context, List<File> files, List<String> selectedImages, int itemLayout,
			String dirPath, PhotoGridAdapterCallback callback, int maxCount, boolean singleSelect) {
		this.inflater = LayoutInflater.from(context);
		this.files = files;
		// A null selection starts as an empty list.
		this.selectedImages = selectedImages != null ? selectedImages : new ArrayList<String>();
		this.itemLayout = itemLayout;
		this.callback = callback;
		this.maxCount = maxCount;
		this.singleSelect = singleSelect;
	}

	public void setSelectedImages(List<String> selectedImages) {
		this.selectedImages = selectedImages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null file list shows an empty grid.
		return files == null ? 0 : files.size();
	}

	@Override
	public File getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemLayout, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.id_item_image);
		ImageView selectView = (ImageView) convertView.findViewById(R.id.id_item_select);
		final File file = getItem(position);
		if (file == null) {
			imageView.setImageResource(R.drawable.bbs_take_photo);
			selectView.setVisibility(View.GONE);
			// Click listeners are set on every bind because a recycled view may have served the
			// other kind of cell.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onCameraClick(v);
				}
			});
			return convertView;
		}
		final String path = file.getAbsolutePath();
		BbsCore.imageLoader.loadImageFromSD(path, imageView);
		// Single-select mode hides the tick, since a tap crops the picture instead of selecting
		// it.
		selectView.setVisibility(singleSelect ? View.GONE : View.VISIBLE);
		selectView.setSelected(selectedImages.contains(path));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPictureClick(path);
			}
		});
		return convertView;
	}

	private void onPictureClick(String path) {
		if (singleSelect) {
			callback.onCropImage(path);
			return;
		}
		if (selectedImages.contains(path)) {
			// Deselecting is allowed at any count.
			selectedImages.remove(path);
		} else {
			// With maxCount 9 and nine paths chosen, a tenth tap only calls onMaxCountReached and
			// changes nothing.
			if (selectedImages.size() >= maxCount) {
				callback.onMaxCountReached();
				return;
			}
			// File size is checked only when adding. A refused file leaves both the selection and
			// the grid unchanged.
			if (callback.checkFileTooLarge(callback.getImageFileSize(path))) {
				return;
			}
			selectedImages.add(path);
		}
		notifyDataSetChanged();
		callback.onSelectionChanged(selectedImages);
	}
}
