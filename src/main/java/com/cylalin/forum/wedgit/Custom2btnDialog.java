/*
 * A two-button confirm dialog built from the dialog_custom_2btn layout, whose message view and
 * cancel and confirm buttons are looked up once in the constructor. showInfo fills the three texts
 * and shows it; each button dismisses first, then reports to the optional listener. It also
 * implements LifecycleEventObserver, so once added to a Lifecycle it closes when that owner is
 * destroyed.
 */
package com.cylalin.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cylalin.forum.R;

/**
 * 一段提示加确认、取消两个按钮的弹窗；作为生命周期观察者时随宿主销毁而关闭
 */
public class Custom2btnDialog extends Dialog implements LifecycleEventObserver {
    private final TextView messageView;
    private final Button cancelButton;
    private final Button confirmButton;
    private OnDialogClickListener onDialogClickListener;

    public Custom2btnDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public Custom2btnDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The content view must be set before findViewById, or the lookups return null and setting
        // the click listeners throws.
        setContentView(R.layout.dialog_custom_2btn);
        messageView = findViewById(R.id.tv_message_2btn);
        cancelButton = findViewById(R.id.btn_cancel_2btn);
        confirmButton = findViewById(R.id.btn_confirm_2btn);
        cancelButton.setOnClickListener(v -> {
            dismiss();
            // The listener is read at click time, so one set after construction or after showInfo
            // is still called; with none set the click only dismisses.
            if (onDialogClickListener != null) {
                onDialogClickListener.onCancel();
            }
        });
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (onDialogClickListener != null) {
                onDialogClickListener.onConfirm();
            }
        });
    }

    /**
     * 设置提示和两个按钮的文字并显示
     */
    public void showInfo(String message, String confirmText, String cancelText) {
        // All three texts are set on every call, so a reused dialog shows the latest values.
        messageView.setText(message);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        show();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Other events are ignored; dismissing a dialog that is not showing has no effect.
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
        }
    }

    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }
}
