package com.brabevel.yychosesdk.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.brabevel.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the maker's photo picker: the system picker and camera intents, their result received
 * by a headless fragment on the calling activity. A picked image is copied into the app's files.
 */
public class YYChoseSDK {
    private final FragmentActivity mActivity;

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }

    private YYChoseSDK(Context context) {
        mActivity = (FragmentActivity) context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void chosePic(boolean isOriginal, int count, OnSelectListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, null, listener);
    }

    public void camera(OnSelectListener listener) {
        File dir = new File(mActivity.getFilesDir(), "camera");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, file, listener);
    }

    private void start(Intent intent, File output, OnSelectListener listener) {
        ResultFragment fragment = new ResultFragment();
        fragment.mOutput = output;
        fragment.mListener = listener;
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, "yychose").commitNow();
        fragment.startActivityForResult(intent, 1);
    }

    public static class ResultFragment extends Fragment {
        File mOutput;
        OnSelectListener mListener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ArrayList<Photo> photos = new ArrayList<>();
            try {
                if (resultCode == Activity.RESULT_OK && mOutput == null && data != null && data.getData() != null) {
                    File dir = new File(getContext().getFilesDir(), "picked");
                    dir.mkdirs();
                    mOutput = new File(dir, System.currentTimeMillis() + ".jpg");
                    try (InputStream in = getContext().getContentResolver().openInputStream(data.getData());
                         OutputStream out = new FileOutputStream(mOutput)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mOutput = null;
            }
            if (resultCode == Activity.RESULT_OK && mOutput != null && mOutput.length() > 0) {
                photos.add(new Photo(mOutput.getAbsolutePath()));
                mListener.onResult(photos, false);
            } else {
                mListener.onCancel();
            }
        }
    }
}
