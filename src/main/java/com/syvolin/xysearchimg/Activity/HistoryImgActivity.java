/*
 * Shows the saved history images in a swipeable pager, starting at the index passed in the
 * launching intent, with a top bar giving the image path and "(n/total)" and a bottom bar of
 * actions. showViewPager reloads every entry through HistoryBeanSqlUtil and builds one
 * HistoryImgFragment per entry. It runs at creation and again after a rotate or a delete.
 * mPosition, mHistoryBean and mHistoryImgFragment track the visible page: the page listener
 * updates them and onClick reads them. initView must run before showViewPager, which writes to the
 * views it looks up.
 */
package com.syvolin.xysearchimg.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolin.xysearchimg.AD.MyApp;
import com.syvolin.xysearchimg.AD.ViewPagerFixed;
import com.syvolin.xysearchimg.Bean.HistoryBean;
import com.syvolin.xysearchimg.Bean.HistoryBeanSqlUtil;
import com.syvolin.xysearchimg.R;
import com.syvolin.xysearchimg.SearchTool.FloatSeachSDK;
import com.syvolin.xysearchimg.Util.ImgUtil;
import com.syvolin.xysearchimg.Util.StateBarUtil;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryImgActivity extends BaseActivity implements View.OnClickListener{
    private HistoryImgFragment mHistoryImgFragment;
    ViewPagerFixed mIdViewPager;
    private ArrayList<Fragment> mFragmentArrayList;
    private int mPosition;
    private ImageView mIdSearch;
    private HistoryBean mHistoryBean;
    private List<HistoryBean> mHistoryBeanList;
    ImageView mIdDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_img_pre);
        initView();
        StateBarUtil.immersive(this);
        // mIdRemain is only available here because initView has already run.
        StateBarUtil.setPadding(this,mIdRemain);
        // Defaults to 0 when the extra is absent; it then indexes the loaded list, so it must be
        // below the entry count.
        mPosition = getIntent().getIntExtra("position",0);
        showViewPager();
    }

    private void showViewPager() {
        // The list is reloaded on every call, so the pages follow whatever is stored at that
        // moment.
        mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAll();
        // An empty list closes the screen before any get(mPosition) call could fail.
        if(mHistoryBeanList.size() == 0){
            finish();
            return;
        }
        mFragmentArrayList = new ArrayList<>();
        mIdPath.setText(mHistoryBeanList.get(mPosition).getImgPath());
        // The index is zero-based, so mPosition 2 of 5 entries shows "(3/5)".
        mIdPositonNow.setText("(" + (mPosition +1) + "/" + mHistoryBeanList.size() +")");
        mHistoryBean = mHistoryBeanList.get(mPosition);
        // Fresh fragments are built on every call, so a rotated file is read again from disk.
        for (HistoryBean bean : mHistoryBeanList){
            mFragmentArrayList.add(new HistoryImgFragment(HistoryImgActivity.this,bean));
        }
        MyPagerAdpater myPagerAdpater = new MyPagerAdpater(getSupportFragmentManager(), mFragmentArrayList);
        mIdViewPager.setAdapter(myPagerAdpater);
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                /**
                 * 1. 显示图片路径名称和 当前位置(共几张)
                 * 2. 内部图片指定和 fragment 也指向 当前 fragment
                 */
                mPosition = position;
                // Keeping these fields in step with the page makes search, share, rotate and
                // delete act on the entry being shown.
                mHistoryImgFragment = (HistoryImgFragment) mFragmentArrayList.get(position);
                mHistoryBean = mHistoryBeanList.get(position);
                mIdPath.setText(mHistoryBean.getImgPath());
                mIdPositonNow.setText("(" + (mPosition +1) + "/" + mHistoryBeanList.size() +")");
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The jump happens without animation. If the target is already the current page,
        // onPageSelected may not fire, which is why the bean was set above and the fragment is set
        // on the next line.
        mIdViewPager.setCurrentItem(mPosition,false);
        mHistoryImgFragment = (HistoryImgFragment) mFragmentArrayList.get(mPosition);

    }

    /**
     * Called when a fragment's image is tapped. Both bars follow the top bar's visibility, so they
     * always show or hide together.
     */
    public void showBottom() {
        if(mIdTopLayout.getVisibility() == View.VISIBLE){
            mIdTopLayout.setVisibility(View.GONE);
            mIdBottomLayout.setVisibility(View.GONE);
        }else {
            mIdTopLayout.setVisibility(View.VISIBLE);
            mIdBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pages come straight from the prebuilt fragment list; the index of a page equals the index of
     * its entry in mHistoryBeanList.
     */
    class MyPagerAdpater extends FragmentStatePagerAdapter {
        ArrayList<Fragment> mFragmentList;
        public MyPagerAdpater(FragmentManager fm, ArrayList<Fragment> mFragmentList) {
            super(fm);
            this.mFragmentList = mFragmentList;
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page when the data set
            // changes, instead of reusing pages by position.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
    LinearLayout mIdRemain;

    ImageView mIdBack;
    TextView mIdPath;
    TextView mIdPositonNow;
    LinearLayout mIdTopLayout;
    ImageView mIdShare;
    ImageView mIdRotate;

    LinearLayout mIdBottomLayout;

    private void initView() {

        mIdRemain = (LinearLayout) findViewById(R.id.id_remain);
        mIdBack = (ImageView) findViewById(R.id.id_back);
        mIdPath = (TextView) findViewById(R.id.id_path);
        mIdPositonNow = (TextView) findViewById(R.id.id_positon_now);
        mIdTopLayout = (LinearLayout) findViewById(R.id.id_top_layout);
        mIdViewPager = (ViewPagerFixed) findViewById(R.id.id_view_pager);
        mIdShare = (ImageView) findViewById(R.id.id_share);
        mIdRotate = (ImageView) findViewById(R.id.id_rotate);
        mIdDel = (ImageView) findViewById(R.id.id_del);
        mIdBottomLayout = (LinearLayout) findViewById(R.id.id_bottom_layout);


        mIdSearch = (ImageView) findViewById(R.id.id_search);
        mIdSearch.setOnClickListener(this);
        mIdBack.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
        mIdRotate.setOnClickListener(this);
        mIdDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_search:
                FloatSeachSDK.getInstance().searchImg(MyApp.getContext(),mHistoryBean.getImgPath());
                break;
            case R.id.id_back:
                finish();
                break;
            case R.id.id_rotate:
                // Rotation decodes the file, turns it 90 degrees and writes it over the same path,
                // then rebuilds the pager; mPosition is unchanged, so the same entry stays on
                // screen.
                Bitmap bitmap = BitmapFactory.decodeFile(mHistoryBean.getImgPath());
                Bitmap rotateBitMap = ImgUtil.rotateBitMap(bitmap, 90);
                ImgUtil.saveBitmpToFile(rotateBitMap,new File(mHistoryBean.getImgPath()));
                showViewPager();
                break;
            case R.id.id_share:
                share(mHistoryBean.getImgPath());
                break;
            case R.id.id_del:
                try {
                    // The entry at mPosition is deleted, then the view steps back one page and is
                    // clamped at 0. Deleting index 3 shows index 2; deleting index 0 gives -1,
                    // which becomes 0.
                    HistoryBeanSqlUtil.getInstance().delByID(mHistoryBeanList.get(mPosition).getHistoryID());
                    mPosition -=1;
                    if(mPosition <= 0) mPosition= 0;
                    mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAll();
                    // Deleting the last entry closes the screen rather than building an empty
                    // pager.
                    if(mHistoryBeanList.size() == 0){
                        finish();
                        return;
                    }
                    showViewPager();
                }catch (Exception e){
                    e.printStackTrace();
                    // Any failure during the delete prints the stack trace and closes the screen.
                    finish();
                }
                break;
        }
    }

    private void share(String imgPath) {
        // An empty or null path gives an error toast and nothing is shared.
        if(TextUtils.isEmpty(imgPath)){
            ToastUtil.err("分享失败！");
        }else {
            File file = new File(imgPath);
            Uri imageUri = Uri.fromFile(file);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                imageUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(imgPath));
            }
            //分享图片
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The chooser is started from the application context rather than this activity, so it
            // also needs FLAG_ACTIVITY_NEW_TASK.
            Intent chooser = Intent.createChooser(shareIntent, "分享到");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(chooser);
        }
    }

}
