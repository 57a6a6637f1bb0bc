/*
 * Turns a bound image action into work on that image, and also bundles many one-shot device
 * operations behind a single shared instance. doAction switches on the action's enum. Four cases
 * check that a fixed package is installed and then send the original image to one fixed activity
 * through a chooser. One case crops the image and decodes the crop as a code. One uploads the
 * image and posts the resulting address to an image-search endpoint, then opens the returned page
 * in a browser. Most other methods build an Intent, add FLAG_ACTIVITY_NEW_TASK so any Context can
 * start it, and print or drop failures; many of them overwrite the shared mIntent field on each
 * call.
 */
package com.syvolin.xysearchimg.SearchTool;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.FileProvider;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.ZxindSDK.ZxingSdk;
import com.google.gson.Gson;
import com.syvolin.xysearchimg.AD.MyApp;
import com.syvolin.xysearchimg.AD.OnBasicListener;
import com.syvolin.xysearchimg.Bean.BindBean;
import com.syvolin.xysearchimg.Bean.ImgRes;
import com.syvolin.xysearchimg.Util.HttpUtilXYPro;
import com.syvolin.xysearchimg.Util.ImgUtil;
import com.syvolin.xysearchimg.Util.LayoutDialogUtil;
import com.syvolin.xysearchimg.Util.LogUtil;
import com.syvolin.xysearchimg.Util.TimeUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yycutsdklibrary.SDK.YYCutSDK;
import com.brabevel.yymagiccutibrary.YYMagicCashSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.YYSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * Only one instance exists, built when the class loads. The lazily filled fields below keep their
 * values across calls for the life of the process.
 */
public class ActionSDK {

    private static final String TAG = "ActionSDK";
    /**
     * Created eagerly; the private constructor stops other code from making more instances.
     */
    private static final ActionSDK ourInstance = new ActionSDK();
    private static Intent intent;
    /**
     * Holds the intent most recently built by the many methods that assign it; each of those calls
     * replaces it.
     */
    private Intent mIntent;
    /**
     * Created by the first speakText call and reused by every later call.
     */
    private TextToSpeech mTextToSpeech;
    private boolean mIsLightOn;
    /**
     * Looked up on the first vibrate call and cached after that.
     */
    private Vibrator mVibrate;
    private static MediaPlayer mediaPlayer;
    /**
     * Built on the first openLight or closeLight call with that call's context, then reused even
     * when later calls pass a different context.
     */
    private FlashUtils mFlashUtils;


    public static ActionSDK getInstance () {
        return ourInstance;
    }

    private ActionSDK () {
    }

