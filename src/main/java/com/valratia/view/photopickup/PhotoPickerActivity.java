/*
 * Reads the mode, limit and preselected photos from the launching intent, then builds a
 * three-column grid over one tiles list. The ticked photos live in mSelected, which every tap and
 * the camera result change. Each tap goes through onTileClick, which starts the camera, hands back
 * one photo, or toggles a tick and redraws the grid. done() ends the screen with RESULT_OK and
 * whatever mSelected holds; the back button finishes without setting a result.
 */
package com.valratia.view.photopickup;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.util.UIUtil;
import com.valratia.view.photopickup.util.BGAPhotoHelper;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker screen: the pictures of the device's media store, newest first, led by a
 * camera tile when EXTRA_SHOW_CAMERA asks for it. In SINGLE mode the picture tapped is handed back
 * at once; in MULTI mode up to EXTRA_SELECT_COUNT pictures are ticked, starting from
 * EXTRA_DEFAULT_SELECTED_LIST, and "done" hands them back. A photo taken is handed back with the
 * ticked ones. EXTRA_RESULT returns the chosen pictures, an ArrayList of {@link Image}.
 */
public class PhotoPickerActivity extends AppCompatActivity {

    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int DEFAULT_MAX_COUNT = 9;

    private boolean mSingle;
    private int mMaxCount;
    /**
     * Ticked photos in tick order, matched by path rather than by object, so preselected Images
     * from the caller still show ticked.
     */
    private final ArrayList<Image> mSelected = new ArrayList<>();
    private BGAPhotoHelper mPhotoHelper;
    private TextView mTvDone;
    private CommonAdapter<Image> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopicker_activity);
        Intent intent = getIntent();
        // A missing mode reads as MULTI, and so does any int other than SINGLE's ordinal.
        mSingle = intent.getIntExtra(EXTRA_SELECT_MODE, SelectModel.MULTI.ordinal()) == SelectModel.SINGLE.ordinal();
        // SINGLE forces a limit of 1 and ignores EXTRA_SELECT_COUNT; MULTI without the extra
        // allows 9.
        mMaxCount = mSingle ? 1 : intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_MAX_COUNT);
        List<Image> defaults = (List<Image>) intent.getSerializableExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // Preselected photos are dropped in SINGLE mode, where a tap returns at once.
        if (!mSingle && defaults != null) {
            mSelected.addAll(defaults);
        }
        mPhotoHelper = new BGAPhotoHelper(new File(Environment.getExternalStorageDirectory(), "Valratia"));

        // A null entry is the camera tile.
        List<Image> tiles = new ArrayList<>();
        // Added first, so the camera tile sits at position 0 and the photos follow it.
        if (intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            tiles.add(null);
        }
        tiles.addAll(loadImages());

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTvDone = findViewById(R.id.tv_done);
        mTvDone.setVisibility(mSingle ? View.GONE : View.VISIBLE);
        mTvDone.setOnClickListener(v -> done());
        RecyclerView rvPhotos = findViewById(R.id.rv_photos);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new CommonAdapter<Image>(this, R.layout.photopicker_item_image, tiles) {
            @Override
            protected void convert(ViewHolder holder, Image image, int position) {
                // The camera tile shows an icon and no tick; a photo shows its tick state only in
                // MULTI mode.
                if (image == null) {
                    holder.setImageResource(R.id.iv_photo, R.mipmap.ic_upload_pic);
                    holder.setVisible(R.id.iv_check, false);
                } else {
                    holder.setImageByUrl(R.id.iv_photo, image.getPath());
                    holder.setVisible(R.id.iv_check, !mSingle);
                    holder.setImageResource(R.id.iv_check, indexOf(image) >= 0 ? R.mipmap.cart_check : R.mipmap.cart_uncheck);
                }
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Adapter positions equal tiles indices, since the adapter is built on this same
                // list.
                onTileClick(tiles.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvPhotos.setAdapter(mAdapter);
        showCount();
    }

    /** The pictures of the media store that have a file, newest first. */
    private List<Image> loadImages() {
        List<Image> images = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows without a path, or whose file no longer exists, are skipped, so each
                    // photo tile has an existing file path.
                    if (path != null && new File(path).exists()) {
                        // DATE_ADDED is in seconds, so it is scaled to milliseconds: 5 becomes
                        // 5000.
                        images.add(new Image(path, cursor.getString(1), cursor.getLong(2) * 1000));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return images;
    }

    private int indexOf(Image image) {
        for (int i = 0; i < mSelected.size(); i++) {
            // Compared by path, so a preselected Image matches the grid tile for the same file.
            if (image.getPath().equals(mSelected.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void onTileClick(Image image) {
        if (image == null) {
            // In MULTI mode the camera is refused once the limit is reached, since its photo is
            // always added: with 9 of 9 ticked, a toast shows instead.
            if (mSelected.size() >= mMaxCount && !mSingle) {
                UIUtil.showToast("最多只能选择" + mMaxCount + "张图片");
                return;
            }
            // Failing to create the photo file or to find a camera app both end in the no-camera
            // toast.
            try {
                startActivityForResult(mPhotoHelper.getTakePhotoIntent(), REQUEST_TAKE_PHOTO);
            } catch (Exception e) {
                UIUtil.showToast(R.string.photopicker_msg_no_camera);
            }
            return;
        }
        // SINGLE mode returns the tapped photo at once; mSelected is empty here because defaults
        // are ignored in this mode.
        if (mSingle) {
            mSelected.add(image);
            done();
            return;
        }
        int index = indexOf(image);
        // A ticked photo can be unticked even at the limit; only adding checks it.
        if (index >= 0) {
            mSelected.remove(index);
        } else if (mSelected.size() >= mMaxCount) {
            UIUtil.showToast("最多只能选择" + mMaxCount + "张图片");
            return;
        } else {
            mSelected.add(image);
        }
        mAdapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        // Ticked count over the limit, e.g. 2 ticked of 9 gives 完成(2/9).
        mTvDone.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
    }

    private void done() {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, mSelected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                File photo = new File(mPhotoHelper.getCameraFilePath());
                // The taken photo joins the ticked ones and the screen closes at once; the limit
                // was checked before the camera started.
                mSelected.add(new Image(photo.getAbsolutePath(), photo.getName(), System.currentTimeMillis()));
                done();
            } else {
                // getTakePhotoIntent created the file before the camera ran, so a cancelled shot
                // would otherwise leave that file behind.
                mPhotoHelper.deleteCameraFile();
            }
        }
    }
}
