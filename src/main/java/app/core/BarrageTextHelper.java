/*
 * Builds coloured, clickable text for barrage rows and replies on SpannableStringBuilders.
 * setBarrageContent colours a level and a name at the head of the content. For a gift it also
 * appends a placeholder and a count, then fetches the gift image through Fresco and lays it over
 * the placeholder on the UI thread. The view's tag keeps the builder it was last given, so a late
 * image lands only while the view still shows that text. setReplyText splits its text on the
 * separator, links the replied-to name to that user's home, and adds the content through
 * getContentText, which also makes the view take link taps.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.cylalin.forum.activity.My.PersonHomeActivity;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Builds the styled texts of barrage rows and replies.
 */
public class BarrageTextHelper {

    private static final String SEPARATOR = "~`~";
    private static final int LEVEL_COLOR = Color.parseColor("#FFB400");
    private static final int NAME_COLOR = Color.parseColor("#8AD5FF");
    private static final int GIFT_COLOR = Color.parseColor("#FFD700");
    private static final int REPLY_NAME_COLOR = Color.parseColor("#507DAF");

    /**
     * content starts with level (when given) and then userName (when given); each is coloured. A
     * gift row ends with the gift image, loaded from giftUrl, and numString.
     */
    public static void setBarrageContent(final Context context, String level, String userName, String content, boolean isGift,
                                         String giftUrl, String numString, final TextView tv) {
        // The spans assume content starts with level and then userName: a level "Lv5" and a name
        // "Tom" colour 0 to 3 and 3 to 6, and with no level the name starts at 0. Lengths past the
        // content's end make setSpan throw.
        final SpannableStringBuilder text = new SpannableStringBuilder(content);
        int nameStart = 0;
        if (level != null) {
            text.setSpan(new ForegroundColorSpan(LEVEL_COLOR), 0, level.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameStart = level.length();
        }
        if (userName != null) {
            text.setSpan(new ForegroundColorSpan(NAME_COLOR), nameStart, nameStart + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The tag is compared by identity in the image callback, so each call's new builder
        // supersedes any older one.
        tv.setTag(text);
        if (!isGift) {
            tv.setText(text);
            return;
        }
        // One space holds the place of the gift image until it is loaded.
        final int imageAt = text.length();
        text.append(" ").append(numString);
        text.setSpan(new ForegroundColorSpan(GIFT_COLOR), imageAt + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(text);
        // The image is square at 1.5 times the text size, truncated: a 30 px text gives a 45 px
        // image.
        final int size = (int) (tv.getTextSize() * 1.5f);
        // The subscriber runs on the UI thread, so it may touch the view.
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(giftUrl), context).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // A recycled row already shows another text.
                if (bitmap == null || tv.getTag() != text) {
                    return;
                }
                // The span keeps its own copy, because the bitmap passed here belongs to Fresco's
                // result rather than to the span.
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap.copy(Bitmap.Config.ARGB_8888, false));
                drawable.setBounds(0, 0, size, size);
                // The image replaces the placeholder space in the same builder, and setText is
                // called again so the view shows the change.
                text.setSpan(new ImageSpan(drawable), imageAt, imageAt + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(text);
            }

            // On failure the row keeps the space where the image would go.
            @Override
            protected void onFailureImpl(com.facebook.datasource.DataSource dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * The content with its web addresses as links when withLinks; clickable lets the text view
     * open them.
     */
    public static CharSequence getContentText(Context context, TextView tv, String content, boolean withLinks, boolean clickable) {
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        if (withLinks) {
            Linkify.addLinks(text, Linkify.WEB_URLS);
        }
        if (clickable) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return text;
    }

    /**
     * text is "prefix~`~name:~`~content": the name of the user replied to (toUid) is coloured and
     * opens that user's home. uid and showText are not part of the row's text.
     */
    public static void setReplyText(final Context context, TextView tv, int uid, final int toUid, String text, String showText, boolean withLinks) {
        // The limit of 3 keeps any further separators inside the content, so "Re~`~Tom:~`~a~`~b"
        // gives "Re", "Tom:" and "a~`~b". A text with fewer than three parts makes parts[1] or
        // parts[2] throw.
        String[] parts = text.split(SEPARATOR, 3);
        SpannableStringBuilder builder = new SpannableStringBuilder(parts[0]);
        int nameStart = builder.length();
        builder.append(parts[1]);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", String.valueOf(toUid));
                context.startActivity(intent);
            }
        }, nameStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(REPLY_NAME_COLOR), nameStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The content is always made clickable here, so the link on the name can take taps.
        builder.append(getContentText(context, tv, parts[2], withLinks, true));
        tv.setText(builder);
    }
}
