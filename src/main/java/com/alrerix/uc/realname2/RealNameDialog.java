/*
 * Collects a name and ID number in a modal dialog, sends them for verification and reports the
 * outcome through a DialogListenerAdapter. onCreate builds the RealNameView and only then wires
 * its buttons. The confirm button checks the input before calling verifyRealName, whose success
 * path updates the session's auto-login flag and closes the dialog. Back presses and outside
 * touches cannot cancel it, so it closes only through the close button or a parsed verification
 * reply.
 */
package com.alrerix.uc.realname2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.uc.core.SdkSessionManager;
import com.alrerix.uc.core.ToastUtils;
import com.alrerix.uc.net.NetworkClient;
import com.alrerix.uc.realname.RealNameData;
import com.alrerix.uc.realname.RealNameTask;

/**
 * 手动实名认证
 */
public class RealNameDialog extends Dialog {
    private boolean callbackOnClick;
    private DialogListenerAdapter listener;
    private RealNameView contentView;
    private final Activity activity;

    public RealNameDialog(Activity act, boolean callbackCancel, DialogListenerAdapter lsn) {
        // Uses the Material no-action-bar dialog theme on API 21 and above, and the older
        // Theme_Dialog below that.
        super(act, Build.VERSION.SDK_INT >= 21 ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        activity = act;
        callbackOnClick = callbackCancel;
        listener = lsn;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void verifyRealName(String name, String id) {
        NetworkClient.request(new RealNameTask(activity, name, id),
                new ICallback<String>() {
                    @Override
                    public void onPositive(String o) {
                        // A null parse leaves the dialog open and fires no callback. Auto-login is
                        // enabled only when getAdult() is exactly 1, and success is reported
                        // through onCancel, not onConfirm.
                        RealNameData data = NetworkClient.gson.fromJson(o, RealNameData.class);
                        if (data != null) {
                            SdkSessionManager.getInstance().setAutoLoginEnabled(data.getAdult() == 1);
                            listener.onCancel();
                            dismiss();
                        }
                    }

                    @Override
                    public void onNegative(Bundle e) {
                        if (activity != null && e != null) {
                            ToastUtils.showToast(activity, e.getString("errorMessage"));
                        }
                    }
                });
    }

    private void bindListeners() {
        contentView.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor's callbackCancel flag decides which callback the close button
                // fires; in either case the dialog is then dismissed.
                if (callbackOnClick) {
                    listener.onConfirm(v);
                } else {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        contentView.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = contentView.nameInput.getText().toString().trim();
                // An empty field stops here with a toast, so no request is sent until both trimmed
                // values are non-empty.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(activity, "请输入真实姓名");
                    return;
                }
                String idNo = contentView.idInput.getText().toString().trim();
                if (TextUtils.isEmpty(idNo)) {
                    ToastUtils.showToast(activity, "请输入身份证");
                    return;
                }
                verifyRealName(name, idNo);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the themed dialog background does not show around the
        // custom view.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        contentView = new RealNameView(activity);
        setContentView(contentView);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        // This must come after contentView is created above, because the listeners read its
        // buttons directly.
        bindListeners();
    }


    private interface DialogListener {
        void onConfirm(View v);

        void onCancel();
    }

    /**
     * The empty defaults let callers override only the callback they need.
     */
    public static abstract class DialogListenerAdapter implements DialogListener {
        @Override
        public void onConfirm(View v) {

        }

        @Override
        public void onCancel() {

        }
    }
}
