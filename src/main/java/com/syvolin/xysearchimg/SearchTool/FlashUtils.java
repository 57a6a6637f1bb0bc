/*
 * Switches the device torch on and off and remembers the last requested state in status. From
 * Android M the torch is set on camera id "0" through CameraManager; older versions open the
 * legacy Camera, set torch flash mode and start a preview, and close releases that camera.
 */
package com.syvolin.xysearchimg.SearchTool;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

public class FlashUtils {
    private Camera mCamera = null;
    //是否开启
    private boolean status = false;
    private CameraManager manager;
    private Context context;

    public FlashUtils(Context context) {
        // The CameraManager is fetched from Lollipop up, but only the Android M branches use it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }
        this.context = context;
    }

    /**
     * 开启手电筒
     */
    public void open() {
        // Calls made while already on return at once, so repeated opens do not reopen the camera.
        if (this.status) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                manager.setTorchMode("0", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PackageManager pm = context.getPackageManager();
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            for (FeatureInfo f : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                    // The legacy camera is opened only when none is held, and the torch stays lit
                    // while its preview runs.
                    if (mCamera == null) mCamera = Camera.open();
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(parameters);
                    mCamera.startPreview();
                }
            }
        }
        this.status = true;
    }

    /**
     * 关闭手电筒
     */
    public void close() {
        if (!this.status) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                manager.setTorchMode("0", false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            // Releasing and nulling the camera lets the next open acquire it again.
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
        this.status = false;
    }

    /**
     * 开关切换
     */
    public void converse() {
        if (this.status) {
            close();
        } else {
            open();
        }
    }

    /**
     * 获取当前闪光灯状态
     */
    public boolean getState() {
        return this.status;
    }
}
