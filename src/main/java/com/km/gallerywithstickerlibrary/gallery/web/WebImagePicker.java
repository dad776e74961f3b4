/*
 * Shows a grid of remote background images for one category and hands the chosen image, saved as a
 * local file, to an ImagePickListener. The constructor wires up the grid and its click handler,
 * then loads the "forest" category. loadCategory starts a FetchImagesTask, which fetches and
 * parses a JSON list off the UI thread through loadImageList and then installs an ImageAdapter.
 * That adapter's constructor stores the album's base path in the picker's basePath field, and both
 * thumbnail loads and grid clicks put it in front of each item's relative path. A click downloads
 * the full image through the shared ImageLoader, writes it to external storage as a PNG and
 * reports the file path.
 */
package com.km.gallerywithstickerlibrary.gallery.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.km.gallerywithstickerlibrary.gallery.GallerySettings;
import com.km.gallerywithstickerlibrary.gallery.HttpRequestHandler;
import com.km.gallerywithstickerlibrary.gallery.PhotoAlbum;
import com.km.gallerywithstickerlibrary.gallery.StorageChecker;
import com.km.gallerywithstickerlibrary.gallery.listener.ImagePickListener;

import app.gallery.res.AnimIds;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebImagePicker {

	/**
	 * Album base from the JSON "base" key. Only ImageAdapter's constructor sets it, so it stays
	 * null until the first successful fetch.
	 */
	private String basePath;
	/**
	 * Replaced by onPostExecute with the list the adapter shows, so a clicked grid position
	 * indexes the same items the user sees.
	 */
	private ArrayList<ImageItem> images = new ArrayList<ImageItem>();
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private Context context;
	private ImagePickListener listener;
	private RelativeLayout rootLayout;
	private GridView gridView;
	private ProgressDialog progressDialog;
	/**
	 * Category that the next FetchImagesTask copies when it is created.
	 */
	private String category;
	private TextView messageText;

	public WebImagePicker(Context context, RelativeLayout rootLayout,
			ImagePickListener listener) {
		this.context = context;
		this.listener = listener;
		this.rootLayout = rootLayout;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;


		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(StringIds.loading_image));
		// The user cannot dismiss the dialog; only the download listener's terminal callbacks hide
		// it.
		progressDialog.setCancelable(false);

		// Display options for the grid thumbnails
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		int gallery_lib_loader = DrawableIds.gallery_lib_loader;
		// Failed or empty thumbnail URIs show the loader drawable. Memory and disk caching mean a
		// category opened again does not refetch every thumbnail.
		displayOptions = builder.showImageOnFail(gallery_lib_loader)
				.showImageForEmptyUri(gallery_lib_loader).cacheInMemory(true)
				.cacheOnDisk(true).build();


		// The library's shared singleton; it has to be initialised with a configuration before
		// displayImage or loadImage run.
		imageLoader = ImageLoader.getInstance();

		// rootLayout must contain both views, otherwise these lookups return null and setting the
		// click listener throws.
		gridView = (GridView) this.rootLayout
				.findViewById(ViewIds.gridview_web_images);

		messageText = (TextView) this.rootLayout
				.findViewById(ViewIds.textview_msg);

		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isNetworkAvailable()) {

					// The full-size URL is the base path joined directly to the relative name:
					// with base "b/" and image "a.jpg" the request is "b/a.jpg".
					String string = basePath + images.get(position).imageUrl;
					downloadImage(string);
				} else {
					Toast.makeText(
							WebImagePicker.this.context,
							WebImagePicker.this.context
									.getString(StringIds.lable_check_internet),
							Toast.LENGTH_SHORT).show();
				}

			}

		});
		// Starts the first fetch right away, so the grid fills without any call from the owner.
		loadCategory("forest");
	}

	/**
	 * Blocking network call, so it runs only from doInBackground. It expects {"base": ...,
	 * "images": [{"image": ..., "thumbnail": ...}]}. It returns null when no response arrives. On
	 * a JSON error it returns a partly filled album (null title or null photos), which
	 * onPostExecute treats as a failure.
	 */
	private PhotoAlbum loadImageList(String url) {
		HttpRequestHandler sh = new HttpRequestHandler();
		// Making a request to url and getting response
		String urlString = url;
		String jsonString = sh.makeServiceCall(urlString, 1);
		ArrayList<ImageItem> photos = new ArrayList<ImageItem>();
		PhotoAlbum album = null;
		if (jsonString != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonString);
				album = new PhotoAlbum();
				album.title = jsonObject.getString("base");
				JSONArray array = jsonObject.getJSONArray("images");

				String imageUrl = null;
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					imageUrl = object.getString("image");
					String thumnailUrl = object.getString("thumbnail");

					ImageItem image = new ImageItem();
					image.imageUrl = imageUrl;
					image.thumbnailUrl = thumnailUrl;

					photos.add(image);
				}
				// Assigned only after every entry has parsed, so one malformed entry drops the
				// whole list.
				album.photos = photos;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");

		}
		return album;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null
		// otherwise check if we are connected
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Loads the full bitmap without a target view. The dialog is shown on start and dismissed in
	 * each of the failed, completed and cancelled callbacks.
	 */
	protected void downloadImage(String string) {

		imageLoader.loadImage(string, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressDialog.show();

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				progressDialog.dismiss();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					int width = loadedImage.getWidth();
					int height = loadedImage.getHeight();
					// A fixed file name at the storage root, so each pick overwrites the previous
					// one.
					File file = new File(Environment
							.getExternalStorageDirectory().toString()
							+ "/fbsource.png");
					file.getParentFile().mkdirs();

					FileOutputStream out = null;
					try {
						out = new FileOutputStream(file);
						// PNG is lossless, so the quality value 90 is ignored by the compressor.
						loadedImage.compress(Bitmap.CompressFormat.PNG, 90,
								out);
						// Closed before the listener is told, so the file is complete when the
						// listener reads it.
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
						// On a write error the stream is closed, the dialog dismissed and the
						// listener never called.
						if (out != null) {
							try {
								out.close();
							} catch (IOException ignored) {
							}
						}
						progressDialog.dismiss();
						return;
					}

					listener.onImageSelected(file.toString());

				} else {
					// A null bitmap means the download could not be decoded, so the user gets a
					// message instead of a path.
					Toast.makeText(
							context,
							context.getString(StringIds.text_photo_format_not_supported),
							Toast.LENGTH_LONG).show();
				}
				progressDialog.dismiss();

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progressDialog.dismiss();
			}

		});

	}

	private class FetchImagesTask extends
			AsyncTask<Void, Void, PhotoAlbum> {

		/**
		 * Copied when the task is created in loadCategory, so a later loadCategory call cannot
		 * change what this task fetches.
		 */
		private final String category = WebImagePicker.this.category;

		@Override
		protected PhotoAlbum doInBackground(Void... params) {
			// Without usable external storage nothing is fetched, and the null result shows the
			// message view.
			if (!StorageChecker.isStorageAvailable(context)
					|| !StorageChecker.isExternalStorageMounted()) {
				return null;
			}
			try {
				// Matches the four known names case-insensitively (for example "Taj" gives
				// tajmahal.json); any other name returns null. A null category throws here and is
				// caught below.
				if (category.equalsIgnoreCase("forest")) {
					return loadImageList(GallerySettings.backgroundsAddress(context) + "forests.json");
				} else if (category.equalsIgnoreCase("nature")) {
					return loadImageList(GallerySettings.backgroundsAddress(context) + "nature.json");
				} else if (category.equalsIgnoreCase("taj")) {
					return loadImageList(GallerySettings.backgroundsAddress(context) + "tajmahal.json");
				} else if (category.equalsIgnoreCase("waterfall")) {
					return loadImageList(GallerySettings.backgroundsAddress(context) + "waterfall.json");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(PhotoAlbum result) {

			// Success needs a base path and at least one photo; anything less falls to the message
			// branch.
			if (result != null && result.title != null && result.photos != null
					&& result.photos.size() > 0) {
				String basePath = result.title;

				// Assigned before the adapter is built, so click handling and the adapter share
				// one list.
				images = result.photos;
				ImageAdapter adapter = new ImageAdapter(context, basePath, images);
				gridView.setVisibility(View.VISIBLE);
				messageText.setVisibility(View.GONE);
				gridView.setAdapter(adapter);

			} else {
				// The failure text depends on connectivity at this moment: with a network it shows
				// the fetching message, without one the check-internet message.
				if (isNetworkAvailable()) {
					messageText.setText(context
							.getString(StringIds.lable_fetching_image));
				} else {
					messageText.setText(context
							.getString(StringIds.lable_check_internet));
				}
				messageText.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Creates and executes a new task on each call and does not cancel earlier ones, so whichever
	 * finishes last sets the grid. It must be called on the UI thread, as AsyncTask requires.
	 */
	public void loadCategory(String category) {
		this.category = category;
		new FetchImagesTask().execute();

	}

	public class ImageAdapter extends BaseAdapter {
		Context context;
		ArrayList<ImageItem> items;
		LayoutInflater inflater;

		public ImageAdapter(Context context, String basePath,
				ArrayList<ImageItem> imageItems) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.items = imageItems;
			// Side effect on the outer picker: grid clicks build full-size URLs from this value.
			WebImagePicker.this.basePath = basePath;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public ImageItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A recycled row is reused; a new one is inflated only when none is offered.
			View view = convertView;
			if (view == null) {
				view = inflater
						.inflate(LayoutRes.gallery_lib_item_web_image, null);

			}

			final ImageView imageView = (ImageView) view
					.findViewById(ViewIds.imageview_web_image);

			// The thumbnail URL is basePath plus the item's relative thumbnail path.
			imageLoader.displayImage(basePath
					+ items.get(position).thumbnailUrl, imageView,
					displayOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view,
									loadedImage);
							// Fades the thumbnail in once its bitmap has arrived.
							Animation anim = AnimationUtils.loadAnimation(
									view.getContext(), AnimIds.fade_in);
							imageView.setAnimation(anim);
							anim.start();
						}
					});
			return view;

		}

	}
}
