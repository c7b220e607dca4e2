/*
 * Wraps a runtime permission request so callers can pass optional handlers for the rationale,
 * granted, denied and never-ask outcomes. request hands the permission array to AndPermission and
 * forwards the rationale prompt when a handler exists. Granted lists go to grantedAction. On
 * denial it chooses between the never-ask and plain-denied paths, falling back to short toasts
 * when the matching handler is null.
 */
package com.dramevia.wk.cache;

import android.content.Context;
import android.support.annotation.Nullable;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import win.zwping.plib.natives.utils.EmptyUtil;
import win.zwping.plib.natives.utils.ToastUtil;

/**
 * 描述：权限申请工具
 */
public class PermissionRequester {
    /**
     * grantedAction must be non-null because the granted path calls it unchecked; permissionName
     * is used only in the fallback toast text.
     */
    public static void request(Context context,
                               @Nullable String permissionName,
                               @Nullable RationaleAction rationaleAction,
                               GrantedAction grantedAction,
                               @Nullable DeniedAction deniedAction,
                               @Nullable NeverAskAction neverAsk,
                               String... permissionArray) {
        AndPermission.with(context)
                .runtime()
                .permission(permissionArray) // 将要申请的权限数组传给它。
                .rationale((ctx, permissions, executor) -> {
                    // Without a rationale handler, the lambda does nothing with the executor.
                    if (rationaleAction != null) {
                        rationaleAction.showRationale(ctx, permissions, executor);
                    }
                })
                .onGranted(permissions -> {
                    // Granted callback runs when the granted list is reported; an empty list goes
                    // to neverAsk, which is dereferenced without a null check here.
                    if (EmptyUtil.isNotEmpty(permissions)) {
                        grantedAction.onAction(permissions);
                    } else {
                        neverAsk.onAction(null);
                    }
                })
                .onDenied(permissions -> {
                    // The check runs over the whole requested array, not just the denied list, so
                    // one permanently refused entry sends the call down the never-ask path.
                    if (AndPermission.hasAlwaysDeniedPermission(context, permissionArray)) {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        if (neverAsk != null) {
                            neverAsk.onAction(permissions);
                        } else {
                            ToastUtil.getInstance().initialize().showShort("权限授权被完拒，请前往手机设置中开启 " + permissionName + " 权限");
                        }
                    } else {
                        // The permission was denied but can still be asked again: the caller's
                        // handler runs, or a generic retry toast is shown.
                        if (deniedAction != null) {
                            deniedAction.onAction(permissions);
                        } else {
                            ToastUtil.getInstance().initialize().showShort("权限授权失败，请重试！");
                        }
                    }
                })
                .start();
    }

    public interface NeverAskAction {
        void onAction(@Nullable List<String> permissions);
    }

    public interface DeniedAction {
        void onAction(List<String> permissions);
    }

    public interface GrantedAction {
        void onAction(List<String> permissions);
    }

    public interface RationaleAction {
        void showRationale(Context ctx, List<String> permissions, RequestExecutor executor);
    }
}
