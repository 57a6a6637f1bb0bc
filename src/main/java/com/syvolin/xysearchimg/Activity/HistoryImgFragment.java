/*
 * Displays one history image in a zoomable PhotoView, reading its path from the "imgPath" argument
 * set by the two-argument constructor. On API 24 and later the path becomes a FileProvider content
 * URI, otherwise a file URI. Tapping the image asks the hosting HistoryImgActivity to toggle its
 * bars, so this fragment must be hosted by that activity.
 */
package com.syvolin.xysearchimg.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvolin.xysearchimg.AD.MyApp;
import com.syvolin.xysearchimg.Bean.HistoryBean;
import com.syvolin.xysearchimg.R;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;

import java.io.File;

public class HistoryImgFragment extends Fragment {

    private static final String TAG = "HistoryImgFragment";
    PhotoView mIdYyPhotoview;

    private Activity mActivity;
    private Context mContext;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; it then
     * relies on the saved arguments.
     */
    public HistoryImgFragment() {
    }

    public HistoryImgFragment(Context context) {
        mContext = context;
    }

    /**
     * The activity creates one fragment per history entry. The bean's path, the one shown, goes
     * into the arguments, which the framework keeps when it recreates the fragment.
     */
    public HistoryImgFragment(Context context, HistoryBean historyBean) {
        mContext = context;
        mHistoryBean = historyBean;
        Bundle arguments = new Bundle();
        arguments.putString("imgPath", historyBean.getImgPath());
        setArguments(arguments);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Held so getMyActivity can return the host; it stays null until the fragment is attached.
        mActivity = activity;
    }

    public Activity getMyActivity(){
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the root view's layout_* attributes from the XML are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_history_pre_img, null);
        mIdYyPhotoview = (PhotoView) view.findViewById(R.id.id_yy_photoview);

        // Only the two-argument constructor sets these arguments; a fragment built any other way
        // has none here.
        String imgPath = getArguments().getString("imgPath");
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //更改路径
            imageUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(imgPath));
        }else {
            imageUri = Uri.fromFile(new File(imgPath));
        }
        mIdYyPhotoview.setImageURI(imageUri);

        mIdYyPhotoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be HistoryImgActivity; any other host fails here
                // on a tap.
                HistoryImgActivity historyImgActivity = (HistoryImgActivity) getActivity();
                historyImgActivity.showBottom();
            }
        });

        return view;
    }

    private HistoryBean mHistoryBean;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private Intent mIntent;
}
