/*
 * Shows four on/off reading settings as tappable image views and keeps each one's look in step
 * with a stored preference. onCreate inflates the layout, then findViews, initViews and
 * setListener run in that order, because the last two dereference the view fields the first one
 * fills. getSettingKeyStatus reads a setting through the static SharedPreferencesHelp accessors.
 * setSwitchStatus writes the setting back and swaps the view's checked or unchecked background.
 * Both branch on SwitchType to pick the accessor pair and the view.
 */
package com.brinevik.plugin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.android.help.SharedPreferencesHelp;

public class ComicSettingDialog extends Dialog {
    /**
     * Each image view acts as a switch, and its background drawable is the only visible state:
     * comic_setting_checked or comic_setting_unchecked.
     */
    private ImageView mVolumeKeysControlImageView;
    private ImageView mShowTuCaoControlImageView;
    private ImageView mLeftHandModelControlImageView;
    private ImageView mShowPageMessageControlImageView;
    
    /**
     * Package-private, so code in the same package can reach it. It is set only through
     * setOnComicSettingCallbackListener and may be null.
     */
    OnComicSettingCallbackListener mOnComicSettingCallbackListener;

    public interface OnComicSettingCallbackListener {
        public void onSwitchStatusListener(SwitchType switchType, boolean isCheck);
    }

    /**
     * getSettingKeyStatus and setSwitchStatus branch on this value to choose the preference
     * accessor and the image view.
     */
    public enum SwitchType {
        VolumeKeySwitch, ShowTuCaoSwitch, LeftHandModelSwitch, ShowPageMessageSwitch
    }

    /**
     * The image view fields stay null until onCreate runs, so calling setSwitchStatus before the
     * dialog has been created would throw a NullPointerException.
     */
    public ComicSettingDialog(Context context) {
        super(context, R.style.comic_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comic_setting);
        findViews();
        initViews();
        setListener();
    }

    private void findViews() {
        mVolumeKeysControlImageView = (ImageView) findViewById(R.id.volumeKeysControlButton);
        mShowTuCaoControlImageView = (ImageView) findViewById(R.id.showTuCaoControlButton);
        mLeftHandModelControlImageView = (ImageView) findViewById(R.id.leftHandModelControlButton);
        mShowPageMessageControlImageView = (ImageView) findViewById(R.id.showPageMessageControlButton);
    }

    private void initViews() {
        // Passing the stored value into setSwitchStatus also writes that same value back to
        // preferences, so the net effect is only to sync the backgrounds. For example, a stored
        // volume-key value of true gives that view the comic_setting_checked background.
        setSwitchStatus(SwitchType.VolumeKeySwitch, getSettingKeyStatus(SwitchType.VolumeKeySwitch));
        setSwitchStatus(SwitchType.ShowTuCaoSwitch, getSettingKeyStatus(SwitchType.ShowTuCaoSwitch));
        setSwitchStatus(SwitchType.LeftHandModelSwitch, getSettingKeyStatus(SwitchType.LeftHandModelSwitch));
        setSwitchStatus(SwitchType.ShowPageMessageSwitch, getSettingKeyStatus(SwitchType.ShowPageMessageSwitch));
    }

    private void setListener() {

        // Each listener is handed this dialog so it can call back into it.
        mVolumeKeysControlImageView.setOnClickListener(new VolumeKeySwitchClickListener(this));

        mShowTuCaoControlImageView.setOnClickListener(new ShowTuCaoSwitchListener(this));

        mLeftHandModelControlImageView.setOnClickListener(new LeftHandModelSwitchListener(this));

        mShowPageMessageControlImageView.setOnClickListener(new ShowPageMessageSwitchListener(this));

    }

    public void setOnComicSettingCallbackListener(OnComicSettingCallbackListener onComicSettingCallbackListener) {
        this.mOnComicSettingCallbackListener = onComicSettingCallbackListener;
    }

    /**
     * Any type not matched, including null, falls through to the initial false.
     */
    final boolean getSettingKeyStatus(SwitchType switchType) {
        boolean result = false;
        if (switchType == SwitchType.VolumeKeySwitch) {
            result = SharedPreferencesHelp.getVolumnControlStatus();
        } else if (switchType == SwitchType.ShowTuCaoSwitch) {
            result = SharedPreferencesHelp.getShowTuCaoControlStatus();
        } else if (switchType == SwitchType.LeftHandModelSwitch) {
            result = SharedPreferencesHelp.getLeftHandModelStatus();
        } else if (switchType == SwitchType.ShowPageMessageSwitch) {
            result = SharedPreferencesHelp.getShowPageNumberInfoStatus();
        }
        return result;
    }

    /**
     * Persists the value before repainting, so preferences and background agree after each call. A
     * null or unmatched type changes neither. The branches run in a different order from the enum,
     * but each type is handled exactly once.
     */
    public void setSwitchStatus(SwitchType switchType, boolean isCheck) {
        if (switchType == SwitchType.VolumeKeySwitch) {
            SharedPreferencesHelp.setVolumnControlStatus(isCheck);
            if (isCheck) {
                mVolumeKeysControlImageView.setBackgroundResource(R.drawable.comic_setting_checked);
            } else {
                mVolumeKeysControlImageView.setBackgroundResource(R.drawable.comic_setting_unchecked);
            }
        } else if (switchType == SwitchType.ShowPageMessageSwitch) {
            SharedPreferencesHelp.setShowPageNumberInfoStatus(isCheck);
            if (isCheck) {
                mShowPageMessageControlImageView.setBackgroundResource(R.drawable.comic_setting_checked);
            } else {
                mShowPageMessageControlImageView.setBackgroundResource(R.drawable.comic_setting_unchecked);
            }
        } else if (switchType == SwitchType.LeftHandModelSwitch) {
            SharedPreferencesHelp.setLeftHandModelStatus(isCheck);
            if (isCheck) {
                mLeftHandModelControlImageView.setBackgroundResource(R.drawable.comic_setting_checked);
            } else {
                mLeftHandModelControlImageView.setBackgroundResource(R.drawable.comic_setting_unchecked);
            }
        } else if (switchType == SwitchType.ShowTuCaoSwitch) {
            SharedPreferencesHelp.setShowTuCaoControlStatus(isCheck);
            if (isCheck) {
                mShowTuCaoControlImageView.setBackgroundResource(R.drawable.comic_setting_checked);
            } else {
                mShowTuCaoControlImageView.setBackgroundResource(R.drawable.comic_setting_unchecked);
            }
        }
    }

    /**
     * Reads preferences through getSettingKeyStatus rather than the image background, so it
     * reports the stored value even if the view was never updated.
     */
    public boolean getSwitchIsOpen(SwitchType switchType) {
        boolean isOpen = false;
        isOpen = getSettingKeyStatus(switchType);
        return isOpen;
    }
}
