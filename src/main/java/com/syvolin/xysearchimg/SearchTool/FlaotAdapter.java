/*
 * Feeds an adapter view one tile per BindBean, followed by a final tile that opens
 * AddFloatActivity to add another binding. Tapping a bound tile closes the hosting dialog and
 * either runs the action on the image path given at construction or, when no path was given, asks
 * for a source (local picture, camera or screen region) and passes the result through
 * handleMenuAction into ActionSDK. Long-pressing a tile offers renaming or deleting it, and both
 * changes are written to the shared list and to BindBeanSqlUtil.
 */
package com.syvolin.xysearchimg.SearchTool;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvolin.xysearchimg.AD.ADSDK;
import com.syvolin.xysearchimg.AD.MyApp;
import com.syvolin.xysearchimg.Activity.AddFloatActivity;
import com.syvolin.xysearchimg.Bean.BindBean;
import com.syvolin.xysearchimg.Bean.BindBeanSqlUtil;
import com.syvolin.xysearchimg.Bean.HistoryBean;
import com.syvolin.xysearchimg.Bean.HistoryBeanSqlUtil;
import com.syvolin.xysearchimg.R;
import com.syvolin.xysearchimg.Util.EditDialogUtil;
import com.syvolin.xysearchimg.Util.ImgUtil;
import com.syvolin.xysearchimg.Util.LayoutDialogUtil;
import com.syvolin.xysearchimg.Util.RandomUtil;
import com.syvolin.xysearchimg.Util.TimeUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yycutsdklibrary.SDK.YYCutSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyscreencutlibrary.SDK.YYScreenCutSDK;

import java.util.ArrayList;
import java.util.List;

public class FlaotAdapter extends BaseAdapter {
    private Context mContext; //上下文对象
    private List<BindBean> mList; //图片-操作 绑定相关列表
    private String mImgPath; //传入的图片路径
    private Intent mIntent; //定义意图
    private Dialog mDialog; //所在的弹框，点击时先关闭

    public FlaotAdapter(Context context, Dialog dialog, List<BindBean> list, String imgPath) {
        mContext = context;
        mList = list;
        mImgPath = imgPath;
        mDialog = dialog;
    }

    @Override
    public int getCount() {
        // One extra slot beyond the bindings is reserved for the add tile; with three bindings the
        // count is 4 and position 3 is the add tile.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new layout is inflated on every call, so each tile's listeners and captured bean are
        // set fresh for its current position.
        View view = View.inflate(mContext, R.layout.iv_home_action, null);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.id_press_main);
        ImageView btnAdd = (ImageView) view.findViewById(R.id.bt_add);
        ImageView iv_img = (ImageView) view.findViewById(R.id.id_img);
        TextView tv_name = (TextView) view.findViewById(R.id.id_action_name);

