package app.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylalin.forum.R;

/**
 * 权限说明弹窗：标题、说明和一个确认按钮，链式设置
 */
public class PermissionDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button confirmButton;

    private PermissionDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_message);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    public static PermissionDialog with(Context context) {
        return new PermissionDialog(context);
    }

    public PermissionDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public PermissionDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public PermissionDialog setMessageColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    public PermissionDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public PermissionDialog setConfirmColor(int color) {
        confirmButton.setTextColor(color);
        return this;
    }

    public PermissionDialog setOnConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
        return this;
    }
}
