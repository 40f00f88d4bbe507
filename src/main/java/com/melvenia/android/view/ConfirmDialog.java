/*
 * Builds confirmation dialogs with two or three buttons on top of BaseDialog. Each constructor
 * wraps the caller's View or DialogInterface click listeners in CustomDialog.OnDialogButtonClick
 * callbacks that skip null listeners. The title is either a caller string or a string resource
 * picked from DialogTypeEnum. The View-listener constructors also keep the negative listener in
 * mOnCancelClick. show() uses that field to make Back or Home run the negative action and dismiss,
 * or runs it directly when there is no context.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.melvenia.common.enums.DialogTypeEnum;
import com.brinevik.android.R;

public class ConfirmDialog extends BaseDialog
{
    public ConfirmDialog(Context context, String title, String message, String positiveButton,
                         final View.OnClickListener positiveLisenter, String negativeButton,
                         final View.OnClickListener negativeLisenter)
    {
        super(context);
        // Keeping the negative listener here is what lets show() wire Back and Home to the same
        // action as the negative button; if it is null, no key listener is installed.
        mOnCancelClick = negativeLisenter;
        setTitle(title);
        setMessage(message);
        setPositiveButton(positiveButton, new CustomDialog.OnDialogButtonClick()
        {
            @Override
            public void onClick(DialogInterface dialog, View view, int type)
            {
                // A null listener means a click on this button reaches no caller code, so callers
                // may pass null for a button that needs no handler.
                if (positiveLisenter != null)
                    positiveLisenter.onClick(view);
            }
        });
        setNegativeButton(negativeButton, new CustomDialog.OnDialogButtonClick()
        {
            @Override
            public void onClick(DialogInterface dialog, View view, int type)
            {
                if (negativeLisenter != null)
                    negativeLisenter.onClick(view);
            }
        });
    }

    public ConfirmDialog(Context context, DialogTypeEnum type, String message,
                         String positiveButton, final View.OnClickListener positiveLisenter,
                         String negativeButton, final View.OnClickListener negativeLisenter)
    {
        super(context);
        mOnCancelClick = negativeLisenter;
        // The comparison uses ==, so a null type falls through to the prompt title, as does any
        // type other than DELETE or CONFIRM.
        if(type == DialogTypeEnum.DELETE){
            setTitle(R.string.local_detel_tip_del);
        } else if(type == DialogTypeEnum.CONFIRM){
            setTitle(R.string.dialog_title_confirm);
        } else {
            setTitle(R.string.dialog_title_prompt);
        }
        setMessage(message);
        setPositiveButton(positiveButton, new CustomDialog.OnDialogButtonClick()
        {
            @Override
            public void onClick(DialogInterface dialog, View view, int type)
            {
                if (positiveLisenter != null)
                    positiveLisenter.onClick(view);
            }
        });
        setNegativeButton(negativeButton, new CustomDialog.OnDialogButtonClick()
        {
            @Override
            public void onClick(DialogInterface dialog, View view, int type)
            {
                if (negativeLisenter != null)
                    negativeLisenter.onClick(view);
            }
        });
    }

    /** As above, with listeners that are handed the dialog. */
    public ConfirmDialog(Context context, DialogTypeEnum type, String message,
                         String positiveButton, final DialogInterface.OnClickListener positiveLisenter,
                         String negativeButton, final DialogInterface.OnClickListener negativeLisenter)
    {
        // Delegating with null View listeners leaves mOnCancelClick null, so show() installs no
        // Back/Home listener for this form. The calls below install handlers that pass the dialog
        // plus BUTTON_POSITIVE or BUTTON_NEGATIVE instead of a view.
        this(context, type, message, positiveButton, (View.OnClickListener) null, negativeButton,
                (View.OnClickListener) null);
        setPositiveButton(positiveButton, new CustomDialog.OnDialogButtonClick()
        {
            @Override
            public void onClick(DialogInterface dialog, View view, int type)
            {
                if (positiveLisenter != null)
                    positiveLisenter.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        setNegativeButton(negativeButton, new CustomDialog.OnDialogButtonClick()
        {
            @Override
            public void onClick(DialogInterface dialog, View view, int type)
            {
                if (negativeLisenter != null)
                    negativeLisenter.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
    }

    public ConfirmDialog(Context context, String title, String message, String positiveButton,
                         final View.OnClickListener positiveLisenter, String negativeButton,
                         final View.OnClickListener negativeLisenter, String neutralButton,
                         final View.OnClickListener neutralLisenter)
    {
        super(context);
        mOnCancelClick = negativeLisenter;
        setTitle(title);
        setMessage(message);
        setPositiveButton(positiveButton, new CustomDialog.OnDialogButtonClick()
        {
            @Override
            public void onClick(DialogInterface dialog, View view, int type)
            {
                if (positiveLisenter != null)
                    positiveLisenter.onClick(view);
            }
        });
        setNegativeButton(negativeButton, new CustomDialog.OnDialogButtonClick()
        {
            @Override
            public void onClick(DialogInterface dialog, View view, int type)
            {
                if (negativeLisenter != null)
                    negativeLisenter.onClick(view);
            }
        });
        // The neutral button follows the same pattern, but its listener is never stored, so Back
        // and Home only ever trigger the negative action.
        setNeutralButton(neutralButton, new CustomDialog.OnDialogButtonClick()
        {
            @Override
            public void onClick(DialogInterface dialog, View view, int type)
            {
                if (neutralLisenter != null)
                    neutralLisenter.onClick(view);
            }
        });
    }

    public ConfirmDialog(Context context, DialogTypeEnum type, String message, String positiveButton,
                         final View.OnClickListener positiveLisenter, String negativeButton,
                         final View.OnClickListener negativeLisenter, String neutralButton,
                         final View.OnClickListener neutralLisenter)
    {
        super(context);
        mOnCancelClick = negativeLisenter;
        setMessage(message);
        // Only CONFIRM gets its own title here; DELETE, null and every other type get the prompt
        // title, unlike the two-button enum constructor, which maps DELETE.
        if(type == DialogTypeEnum.CONFIRM){
            setTitle(R.string.dialog_title_confirm);
        } else {
            setTitle(R.string.dialog_title_prompt);
        }
        setPositiveButton(positiveButton, new CustomDialog.OnDialogButtonClick()
        {
            @Override
            public void onClick(DialogInterface dialog, View view, int type)
            {
                if (positiveLisenter != null)
                    positiveLisenter.onClick(view);
            }
        });
        setNegativeButton(negativeButton, new CustomDialog.OnDialogButtonClick()
        {
            @Override
            public void onClick(DialogInterface dialog, View view, int type)
            {
                if (negativeLisenter != null)
                    negativeLisenter.onClick(view);
            }
        });
        setNeutralButton(neutralButton, new CustomDialog.OnDialogButtonClick()
        {
            @Override
            public void onClick(DialogInterface dialog, View view, int type)
            {
                if (neutralLisenter != null)
                    neutralLisenter.onClick(view);
            }
        });
    }
    /**
     * Set by the View-listener constructors and read by show() and the Back/Home handler, which
     * calls it with a null view.
     */
    View.OnClickListener mOnCancelClick;

    @Override
    public void show()
    {
        // With a context, the dialog is shown and the key listener is installed only after
        // super.show(). Without a context, nothing is shown and the cancel listener runs at once
        // with a null view, so callers' listeners must accept a null view.
        if(getContext() != null){
            super.show();
            if (mOnCancelClick != null) {
                setOnKeyListener();
            }
        } else if(mOnCancelClick != null){
            mOnCancelClick.onClick(null);
        }
    }

    private void setOnKeyListener()
    {
        setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Requiring a repeat count of 0 means that holding the key, which delivers repeat
                // counts 0, 1, 2 and so on, triggers the cancel action once. Returning true
                // consumes the event, so the default back handling does not run as well.
                if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                        && event.getRepeatCount() == 0)
                {
                    // The cancel listener runs before dismiss(), so it still sees the dialog open.
                    mOnCancelClick.onClick(null);
                    dismiss();
                    return true;
                }
                else
                {
                    // Returning false for other keys leaves them to the dialog's normal handling.
                    return false;
                }
            }
        });
    }

    /**
     * Replaces any key listener so Back or Home only dismisses without calling a listener. If this
     * is called before show() and mOnCancelClick is set, show() installs its own listener
     * afterwards and replaces this one, so call it after show() for it to take effect.
     */
    public void setDismissKeyListener(){
        setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
                        && event.getRepeatCount() == 0)
                {
                    dismiss();
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });
    }
}
