/*
 * Builds a photo picker over the device's external image store: an album list, a grid of the
 * chosen album's photos and a horizontal strip of picked photos. Construction queries every image,
 * keeps one album per display name, sorts them, preselects the camera album or else the fullest
 * one, and fills the grid. Clicking an album reloads the grid; clicking a photo either hands its
 * path straight to the activity or adds it to the strip, up to maxCount; clicking a strip item
 * removes it; the done button returns the strip's list once it holds at least minCount paths. The
 * inner adapters share the outer photoPaths, imageLoader, displayOptions, loadThumbnails and the
 * count limits.
 */
package com.km.gallerywithstickerlibrary.multiselection;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * 
 * This class is used to show gallery folders and photos under each album
 * 
 */

public class GalleryMultiSelectionView implements View.OnClickListener {

	private GalleryMultiSelectionActivity activity;

	private ListView albumList;

	private GridView photoGrid;

	private AlbumAdapter albumAdapter;

	private PhotoGridAdapter photoAdapter;

	/**
	 * Set true at the start of loadAlbums and never cleared, so album clicks are ignored only if
	 * they arrive before that call.
	 */
	private boolean albumsLoaded;
	/**
	 * One entry per distinct bucket display name, sorted by name; positions match the album list
	 * rows and are indexed directly on click.
	 */
	private ArrayList<AlbumItem> albums;
	/**
	 * Paths of the album shown in the grid; replaced by each loadPhotos call and null until the
	 * first one.
	 */
	private ArrayList<String> photoPaths;
	/**
	 * Defaults only; the constructor always overwrites both limits.
	 */
	private int maxCount = 5;
	private int minCount = 1;

	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private SelectedPhotosAdapter selectedAdapter;
	private HListView selectedStrip;
	private TextView emptyText;

	private ImageView doneButton;
	private LinearLayout bottomBar;

	/**
	 * Only cleared by clearSelection; the picks the done button returns live in selectedAdapter's
	 * own list instead.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	private int selectedIndex = -1;

	private LinearLayout contentLayout;

	private HListView headerView;

	private LinearLayout doneLayout;

	/**
	 * False until setMultiSelect(true), so by default a grid click returns that single path at
	 * once.
	 */
	private boolean multiSelectEnabled;

	public GalleryMultiSelectionView(final Context context,
			LinearLayout contentLayout, HListView headerView,
			LinearLayout doneLayout, int minCount, int maxCount,
			boolean isTagPreview, int layoutId) {

		this.maxCount = maxCount;
		this.minCount = minCount;
		this.contentLayout = contentLayout;
		this.headerView = headerView;
		this.doneLayout = doneLayout;

		// The context must be a GalleryMultiSelectionActivity, otherwise this cast throws
		// ClassCastException.
		activity = (GalleryMultiSelectionActivity) context;
		imageLoader = ImageLoader.getInstance();

		albumList = (ListView) contentLayout.findViewById(ViewIds.listViewImage);

		emptyText = (TextView) contentLayout
				.findViewById(ViewIds.textview_no_gallery_image);

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.drawable.ic_menu_gallery)
				.showImageForEmptyUri(android.R.drawable.ic_menu_gallery).cacheOnDisk(true).build();

		new ArrayList<String>();

		selectedStrip = (HListView) headerView.findViewById(ViewIds.hListView1);
		selectedStrip.setHeaderDividersEnabled(true);
		selectedStrip.setFooterDividersEnabled(true);
		photoGrid = (GridView) contentLayout.findViewById(ViewIds.gridGallery);
		// Tag preview forces a three-column grid; otherwise the layout's column count stays.
		if (isTagPreview)
			photoGrid.setNumColumns(3);

		bottomBar = (LinearLayout) headerView.findViewById(ViewIds.linearBottom);
		doneButton = (ImageView) doneLayout.findViewById(ViewIds.imageDone1);
		// layoutId is used as the drawable resource for the done image.
		doneButton.setImageResource(layoutId);

