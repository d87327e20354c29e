/*
 * Builds a dialog that shows a shared device's image and a message naming the sender and the
 * device, with cancel and confirm buttons. newInstance stores the three strings in the fragment
 * arguments, and onCreateView reads them back to fill the layout. Each button forwards its click
 * to the listener set through the matching setter, if there is one.
 */
package com.lanmenix.link.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.lanmenix.R;

/**
 * Offers a device that another user shares: its picture and name, who sends it, and the buttons
 * to refuse or accept.
 */
public class DeviceShareDialog extends DialogFragment {
    /**
     * These are the argument keys that newInstance writes and onCreateView reads, so both sides
     * must use the same keys.
     */
    private static final String KEY_DEVICE_NAME = "device_name";
    private static final String KEY_SENDER_NAME = "sender_name";
    private static final String KEY_DEVICE_IMAGE = "device_image";

    /**
     * The listeners are plain fields, not arguments, so a dialog that the fragment manager
     * re-creates has none, and its buttons do nothing until they are set again.
     */
    private View.OnClickListener onCancelListener;
    private View.OnClickListener onSureListener;

    public static DeviceShareDialog newInstance(String deviceName, String senderName, String deviceImage) {
        DeviceShareDialog dialog = new DeviceShareDialog();
        Bundle args = new Bundle();
        args.putString(KEY_DEVICE_NAME, deviceName);
        args.putString(KEY_SENDER_NAME, senderName);
        args.putString(KEY_DEVICE_IMAGE, deviceImage);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        onCancelListener = listener;
    }

    public void setOnSureListener(View.OnClickListener listener) {
        onSureListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.start_dialog_device_share, container, false);
        // This throws IllegalStateException when the dialog was created without arguments, so
        // build it through newInstance.
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.start_share_message)).setText(getString(R.string.start_share_message,
                args.getString(KEY_SENDER_NAME), args.getString(KEY_DEVICE_NAME)));
        Glide.with(this).load(args.getString(KEY_DEVICE_IMAGE)).into((ImageView) view.findViewById(R.id.start_share_image));
        view.findViewById(R.id.start_share_cancel).setOnClickListener(v -> {
            if (onCancelListener != null) {
                onCancelListener.onClick(v);
            }
        });
        view.findViewById(R.id.start_share_sure).setOnClickListener(v -> {
            if (onSureListener != null) {
                onSureListener.onClick(v);
            }
        });
        return view;
    }
}