        // Only the last position shows the add button; every other position hides it and shows the
        // action icon and name.
        if (position == mList.size()) {
            btnAdd.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(mContext, AddFloatActivity.class);
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, so the flag is added when the adapter was given the
                    // MyApp context.
                    if (mContext instanceof MyApp) {
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(mIntent);
                }
            });
        } else {
            btnAdd.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            final BindBean bean = mList.get(position);
            tv_name.setText(bean.getBindName());
            ActionEnum actionEnum = bean.getActionEnum();
            // The icon comes from the action enum bound to this entry, not from the bean itself,
            // and is loaded by resource id through Glide.
            Glide.with(mContext).load(actionEnum.getActionImg()).into(iv_img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hosting dialog is closed before anything else runs; it may be null when
                    // the adapter is used outside a dialog.
                    if (mDialog != null) mDialog.dismiss();
                    // An empty or null path means no image came with the adapter, so the user must
                    // pick one first; the menu order below (0 local picture, 1 camera, 2
                    // screenshot) is the index handleMenuAction switches on.
                    if (!TextUtils.isEmpty(mImgPath)) {
                        //处理点击事件
                        ActionSDK.getInstance().doAction(mContext, bean, mImgPath);
                    } else {
                        //不带图片，处理
                        List<LayoutDialogUtil.MenuBean> beans = new ArrayList<>();
                        beans.add(new LayoutDialogUtil.MenuBean(R.drawable.m_png, "本地图片"));
                        beans.add(new LayoutDialogUtil.MenuBean(R.drawable.m_camera, "拍照搜索"));
                        beans.add(new LayoutDialogUtil.MenuBean(R.drawable.m_cut, "截图搜索"));
                        LayoutDialogUtil.getInstance().buttomMenuDialog(mContext, beans, new EditDialogUtil.OnMenuClickListener() {
                            @Override
                            public void click(final int index) {
                                // When ADSDK.mIsGDT is set the chosen source runs at once;
                                // otherwise an ad is shown only when the random draw between 1 and
                                // 5 returns 3, and the source still runs from the ad callback
                                // whatever isShow reports.
                                if (ADSDK.mIsGDT) {
                                    handleMenuAction(index, bean);
                                } else {
                                    //按照概率显示广告
                                    if (RandomUtil.getRandomNum(1, 5) == 3) {
                                        ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                                            @Override
                                            public void result(boolean isShow) {
                                                handleMenuAction(index, bean);
                                            }
                                        });
                                    } else {
                                        handleMenuAction(index, bean);
                                    }
                                }
                            }
                        });
                    }
                }
            });
            // Returning true marks the long press as handled, so the tap listener does not also
            // run for the same touch.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mDialog != null) mDialog.dismiss();
                    List<LayoutDialogUtil.MenuBean> list = new ArrayList<>();
                    list.add(new LayoutDialogUtil.MenuBean(R.drawable.m_edit, "修改名称"));
                    list.add(new LayoutDialogUtil.MenuBean(R.drawable.del, "删除指令"));
                    LayoutDialogUtil.getInstance().buttomMenuDialog(mContext, list, new EditDialogUtil.OnMenuClickListener() {
                        @Override
                        public void click(int index) {
                            switch (index) {
                                case 0:
                                    // The renamed bean is saved through BindBeanSqlUtil.add and
                                    // its label is updated in place, without rebuilding the list.
                                    EditDialogUtil.getInstance().edit(mContext, 1, "修改名称", "", "请输入新名称", bean.getBindName(), new EditDialogUtil.EditMethod() {
                                        @Override
                                        public void edit(String name) {
                                            bean.setBindName(name);
                                            tv_name.setText(bean.getBindName());
                                            BindBeanSqlUtil.getInstance().add(bean);
                                        }
                                    });
                                    break;
                                case 1:
                                    // Deletion removes the row by bind ID, then drops the entry at
                                    // the position captured when this tile was built;
                                    // notifyDataSetChanged then redraws every tile so later
                                    // positions match the shortened list.
                                    BindBeanSqlUtil.getInstance().delByID(bean.getBindID());
                                    mList.remove(position);
                                    notifyDataSetChanged();
                                    break;
                            }
                        }
                    });
                    return true;
                }
            });
        }
        return view;
    }

    /**
     * Gets an image from the chosen source, crops it, saves the bitmap under a new ID, adds a
     * history record, then runs the bound action on the saved file. A failed or cancelled crop or
     * capture does nothing, as do indexes other than 0 to 2.
     */
    private void handleMenuAction(int index, final BindBean abean) {
        switch (index) {
            case 0:
                // Local pictures need storage permission first; on refusal nothing happens, and on
                // approval the picker is asked for one image whose first returned path is cropped
                // as a rectangle.
                YYPerUtils.sdMIThree(mContext, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isAllow, String refuseState) {
                        if (isAllow) {
                            //选择图片
                            YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> folders, boolean isOri) {
                                    YYCutSDK.getInstance(mContext).cut(folders.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                        @Override
                                        public void result(boolean success, String path, Bitmap bitmap) {
                                            if (!success) return;
                                            // createID is called separately for the file name and
                                            // for the history ID, so the two values come from
                                            // distinct calls.
                                            String imgpath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                            // The last argument is the number of history rows read
                                            // just before the insert; with 4 rows saved, the new
                                            // record receives 4.
                                            HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, TimeUtils.createID(), "", imgpath,
                                                    "", TimeUtils.getCurrentTime(), HistoryBeanSqlUtil.getInstance().searchAll().size()));
                                            ActionSDK.getInstance().doAction(mContext, abean, imgpath);
                                        }
                                    });
                                }

                                // Cancelling the picker is ignored, leaving no history record and
                                // running no action.
                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                });
                break;
            case 1:
                // Camera capture follows the same path as case 0 once camera permission is
                // granted: crop the first returned photo, save it, record it and run the action.
                YYPerUtils.cameraThree(mContext,
                        "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等",
                        new OnPerListener() {
                            @Override
                            public void result(boolean isAllow, String refuseState) {
                                if (isAllow) {
                                    //拍照
                                    YYChoseSDK.getInstance(mContext).camera(new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> folders, boolean isOri) {
                                            YYCutSDK.getInstance(mContext).cut(folders.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                @Override
                                                public void result(boolean success, String path, Bitmap bitmap) {
                                                    if (!success) return;
                                                    String imgpath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                    HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, TimeUtils.createID(), "", imgpath,
                                                            "", TimeUtils.getCurrentTime(), HistoryBeanSqlUtil.getInstance().searchAll().size()));
                                                    ActionSDK.getInstance().doAction(mContext, abean, imgpath);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                }
                            }
                        });
                break;
            case 2:
                // The screen region is taken with the application context from MyApp rather than
                // mContext, and the returned bitmap is saved directly with no crop step.
                YYScreenCutSDK.getInstance().cutRect(MyApp.getContext(), null, new YYScreenCutSDK.OnCutListener() {
                    @Override
                    public void result(boolean state, Bitmap bmp) {
                        // A false state means no region was captured, so nothing is saved,
                        // recorded or run.
                        if (!state) return;
                        String imgpath = ImgUtil.saveBitmpToAPPFile(bmp, TimeUtils.createID());
                        HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, TimeUtils.createID(), "", imgpath,
                                "", TimeUtils.getCurrentTime(), HistoryBeanSqlUtil.getInstance().searchAll().size()));
                        ActionSDK.getInstance().doAction(mContext, abean, imgpath);
                    }
                });
                break;
        }
    }
}
