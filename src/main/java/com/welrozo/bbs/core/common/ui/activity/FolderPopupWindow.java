/*
 * A popup that lists photo folders. The adapter builds each row in code as a cover thumbnail plus
 * the folder name with its picture count. Tapping a row reports that folder to the listener, and
 * tapping the content view itself closes the popup. The listener is set after construction and may
 * be missing, in which case row taps do nothing.
 */
package com.welrozo.bbs.core.common.ui.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrozo.bbs.R;
import com.welrozo.bbs.core.common.ui.model.FolderItem;
import com.welrozo.bbs.core.image.BbsCore;

import java.util.List;

/**
 * Folder list of the photo picker, dropped down under its title bar. A tap on a folder tells the
 * listener.
 */
public class FolderPopupWindow extends PopupWindow {

	public interface FolderPopupWindowListener {
		void onFolderSelected(FolderItem folder);
	}

	private FolderPopupWindowListener listener;

	public FolderPopupWindow(final Context context, int width, int height, final List<FolderItem> folders,
			View contentView) {
		// The last argument makes the popup focusable, so it receives key events and touches ahead
		// of the window beneath it.
		super(contentView, width, height, true);
		setOutsideTouchable(true);
		ListView listView = (ListView) contentView.findViewById(R.id.id_list_dir);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return folders.size();
			}

			@Override
			public FolderItem getItem(int position) {
				return folders.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// This is 64 dp in pixels. At density 2 it is 128 px, and size / 4 gives a 32 px
				// text indent.
				int size = (int) (64 * context.getResources().getDisplayMetrics().density);
				// Rows are recycled, and the code relies on child 0 being the image and child 1
				// the text.
				LinearLayout row = (LinearLayout) convertView;
				if (row == null) {
					row = new LinearLayout(context);
					row.setGravity(Gravity.CENTER_VERTICAL);
					row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
					TextView text = new TextView(context);
					text.setPadding(size / 4, 0, 0, 0);
					row.addView(text);
				}
				FolderItem folder = getItem(position);
				ImageView cover = (ImageView) row.getChildAt(0);
				cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BbsCore.imageLoader.loadImageFromSD(folder.getFirstImagePath(), cover);
				((TextView) row.getChildAt(1)).setText(folder.getName() + " (" + folder.getCount() + ")");
				return row;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row tap does not dismiss the popup; closing it is left to the listener.
				if (listener != null) {
					listener.onFolderSelected(folders.get(position));
				}
			}
		});
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setFolderPopupWindowListener(FolderPopupWindowListener listener) {
		this.listener = listener;
	}
}
