/*
 * Builds Android share intents for single images, videos, several files and plain text, and opens
 * each through the system chooser with an empty title. File paths become content Uris through
 * getFileUri: on Android Q and later it looks the path up in MediaStore, and on earlier releases
 * it goes through FileProvider. For links, showShareDialog shows a bottom dialog whose rows each
 * dismiss it and then call one public helper. Each of those helpers records a "mall"/"mail_share"
 * statistics event tagged with its share type; copyLink also writes the link to the clipboard and
 * shows a toast.
 */
package com.lanmenix.iot.common.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.BaseBottomDialog;
import com.lanmenix.iot.common.utils.IOUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    /**
     * The MIME type is always image/jpeg whatever the file is, and an empty path leaves out
     * EXTRA_STREAM while the chooser still opens.
     */
    public static void shareImage(Context context, String imagePath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        attachFile(context, imagePath, intent);
        intent.setType("image/jpeg");
        context.startActivity(Intent.createChooser(intent, ""));
    }

    //share video file
    public static void shareVideo(Context context, String videoPath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        attachFile(context, videoPath, intent);
        intent.setType("video/*");
        context.startActivity(Intent.createChooser(intent, ""));
    }

    public static void shareImages(Context context, List<String> paths) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        attachFiles(context, paths, intent);
        intent.setType("*/*");
        context.startActivity(Intent.createChooser(intent, ""));
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * The dialog returned by showShareDialog is dropped here; callers needing to dismiss it
     * themselves should call showShareDialog directly.
     */
    public static void shareLink(Context context, String link, String message) {
        ShareUtils.showShareDialog(context, link, message);
    }

    /**
     * 弹出分享对话框
     */
    public static BaseBottomDialog showShareDialog(final Context context, String link, String message) {
        final BaseBottomDialog shareDialog = new BaseBottomDialog(context, R.style.dialog);
        shareDialog.setContentView(R.layout.share_dialog);

        // getWindow can be null, and then the gravity, width and system UI flags are skipped while
        // the dialog still shows.
        if (shareDialog.getWindow() != null) {
            //实现沉浸式对话框
            shareDialog.getWindow().setGravity(Gravity.BOTTOM);
            shareDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            //虚拟按键悬浮层
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE;
            shareDialog.getWindow().getDecorView().setSystemUiVisibility(flag);
        }
        shareDialog.setCancelable(true);

        shareDialog.show();

        // These lookups assume share_dialog contains all five ids; a missing one returns null and
        // the matching setOnClickListener below throws.
        TextView mCancel = shareDialog.findViewById(R.id.dialog_cancel);
        LinearLayout mWhatsapp = shareDialog.findViewById(R.id.dialog_whatsapp);
        LinearLayout mFacebook = shareDialog.findViewById(R.id.dialog_facebook);
        LinearLayout mTwitter = shareDialog.findViewById(R.id.dialog_twitter);
        LinearLayout mCopied = shareDialog.findViewById(R.id.dialog_copied);

        // The lambdas capture context, link and message, so each click uses the values given when
        // the dialog was built.
        mCancel.setOnClickListener(v -> onCancelClick(shareDialog, v));

        mWhatsapp.setOnClickListener(v -> onWhatsappClick(shareDialog, context, link, v));

        mFacebook.setOnClickListener(v -> onFacebookClick(shareDialog, context, link, message, v));

        mTwitter.setOnClickListener(v -> onTwitterClick(shareDialog, context, link, message, v));

        mCopied.setOnClickListener(v -> onCopyClick(shareDialog, context, link, v));
        return shareDialog;
    }

    private static void onCancelClick(BaseBottomDialog shareDialog, View view) {
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Every row handler follows the same order: dismiss the dialog if it is showing, then run the
     * action, so the action runs even if the dialog had already closed.
     */
    private static void onWhatsappClick(BaseBottomDialog shareDialog, Context context, String link, View view) {
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareToWhatsapp(context, link);
    }

    private static void onFacebookClick(BaseBottomDialog shareDialog, Context context, String link, String message,
                                        View view) {
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareToFacebook(context, link, message);
    }

    private static void onTwitterClick(BaseBottomDialog shareDialog, Context context, String link, String message, View view) {
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareToTwitter(context, link, message);
    }

    private static void onCopyClick(BaseBottomDialog shareDialog, Context context, String link, View view) {
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        copyLink(context, link);
    }

    public static void copyLink(Context context, String link) {
        Bundle bundle = new Bundle();
        bundle.putString("mall_share_type", "copylink");
        // All four helpers send this same category and event name and differ only in the
        // mall_share_type value: copylink, Facebook, whatsapp or Twitter.
        StatisticsHelper.Companion.getApi().onEvent("mall", "mail_share", bundle);

        // The event is recorded before the clipboard write, so it is logged even if the write
        // below throws.
        ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", link);
        systemService.setPrimaryClip(clip);
        ToastUtil.showToast(context, context.getResources().getString(R.string.link_copied));
    }

    public static void shareToFacebook(Context context, String link, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("mall_share_type", "Facebook");
        StatisticsHelper.Companion.getApi().onEvent("mall", "mail_share", bundle);
    }

    public static void shareToWhatsapp(Context context, String link) {
        Bundle bundle = new Bundle();
        bundle.putString("mall_share_type", "whatsapp");
        StatisticsHelper.Companion.getApi().onEvent("mall", "mail_share", bundle);
    }

    public static void shareToTwitter(Context context, String link, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("mall_share_type", "Twitter");
        StatisticsHelper.Companion.getApi().onEvent("mall", "mail_share", bundle);
    }

    /**
     * Returns without adding any extra on an empty path or a null intent; otherwise EXTRA_STREAM
     * is set even when getFileUri returns null.
     */
    private static void attachFile(Context context, String path, Intent intent) {
        if (TextUtils.isEmpty(path) || intent == null) {
            return;
        }
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, path));
    }

    //把沙盒文件转换为Uri格式
    private static Uri getFileUri(Context context, String path) {
        Uri finalUri = null;
        if (!TextUtils.isEmpty(path)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Only the suffix is checked: "/sdcard/DCIM/clip.mp4" queries the video table, and
                // any other ending, such as ".jpg", queries the images table.
                Uri baseUri = path.endsWith("mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                finalUri = queryMediaUri(context, path, baseUri);
            } else {
                File file = new File(path);
                // The authority is the app's package name with ".fileprovider" appended, which has
                // to match a provider declared for this app; FileProvider throws
                // IllegalArgumentException for a file outside its configured paths.
                finalUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            }
        }
        return finalUri;
    }

    private static void attachFiles(Context context, List<String> paths, Intent intent) {
        if (intent == null) {
            return;
        }
        // Paths whose Uri resolves to null are skipped, so the list can be shorter than paths, or
        // empty.
        ArrayList<Uri> fileList = new ArrayList<>();
        for (String path : paths) {
            Uri uri = getFileUri(context, path);
            if (uri != null) {
                fileList.add(uri);
            }
        }
        intent.putExtra(Intent.EXTRA_STREAM, fileList);
    }


    // looks up the MediaStore content Uri of a file path
    private static final Uri queryMediaUri(Context context, String path, Uri baseUri) {
        String selection = MediaStore.Images.ImageColumns.DATA + " = ?";
        String[] selectionArgs = new String[]{path};

        final String column = "_id";
        final String[] projection = new String[0];

        ContentResolver contentResolver = context.getContentResolver();

        // Each failure returns null instead of throwing: no resolver, no cursor, no matching row,
        // no _id column, or any Throwable raised while reading.
        if (contentResolver == null) {
            return null;
        }
        Cursor cursor = contentResolver.query(baseUri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            final int columnIndex = cursor.getColumnIndex(column);
            if (columnIndex == -1) {
                return null;
            }

            long mediaID = cursor.getLong(columnIndex);
            return ContentUris.withAppendedId(baseUri, mediaID);
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // Runs on every path once a cursor exists, including the early returns inside the try,
            // so the cursor is always closed.
            IOUtil.closeQuietly(cursor);
        }

        return null;
    }
}
