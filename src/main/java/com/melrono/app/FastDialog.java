/*
 * Builds a DialogFragment wrapping an AlertDialog that shows either a message with a confirm
 * button and an optional cancel button, or a clickable list of strings. The static factories,
 * setTitle and setCommitHint all write into the same arguments Bundle. show stores the click
 * listener and then shows the fragment. onCreateDialog reads the Bundle once to choose which form
 * to build. The presence of the items array selects list mode. The listener receives
 * BUTTON_POSITIVE for the confirm button, or the index of the tapped row in list mode.
 */
package com.melrono.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * 消息对话框和列表对话框.监听的which:确定按钮为DialogInterface.BUTTON_POSITIVE,列表项为其索引
 */
public class FastDialog extends DialogFragment
{
    /**
     * Bundle keys shared by the factories, the setters and onCreateDialog, so a renamed key must
     * change everywhere it is read and written.
     */
    private static final String ARG_MESSAGE = "fastDialogMessage";
    private static final String ARG_ITEMS = "fastDialogItems";
    private static final String ARG_SHOW_CANCEL = "fastDialogShowCancel";
    private static final String ARG_TITLE = "fastDialogTitle";
    private static final String ARG_COMMIT_HINT = "fastDialogCommitHint";

    /**
     * Kept only in the instance, not in the arguments; when it is null, a click simply closes the
     * dialog.
     */
    private DialogInterface.OnClickListener mListener;

    /**
     * 构造消息对话框,不显示
     * @param showCancel 是否有只关闭对话框的取消按钮
     */
    public static FastDialog showMessageDialog(String message, boolean showCancel)
    {
        // Nothing is shown here; the caller can chain setTitle or setCommitHint and must then call
        // show.
        FastDialog dialog = new FastDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_MESSAGE, message);
        bundle.putBoolean(ARG_SHOW_CANCEL, showCancel);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * 构造列表对话框,不显示
     */
    public static FastDialog showListDialog(String... items)
    {
        FastDialog dialog = new FastDialog();
        Bundle bundle = new Bundle();
        // Calling with no arguments stores an empty array, which is not null, so onCreateDialog
        // still takes the list branch and shows no rows.
        bundle.putStringArray(ARG_ITEMS, items);
        dialog.setArguments(bundle);
        return dialog;
    }

    public FastDialog setTitle(String title)
    {
        // onCreateDialog reads the title only when it builds the dialog, so calling this after
        // show has no visible effect.
        getArgs().putString(ARG_TITLE, title);
        return this;
    }

    /**
     * 确定按钮文字,默认"确定"
     */
    public FastDialog setCommitHint(String hint)
    {
        getArgs().putString(ARG_COMMIT_HINT, hint);
        return this;
    }

    public void show(FragmentManager manager, DialogInterface.OnClickListener listener)
    {
        // The listener is stored before show, so the wrapper in onCreateDialog finds it when a
        // click arrives; the fixed tag is "FastDialog".
        mListener = listener;
        show(manager, "FastDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle args = getArgs();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        String title = args.getString(ARG_TITLE);
        if (title != null)
            builder.setTitle(title);
        // mListener is read at click time, not captured here, so the wrapper forwards to whatever
        // listener show last stored.
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                //AlertDialog在按钮或列表项点击后自行关闭
                if (mListener != null)
                    mListener.onClick(dialog, which);
            }
        };
        String[] items = args.getStringArray(ARG_ITEMS);
        // In list mode the message, commit hint and cancel flag are all ignored.
        if (items != null)
            builder.setItems(items, clickListener);
        else
        {
            builder.setMessage(args.getString(ARG_MESSAGE));
            String commitHint = args.getString(ARG_COMMIT_HINT);
            // Without a hint, the button uses the default confirm label.
            builder.setPositiveButton(commitHint != null ? commitHint : "确定", clickListener);
            if (args.getBoolean(ARG_SHOW_CANCEL))
                builder.setNegativeButton("取消", null);
        }
        return builder.create();
    }

    private Bundle getArgs()
    {
        // If the fragment was built without a factory, an empty Bundle is created and attached, so
        // the setters and onCreateDialog always get a non-null Bundle.
        Bundle bundle = getArguments();
        if (bundle == null)
        {
            bundle = new Bundle();
            setArguments(bundle);
        }
        return bundle;
    }
}