    /**
     * 快捷执行动作
     *
     * @param context 上下文
     * @param actionBean action
     * @param imgPath 原始图片地址，非裁剪后的地址
     */
    public void doAction (final Context context, BindBean actionBean,final String imgPath) {
        // Enum values with no matching case fall out of the switch and do nothing.
        ActionEnum actionEnum = actionBean.getActionEnum();
        switch (actionEnum) {
        case JingDonBuy:
            // checkPackName returns true when the package is missing, after it has already shown
            // the given error toast, so returning here stops before any share is attempted.
            if (checkPackName("com.jingdong.app.mall","请先安装京东APP！"))return;
            // The uncropped original path is sent, not a crop, and the fixed activity class is the
            // only share target.
            shareByApp(imgPath, "com.jingdong.app.mall",
                    "com.jingdong.app.mall.open.PhotoBuyActivity");
            break;
        case TaoBaoBuy:
            if (checkPackName("com.taobao.taobao","请先安装淘宝APP！"))return;
            shareByApp(imgPath, "com.taobao.taobao",
                    "com.etao.feimagesearch.IrpActivity");
            break;
        case WxCut:
            if (checkPackName("com.tencent.mm","请先安装微信APP！"))return;
            shareByApp(imgPath, "com.tencent.mm",
                    "com.tencent.mm.ui.tools.AddFavoriteUI");
            break;
        case WxSend:
            if (checkPackName("com.tencent.mm","请先安装微信APP！"))return;
            shareByApp(imgPath, "com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI");
            break;
        case Zxing:
            // Decoding and the result dialog run inside the cropper's callback, so they happen
            // only after the crop screen reports back. The crop is what is decoded, and a
            // cancelled or failed crop does nothing.
            YYCutSDK.getInstance(context).cut(imgPath, true, YYCutSDK.CutShape.Squar, new YYCutSDK.OnYYCutListener() {
                @Override
                public void result (boolean isSuc, String cutPath, Bitmap bitmap) {
                    // A cancelled or failed crop ends here with no message.
                    if (!isSuc) return;
                    try {
                        // The cropped bitmap is compressed into the fixed cache file zxing.jpg,
                        // which is overwritten each time, and the decoder is given that file's
                        // path. If lessBitmap fails it returns an empty string, and that goes to
                        // the decoder unchanged. Any exception from the decoder or the dialog ends
                        // in the catch below with a failure toast.
                        String result = ZxingSdk.reslovePath(lessBitmap(bitmap, new File(context.getCacheDir(), "zxing.jpg")));
                        ToastUtil.success("识别成功");
                        // Both buttons close the dialog, and only the confirm button copies the
                        // decoded text to the clipboard through setCopyText.
                        LayoutDialogUtil.showSureDialog(context, "识别结果", result, true, true, "取消", "复制", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result (boolean isSure) {
                                if (isSure) {
                                    setCopyText(context, result);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.err("识别失败！");
                    }
                }
            });
            break;
        case Baidu:
            //百度识图
            HttpUtilXYPro.getInstance().uploadImg(TimeUtils.createID(), imgPath, new OnBasicListener() {
                @Override
                public void result (boolean isSuc, final String url) {
                    LogUtil.d(TAG,"图片地址："+url);
                    // On failure the url argument is only logged; a toast reports the failed
                    // upload and no search is made.
                    if (isSuc) {
                        // The upload callback returns a relative name. It is appended to the prefix
                        // (a setting, defaulting to the app's server) to form the image URL sent to searchImg.
                        String content=System.getProperty("xysearchimg.img", "https://img.example/images/searchimg/")+url;
                        searchImg(content);
                    } else {
                        ToastUtil.err("图片上传失败!");
                    }
                }
            });
            break;
        }
    }

    /**
     * Posts the uploaded image's public URL as form fields image and from=pc to the search
     * endpoint; a system property can override the endpoint. The reply is parsed as ImgRes JSON.
     * Status 0 means success, and data.url is opened in the browser. A network error, a non-zero
     * status, bad JSON, or a missing data object (which throws inside the try) all end in the same
     * failure toast.
     */
    private void searchImg (String content) {
        //识图
        OkHttpUtils.post().url(System.getProperty("xysearchimg.search", "https://graph.baidu.com/upload"))
                .addParams("image", content)
                .addParams("from", "pc")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError (Call call, Exception e) {
                        ToastUtil.err("识别失败");
                    }

                    @Override
                    public void onResponse (String response) {
                        try {
                            ImgRes mImgRes = new Gson().fromJson(response, ImgRes.class);
                            if (mImgRes.getStatus() == 0) {
                                String url = mImgRes.getData().getUrl();
                                // The callback has no caller context, so the application context
                                // is used; openWeb adds FLAG_ACTIVITY_NEW_TASK, which a
                                // non-Activity context needs to start an activity.
                                openWeb(MyApp.getContext(), url);
                            } else {
                                ToastUtil.err("识别失败");
                            }
                        } catch (Exception e) {
                            ToastUtil.err("识别失败");
                        }
                    }
                });
    }

    /**
     * Opens the URL with ACTION_VIEW and leaves the choice of handler to the system. If no
     * activity can handle it, the exception is printed and nothing else happens.
     */
    public void openWeb (Context mContext, String url) {
        try {
            mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.setData(Uri.parse(url));
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap to f as JPEG, lowering quality until the encoded size drops to 1000 KB or
     * less, and returns f's absolute path. Any exception yields an empty string, so callers get
     * either a usable path or "".
     */
    public static String lessBitmap (Bitmap bitmap, File f) {
        try (FileOutputStream fos = new FileOutputStream(f)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int option = 95;
            // The first pass always uses quality 100; the option variable only drives the retries.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Integer division means 1,025,023 bytes gives 1000 KB and stops, while 1,025,024
            // gives 1001 and recompresses. For example, a 1,500,000-byte encode is 1464 KB, so the
            // next attempt is at quality 95.
            while (baos.toByteArray().length / 1024 > 1000) {
                Log.d("ImgUtil", "option00:" + option);
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);
                // The decrement comes after the compress, so the qualities tried are 100, 95, 90
                // and so on, each pass discarding the previous bytes through reset.
                option = option - 5;
            }
            // The encoded bytes are copied through a 10-byte buffer into a second stream before
            // writing, so the file receives exactly the bytes of the last compress pass.
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            byte[] buffer = new byte[10];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while (true) {
                int len = isBm.read(buffer);
                if (len == -1) {
                    break;
                }
                bos.write(buffer, 0, len);
            }
            fos.write(bos.toByteArray());
            bos.close();
            isBm.close();
            fos.flush();
            fos.close();
            return f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string is the failure signal, and it is returned even if the file was
            // partly written.
            return "";
        }
    }

    /**
     * 分享图片到指定应用
     */
    private void shareByApp (String filePath, String packName, String mainActivityName) {
        // An empty path gives a failure toast without building any intent. Before Android N a
        // plain file URI is used. From N onwards a content URI is built through FileProvider with
        // the authority package name plus ".fileprovider", which must match a provider declared
        // for this app. Any exception, including a missing target activity, ends in the "not
        // supported" toast.
        try {
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.err("分享失败！");
            } else {
                Uri imageUri = Uri.fromFile(new File(filePath));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // FileProvider.getUriForFile throws IllegalArgumentException when the file is
                    // outside the provider's configured paths; the outer catch handles that.
                    imageUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(filePath));
                }
                Intent share_intent = new Intent();
                // Setting an explicit component limits the share to that one activity, so the
                // chooser wrapping it has a single target.
                ComponentName comp = new ComponentName(packName, mainActivityName);
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                share_intent.setType("image/*");
                share_intent.setComponent(comp);
                share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser is started from the application context, so it needs
                // FLAG_ACTIVITY_NEW_TASK of its own in addition to the one on the inner intent.
                Intent chooser = Intent.createChooser(share_intent, "分享到");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getContext().startActivity(chooser);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("此手机不支持！");
        }
    }

