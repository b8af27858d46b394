/*
 * Runtime-permission helpers for camera, location, microphone, storage and phone access, built on
 * the platform permission APIs and the AndPermission library. Each check method reads the current
 * grant state and returns it at once. When the permission is missing, it starts an asynchronous
 * flow: either an explanation dialog or a generic confirm dialog, and then the system prompt. The
 * outcome arrives later in the caller's onRequestPermissionsResult under one of the request codes
 * below. requestLocation instead runs the request and a one-shot location fix itself, then reports
 * through LocationCallback.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cylalin.forum.R;
import com.cylalin.forum.entity.BaiduEntity;
import com.cylalin.forum.wedgit.Custom2btnDialog;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import app.core.util.ApplicationUtils;
import app.core.util.DebugLog;
import app.base.util.prefs.PreferenceHelper;
import app.share.dialog.PermissionDialog;

import java.util.List;

/**
 * 动态权限处理辅助类
 */
public class PermissionHelper {
    /**
     * Holds both the write and the read storage permission, so a request made with this array asks
     * for both in one system prompt.
     */
    public static final String[] PERMISSIONS_STORAGE  = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * These codes come back unchanged in onRequestPermissionsResult, and each permission type has
     * its own value so one receiver can tell the results apart; for example, camera results arrive
     * as 125 and location results as 124.
     */
    public static final int STORAGE_REQUEST_CODE = 123;
    public static final int LOCATION_REQUEST_CODE = 124;
    public static final int UNUSED_REQUEST_CODE = 128;
    public static final int CAMERA_REQUEST_CODE = 125;
    public static final int AUDIO_REQUEST_CODE = 126;
    public static final int PHONE_REQUEST_CODE = 127;

    /**
     * Builds a new dialog on every call, bound to whatever activity is on top at that moment, so
     * callers should not keep or reuse the returned instance across screens.
     */
    public static Custom2btnDialog getSettingsDialog() {
        return createSettingsDialog();
    }

