package app.share.dialog.gift;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cylalin.forum.R;
import com.cylalin.forum.entity.gift.GiftDisplayEntity;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a sent gift over a screen for a few seconds.
 */
public class GiftDisplayManager {

    private static final String TAG = "gift_display";
    private static final long SHOW_TIME = 3000;
    private static GiftDisplayManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized GiftDisplayManager getInstance() {
        if (instance == null) {
            instance = new GiftDisplayManager();
        }
        return instance;
    }

    /**
     * Shows the gift over the content of the screen that owns fm. A newer gift replaces the one on
     * screen, and each shown gift is removed SHOW_TIME after it appeared.
     */
    public void show(GiftDisplayEntity entity, final FragmentManager fm) {
        final Fragment fragment = new GiftDisplayFragment();
        Bundle args = new Bundle();
        args.putSerializable("gift", entity);
        fragment.setArguments(args);
        Fragment old = fm.findFragmentByTag(TAG);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        fm.beginTransaction().add(android.R.id.content, fragment, TAG).commitAllowingStateLoss();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!fm.isDestroyed() && fragment.isAdded()) {
                    fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }, SHOW_TIME);
    }

    public static class GiftDisplayFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_gift_display, container, false);
            GiftDisplayEntity entity = (GiftDisplayEntity) requireArguments().getSerializable("gift");
            ((SimpleDraweeView) view.findViewById(R.id.sdv_avatar_gift_display)).setImageURI(entity.getAvatar());
            ((SimpleDraweeView) view.findViewById(R.id.sdv_cover_gift_display)).setImageURI(entity.getGiftCover());
            ((TextView) view.findViewById(R.id.tv_name_gift_display)).setText(entity.getUserName());
            ((TextView) view.findViewById(R.id.tv_gift_gift_display)).setText("送出" + entity.getGiftName());
            ((TextView) view.findViewById(R.id.tv_num_gift_display)).setText("x" + entity.getGiftCount());
            return view;
        }
    }
}