    /**
     * Returns true only if startActivity returned without throwing, for example when some
     * installed app handles the scheme. Any exception, such as ActivityNotFoundException, gives
     * false.
     */
    public boolean openUrlScheme (Context context, String data) {
        try {
            Uri weburi = Uri.parse(data);
            mIntent = new Intent(Intent.ACTION_VIEW, weburi);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mIntent);
            return true;
        } catch (Exception e) {
                return false;
        }
    }

    /**
     * Requests storage permission, then lets the user pick a single photo, runs it through
     * YYMagicCashSDK, and saves the returned bitmap under a fresh ID before passing the saved file
     * to ImgUtil.noticSystem. A denied permission or a cancelled pick does nothing. photos.get(0)
     * relies on the picker returning at least one photo.
     */
    private void magicImg (final Context mContext) {
        YYPerUtils.sdMIThree(mContext, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
            @Override
            public void result (boolean isSuc, String message) {
                if (isSuc) {
                    YYChoseSDK.getInstance(mContext).chosePic(false,  1,new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult (ArrayList<Photo> photos, boolean isOriginal) {
                            // The picked file is decoded at full size with
                            // BitmapFactory.decodeFile before being handed to the SDK.
                            YYMagicCashSDK.getInstance().start(mContext, BitmapFactory.decodeFile(photos.get(0).path), new YYMagicCashSDK.OnFileResult() {
                                @Override
                                public void result (final Bitmap bitmap) {
                                    ImgUtil.noticSystem(ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID()));
                                    ToastUtil.success("已保存到手机相册");
                                }

                                @Override
                                public void error (String mes) {
                                    ToastUtil.err("操作失败：" + mes);
                                }
                            });
                        }

                        @Override
                        public void onCancel () {

                        }
                    });
                }
            }
        });
    }

    /**
     * Anything other than landscape, including an undefined orientation, counts as portrait.
     */
    public boolean isScreenPortrait (Context defaultContext) {
        return defaultContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * isTack adds FLAG_ACTIVITY_CLEAR_TOP to the new-task flag. getLaunchIntentForPackage gives
     * null for a package that is absent or has no launcher activity, which throws on addFlags and
     * is swallowed without any message.
     */
    public void openAPp (Context mContext, String pckName, boolean isTack) {
        try {
            mIntent = mContext.getPackageManager().getLaunchIntentForPackage(pckName);
            if (isTack) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(mIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Kills every running process whose name equals pckName. On current Android,
     * getRunningAppProcesses lists only the caller's own processes, and killProcess works only for
     * processes with the caller's user ID, so in practice this reaches only this app's processes.
     */
    public void stopApp (Context mContext, String pckName) {
        ActivityManager activityMgr = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityMgr.getRunningAppProcesses(); //获取运行的应用信息
        for (ActivityManager.RunningAppProcessInfo appProcess : procList) {
            String processName = appProcess.processName; //获取进程名字
            if (processName.equals(pckName)) {
                int killPid = appProcess.pid;
                android.os.Process.killProcess(killPid);
            }
        }

    }

    /**
     * Before Android N a file URI is passed. From N onwards a FileProvider content URI is used,
     * with FLAG_GRANT_READ_URI_PERMISSION so the installer can read it. Every failure is swallowed
     * silently. A local intent is used, so neither the static nor the instance intent field
     * changes.
     */
    public static void installApk (Context context, String apkFilePath) {
        try {
            File apkFile = new File(apkFilePath);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = Uri.fromFile(apkFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * ACTION_DELETE with a package URI only opens the system uninstall confirmation; the user
     * still has to confirm.
     */
    public void unInstallAPP (Context mContext, String packName) {
        try {
            Uri packageUri = Uri.fromParts("package", packName, null);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(uninstallIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every goto* settings launcher below follows this pattern: a settings action, the new-task
     * flag, and any exception printed, such as a device with no activity for that action.
     */
    public void gotoSettingMemory (Context mContext) {
        try {
            mIntent = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoSetingWifi (Context mContext) {
        try {
            mIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoSetingFLy (Context mContext) {
        try {
            mIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoSetingNFC (Context mContext) {
        try {
            mIntent = new Intent(Settings.ACTION_NFC_SETTINGS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开GPS定位服务管理设置界面
     */
    public void gotoSettingGPS (Context context) {
        // This local variable shadows the field, so this method leaves mIntent unchanged.
        Intent mIntent = new Intent();
        mIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(mIntent);
        } catch (Exception e) {
            // If the location settings screen is missing, the general settings screen is tried
            // instead. This second start is not wrapped in a try, so its failure propagates to the
            // caller.
            mIntent.setAction(Settings.ACTION_SETTINGS);
            context.startActivity(mIntent);
        }
    }

    /**
     * Opens NFC settings only when the device has an adapter and it is switched off. No new-task
     * flag is added, so a non-Activity context makes startActivity throw, and the catch below
     * prints that.
     */
    private void gotoSettingNFC (Context mContext) {
        try {
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mContext);
            if (adapter != null) {
                if (!adapter.isEnabled()) {
                    Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                    mContext.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoSettingAppList (Context mContext) {
        try {
            mIntent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoSystemSetting (Context mContext) {
        try {
            mIntent = new Intent(Settings.ACTION_SETTINGS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoSettingReservice (Context mContext) {
        try {
            mIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoSettingFly (Context mContext) {
        try {
            mIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoSettingDeveloper (Context mContext) {
        try {
            mIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoFloatPermissionSetting (Context mContext) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The package URI opens the overlay permission page for this app rather than the list
            // of all apps.
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoAssibilityPermissionSetting (Context mContext) {
        try {
            mIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From Android N, switching into or out of silent mode needs notification policy access;
     * otherwise setRingerMode throws SecurityException, and nothing here catches it.
     */
    public void ringAndVibrateModel (Context mContext){
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);                       //设置模式为响铃模式
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);//设置来电时振动
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);//设置短信时震动
    }

    public void vibrateModel (Context mContext){
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);                       //设置模式为振动模式
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);//设置来电时振动
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);//设置短信时震动
    }

    public void noRingAndVibrateModel (Context mContext){
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);                       //设置模式为静音模式
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);//设置来电时不振动
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);//设置短信时不震动
    }

    /**
     * Forwards to openLight or closeLight, which share the same lazily built FlashUtils.
     */
    public void controlLight (Context mContext, boolean isOpen) {
        if(isOpen){
            openLight(mContext);
        }else {
            closeLight(mContext);
        }
    }


    public void openLight (Context mContext) {
        // FlashUtils is created on first use, so open and close act on the same instance.
        if(mFlashUtils==null)mFlashUtils=new FlashUtils(mContext);
        mFlashUtils.open();
    }

    public void closeLight (Context mContext) {
        if(mFlashUtils==null)mFlashUtils=new FlashUtils(mContext);
        mFlashUtils.close();
    }

    /**
     * Treats value as a percentage, clamped to 0..100, and scales it to the music stream's maximum
     * with integer math. For example, 50 with a maximum of 15 gives 750/100 = 7, and 100 gives 15.
     * FLAG_SHOW_UI shows the system volume panel.
     */
    public void controlVolume (Context context, int value) {
        if (value < 0) value = 0;
        if (value > 100) value = 100;
        AudioManager mAudioMngr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = mAudioMngr.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int mv = mAudioMngr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int changeVolume = value * mv / 100;
        if (changeVolume >= mv) {
            changeVolume = mv;
        }
        if (changeVolume <= 0) {
            changeVolume = 0;
        }
        mAudioMngr.setStreamVolume(AudioManager.STREAM_MUSIC, changeVolume, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Returns false when the brightness-mode setting does not exist, as well as when it is manual.
     */
    public static boolean isAutoBrightness (Context context) {
        final ContentResolver contentResolver = context.getContentResolver();
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * Writing Settings.System values needs the write-settings permission, which from Android M the
     * user grants on the page opened by gotoSystemPermissionSetting. Without it putInt throws
     * SecurityException.
     */
    public static void stopAutoBrightness (Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void startAutoBrightness (Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void saveBrightness (Context context, int brightness) {
        // Manual mode is set first because the stored brightness value is not applied while
        // automatic brightness is on.
        stopAutoBrightness(context);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // SCREEN_BRIGHTNESS is the system's 0..255 value. Nothing here clamps brightness, so
        // callers must stay within that range.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        // Notifying the setting's URI lets observers of the brightness setting pick up the new
        // value.
        resolver.notifyChange(uri, null);
    }


    public void sendMsg (Context mContext, String etPhone, String contentMsg) {
        // Only spaces are removed, so "12 34" becomes "1234". Other separators stay, and the
        // validity check below judges them.
        String phoneNumber = etPhone.replaceAll(" ", "");
        boolean isPhone = PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber);
        // An invalid number is dropped with no message. This method has no try, so an exception
        // from startActivity reaches the caller.
        if (!isPhone) {
            //手机号码不合法
        } else {
            mIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            mIntent.putExtra("sms_body", contentMsg);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(mIntent);
        }
    }

    /**
     * ACTION_CALL dials at once and needs the CALL_PHONE permission. A SecurityException is caught
     * here and only printed.
     */
    public void call (Context mContext, String phone) {
        try {
            mIntent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            mIntent.setData(data);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mailto URI limits handlers to mail apps, and the subject and body go in as extras.
     */
    private void sendMail (Context mContext, String etEmail, String title, String contextEmail) {
        try {
            mIntent = new Intent(Intent.ACTION_SENDTO);
            mIntent.setData(Uri.parse("mailto:" + etEmail));
            // 设置邮件标题
            mIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            // 设置邮件内容
            mIntent.putExtra(Intent.EXTRA_TEXT, contextEmail);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Vibrator is cached on the first call. The int ms is widened to the long duration that
     * vibrate takes.
     */
    public void vibrate (Context mContext, int ms) {
        try {
            if (mVibrate == null) {
                mVibrate = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            }
            mVibrate.vibrate(ms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void toolWxZxing (Context mContext) {
        try {
            // The extra is put on the package's own launch intent. A null launch intent throws,
            // and the catch reports it as the app not being installed.
            mIntent = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            mIntent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("请先安装微信");
        }
    }

    public void toolZfbCode (Context mContext) {
        try {
            // The saId value is passed as given. If no installed app handles this scheme,
            // ActivityNotFoundException leads to the install-prompt toast.
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=20000056");
            mIntent = new Intent(Intent.ACTION_VIEW, uri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("请先安装支付宝");
        }
    }

    public void openZfbShou (Context mContext) {
        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=20000123");
            mIntent = new Intent(Intent.ACTION_VIEW, uri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("请先安装支付宝");
        }
    }

    public void openZfbZxing (Context mContext) {
        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            mIntent = new Intent(Intent.ACTION_VIEW, uri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("请先安装支付宝");
        }
    }

    /**
     * Opens the fixed page in whatever browser handles http, and prints any exception.
     */
    public void toolBaidu (Context mContext) {
        try {
            mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.setData(Uri.parse("http://baidu.com"));
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toolBaiduLanguage (Context mContext) {
        try {
            mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.setData(Uri.parse("http://fanyi.baidu.com/?aldtype=16047#auto/zh"));
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * * 唤起屏幕并解锁
     */
    public void wakeUpAndUnlock (Context mContext) {
        // A wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when it is off. The 10-second
        // timeout would release it on its own, and here it is released right after acquiring.
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire(10000); //点亮屏幕
            wl.release();      //任务结束后释放
        }

        KeyguardManager km= (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        // KeyguardLock calls need the DISABLE_KEYGUARD permission. Re-enabling first and then
        // disabling applies the disable from a known state.
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.reenableKeyguard();
        kl.disableKeyguard(); //解锁
    }

    /**
     * Runs wakeUpAndUnlock first, then takes a second wake lock for 10 seconds only if the screen
     * is still off. On Android 5.1+, a locked device gets its wake lock released, while an
     * unlocked device whose keyguard is showing has it dismissed. Releasing a lock that was never
     * acquired throws, and like every failure here it ends in the catch.
     */
    public void wakeUp (Context mContext) {
        try {
            wakeUpAndUnlock(mContext);
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);


            KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);

            PowerManager.WakeLock mWakelock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP
                    , "bright");

            KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager.newKeyguardLock("");

            if (!pm.isScreenOn()) {
                mWakelock.acquire(10000);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (mKeyguardManager.isDeviceLocked()) {
                    mWakelock.release();
                } else {
                    if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
                        mKeyguardLock.disableKeyguard();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文字进入剪切板
     */
    public void setCopyText (Context mContext, String content) {
        // Replaces the clipboard with plain text; an earlier clip is lost.
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 设置剪切板内容
        cm.setText(content);
    }

    /**
     * 获取黏贴板的内容
     */
    public String getPastText (Context mContext) {
        // Expects a clip whose first item holds text. An empty clipboard gives a null clip, and a
        // non-text item gives null text; either throws here because nothing checks them.
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = cm.getPrimaryClip();
        ClipData.Item item = cd.getItemAt(0);
        return item.getText().toString();
    }

    /**
     * 和QQ号交谈
     */
    public void talkQQ (Context mContext, String qq) {
        // The number is appended to the deep link without encoding. A missing handler is caught
        // and only printed.
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;//uin是发送过去的qq号码
            mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送email
     */
    public void sendEmail (Context mContext, String address, String title, String content) {
        // Builds the same mailto intent as sendMail, but this one is public.
        try {
            mIntent = new Intent(Intent.ACTION_SENDTO);
            mIntent.setData(Uri.parse("mailto:" + address));
            mIntent.putExtra(Intent.EXTRA_SUBJECT, title); // 设置邮件标题
            mIntent.putExtra(Intent.EXTRA_TEXT, content); // 设置邮件内容
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void speakText (Context mContext, final String text) {
        try {
            // The first call creates the engine and speaks its text only once initialisation
            // succeeds, inside onInit. Later calls speak at once with QUEUE_ADD, so their text is
            // appended after anything still playing rather than cutting it off.
            if (mTextToSpeech == null) {
                mTextToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit (final int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            // The language is set once, at initialisation, and later calls reuse
                            // it.
                            mTextToSpeech.setLanguage(Locale.CHINA);
                            mTextToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
                        }
                    }
                });
            } else {
                mTextToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoFloatSetting (Context mContext) {
        try {
            // This opens the same per-app overlay permission page as gotoFloatPermissionSetting,
            // and also records the intent in mIntent.
            mIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoAsSetting (Context mContext) {
        try {
            mIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to an explicit Settings component with a fragment extra only when the standard
     * action has no activity. Other exception types from the first attempt are not caught and
     * reach the caller.
     */
    public void gotoNoticSetting (Context mContext) {
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                mContext.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public void gotoSystemPermissionSetting (Context mContext) {
        try {
            // This page grants the write-settings permission that the brightness methods above
            // need.
            mIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + mContext.getPackageName()));
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoSelfSetting (Context mContext) {
        try {
            mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Gingerbread the app-details action with a package URI is used. Older versions
            // get an explicit Settings activity with the package passed as an extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                mIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                mIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
            }
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotoSelfSettingByPackName (Context mContext, String packName) {
        try {
            mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                mIntent.setData(Uri.fromParts("package", packName, null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                mIntent.putExtra("com.android.settings.ApplicationPkgName", packName);
            }
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sense is inverted: it returns true when the package is missing, after showing mes as an
     * error toast, so callers return early on true.
     */
    public static boolean checkPackName (String pckName,String mes) {
        if (!hasPackName(MyApp.getContext(), pckName)) {
            YYSDK.toast(YYSDK.YToastEnum.err,mes);
            return true;
        }
        return false;
    }

    public static boolean hasPackName (Context context, String packageName) {
        // This scans every installed package name for an exact match. From Android 11, the list
        // holds only packages this app may see through manifest queries or QUERY_ALL_PACKAGES, so
        // an installed but hidden package reads as missing.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts whatever activity handles the bare action string, with no data. A missing handler is
     * printed and otherwise ignored.
     */
    public void openIntent (Context mContext, String action) {
        try {
            mIntent = new Intent();
            mIntent.setAction(action);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