    /**
     * Activity请求动态权限
     *
     * @param activity    发起动态权限请求的Activity
     * @param permissions 权限数组
     * @param requestCode 请求码
     * @param msg         弹窗中的说明
     */
    public static void requestPermissionsForActivity(final Activity activity, final String[] permissions, final int requestCode, String msg) {
        // Only an AppCompatActivity is passed as the lifecycle owner; any other Activity passes
        // null, so the dialog is then not tied to that activity's lifecycle.
        showPermissionDialog(activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null, new Custom2btnDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // The system delivers the grant result to this activity's
                // onRequestPermissionsResult under the given requestCode.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }

            // Cancelling does nothing, so no system request is made and the caller never receives
            // a result callback for this attempt.
            @Override
            public void onCancel() {
            }
        }, msg);

    }

    /**
     * Fragment请求动态权限，结果回调到fragment的onRequestPermissionsResult方法中
     *
     * @param fragment    发起动态权限请求的Fragment
     * @param permissions 权限数组
     * @param requestCode 请求码
     * @param msg         弹窗中的说明
     */
    public static void requestPermissionsForFragment(Fragment fragment, String[] permissions, int requestCode, String msg) {
        // A Fragment is itself a LifecycleOwner, so the confirm dialog follows the fragment's
        // lifecycle.
        showPermissionDialog(fragment, new Custom2btnDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Requesting through the fragment, not its activity, is what routes the result to
                // the fragment's own onRequestPermissionsResult.
                fragment.requestPermissions(permissions, requestCode);
            }

            @Override
            public void onCancel() {
            }
        }, msg);
    }

    /**
     * 检查摄像头权限
     *
     * @param activity 发起权限请求的activity
     */
    public static boolean checkCameraPermission(final Activity activity) {
        // The return value only reports the current state. A false return means a request flow has
        // just started, so the caller must continue from the permission result callback rather
        // than from this return value.
        DebugLog.log("checkPermission", "checkCameraPermission");
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // On the platform this is true when the user has denied the permission before without
            // choosing not to be asked again. It is false on the first request and after a
            // permanent denial, and those cases fall to the else branch.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CAMERA)) {
                // Explanation dialog used only in the rationale case; the message is prefixed with
                // the name returned by ConfigHelper.getPaiName.
                final PermissionDialog dialog = PermissionDialog.with(activity).setTitle("权限申请")
                        .setMessage(ConfigHelper.getPaiName(activity) + "拍照、发布、聊天视频等需要相机权限")
                        .setMessageColor(ContextCompat.getColor(activity, R.color.color_account_dialog_content))
                        .setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(activity, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Goes straight to the system prompt here, because the explanation dialog
                        // has already served as the confirmation step.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA},
                                CAMERA_REQUEST_CODE);
                    }
                });
                // Non-cancelable, so back or an outside tap cannot close it; the only way out is
                // the confirm button, which always issues the request.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                // Used on the first request or after a permanent denial; cancelling this generic
                // dialog ends the flow with no system prompt.
                requestPermissionsForActivity(activity, new String[]{Manifest.permission.CAMERA},
                        CAMERA_REQUEST_CODE,
                        "申请相机权限，用于拍摄照片、视频和扫描二维码");
            }
            // Returned while the dialog is still on screen; the grant, if any, comes later.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查摄像头权限
     *
     * @param context  上下文
     * @param fragment 发起权限请求的fragment
     */
    public static boolean checkCameraPermission(Context context, final Fragment fragment) {
        DebugLog.log("checkPermission", "checkCameraPermission");
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // The fragment's own rationale check is used; the context serves only for the grant
            // check and for resources.
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                final PermissionDialog dialog = PermissionDialog.with(context).setTitle("权限申请")
                        .setMessage(ConfigHelper.getPaiName(context) + "拍照、发布、聊天视频等需要相机权限")
                        .setMessageColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                        .setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Confirming here calls requestPermissionsForFragment, so the user next
                        // sees the generic confirm dialog before the system prompt appears.
                        requestPermissionsForFragment(fragment, new String[]{Manifest.permission.CAMERA},
                                CAMERA_REQUEST_CODE,
                                "申请相机权限，用于拍摄照片、视频和扫描二维码");
                    }
                });
                dialog.setCancelable(false);
                dialog.show();

            } else {

                requestPermissionsForFragment(fragment, new String[]{Manifest.permission.CAMERA},
                        CAMERA_REQUEST_CODE,
                        "申请相机权限，用于拍摄照片、视频和扫描二维码");
            }
            return false;
        } else {

            return true;
        }
    }

    /**
     * 检查定位权限
     *
     * @param activity 发起权限请求的activity
     */
    public static boolean checkGpsPermission(final Activity activity) {
        DebugLog.log("checkPermission", "checkGpsPermission");
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Location flow for an activity. It checks only ACCESS_FINE_LOCATION and reports
                // results under LOCATION_REQUEST_CODE (124).
                final PermissionDialog dialog = PermissionDialog.with(activity).setTitle("权限申请")
                        .setMessage("位置共享、附近的人、搜索等需要位置信息")
                        .setMessageColor(ContextCompat.getColor(activity, R.color.color_account_dialog_content))
                        .setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(activity, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                LOCATION_REQUEST_CODE);
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            } else {
                // Same path as the camera variant: a generic confirm dialog, then the system
                // prompt if the user confirms.
                requestPermissionsForActivity(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_REQUEST_CODE,
                        "申请定位权限，用于展示天气信息和发布时显示当前位置");
            }
            DebugLog.log("checkPermission", "没有获取到checkGpsPermissionGPS权限");
            return false;
        } else {
            DebugLog.log("checkPermission", "获取到了checkGpsPermissionGPS权限");
            return true;
        }
    }

    /**
     * Same flow as checkGpsPermission(Activity), except the caller's requestCode is used in both
     * branches. This lets one activity run several location requests and tell their results apart.
     */
    public static boolean checkGpsPermissionWithCode(final Activity activity, int requestCode) {
        DebugLog.log("checkPermission", "checkGpsPermission");
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                final PermissionDialog dialog = PermissionDialog.with(activity).setTitle("权限申请")
                        .setMessage("位置共享、附近的人、搜索等需要位置信息")
                        .setMessageColor(ContextCompat.getColor(activity, R.color.color_account_dialog_content))
                        .setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(activity, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Uses the caller's code instead of LOCATION_REQUEST_CODE, so the result
                        // callback must test for that code.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                requestCode);
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            } else {
                requestPermissionsForActivity(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        requestCode,
                        "申请定位权限，用于展示天气信息和发布时显示当前位置");
            }
            DebugLog.log("checkPermission", "没有获取到checkGpsPermissionGPS权限");
            return false;
        } else {
            DebugLog.log("checkPermission", "获取到了checkGpsPermissionGPS权限");
            return true;
        }
    }

    /**
     * Fragment variant of the location check; both branches request through the fragment, so the
     * result reaches the fragment.
     */
    public static boolean checkGpsPermission(Context context, final Fragment fragment) {
        DebugLog.log("checkPermission", "checkGpsPermission");
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                final PermissionDialog dialog = PermissionDialog.with(context).setTitle("权限申请")
                        .setMessage("位置共享、附近的人、搜索等需要位置信息")
                        .setMessageColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                        .setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Requests directly after the explanation, so the generic confirm dialog
                        // is skipped on this path.
                        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                LOCATION_REQUEST_CODE);
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            } else {
                requestPermissionsForFragment(fragment, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_REQUEST_CODE, "申请定位权限，用于展示天气信息和发布时显示当前位置");
            }
            return false;
        } else {

            return true;
        }
    }

    /**
     * Location check for a fragment, with two stored flags. The first flag makes the method return
     * true when it is set, even if the permission is not granted. The second flag limits the
     * explanation dialog to a single showing.
     */
    public static boolean checkHomeGpsPermission(Context context, final Fragment fragment) {
        DebugLog.log("checkPermission", "checkGpsPermission");
        // Both conditions must hold to enter the request flow; with "loactionResult" stored as
        // true, the grant state is ignored and true is returned.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED &&
                !PreferenceHelper.getInstance().getBoolean("loactionResult", false)) {
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // 说明弹窗只弹一次
                if (PreferenceHelper.getInstance().getBoolean("shouldRequestHomeGpsPermission", true)) {
                    // Shown only while "shouldRequestHomeGpsPermission" is true, which is its
                    // default when the key has never been stored.
                    final PermissionDialog dialog = PermissionDialog.with(context).setTitle("权限申请")
                            .setMessage("位置共享、附近的人、搜索等需要位置信息")
                            .setMessageColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                            .setConfirmText("确定")
                            .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    dialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    LOCATION_REQUEST_CODE);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                    // The flag is cleared as soon as the dialog is shown, not when it is
                    // confirmed. Later calls that reach the rationale branch then show nothing,
                    // yet still return false.
                    PreferenceHelper.getInstance().putBoolean("shouldRequestHomeGpsPermission", false);
                }
            } else {
                // This branch is not limited by the stored flag, so every call that gets here with
                // rationale false shows the generic confirm dialog again.
                requestPermissionsForFragment(fragment, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_REQUEST_CODE, "申请定位权限，用于展示天气信息和发布时显示当前位置");
            }
            return false;
        } else {

            return true;
        }
    }

    /**
     * 检查麦克风权限
     *
     * @param activity 发起权限请求的activity
     */
    public static boolean checkVoicePermission(final Activity activity) {
        // Microphone flow for an activity, mirroring the camera flow but with RECORD_AUDIO and
        // AUDIO_REQUEST_CODE (126).
        DebugLog.log("checkPermission", "checkVoicePermission");
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.RECORD_AUDIO)) {
                final PermissionDialog dialog = PermissionDialog.with(activity).setTitle("权限申请")
                        .setMessage("聊天视频通话、语音通话等需要麦克风权限")
                        .setMessageColor(ContextCompat.getColor(activity, R.color.color_account_dialog_content))
                        .setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(activity, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                AUDIO_REQUEST_CODE);
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            } else {
                requestPermissionsForActivity(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                        AUDIO_REQUEST_CODE,
                        "申请录音权限，用于帮助您完成音视频信息的发布");
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查麦克风权限
     *
     * @param context  上下文
     * @param fragment 发起权限请求的fragment
     */
    public static boolean checkVoicePermission(Context context, final Fragment fragment) {
        DebugLog.log("checkPermission", "checkVoicePermission");
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            // Fragment variant: the rationale state comes from the fragment, and the request in
            // both branches is made through the fragment.
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                final PermissionDialog dialog = PermissionDialog.with(context).setTitle("权限申请")
                        .setMessage("聊天视频通话、语音通话等需要麦克风权限")
                        .setMessageColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                        .setConfirmText("确定")
                        .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                AUDIO_REQUEST_CODE);
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            } else {
                requestPermissionsForFragment(fragment, new String[]{Manifest.permission.RECORD_AUDIO},
                        AUDIO_REQUEST_CODE,
                        "申请录音权限，用于帮助您完成音视频信息的发布");
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requests fine location and, once it is granted, takes a single location fix. Each call ends
     * with either getData or noPermission, unless an exception is thrown inside the response
     * handler.
     */
    public static void requestLocation(LocationCallback callback) {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // The request runs against whatever activity is on top when this is called, so that
        // activity must be alive at this point.
        AndPermission.with(ApplicationUtils.getTopActivity())
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Only one permission is requested, so the granted list must contain
                        // exactly that one; any other size is handled like a denial.
                        if (data.size() == permissions.length) {
                            LocationRequester requester = new LocationRequester();
                            // A new client built on the application context is created for each
                            // call, so no location client is shared between requests.
                            requester.start(new LocationClient(ApplicationUtils.getApplicationContext()), new LocationRequester.ResponseCallback() {
                                @Override
                                public void response(BaiduEntity baiduEntity) {
                                    try {
                                        // Stopped before the result is examined, so the requester
                                        // delivers a single response per request.
                                        requester.stop();
                                        // 61、161 为定位成功
                                        if (baiduEntity.getErrorCode() == BDLocation.TypeGpsLocation || baiduEntity.getErrorCode() == BDLocation.TypeNetWorkLocation) {
                                            // Only the two success types reach getData; any other
                                            // error code follows the same failure path as a denied
                                            // permission.
                                            callback.getData(baiduEntity);
                                        } else {
                                            callback.noPermission();
                                            // Besides noPermission, a dialog offers to open system
                                            // settings; it is built fresh on the activity that is
                                            // currently on top.
                                            getSettingsDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                                        }
                                    } catch (Exception e) {
                                        // Any exception from stopping, from the callback or from
                                        // the dialog is printed and swallowed, so in that case
                                        // neither callback may have run.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            callback.noPermission();
                            getSettingsDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    // Called when the user refuses; it reports noPermission and offers the
                    // settings dialog, just like a partial grant.
                    @Override
                    public void onAction(List<String> data) {
                        // Failure.
                        callback.noPermission();
                        getSettingsDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                    }
                }).start();

    }

    /**
     * Builds the "go to settings" dialog with its own button handlers, so callers only need to
     * call showInfo on the returned dialog.
     */
    private static Custom2btnDialog createSettingsDialog() {
        final Custom2btnDialog dialog = new Custom2btnDialog(ApplicationUtils.getTopActivity(), R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // ACTION_SETTINGS opens the main system settings screen, not this app's detail
                // page.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // The top activity is looked up again at click time, which may differ from the one
                // that hosted the dialog when it was created.
                ApplicationUtils.getTopActivity().startActivity(intent);
            }
        });
        return dialog;
    }


    /**
     * Receives the outcome of requestLocation. For each response, one of the two methods is
     * called, from the permission library's or the location client's callback thread.
     */
    public interface LocationCallback {
        void getData(BaiduEntity entity);

        void noPermission();
    }


    /**
     * 判断是否有定位权限
     */
    public static boolean hasLocationPermission(Context context) {
        // Only ACCESS_FINE_LOCATION is checked, so a coarse-only grant counts as having no
        // location permission here.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            DebugLog.log("没有定位权限");
            return false;
        } else {
            DebugLog.log("有定位权限");
            return true;
        }
    }

    /**
     * 外部存储是否具备读写权限
     */
    public static boolean hasStoragePermissions(Context context) {
        // Both storage permissions are read separately because either one can be granted or denied
        // on its own.
        int readPermissionValue = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermissionValue = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkSelfPermission returns either granted or denied, so this is true only when both
        // read and write are granted.
        return readPermissionValue != PackageManager.PERMISSION_DENIED &&
                writePermissionValue != PackageManager.PERMISSION_DENIED;
    }

    /**
     * 权限请求提示框
     *
     * @param owner    弹窗跟随其生命周期，可为空
     * @param callback 确认、取消的回调
     * @param msg      弹窗提示信息
     */
    public static Custom2btnDialog showPermissionDialog(LifecycleOwner owner, Custom2btnDialog.OnDialogClickListener callback, String... msg) {
        // The text is used only when exactly one string is passed. For example,
        // showPermissionDialog(owner, cb) has length 0, and a call with two strings has length 2;
        // both fall back to the default message.
        String message = (msg == null || msg.length != 1) ? "需权限请求才能进行下一步" : msg[0];
        // The dialog is always created on the top activity, whatever owner is passed.
        Custom2btnDialog showTextCustomDialog = new Custom2btnDialog(ApplicationUtils.getTopActivity(), R.style.DialogTheme);
        if (owner != null) {
            // Registering the dialog as an observer lets it react to the owner's lifecycle events;
            // with a null owner, no link is made.
            owner.getLifecycle().addObserver(showTextCustomDialog);
        }
        showTextCustomDialog.setOnDialogClickListener(callback);
        // Showing happens here, so the returned dialog is already visible; the caller gets it only
        // to keep a reference.
        showTextCustomDialog.showInfo(message, "确认", "取消");
        return showTextCustomDialog;
    }

    /**
     * mode 2 selects the phone message and mode 1 the storage string resource; any other value
     * sets no message, and the cancel button shows no toast.
     */
    public static void showPermissionDeniedDialog(final Context context, int mode) {
        String tips = "";
        switch (mode) {
            case 2:
                tips = "拨打号码需要电话权限";
                break;
            case 1:
                tips = context.getString(R.string.permission_storage);
                break;
            default:
                break;
        }
        // Non-cancelable, so the user must pick one of the two buttons.
        new AlertDialog.Builder(context, R.style.Translucent_NoTitle)
                .setMessage(tips).setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens this app's permission settings page through AndPermission.
                        AndPermission.with(context).runtime().setting().start(131); // 打开权限设置页。
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The toast matches the mode the dialog was opened with, so the user learns what
                // failed after declining.
                if (mode == 1) {
                    Toast.makeText(context, "保存失败，请检查存储权限", Toast.LENGTH_SHORT).show();
                } else if (mode == 2) {
                    Toast.makeText(context, "没有拨打电话权限", Toast.LENGTH_SHORT).show();
                }
            }
        }).create().show();
    }

    /**
     * 弹窗确认后继续权限请求，取消则放弃请求
     *
     * @param callback 权限请求的执行者
     * @param context  上下文
     * @param msg      弹窗提示信息
     */
    public static void showConfirmDialog(final RequestExecutor callback, Context context, String msg) {
        // The dialog is not cancelable, so the user can leave only through a button. The callback
        // therefore always gets either execute() or cancel().
        new AlertDialog.Builder(context, R.style.Translucent_NoTitle)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // execute() resumes the pending request that AndPermission handed over in
                        // its rationale step; dismissal follows.
                        callback.execute();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel() abandons the pending request, so the library then reports it as denied.
                callback.cancel();
                dialog.dismiss();
            }
        }).create().show();
    }

}