		// showing all folders
		loadAlbums();
		albumAdapter = new AlbumAdapter(contentLayout.getContext(), albums);
		selectedAdapter = new SelectedPhotosAdapter(context,
				new ArrayList<String>());
		selectedStrip.setAdapter(selectedAdapter);

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with minCount 2 and one pick, the toast shows the select_atleast text,
				// then "2", then the photo text, and nothing is returned.
				if (selectedAdapter.selectedPaths.size() >= minCount) {
					((GalleryMultiSelectionActivity) context)
							.returnSelectedImages(selectedAdapter.selectedPaths);
				} else {
					Toast.makeText(
							context,
							context.getString(StringIds.select_atleast) + minCount
									+ context.getString(StringIds.photo),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		albumList.setAdapter(albumAdapter);

		// folder click listeners
		albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posi,
					long id) {

				if (albumsLoaded) {
					// Highlights the row and scrolls to it, then the grid is rebuilt from the
					// clicked album's bucket id.
					selectAlbum(posi);
					loadPhotos(albums.get(posi).bucketId);
					// Clearing the flag after the click makes the row redraws caused by the
					// highlight skip image loading, so reused rows keep the thumbnail already set.
					loadThumbnails = false;
				}
			}
		});

		albumList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll state change re-enables thumbnail loading for rows bound while
				// scrolling.
				loadThumbnails = true;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// photo click listeners
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				String path = photoPaths.get(pos);

				// In multi mode the count reported is the strip size after addSelected, which is
				// unchanged when the maxCount cap rejected the path.
				if (multiSelectEnabled) {
					addSelected(path);
					((GalleryMultiSelectionActivity) context)
							.updateSelectedCount(selectedAdapter.getCount());
				} else {
					((GalleryMultiSelectionActivity) context)
							.returnSelectedPath(path);
				}
			}
		});
	}

	private void addSelected(String path) {
		selectedAdapter.addPath(path);
	}

	/**
	 * Adds the file at the given column to the photo list if it is not empty
	 * 
	 * @param mediaCursor
	 * @param pos
	 */
	private void addPhotoIfExists(Cursor mediaCursor, int pos) {
		// File.length returns 0 for a missing file as well as an empty one, so both are left out
		// of the grid.
		File file = new File(mediaCursor.getString(pos));
		if (file.length() != 0) {
			photoPaths.add(mediaCursor.getString(pos));
		}
	}

	/**
	 * 
	 * Selects the camera album, or else the album with the most photos, and
	 * loads its images at the starting
	 */

	private void selectLargestAlbum() {
		// Sorted order is walked: the first album named "camera" in any case wins at once;
		// otherwise the first album with the strictly highest count wins. Example: Beach 3, Trip
		// 7, Zoo 7 picks Trip.
		int maxPosition = -1;
		int maxCount = 0;
		if (albums != null) {

			for (int i = 0; i < albums.size(); i++) {
				if (albums.get(i) != null && albums.get(i).getName() != null) {
					if (!albums.get(i).getName()
							.equalsIgnoreCase("camera")) {
						// A failed count of -1 or an empty album never beats the starting 0, so if
						// every album counts 0 nothing is selected and the grid is not loaded.
						if (countPhotos(albums.get(i).bucketId) > maxCount) {
							maxCount = countPhotos(albums.get(i).bucketId);
							maxPosition = i;
						}
					} else {
						maxPosition = i;
						break;
					}
				}
			}
		}
		if (maxPosition != -1 && albumList != null) {
			albums.get(maxPosition).setSelected(true);
			loadPhotos(albums.get(maxPosition).bucketId);
			final int position = maxPosition;
			// Posted so the scroll runs after the list has laid out its rows.
			albumList.post(new Runnable() {

				@Override
				public void run() {
					albumList.smoothScrollToPosition(position);
				}
			});
		}
	}

	/**
	 * Read by AlbumAdapter.getView to decide whether to request the row thumbnail; set true again
	 * whenever a new row view is inflated.
	 */
	boolean loadThumbnails = true;

	/**
	 * This load all the folders
	 */
	private void loadAlbums() {
		albumsLoaded = true;
		albums = new ArrayList<GalleryMultiSelectionView.AlbumItem>();

		String[] projection = new String[] { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.BUCKET_ID };

		// Newest images come first, so the first row seen for each album is its most recent image.
		Cursor global = contentLayout.getContext().getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, null, null, "datetaken DESC ");
		int count = global.getCount();

		HashSet<String> bucketIds = new HashSet<String>();
		for (int i = 0; i < count; i++) {
			AlbumItem gallery = new AlbumItem();

			/* get the values for the current cursor position */
			global.moveToPosition(i);
			int columnIndex = global
					.getColumnIndex(MediaStore.Images.Media.DATA);

			int bucketNameIndex = global.getColumnIndex(
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int bucketIdIndex = global
					.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			int columnIdIndex = global
					.getColumnIndex(MediaStore.Images.Media._ID);

			String name = global.getString(bucketNameIndex);
			gallery.setName(name);
			gallery.setPath(global.getString(columnIndex));
			gallery.bucketId = global.getString(bucketIdIndex);

			// The set holds display names, not bucket ids: two buckets with the same name collapse
			// into the first one met, and that row's path becomes the album thumbnail while its
			// bucket id drives the grid.
			if (bucketIds.add(name)) {
				albums.add(gallery);
			}
			System.out
					.println("=====> BUCKET_DISPLAY_NAME => "
							+ global.getString(global
									.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));

		}
		global.close();
		if (albums.size() > 0) {
			// Case-insensitive name order; pairs with a null item or name compare equal and keep
			// their relative order, since Collections.sort is stable.
			Collections.sort(albums, new Comparator<AlbumItem>() {

				@Override
				public int compare(AlbumItem lhs, AlbumItem rhs) {
					if (lhs != null && rhs != null && lhs.getName() != null
							&& rhs.getName() != null) {
						return lhs.getName().compareToIgnoreCase(rhs.getName());
					} else {
						return 0;
					}
				}
			});
		}
		selectLargestAlbum();
	}

	/**
	 * Loads the photos of the given album into the grid
	 * 
	 * @param bucketId
	 */
	private void loadPhotos(String bucketId) {

		String[] projection = new String[] { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID };

		Cursor global = contentLayout.getContext().getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, "bucket_id=?", new String[] { bucketId },
						"datetaken DESC");
		int count = global.getCount();
		// A fresh list per album; the new PhotoGridAdapter below is built on it, and its count and
		// views read this field.
		photoPaths = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			/* get the values for the current cursor position */
			global.moveToPosition(i);
			int columnIndex = global
					.getColumnIndex(MediaStore.Images.Media.DATA);
			addPhotoIfExists(global, columnIndex);
		}
		global.close();
		emptyText.setVisibility(View.GONE);
		photoGrid.setVisibility(View.VISIBLE);
		photoAdapter = new PhotoGridAdapter(contentLayout.getContext(),
				photoPaths);

		photoGrid.setAdapter(photoAdapter);
		// An album whose files are all missing or empty shows the empty text with the grid hidden
		// but still laid out.
		if (photoPaths == null || photoPaths.size() <= 0) {
			emptyText.setVisibility(View.VISIBLE);
			photoGrid.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Counts the photos of the given album
	 * 
	 * @param bucketId
	 * @return the count, or -1 if the query failed
	 */
	private int countPhotos(String bucketId) {

		String[] projection = new String[] { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID };

		Cursor global = contentLayout.getContext().getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, "bucket_id=?", new String[] { bucketId },
						"datetaken DESC");

		// Only the row count is needed, so the cursor is closed here; -1 marks a query that
		// returned null.
		if (global != null) {
			int count = global.getCount();
			global.close();
			return count;
		}
		return -1;
	}

	/**
	 * To change the background (border) of the selected folder
	 * 
	 * @param position
	 */
	private void selectAlbum(final int position) {
		if (albums != null && albums.size() > 0) {
			for (int i = 0; i < albums.size(); i++) {
				albums.get(i).setSelected(false);
			}
			// Exactly one album stays flagged; position must be a valid index, as from a list
			// click.
			albums.get(position).setSelected(true);
			if (albumAdapter != null) {
				albumAdapter.notifyDataSetChanged();
				// Posted so the scroll happens after the adapter change is laid out.
				albumList.post(new Runnable() {

					@Override
					public void run() {

						albumList.smoothScrollToPosition(position);
					}
				});
			}
		}
	}

	/**
	 * Removes a photo from the selected strip
	 * 
	 * @param position
	 */
	private void removeSelectedAt(int position) {
		// removeAt already notifies the strip; the activity is then told the new count.
		selectedAdapter.removeAt(position);
		selectedAdapter.notifyDataSetChanged();
		activity.updateSelectedCount(selectedAdapter.getCount());
	}

	/**
	 * To clear selected items
	 */
	public void clearSelection() {
		// Only resets this view's own list and index and empties the bottom bar; the strip's list
		// in selectedAdapter is left as it is.
		if (selectedPaths != null) {
			selectedPaths.clear();
			selectedIndex = -1;
		}
		if (bottomBar != null) {
			bottomBar.removeAllViews();
		}
	}

	public class AlbumAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		ArrayList<AlbumItem> albums;

		public AlbumAdapter(Context context, ArrayList<AlbumItem> paths) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			// The empty list is replaced on the next line, so the adapter shares the caller's
			// list; changes to albums show here after notifyDataSetChanged.
			this.albums = new ArrayList<GalleryMultiSelectionView.AlbumItem>();
			this.albums = paths;
		}

		@Override
		public AlbumItem getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(
						LayoutRes.gallery_lib_row_album_item, null);
				loadThumbnails = true;
			}

			ImageView imgSelected = (ImageView) convertView
					.findViewById(ViewIds.imageView1);
			TextView textAlnumName = (TextView) convertView
					.findViewById(ViewIds.albumName);

			if (albums.get(position).isSelected()) {
				convertView.setBackgroundResource(DrawableIds.border);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}

			// When the flag is false a reused row keeps whatever image its previous binding left.
			if (loadThumbnails) {
				imageLoader.displayImage("file://" + albums.get(position).path,
						imgSelected, displayOptions,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);

							}
						});
			}
			textAlnumName.setText(albums.get(position).getName());
			return convertView;
		}
	}

	/**
	 * One album row: name is the bucket display name, path the newest image found for it, bucketId
	 * the key for loadPhotos and countPhotos.
	 */
	public class AlbumItem {
		private String name;
		private String path;

		public String bucketId;

		private boolean selected;

		public String getName() {
			return name;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPath(String paths) {
			this.path = paths;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	public class PhotoGridAdapter extends BaseAdapter {

		ArrayList<String> paths;
		SparseBooleanArray checkedStates;

		Context context;
		LayoutInflater inflater;

		public PhotoGridAdapter(Context context, ArrayList<String> paths) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.checkedStates = new SparseBooleanArray();
			this.paths = new ArrayList<String>();
			this.paths = paths;
		}

		public ArrayList<String> getSelectedPaths() {
			ArrayList<String> selectedPaths = new ArrayList<String>();
			for (int i = 0; i < paths.size(); i++) {
				// SparseBooleanArray.get returns false for positions never toggled.
				if (checkedStates.get(i)) {
					selectedPaths.add(paths.get(i));
				}
			}
			return selectedPaths;
		}

		@Override
		public int getCount() {
			// Counts the outer photoPaths, which holds the same list this adapter was built with
			// until the next loadPhotos replaces both.
			return photoPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater
						.inflate(
								LayoutRes.gallery_lib_row_multiphoto_item_multiselection,
								null);
			}
			ToggleButton toggleButton = (ToggleButton) convertView
					.findViewById(ViewIds.toggleButton1);

			ImageView mImage = (ImageView) convertView
					.findViewById(ViewIds.imageView1);

			imageLoader.displayImage("file://" + photoPaths.get(position), mImage,
					displayOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);

						}
					});

			// The tag is set before setChecked because a reused view still carries checkListener;
			// if setChecked fires it, the value written goes to the new position, and it is the
			// value already stored there.
			toggleButton.setTag(position);

			toggleButton.setChecked(checkedStates.get(position));
			toggleButton.setOnCheckedChangeListener(checkListener);
			return convertView;
		}

		/**
		 * One listener per adapter, shared by all toggle buttons, reading the position from the
		 * button tag.
		 */
		CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The tag is always the Integer set in getView, so the cast holds.
				checkedStates.put((Integer) buttonView.getTag(), isChecked);
				photoAdapter.getSelectedPaths().size();
			}
		};
	}

	/**
	 * Shows the selected photos; clicking one removes it
	 */
	public class SelectedPhotosAdapter extends BaseAdapter {

		ArrayList<String> selectedPaths;

		Context context;
		LayoutInflater inflater;

		public SelectedPhotosAdapter(Context context,
				ArrayList<String> selectedPaths) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.selectedPaths = new ArrayList<String>();
			this.selectedPaths = selectedPaths;
		}

		private void addPath(String path) {
			// Example: with maxCount 5 and five paths held, a sixth click only shows the maximum
			// toast. Duplicates are not checked, so the same path can be added twice.
			if (selectedPaths.size() < maxCount) {
				selectedPaths.add(path);
				notifyDataSetChanged();
			} else {
				Toast.makeText(
						context,
						context.getString(StringIds.maximum) + maxCount
								+ context.getString(StringIds.photo_can_select),
						Toast.LENGTH_SHORT).show();
			}
		}

		private void removeAt(int position) {
			selectedPaths.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public String getItem(int position) {
			return selectedPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return selectedPaths.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(
						LayoutRes.gallery_lib_test_item_1, null);
			}

			ImageView mImage = (ImageView) convertView
					.findViewById(ViewIds.image);

			imageLoader.displayImage("file://" + selectedPaths.get(position), mImage,
					displayOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);

						}
					});

			// The position is captured at bind time; removeAt notifies the adapter, so the strip
			// rebinds and each view gets its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					removeSelectedAt(position);
				}
			});
			return convertView;
		}
	}

	/**
	 * Switches grid clicks between adding to the strip and returning a single path at once; takes
	 * effect on the next click.
	 */
	public void setMultiSelect(boolean isMulti) {
		multiSelectEnabled = isMulti;

	}

	@Override
	public void onClick(View v) {
	}
}
