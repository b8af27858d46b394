package app.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cylalin.forum.R;

/**
 * The long-press menu of a reply: copy and report.
 */
public class CopyReportDialog extends Dialog {

    private final TextView copyButton;
    private final TextView reportButton;

    public CopyReportDialog(Context context, int replyId) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_copy_report);
        copyButton = findViewById(R.id.tv_copy);
        reportButton = findViewById(R.id.tv_report);
    }

    public void setCopyListener(View.OnClickListener listener) {
        copyButton.setOnClickListener(listener);
    }

    public void setReportListener(View.OnClickListener listener) {
        reportButton.setOnClickListener(listener);
    }

    public TextView getReportButton() {
        return reportButton;
    }
}
