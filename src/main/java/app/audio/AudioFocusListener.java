/*
 * Audio focus listener whose callback ignores every focus change it receives.
 */
package app.audio;

import android.media.AudioManager;

/**
 *音频焦点
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        // 不处理焦点变化
    }
}
