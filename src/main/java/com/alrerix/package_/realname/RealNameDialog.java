/*
 * Shows a modal form for a name and an ID number and checks that both are filled in. It then posts
 * them through RequestHelper, and when the reply parses it records in SdkSession whether the user
 * is an adult, tells the listener and closes. onCreate builds the RealNameView before it wires the
 * buttons, so bindListeners relies on contentView already existing. The skipAllowed flag decides
 * whether the close button reports onSkip or onSubmit.
 */
package com.alrerix.package_.realname;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.util.SdkSession;
import com.alrerix.package_.util.ToastUtil;
import com.alrerix.core.realname.RealNameRequest;
import com.alrerix.core.realname.UserAgeInfo;
import com.alrerix.package_.request.RequestHelper;

public class RealNameDialog extends Dialog{
    public final Activity activity;
    public boolean skipAllowed;
    public RealNameView contentView;
    public RealNameListener listener;

    public RealNameDialog(Activity context, boolean skipAllowed, RealNameListener listener) {
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        this.activity = context;
        this.skipAllowed = skipAllowed;
        this.listener = listener;
        // With the back key and outside taps both turned off, only the close button or a reply
        // that parses can dismiss the dialog.
        setCancelable(false); //不能点击返回
        setCanceledOnTouchOutside(false); //不能点击空白取消
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clears the theme's window background, so only what RealNameView draws is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        contentView = new RealNameView(activity);
        setContentView(contentView);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        bindListeners();
    }


    public final void bindListeners() {
        contentView.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With skipAllowed the tap reports onSkip, and without it the same tap reports
                // onSubmit. In both cases the dialog is dismissed and no request is sent.
                if (skipAllowed) {
                    listener.onSkip(v);
                } else {
                    listener.onSubmit();
                }
                dismiss();
            }
        });
        contentView.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty. The name
                // is checked first, so when both fields are empty only the name toast appears.
                String nameString = contentView.nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(nameString)) {
                    ToastUtil.showToast(activity, "请输入真实姓名");
                    return;
                }
                String idCardString = contentView.idInput.getText().toString().trim();
                if (TextUtils.isEmpty(idCardString)) {
                    ToastUtil.showToast(activity, "请输入身份证");
                    return;
                }
                sendRequest(nameString, idCardString);
            }
        });
    }

    public final void sendRequest(String name, String id) {
        RequestHelper.sendDefaultRequest(new RealNameRequest(activity, name, id), new ICallback<String>() {
            @Override
            public void onPositive(String s) {
                // If the parse gives null, as Gson does for an empty body, the dialog stays open
                // and shows nothing. An adult value of 1 sets the login state to true, and any
                // other value, such as 0 or 2, sets it to false.
                UserAgeInfo userAgeInfo = RequestHelper.gson.fromJson(s, UserAgeInfo.class);
                if (userAgeInfo != null) {
                    SdkSession.getInstance().setLoginState(userAgeInfo.getAdult() == 1);
                    listener.onSubmit();
                    dismiss();
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                // An error only shows the errorMessage entry as a toast and leaves the dialog
                // open, so the user can submit again.
                if (activity != null && bundle != null) {
                    ToastUtil.showToast(activity, bundle.getString("errorMessage"));
                }
            }
        });
    }

    /**
     * onSkip does nothing by default, so a subclass only has to write onSubmit.
     */
    public static abstract class RealNameListener {
        public void onSkip(View v) {

        }

        public abstract void onSubmit();
    }
}
