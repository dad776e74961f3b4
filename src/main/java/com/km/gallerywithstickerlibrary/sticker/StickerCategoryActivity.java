/*
 * Drives a two-level sticker picker in one grid: while no category is open the StickerAdapter
 * shows the category list, and once one is open it shows that category's stickers with toggles.
 * The selection is a single list shared by all categories, so picks survive going back and opening
 * another category. Categories come from the asset folder at creation, and Done copies each picked
 * asset into the app's files directory before returning the file paths.
 */
package com.km.gallerywithstickerlibrary.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;

import com.km.multiphoto.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Shows the sticker categories found under assets/stickers, then the stickers of the chosen one;
 * stickers of any category are picked and unpicked by a tap. Done returns the picks as
 * "file://" paths (copies in the app's files) under "StickerpathList".
 */
public class StickerCategoryActivity extends Activity {

    /**
     * The asset folder holding one subfolder per category.
     */
    static final String STICKER_FOLDER = "stickers";

    /**
     * Holds only categories with at least one sticker, which StickerAdapter relies on when it
     * shows a category's first sticker.
     */
    private final ArrayList<StickerCategory> categories = new ArrayList<StickerCategory>();
    /**
     * Keeps picks in tap order; Sticker defines no equals, so remove and contains match the very
     * objects stored in categories, which are reused across taps.
     */
    private final ArrayList<Sticker> selected = new ArrayList<Sticker>();
    /**
     * Null means the category list is shown; non-null means that category's stickers are shown,
     * and this choice governs the adapter and back handling.
     */
    private StickerCategory openCategory;
    private TextView titleText;
    private StickerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.gallery_lib_activity_sticker);
        Intent intent = getIntent();
        // The caller may restyle the screen through optional extras: top_bar sets the title bar
        // background, and back_button and done_button replace the default icons.
        if (intent.hasExtra("top_bar")) {
            findViewById(ViewIds.gallery_lib_titleBar).setBackgroundResource(
                    intent.getIntExtra("top_bar", 0));
        }
        ImageView back = (ImageView) findViewById(R.id.gallery_lib_sticker_back);
        back.setImageResource(intent.getIntExtra("back_button", android.R.drawable.ic_menu_revert));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView done = (ImageView) findViewById(ViewIds.imageDone1);
        done.setImageResource(intent.getIntExtra("done_button", DrawableIds.selector_done_btn));
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        titleText = (TextView) findViewById(ViewIds.textviewStickername);
        titleText.setText(StringIds.stickers_text);
        loadCategories();

        GridView grid = (GridView) findViewById(ViewIds.gridStickersCategory);
        adapter = new StickerAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap in the category list opens that category; a tap on a sticker toggles it,
                // since remove returns false when it was not picked and it is then added.
                if (openCategory == null) {
                    openCategory = categories.get(position);
                    titleText.setText(openCategory.name);
                } else {
                    Sticker sticker = openCategory.stickers.get(position);
                    if (!selected.remove(sticker)) {
                        selected.add(sticker);
                    }
                }
                // Needed after either branch: opening a category changes the count and view type,
                // and a toggle changes a toggle's checked state.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadCategories() {
        try {
            // a device lists the folders; Robolectric lists the files below them
            LinkedHashSet<String> names = new LinkedHashSet<String>();
            for (String entry : getAssets().list(STICKER_FOLDER)) {
                // Taking the part before the first slash yields the folder name in both listing
                // styles, for example cats/a.png and cats/b.png both give cats, and the
                // LinkedHashSet drops the repeats while keeping listing order.
                names.add(entry.split("/")[0]);
            }
            for (String name : names) {
                StickerCategory category = new StickerCategory(name);
                String folder = STICKER_FOLDER + "/" + name;
                for (String file : getAssets().list(folder)) {
                    category.stickers.add(new Sticker(folder + "/" + file));
                }
                // Empty folders are skipped, so every category in the list has a cover sticker.
                if (!category.stickers.isEmpty()) {
                    categories.add(category);
                }
            }
        } catch (IOException e) {
            // An IOException stops the scan, leaving the categories found so far.
            e.printStackTrace();
        }
    }

    private void returnSelection() {
        // Done with nothing picked shows a hint and keeps the screen open.
        if (selected.isEmpty()) {
            Toast.makeText(this, StringIds.please_select_stickers, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> paths = new ArrayList<String>();
        for (Sticker sticker : selected) {
            // The copy mirrors the asset path under the files directory, for example
            // stickers/cats/a.png becomes files/stickers/cats/a.png, so picks from different
            // folders never collide.
            File file = new File(getFilesDir(), sticker.assetPath);
            try {
                copyAsset(sticker.assetPath, file);
                paths.add("file://" + file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not copy sticker", Toast.LENGTH_SHORT).show();
                // On the first failed copy no result is set and the screen stays open, so the
                // caller never receives a partial list.
                return;
            }
        }
        Intent result = new Intent();
        result.putStringArrayListExtra("StickerpathList", paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private void copyAsset(String assetPath, File file) throws IOException {
        // Creates the category folder inside the files directory before the first copy into it.
        file.getParentFile().mkdirs();
        InputStream in = getAssets().open(assetPath);
        OutputStream out;
        // The input stream is already open, so it is closed here when the output file cannot be
        // created.
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the asset, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from a category returns to the category list and keeps the selection; only from the
        // category list does it leave the screen.
        if (openCategory != null) {
            openCategory = null;
            titleText.setText(StringIds.stickers_text);
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    private class StickerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return openCategory == null ? categories.size() : openCategory.stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return openCategory == null ? categories.get(position)
                    : openCategory.stickers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types keep category rows and sticker cells from being recycled into each
         * other's layout.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position shares one type, chosen by which level is shown.
            return openCategory == null ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            Sticker shown;
            if (openCategory == null) {
                if (convertView == null) {
                    convertView = inflater.inflate(LayoutRes.gallery_lib_row_album_item, parent, false);
                }
                StickerCategory category = categories.get(position);
                ((TextView) convertView.findViewById(ViewIds.albumName)).setText(category.name);
                // A category's first sticker serves as its cover; loadCategories guarantees the
                // list is not empty.
                shown = category.stickers.get(0);
            } else {
                if (convertView == null) {
                    convertView = inflater.inflate(
                            LayoutRes.gallery_lib_row_multiphoto_item_multiselection, parent, false);
                }
                shown = openCategory.stickers.get(position);
                ToggleButton toggle = (ToggleButton) convertView.findViewById(ViewIds.toggleButton1);
                // Not clickable, so a tap on the toggle reaches the grid's item click handler,
                // which owns the selection.
                toggle.setClickable(false);
                toggle.setChecked(selected.contains(shown));
            }
            ImageView image = (ImageView) convertView.findViewById(ViewIds.imageView1);
            try {
                // The image is decoded from the asset on each bind; a missing or unreadable asset
                // leaves the cell blank instead of failing.
                InputStream in = getAssets().open(shown.assetPath);
                image.setImageBitmap(BitmapFactory.decodeStream(in));
                in.close();
            } catch (IOException e) {
                image.setImageDrawable(null);
            }
            return convertView;
        }
    }
}
