/*
 * Shows a bottom dialog for an image file path where the user can crop the image in place, share
 * it, close the dialog, or pick a stored action from a grid. If no action is stored, it sends the
 * user to AddFloatActivity instead. The floating view is hidden while the dialog is up and brought
 * back by the dismiss listener, so each step that hides it relies on a later dismiss. The click
 * listeners dismiss through the shared mDialog field, while the crop callback reuses the dialog
 * captured when it was built.
 */
package com.syvolin.xysearchimg.SearchTool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvolin.xysearchimg.AD.MyApp;
import com.syvolin.xysearchimg.Activity.AddFloatActivity;
import com.syvolin.xysearchimg.Bean.BindBeanSqlUtil;
import com.syvolin.xysearchimg.R;
import com.syvolin.xysearchimg.Util.ImgUtil;
import com.syvolin.xysearchimg.Util.LayoutDialogUtil;
import com.brabevel.yycutsdklibrary.SDK.YYCutSDK;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.io.File;

/**
 * Singleton that builds the image search bottom dialog; mDialog is replaced on every searchImg
 * call and read later by the click callbacks. The crop callback shows the dialog it was opened from.
 */
public class FloatSeachSDK {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final FloatSeachSDK ourInstance = new FloatSeachSDK();
    private Dialog mDialog;

    public static FloatSeachSDK getInstance() {
        return ourInstance;
    }

    private FloatSeachSDK() {
    }

    /**
     * imgPath is both the image that is shown and the file that a successful crop overwrites, so
     * it must be a writable local path.
     */
    public void searchImg(final Context context, final String imgPath) {
        // With no actions, warn, open AddFloatActivity and return without building a dialog;
        // NEW_TASK is needed because the start comes from the application context.
        if (BindBeanSqlUtil.getInstance().searchAll().size() == 0) {
            ToastUtil.warning("请先添加一个动作");
            Intent intent = new Intent(MyApp.getContext(), AddFloatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(intent);
            return;
        }

        // Hidden before the dialog appears; the dismiss listener below shows it again.
        MyApp.getInstance().showFloatView(false);
        mDialog = LayoutDialogUtil.createBottomDailog00(context, R.layout.dialog_img_search);
        // Kept in a local because a later searchImg call can replace mDialog before the crop
        // returns.
        final Dialog searchDialog = mDialog;
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MyApp.getInstance().showFloatView(true);
            }
        });

        ImageView closeView = (ImageView) mDialog.findViewById(R.id.id_close);
        ImageView shareView = (ImageView) mDialog.findViewById(R.id.id_share);
        final RoundedImageView imageView = (RoundedImageView) mDialog.findViewById(R.id.id_img);
        Glide.with(MyApp.getContext()).load(imgPath).into(imageView);
        GridView gridView = (GridView) mDialog.findViewById(R.id.id_gridview);

        // Dismissing first restores the floating view through the listener; on a successful crop
        // the view is hidden again and the same dialog reshown, while on failure the dialog stays
        // closed.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                YYCutSDK.getInstance(context).cut(imgPath, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean isSuc, String msg, Bitmap bitmap) {
                        if (isSuc) {
                            ImgUtil.saveBitmpToFile(bitmap, new File(imgPath));
                            MyApp.getInstance().showFloatView(false);
                            searchDialog.show();
                            // Caches are skipped because the path is unchanged while the file
                            // contents changed, so a cached load would show the image from before
                            // the crop.
                            Glide.with(MyApp.getContext())
                                    .load(imgPath)
                                    .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter())
                                    .into(imageView);
                        }
                    }
                });
            }
        });

        // The adapter gets the dialog so that choosing an item can close it; the action list is
        // queried again here.
        gridView.setAdapter(new FlaotAdapter(context, mDialog, BindBeanSqlUtil.getInstance().searchAll(), imgPath));
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                share(imgPath);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    private void share(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
            return;
        }

        Uri u = Uri.fromFile(new File(path));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            u = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
        }
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.putExtra(Intent.EXTRA_STREAM, u);//附带一个图片, 也可以是别的filetype
        share_intent.setType("image/*");   //设置分享内容的类型
        share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share_intent = Intent.createChooser(share_intent, "分享到");
        // createChooser returns a new intent, so the flag is added again for the start from the
        // application context.
        share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(share_intent);
    }
}
