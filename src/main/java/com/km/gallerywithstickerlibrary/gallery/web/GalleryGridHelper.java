/*
 * Builds the device gallery tab from the platform image store, which it queries newest first. A
 * full scan groups rows by bucket into three parallel lists of ids, cover paths and names, and
 * selecting an album re-queries only that bucket into the photo list. Both RowAdapters hold these
 * lists by reference, so each refill is followed by notifyDataSetChanged instead of a new adapter.
 * The constructor must finish loadAlbums before it decides between the empty text and selecting
 * the first album.
 */
package com.km.gallerywithstickerlibrary.gallery.web;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;

import com.km.gallerywithstickerlibrary.gallery.listener.ImagePickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The device gallery tab: the albums of the device's image store in listViewImage, the photos of
 * the chosen album (the first at the start) in gridGallery; a tapped photo goes to the listener.
 */
public class GalleryGridHelper {

    private final ImagePickListener listener;
    private final Context context;
    private final ListView albumList;
    private final GridView photoGrid;
    private final TextView emptyText;
    /**
     * albumNames, albumIds and albumCovers are parallel: one index describes one album in all
     * three, and RowAdapter looks up a name by the same position it uses for the cover.
     */
    private final ArrayList<String> albumNames = new ArrayList<String>();
    private final ArrayList<String> albumIds = new ArrayList<String>();
    private final ArrayList<String> albumCovers = new ArrayList<String>();
    private final ArrayList<String> photoPaths = new ArrayList<String>();
    /**
     * Stays -1 until an album is selected, so no album row gets the border before then.
     */
    private int selectedAlbum = -1;
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(android.R.drawable.ic_menu_gallery)
            .showImageForEmptyUri(android.R.drawable.ic_menu_gallery).build();

    public GalleryGridHelper(Context context, LinearLayout rootLayout,
            ImagePickListener listener, boolean isLandscape) {
        this.context = context;
        this.listener = listener;
        albumList = (ListView) rootLayout.findViewById(ViewIds.listViewImage);
        photoGrid = (GridView) rootLayout.findViewById(ViewIds.gridGallery);
        emptyText = (TextView) rootLayout.findViewById(ViewIds.textview_no_gallery_image);

        // Fills the album lists in place; the adapter created next only keeps a reference to
        // albumCovers.
        loadAlbums();
        final RowAdapter albumAdapter = new RowAdapter(albumCovers, true);
        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAlbum(position);
                // Only the album adapter is refreshed here, so the border moves to the tapped row;
                // selectAlbum has already refreshed the photo grid.
                albumAdapter.notifyDataSetChanged();
            }
        });
        photoGrid.setAdapter(new RowAdapter(photoPaths, false));
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GalleryGridHelper.this.listener.onImageSelected(photoPaths.get(position));
            }
        });
        // With no image buckets (or a null cursor in loadAlbums) the grid is hidden and the
        // no-images text shown; selectAlbum(0) would otherwise fail on an empty albumIds.
        if (albumIds.isEmpty()) {
            photoGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            selectAlbum(0);
        }
    }

    /**
     * The projection order fixes the column indexes read elsewhere: 0 is the file path, 1 the
     * bucket id, 2 the bucket name; sorting by date taken descending puts each bucket's newest
     * photo first.
     */
    private Cursor query(String selection, String[] args) {
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
                selection, args, MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }

    /** One album per bucket, its newest photo as cover. */
    private void loadAlbums() {
        // Scans every image without a filter; a null cursor leaves all lists empty.
        Cursor cursor = query(null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String bucketId = cursor.getString(1);
            // Keeps the first row of each bucket only, which is its newest photo, so for rows A,
            // B, A in date order the albums are A and B and A's cover is the first A row.
            if (!albumIds.contains(bucketId)) {
                albumIds.add(bucketId);
                albumCovers.add(cursor.getString(0));
                albumNames.add(cursor.getString(2));
            }
        }
        cursor.close();
    }

    private void selectAlbum(int position) {
        selectedAlbum = position;
        // Cleared first so photos of the previously selected album never mix with the new ones.
        photoPaths.clear();
        // The bucket id is bound as a selection argument instead of being pasted into the query
        // text.
        Cursor cursor = query(MediaStore.Images.Media.BUCKET_ID + "=?",
                new String[] { albumIds.get(position) });
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photoPaths.add(cursor.getString(0));
            }
            cursor.close();
        }
        ((BaseAdapter) photoGrid.getAdapter()).notifyDataSetChanged();
    }

    /** Album rows (cover and name) or photo cells, by the list they show. */
    private class RowAdapter extends BaseAdapter {
        private final ArrayList<String> paths;
        private final boolean albums;

        RowAdapter(ArrayList<String> paths, boolean albums) {
            this.paths = paths;
            this.albums = albums;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public String getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // One class serves both lists, so the flag picks the album row layout or the photo
                // cell layout; each adapter keeps one flag, so recycled views always match.
                convertView = LayoutInflater.from(context).inflate(albums
                        ? LayoutRes.gallery_lib_row_album_item : LayoutRes.gallery_lib_test_item_1,
                        parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(
                    albums ? ViewIds.imageView1 : ViewIds.image);
            ImageLoader.getInstance().displayImage("file://" + paths.get(position), image,
                    displayOptions);
            if (albums) {
                ((TextView) convertView.findViewById(ViewIds.albumName))
                        .setText(albumNames.get(position));
                // Only the album rows are highlighted, and recycled rows are reset to transparent
                // so an old border does not stay on another album.
                if (position == selectedAlbum) {
                    convertView.setBackgroundResource(DrawableIds.border);
                } else {
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            return convertView;
        }
    }
}
