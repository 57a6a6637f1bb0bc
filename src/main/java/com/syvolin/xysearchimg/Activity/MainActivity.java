/*
 * Runs the app's home screen: a drawer with feedback, update, policy and exit entries, a grid of
 * stored action bindings, a switch for the floating search ball, and two buttons that turn a
 * camera shot or a gallery pick into a cropped image search. onCreate looks up the views,
 * registers for ChangeFloat events, runs the signature check and first-run seeding, and may show
 * the floating view. onResume re-reads permission and preference state and rebuilds the grid.
 * onClick routes every tap by view id, and onDestroy unregisters from the event bus.
 */
package com.syvolin.xysearchimg.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolin.xysearchimg.AD.ADSDK;
import com.syvolin.xysearchimg.AD.MyApp;
import com.syvolin.xysearchimg.Bean.BindBean;
import com.syvolin.xysearchimg.Bean.BindBeanSqlUtil;
import com.syvolin.xysearchimg.Bean.ChangeFloat;
import com.syvolin.xysearchimg.Bean.HistoryBean;
import com.syvolin.xysearchimg.Bean.HistoryBeanSqlUtil;
import com.syvolin.xysearchimg.R;
import com.syvolin.xysearchimg.SearchTool.ActionEnum;
import com.syvolin.xysearchimg.SearchTool.FlaotAdapter;
import com.syvolin.xysearchimg.SearchTool.FloatSeachSDK;
import com.syvolin.xysearchimg.Util.ActivityUtil;
import com.syvolin.xysearchimg.Util.DataUtil;
import com.syvolin.xysearchimg.Util.DebugUtli;
import com.syvolin.xysearchimg.Util.ImgUtil;
import com.syvolin.xysearchimg.Util.LayoutDialogUtil;
import com.syvolin.xysearchimg.Util.PhoneUtil;
import com.syvolin.xysearchimg.Util.TimeUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yycutsdklibrary.SDK.YYCutSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.SignEnum;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mIdTipLayout;
    private TitleBarView mIdTitleBar;
    private ImageView mIdLogo;
    private LinearLayout mIdBtQuetion;
    private LinearLayout mIdBtUpdate;
    private TextView mIdVersion;
    private LinearLayout mIdServer;
    private View mIdServerLine;
    private LinearLayout mIdPrivate;
    private TextView mIdBtExit;
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    private LinearLayout mIdFloatLayout;
    private ImageView mIdSearchIcon;
    private SwitchCompat mIdFrontSwitch;
    private LinearLayout mIdPermissionDialogLayout;
    private GridView mIdGridview;
    /**
     * Reused by both policy-page branches of onClick; each branch builds a fresh Intent before
     * starting it.
     */
    private Intent mIntent;
    private String[] mTitleArray;
    private static final String TAG = "MainActivity";
    private ImageView mBtPhoto;
    private ImageView mBtCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // EventBus throws if an object registers twice, so registration is guarded; onDestroy
        // undoes it with the matching guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mIdVersion.setText("当前版本：" + PhoneUtil.getAPPVersion());
        // The back icon opens the drawer from the start edge and the menu icon opens the history
        // screen; title taps do nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {

            @Override
            public void onBackClick(View v) {
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onMenuClick(View v) {
                ActivityUtil.skipActivity(MainActivity.this, HistoryActivity.class);
            }

        });


        // Outside debug builds, the app exits unless the signature check for SignEnum.syvolin2024
        // passes.
        if (!DebugUtli.isDebugVersion(MyApp.getContext()) && !YYSDK.getInstance().isRightSign(SignEnum.syvolin2024)) {
            MyApp.getInstance().exit();
        }
        // Writes default settings and bindings only on the first launch; later launches return at
        // once.
        initFirstData();
        // The floating view is shown only when overlay permission is granted and the stored
        // preference asks for it; both conditions are needed.
        if (YYPerUtils.hasOp() && DataUtil.getShowBall(MyApp.getContext())) {
            MyApp.getInstance().showFloatView(true);
        }
        // Debug builds only: a long press on the logo starts two activities in a row, so the
        // second opens on top of the first and Back returns to the first.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdLogo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ActivityUtil.skipActivity(MainActivity.this, xysimgBaseSetActivity001.class);
                    ActivityUtil.skipActivity(MainActivity.this, zhimingMenuActivity001.class);
                    return true;
                }
            });
        }
    }

    /**
     * Runs on the main thread whatever thread posted the event, so the switch can be updated
     * directly when the float state changes elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeFloat changeFloat) {
        mIdFrontSwitch.setChecked(DataUtil.getShowBall(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tip bar shows only while the background-popup permission is missing; tapping it
        // opens the guidance dialog handled in onClick.
        mIdTipLayout.setVisibility(YYPerUtils.hasBgOp() ? View.GONE : View.VISIBLE);
        mIdFrontSwitch.setChecked(DataUtil.getShowBall(this));
        // The grid is rebuilt on every resume so bindings changed on other screens appear when the
        // user returns.
        showListView();
    }

    /**
     * Loads every stored binding and gives the grid a new adapter each call, so the grid reflects
     * the database at that moment.
     */
    private void showListView() {
        List<BindBean> bindBeenList = BindBeanSqlUtil.getInstance().searchAll();
        mIdGridview.setAdapter(new FlaotAdapter(this, null, bindBeenList, ""));
    }


    /**
     * Must run before anything else in onCreate touches a view field; every clickable view is
     * routed to this activity's onClick.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdLogo = (ImageView) findViewById(R.id.id_logo);
        mIdBtQuetion = (LinearLayout) findViewById(R.id.id_bt_quetion);
        mIdVersion = (TextView) findViewById(R.id.id_version);
        mIdBtUpdate = (LinearLayout) findViewById(R.id.id_bt_update);
        mIdServer = (LinearLayout) findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = (LinearLayout) findViewById(R.id.id_private);
        mIdBtExit = (TextView) findViewById(R.id.id_bt_exit);
        mIdLeft = (LinearLayout) findViewById(R.id.id_left);
        mIdDrawlayout = (DrawerLayout) findViewById(R.id.id_drawlayout);
        mIdPermissionDialogLayout = (LinearLayout) findViewById(R.id.id_permission_dialog_layout);
        mIdTipLayout = (LinearLayout) findViewById(R.id.id_tip_layout);
        mIdFrontSwitch = (SwitchCompat) findViewById(R.id.id_front_switch);
        mIdFloatLayout = (LinearLayout) findViewById(R.id.id_float_layout);
        mIdSearchIcon = (ImageView) findViewById(R.id.id_search_icon);
        mBtPhoto = (ImageView) findViewById(R.id.bt_photo);
        mBtCamera = (ImageView) findViewById(R.id.bt_camera);
        mIdGridview = (GridView) findViewById(R.id.id_gridview);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);
        mIdFrontSwitch.setOnClickListener(this);
        mIdTipLayout.setOnClickListener(this);
        mBtPhoto.setOnClickListener(this);
        mBtCamera.setOnClickListener(this);
        mBtShareList = (LinearLayout) findViewById(R.id.bt_share_list);
        mBtShareSdk = (LinearLayout) findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
    }

    private LinearLayout mBtShareList;
    private LinearLayout mBtShareSdk;

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.bt_camera:
                // Camera flow: permission, then capture, crop, save to app storage, add a history
                // record, and start the search. Nothing happens if permission is denied, or capture
                // or crop is cancelled or fails.
                YYPerUtils.cameraThree(MainActivity.this,
                        "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                            @Override
                            public void result(boolean success, String message) {
                                if (success) {
                                    YYChoseSDK.getInstance(MainActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> photoArrayList, boolean takePhoto) {
                                            // Only the first returned photo is cropped, to a
                                            // rectangle; a failed or cancelled crop stops the flow
                                            // at the success check below.
                                            YYCutSDK.getInstance(MainActivity.this).cut(photoArrayList.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                @Override
                                                public void result(boolean success, String message, Bitmap bitmap) {
                                                    if (!success) return;
                                                    // The saved file name and the history record's id
                                                    // come from two separate createID calls.
                                                    String name = TimeUtils.createID();
                                                    String imgPath = ImgUtil.saveBitmpToAPPFile(bitmap, name);
                                                    // The last argument is the history row count before
                                                    // this insert, so with 3 existing records the new
                                                    // one gets 3 and records number in insertion order.
                                                    HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, TimeUtils.createID(), "", imgPath, "", TimeUtils.getCurrentTime(), HistoryBeanSqlUtil.getInstance().searchAll().size()));
                                                    // The search is given the application context and
                                                    // the path of the saved crop, not the original
                                                    // photo.
                                                    FloatSeachSDK.getInstance().searchImg(MyApp.getContext(), imgPath);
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
            // Same permission, crop, save, history and search pipeline as the camera case, but
            // asks for storage permission and picks one existing image from the gallery.
            case R.id.bt_photo:
                YYPerUtils.sdMIThree(MainActivity.this,
                        "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                            @Override
                            public void result(boolean success, String message) {
                                if (success) {
                                    YYChoseSDK.getInstance(MainActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> photoArrayList, boolean takePhoto) {
                                            YYCutSDK.getInstance(MainActivity.this).cut(photoArrayList.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                @Override
                                                public void result(boolean success, String message, Bitmap bitmap) {
                                                    if (!success) return;
                                                    String name = TimeUtils.createID();
                                                    String imgPath = ImgUtil.saveBitmpToAPPFile(bitmap, name);
                                                    HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, TimeUtils.createID(), "", imgPath, "", TimeUtils.getCurrentTime(), HistoryBeanSqlUtil.getInstance().searchAll().size()));
                                                    FloatSeachSDK.getInstance().searchImg(MyApp.getContext(), imgPath);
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
            case R.id.bt_share_list:
                // Both share entries hand control to YYSDK screens and return immediately.
                YYSDK.getInstance().jumpShareList(this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(this);
                break;
            case R.id.id_bt_exit:
                MyApp.getInstance().exit();
                break;
            case R.id.id_bt_quetion:
                // Only the confirm button leads to sendMail; cancel just closes the dialog.
                LayoutDialogUtil.showSureDialog(MainActivity.this, "问题反馈", "如果您在使用中遇到任何问题，可以通过发邮件到以下邮箱：\nfeedback@mail.example\n反馈问题或提出好的建议", true, true, "取消", "现在发邮件", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            sendMail();
                        }
                    }
                });
                break;
            case R.id.id_bt_update:
                // Opens the store page for this app's own package.
                openByMarket(this, getPackageName());
                break;
            case R.id.id_front_switch:
                // SwitchCompat has already toggled itself when this runs; without overlay
                // permission the code returns before saving, and the next onResume resets the
                // switch from the stored value.
                if (!YYPerUtils.hasOp()) {
                    ToastUtil.warning("请先打开悬浮权限！'");
                    YYPerUtils.openOp();
                    return;
                }
                // isChecked now holds the state after the tap; it is stored first and then applied
                // to the floating view.
                DataUtil.setShowBall(this, mIdFrontSwitch.isChecked());
                MyApp.getInstance().showFloatView(mIdFrontSwitch.isChecked());
                break;
            case R.id.id_private:
                // WebViewActivity reads the title and url extras set here.
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
                break;
            case R.id.id_server:
                mIntent = new Intent(this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);

                break;
            case R.id.id_tip_layout:
                // The confirm button opens this app's system settings page; cancel does nothing.
                LayoutDialogUtil.showSureDialog(MainActivity.this, "请先打开无障碍权限",
                        "步骤如下：\n1.找到【应用详情】;\n2.找到【权限管理】;\n3.点击【后台弹出界面】;\n4.如无法开启或提示遮挡，请重启手机;",
                        true, false, "取消", "前往打开", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            YYPerUtils.gotoSettingByPackName(MyApp.getContext(), MainActivity.this.getPackageName());
                        }
                    }
                });
                break;


        }
    }

    /**
     * getFisrtData returns true until the flag is cleared at the end, so a run interrupted before
     * that line repeats the seeding on the next launch. Defaults are a 300,300 position, size 150
     * and alpha 1000, then one binding per ActionEnum constant in declaration order.
     */
    private void initFirstData() {
        if (!DataUtil.getFisrtData(MyApp.getContext())) {
            return;
        }
        DataUtil.setlocation(this, 300, "X");
        DataUtil.setlocation(this, 300, "Y");
        DataUtil.setSize(this, 150);
        DataUtil.setAlpha(this, 1000);
        ActionEnum[] actionEnums = ActionEnum.values();
        for (ActionEnum actionEnum : actionEnums) {
            addBindBean(actionEnum);
        }
        DataUtil.setFisrtData(MyApp.getContext(), false);
    }

    /**
     * The order field is the binding count before the insert: with an empty table the constants
     * get 0, 1, 2 and so on. The enum's toString and action name become the stored key and label.
     */
    static void addBindBean(ActionEnum actionEnum) {
        BindBeanSqlUtil.getInstance().add(
                new BindBean(null, actionEnum.toString(), actionEnum.getActionName(),
                        BindBeanSqlUtil.getInstance().searchAll().size(),
                        TimeUtils.getCurrentTime(), actionEnum, null));
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering ChangeFloat events to a destroyed activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The market scheme is handled by an installed store app; NEW_TASK lets a non-activity context
     * start it. If nothing can handle it, the ActivityNotFoundException is caught and only
     * printed.
     */
    public void openByMarket(Context mContext, String mPackageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to email apps. The body lists device
     * brand, model, Android version and the value from PhoneUtil.getIMEI under labels from string
     * resources, and the subject carries the app version. If no app can take it, a warning toast
     * is shown.
     */
    private void sendMail() {
        try {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            String content = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n"
                    + getString(R.string.pdn) + PhoneUtil.getModel() + "\n"
                    + "【手机版本】: Android" + PhoneUtil.getSystemVersion() + "\n"
                    + "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n"
                    + getString(R.string.qsn);
            data.setData(Uri.parse("mailto:feedback@mail.example"));
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + PhoneUtil.getAPPVersion());
            data.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(data);
        } catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.warn, getString(R.string.pnsp));
            e.printStackTrace();
        }
    }
}
