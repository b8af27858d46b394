/*
 * Builds its view once in the constructor under DialogTheme and keeps the three views in final
 * fields. setInfo can refill them before each show. The confirm button does nothing until the
 * caller attaches a listener through getConfirmButton.
 */
package lib.common.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylalin.forum.R;

/**
 * A title, a message and one confirm button; the caller sets what the button does.
 */
public class MessageDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;

    public MessageDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_message);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    /**
     * An empty title hides the title view.
     */
    public void setInfo(String title, String content, String confirmText) {
        titleView.setText(title);
        // Null counts as empty as well, since TextUtils.isEmpty treats both alike.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        confirmButton.setText(confirmText);
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
