/*
 * Shows a share-target picker dialog and reports the chosen channel as an integer code through
 * ShareListener, dismissing itself after any tap. The constructor resolves the layout id by name,
 * and onCreate looks up the five tappable views and routes their clicks to onClick.
 */
package com.alrerix.uc.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrerix.uc.core.ResourceUtil;

public class ShareDialog extends Dialog implements View.OnClickListener {

    FrameLayout weChatButton;
    FrameLayout qqButton;
    FrameLayout qzoneButton;
    FrameLayout weiboButton;
    TextView copyButton;

    private final int layoutId;
    private final Context context;
    private final ShareListener listener;

    public ShareDialog(Context context, ShareListener listener) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.listener = listener;
        this.layoutId = ResourceUtil.getLayoutRes(context, "bok_dialog_rebate_share");
    }

    /**
     * The codes are: qqButton 1, qzoneButton 2, weChatButton 3, weiboButton 4. Any other view,
     * which among the registered ones is only copyButton, maps to 0.
     */
    @Override
    public void onClick(View view) {
        if (view == qqButton) {
            listener.onShareSelected(1);
        } else if (view == qzoneButton) {
            listener.onShareSelected(2);
        } else if (view == weChatButton) {
            listener.onShareSelected(3);
        } else if (view == weiboButton){
            listener.onShareSelected(4);
        } else {
            listener.onShareSelected(0);
        }
        // The dialog closes after the listener is notified, whichever view was tapped.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent background is set before super.onCreate, so the layout is drawn without
        // an opaque window background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);

        setContentView(layoutId);

        qqButton = findViewById(ResourceUtil.getIdRes(context, "sw_id_rebate_share_to_qq"));
        qzoneButton = findViewById(ResourceUtil.getIdRes(context, "sw_id_rebate_share_to_qqZone"));
        weChatButton = findViewById(ResourceUtil.getIdRes(context, "sw_id_rebate_share_to_weChat"));
        weiboButton = findViewById(ResourceUtil.getIdRes(context, "sw_id_rebate_share_to_weiBo"));
        copyButton = findViewById(ResourceUtil.getIdRes(context, "sw_id_rebate_share_to_copy"));

        qqButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        weChatButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        Window window = getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);


    }

    /**
     * Receives one of the codes 0 to 4 produced in onClick.
     */
    public interface ShareListener {

        void onShareSelected(int shareChannel);
    }
}
