/*
 * Builds each widget in code inside an xhdpi Robolectric Activity and checks what its setters do
 * to child visibility, text and layout params. Sizes go in as dp and are read back as pixels. For
 * CustomSubscript, the first argument picks the kind: 0 hides the badge, 1 and 2 show a drawable,
 * 3 shows an image address and 4 shows text.
 */
package com.cylalin.forum.wedgit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylalin.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;

/** CustomSubscript, LayerIconsAvatar and SmartAdTag display rules (xhdpi: 1dp = 2px). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class WidgetsTest {
    /**
     * A field initialiser, so every test method gets its own freshly set-up Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Reads the layout params rather than the measured size, so WRAP_CONTENT compares as its
     * constant.
     */
    private static void assertSize(View view, int width, int height) {
        assertEquals(width, view.getLayoutParams().width);
        assertEquals(height, view.getLayoutParams().height);
    }

    @Test
    public void customSubscriptTypes() {
        CustomSubscript badge = new CustomSubscript(activity);
        View image = badge.findViewById(R.id.sdv_subscript);
        TextView text = badge.findViewById(R.id.tv_subscript);

        // A count of 150 shows as 99+, and 20 by 10 dp becomes 40 by 20 px at xhdpi.
        badge.setDisplayType(4, null, "150", 20, 10);
        assertEquals("99+", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        assertSize(text, 40, 20);
        // A zero width falls back to WRAP_CONTENT for both sides, even though a height of 8 is
        // given.
        badge.setDisplayType(4, null, "新", 0, 8);
        assertEquals("新", text.getText().toString());
        assertSize(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With no size given, the image gets 28 px, which is 14 dp at xhdpi.
        badge.setDisplayType(1, R.mipmap.icon_default_avatar, null, 0, 0);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, text.getVisibility());
        assertSize(image, 28, 28);
        badge.setDisplayType(2, R.mipmap.icon_default_avatar, null, 30, 15);
        assertSize(image, 60, 30);
        badge.setDisplayType(3, null, "http://127.0.0.1/files/tag.png", 12, 0);
        // Only checks that the address set a controller on the drawee.
        assertNotNull(((SimpleDraweeView) image).getController());

        // Type 0 hides the whole badge, and the next visible type brings it back.
        badge.setDisplayType(0, null, null, 0, 0);
        assertEquals(View.GONE, badge.getVisibility());
        badge.setDisplayType(4, null, "3", 0, 0);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void layerIconsAvatarAttributesAvatarAndBadges() {
        LayerIconsAvatar avatar = new LayerIconsAvatar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.round, "false").addAttribute(R.attr.avatarFadeDuration, "200").build());
        SimpleDraweeView face = avatar.findViewById(R.id.sd_avatar);
        ViewGroup badges = avatar.findViewById(R.id.fl_layer_icons);
        assertFalse(face.getHierarchy().getRoundingParams().getRoundAsCircle());
        assertEquals(200, face.getHierarchy().getFadeDuration());

        // Empty badge addresses are skipped; the others stack in list order.
        avatar.setAvatarAndIcons("http://127.0.0.1/files/face.png", Arrays.asList("", "http://127.0.0.1/files/v.png", "http://127.0.0.1/files/w.png"));
        Object controller = face.getController();
        assertNotNull(controller);
        assertEquals(2, badges.getChildCount());
        // An empty avatar address keeps the current controller instead of clearing it.
        avatar.setUserAvatar("");
        assertSame(controller, face.getController());
        // A null list removes every badge view.
        avatar.setIcons(null);
        assertEquals(0, badges.getChildCount());
        avatar.setIconsVisible(false);
        assertEquals(View.GONE, badges.getVisibility());
    }

    @Test
    public void smartAdTagLabelClickAndClose() {
        SmartAdTag tag = new SmartAdTag(activity);
        AtomicInteger clicks = new AtomicInteger();
        tag.setTag("广告", v -> clicks.incrementAndGet());
        assertEquals("广告", ((TextView) tag.findViewById(R.id.tv_smart_ad_tag)).getText().toString());
        // The listener given to setTag answers clicks on the whole tag view.
        tag.performClick();
        assertEquals(1, clicks.get());
        View close = tag.findViewById(R.id.tv_ad_close);
        tag.setCloseVisibility(View.GONE);
        assertEquals(View.GONE, close.getVisibility());
    }
}
