/*
 * Builds and wires the app's modal dialogs: a shared progress dialog, bottom sheets for photo,
 * save, rename and device actions, privacy and agreement notices, wheel pickers for sex, height,
 * weight, menstrual values and debug options, two date pickers, a bind-failure prompt and a
 * new-device grid. Most pickers follow one pattern. Each inflates a layout, pins the window to the
 * bottom at full display width and seeds a wheel from a range or resource. On the set button it
 * hands the chosen position, or a value converted from it, to a listener and then dismisses. The
 * progress dialog and the three selected date fields are static, so opening one date dialog resets
 * the values another would report. Several builders return a dialog without showing it, leaving
 * that to the caller.
 */
package com.lanmenix.link.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.R;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.BaseBottomDialog;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.dialogs.NxDialog;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.CallbackUtils;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.iot.common.widgets.recyclerview.SpacingItemDecoration;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.iot.common.widgets.wheel.date.DayWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.MonthWheelView;
import com.lanmenix.link.Constants;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.dialog.CTADialog;
import com.lanmenix.link.widgets.wheel.date.DatePickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DialogUtil {
    /**
     * One shared progress dialog. It keeps the context it was first built with until
     * dismissProgressDialog clears it or that activity is finishing or destroyed.
     */
    private static ProgressDialog progressDialog;
    /**
     * Current choice of whichever date dialog was opened last: year, month numbered from 1, and
     * day. The seed values and picker callbacks write these fields, and that dialog's set button
     * reads them.
     */
    private static int selectedYear;
    private static int selectedMonth;
    private static int selectedDay;

    /**
     * Shows a progress message on the shared dialog, building it on ctx only when needed.
     */
    public static void showProgressDialog(Context ctx, String msg) {
        Activity owner = progressDialog == null ? null : progressDialog.getOwnerActivity();
        // Builds anew only when no dialog exists or its recorded owner is finishing or destroyed.
        // Otherwise the old dialog and its original context are reused, and only the message
        // changes.
        if (progressDialog == null || (owner != null && (owner.isFinishing() || owner.isDestroyed()))) {
            progressDialog = new ProgressDialog(ctx);
            if (ctx instanceof Activity) {
                // Without an Activity context no owner is recorded, so the check above never
                // rebuilds this dialog until dismissProgressDialog clears the field.
                progressDialog.setOwnerActivity((Activity) ctx);
            }
        }
        String infoStr = msg;

        // A null or empty message falls back to the loading string.
        if (TextUtils.isEmpty(msg)) {
            infoStr = ctx.getString(R.string.loading);
        }
        progressDialog.setMessage(infoStr);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Clearing the field after dismissing makes the next showProgressDialog build a fresh dialog
     * on the caller's context instead of reusing this one.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows a one-wheel bottom picker filled from the debug options array with index preselected.
     * Set reports the selected position as an int boxed to Object, not the option text, and cancel
     * only dismisses.
     */
    public static Dialog showDebugOptionDialog(Activity act, int index, final OnWheelSelectorListener listener) {
        final BaseBottomDialog dialog = new BaseBottomDialog(act, R.style.MyDialog);

        dialog.setContentView(R.layout.dialog_wheelview_sex);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        // Full display width so the bottom sheet spans the screen; the other bottom pickers repeat
        // this step.
        dialog.getWindow().getAttributes().width = act.getWindowManager().getDefaultDisplay().getWidth();
        dialog.adjustNavigationLayout(dialog.findViewById(R.id.navigationView), act);
        final WheelView<String> wv1 = dialog.findViewById(R.id.wv_1);
        wv1.setData(Arrays.asList(act.getResources().getStringArray(R.array.link_debug_options)));
        wv1.setSelectedItemPosition(index);
        dialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed; the dialog still closes.
                if (listener != null) {
                    listener.onWheelSelect(wv1.getSelectedItemPosition());
                }
                dialog.dismiss();
            }
        });

        wv1.setSoundEffect(true);

        // Shown before returning, unlike the builders here that leave showing to the caller.
        dialog.show();
        return dialog;
    }

    /**
     * Receives a picker result as an Object; the callers here pass an int, either a wheel position
     * or a value converted from it, as each picker notes.
     */
    public interface OnWheelSelectorListener {
        void onWheelSelect(Object index);
    }

    /**
     * 显示图片选择器
     */
    public static Dialog showPhotoDialog(Activity act, final PhotoDialogListen photoDialogListen) {
        // Bottom sheet with pick and take photo buttons; each button calls photoDialogListen,
        // which must be non-null, then dismisses.
        final BaseBottomDialog dialog = new BaseBottomDialog(act, R.style.dialog);
        dialog.setContentView(R.layout.dialog_take_photo);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().width = act.getWindowManager().getDefaultDisplay().getWidth();
        }
        dialog.setCancelable(true);
        dialog.adjustNavigationLayout(dialog.findViewById(R.id.navigationView), act);
        // Ensures the photo directory exists before either action runs; the result of mkdirs is
        // not checked.
        File imageDir = new File(Constants.photoDir);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        dialog.findViewById(R.id.photo_select_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialogListen.onSelectPhoto();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.photo_take_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialogListen.onTakePhoto();
                dialog.dismiss();
            }
        });
        // Cancel closes the dialog without calling the listener.
        dialog.findViewById(R.id.photo_cancel).setOnClickListener(new DismissListener(dialog));
        dialog.show();
        return dialog;
    }

    /**
     * Callbacks for the two photo actions; the dialog closes after either one returns.
     */
    public interface PhotoDialogListen {
        void onSelectPhoto();

        void onTakePhoto();
    }


    /**
     * Reuses the photo layout as a single Save action: the take-photo row and navigationView are
     * hidden and listener is attached to the first button. The dialog is returned unshown, and
     * listener does not close it unless it dismisses the dialog itself.
     */
    public static Dialog showSaveDialog(Activity act, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(act, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_take_photo);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        window.getAttributes().width = act.getWindowManager().getDefaultDisplay().getWidth();
        // Makes sure the picture directory exists before the save action can run; the mkdirs
        // result is ignored.
        File imageDir = new File(LogPath.picDir);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        ((TextView) dialog.findViewById(R.id.photo_select_photos)).setText(R.string.save);
        dialog.findViewById(R.id.photo_take_photos).setVisibility(View.GONE);
        dialog.findViewById(R.id.navigationView).setVisibility(View.GONE);
        dialog.findViewById(R.id.photo_select_photos).setOnClickListener(listener);
        dialog.findViewById(R.id.photo_cancel).setOnClickListener(new DismissListener(dialog));
        return dialog;
    }

    /**
     * Click listener that only dismisses its dialog; a null dialog makes the click a no-op.
     */
    static class DismissListener implements View.OnClickListener {
        Dialog dialog = null;

        public DismissListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        }
    }

    /**
     * Builds a bottom action sheet titled with the device's show name. It attaches the three
     * caller listeners to the rename, shortcut and unbind rows, and only the cancel row dismisses
     * by itself. Returned unshown.
     */
    public static Dialog showRenameDeleteDialog(final Device d, Activity act, View.OnClickListener renameListener,
                                                View.OnClickListener deleteShortcutListener, View.OnClickListener deleteDeviceListener) {

        WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(act, R.style.dialog);
        dialog.setContentView(R.layout.dialog_rename_delete);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        // The factor 1F keeps the full display width.
        window.getAttributes().width = (int) (act.getWindowManager().getDefaultDisplay().getWidth() * 1F);
        TextView deviceShowNameTv = (TextView) dialog.findViewById(R.id.device_showName);
        String showName = d.getShowName();
        deviceShowNameTv.setText(showName);
        dialog.findViewById(R.id.dialog_rename).setOnClickListener(renameListener);
        dialog.findViewById(R.id.add_desktop_shortcuts).setOnClickListener(deleteShortcutListener);
        //解除配对
        dialog.findViewById(R.id.unbind_delete).setOnClickListener(deleteDeviceListener);

        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Builds a rename dialog at 80% of display width. Neither button closes it here, so the
     * caller's cancel and submit listeners must dismiss it. The clear icon empties the name field.
     * Returned unshown.
     */
    public static Dialog showRenameDialog(Activity act, View.OnClickListener cancleListener, View.OnClickListener submitLisener) {
        final BaseBottomDialog dialog = new BaseBottomDialog(act, R.style.dialog);
        dialog.setContentView(R.layout.dialog_rename);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().width = (int) (act.getWindowManager().getDefaultDisplay().getWidth() * 0.8F);
        dialog.findViewById(R.id.negativeButton).setOnClickListener(cancleListener);

        dialog.findViewById(R.id.positiveButton).setOnClickListener(submitLisener);
        dialog.findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EditText) dialog.findViewById(R.id.etName)).setText("");
            }
        });

        return dialog;
    }

    /**
     * 显示隐私协议弹窗
     */
    public static void showProtectInfoDialog(Context ctx, SpannableString ss,
                                             Consumer<Void> confirmBack, Consumer<Void> withdrawAddition) {

        // Privacy notice bottom sheet: ss is added to the message view with tappable links, and
        // the three buttons set the authorization flag or run the matching callback before
        // closing.
        final BaseBottomDialog dialog = new BaseBottomDialog(ctx, R.style.dialog);
        dialog.setContentView(R.layout.dialog_protect_info);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // ctx must be an Activity, because the display width is read through a cast to one.
        dialog.getWindow().getAttributes().width = (int) (((Activity) ctx).getWindowManager().getDefaultDisplay().getWidth() * 1F);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        //修改点击链接后背景颜色为透明色。
        message.setHighlightColor(ContextCompat.getColor(message.getContext(), android.R.color.transparent));
        // append keeps any text the layout already holds and adds ss after it; LinkMovementMethod
        // is what makes its clickable spans respond to taps.
        message.append(ss);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The yes button stores false as the authorization state and runs no callback.
                Util.updateAuthorizeState(false);
                dialog.dismiss();
            }

        });
        dialog.findViewById(R.id.tv_withdraw_addition).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.tv_withdraw_addition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the withdraw callback with a null argument, then closes.
                CallbackUtils.accept(withdrawAddition, null);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no button stores true as the authorization state, then runs confirmBack with
                // a null argument.
                Util.updateAuthorizeState(true);
                CallbackUtils.accept(confirmBack, null);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Fills the update message format with the service and privacy titles and turns it into styled
     * text through CTADialog.buildAgreementText. It then hands that text, the agree and exit
     * labels, false, listener1 and listener2 to NxDialog to build the bottom sheet.
     */
    public static Dialog showAgreementDialog(Activity ac, DialogInterface.OnClickListener listener1,
                                             DialogInterface.OnClickListener listener2) {
        String service = ac.getString(R.string.comm_service_agreement);
        String privacy = ac.getString(R.string.realme_common_info_protection);
        String agreement = String.format(ac.getResources().getString(R.string.realme_common_update_message_V3), service, privacy);
        SpannableString sp = CTADialog.buildAgreementText(ac, service, privacy, agreement);
        Dialog d = NxDialog.createNxBottomSheetDialog(ac,
                ac.getResources().getString(R.string.realme_common_notice_update),
                sp,
                ac.getResources().getString(R.string.link_agree_and_use),
                ac.getResources().getString(R.string.realme_common_no_exit),
                false,
                listener1, listener2
        );
        return d;
    }

    /**
     * Same wheel pattern as the debug picker but filled from the sex array; the listener gets the
     * selected position.
     */
    public static Dialog showSexWheelDialog(Activity act, int index, final OnWheelSelectorListener listener) {
        final BaseBottomDialog dialog = new BaseBottomDialog(act, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_wheelview_sex);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().width = act.getWindowManager().getDefaultDisplay().getWidth();
        dialog.adjustNavigationLayout(dialog.findViewById(R.id.navigationView), act);
        final WheelView<String> wv1 = dialog.findViewById(R.id.wv_1);
        wv1.setData(Arrays.asList(act.getResources().getStringArray(R.array.link_unit_sex)));
        wv1.setSelectedItemPosition(index);

        dialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onWheelSelect(wv1.getSelectedItemPosition());
                }
                dialog.dismiss();
            }
        });

        wv1.setSoundEffect(true);

        dialog.show();
        return dialog;
    }

    public interface OnCalendarDetailSelectListener {
    }

    /**
     * Returns the inch choices shown for a given feet value, as strings. Feet 0 gives 4 to 11
     * (eight items), feet 9 gives 0 to 10, and any other value gives 0 to 11. The height picker
     * relies on the 0-feet list starting at 4 when it turns positions back into inches.
     */
    public static List<String> buildNumberList(int selectFootValue) {
        int min = 0;
        int max = 11;
        if (selectFootValue == 0) {
            min = 4;
        } else if (selectFootValue == 9) {
            max = 10;
        }
        List<String> values = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            values.add(i + "");
        }
        return values;
    }

    /**
     * Height picker with two modes chosen by unit: 2 shows feet and inch wheels, anything else
     * shows one centimetre wheel from 10 to 300. On set the listener receives centimetres when
     * unit is 1, otherwise total inches computed from the two feet and inch wheels.
     */
    public static void showHeightWheelDialog(Activity act, int index, int unit, final OnWheelSelectorListener listener) {
        final BaseBottomDialog dialog = new BaseBottomDialog(act, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_wheelalramview_height2);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().width = act.getWindowManager().getDefaultDisplay().getWidth();
        dialog.adjustNavigationLayout(dialog.findViewById(R.id.navigationView), act);

        final TextView unitTextView = dialog.findViewById(R.id.tv_unit);
        final WheelView<String> height = dialog.findViewById(R.id.wv_height);
        final WheelView<String> in1 = dialog.findViewById(R.id.wv_in1);
        final WheelView<String> in2 = dialog.findViewById(R.id.wv_in2);
        if (height != null) {
            // Only the centimetre wheel drives this button lock; the feet and inch wheels leave
            // set and cancel clickable.
            height.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
                @Override
                public void onScrollStateChanged(int state) {
                    // buttons only react while the wheel is idle
                    if (state == 0) {
                        dialog.findViewById(R.id.set).setClickable(true);
                        dialog.findViewById(R.id.cancle).setClickable(true);
                    } else {
                        dialog.findViewById(R.id.set).setClickable(false);
                        dialog.findViewById(R.id.cancle).setClickable(false);
                    }
                }

                @Override
                public void onScrollStarted(int value) {

                }

                @Override
                public void onValueChanged(int oldValue, int newValue) {

                }

                @Override
                public void onScrollFinished(int value) {

                }
            });
        }
        //Mi
        final View rlMi = dialog.findViewById(R.id.rlMi);
        //In
        final View rlIn = dialog.findViewById(R.id.rlIn);
        // Offset between a wheel position and the value it shows. It stays 0 in feet mode, where
        // positions equal values except on the 0-feet inch list.
        int unitValue = 0;
        if (2 == unit) {
            unitTextView.setText(R.string.unit_inch);
            rlMi.setVisibility(View.GONE);
            rlIn.setVisibility(View.VISIBLE);
            // index, capped at 118, is split by UnitUtil into a pair whose first entry seeds the
            // feet wheel and second the inch wheel.
            int[] fi = UnitUtil.toFeetAndInches(Math.round(Math.min(118, index)));
            List<String> feetValues = new ArrayList<>();
            // Feet choices are 0 to 9, so a feet position equals its value.
            for (int i = 0; i <= 9; i++) {
                feetValues.add(i + "");
            }
            in1.setData(feetValues);
            in2.setData(buildNumberList(fi[0]));
            in1.setSelectedItemPosition(fi[0] - 0);
            // On the 0-feet list the first item is 4, so the inch value is shifted down by 4 to
            // get its position; 0 ft 6 in selects position 2.
            if (fi[0] == 0) {
                in2.setSelectedItemPosition(fi[1] - 4);
            } else {
                in2.setSelectedItemPosition(fi[1]);
            }
            in1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(WheelView<String> view, String data, int position) {
                    // Each new feet selection rebuilds the inch list for that feet value. Position
                    // can stand in for the feet value because the feet list starts at 0.
                    refreshSecondWheel(view, data, position);
                }

                public void refreshSecondWheel(WheelView<String> wheelView, String data, int position) {
                    in2.setData(buildNumberList(position));
                }
            });

        } else {
            unitTextView.setText(R.string.cm);
            rlMi.setVisibility(View.VISIBLE);
            rlIn.setVisibility(View.GONE);
            List<String> values = new ArrayList<>();
            // Centimetre values 10 to 300 give 291 items; position = value - 10, so index 170
            // selects position 160.
            for (int i = 10; i <= 300; i++) {
                values.add(String.valueOf(i));
            }
            unitValue = 10;
            height.setData(values);
            height.setSelectedItemPosition(index - unitValue);
        }

        dialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Effectively final copy so the click listener can capture the offset.
        int finalUnitValue = unitValue;
        dialog.findViewById(R.id.set)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            if (1 == unit) {
                                // Centimetre mode adds the offset back: position 160 returns 170.
                                listener.onWheelSelect(height.getSelectedItemPosition() + finalUnitValue);
                            } else {
                                // In feet mode the offset is 0, so feet is the wheel position.
                                // Positions 5 and 7 give 5 * 12 + 7 = 67 inches, while feet 0 with
                                // inch position 2 gives 0 + 2 + 4 = 6 inches.
                                int feet = in1.getSelectedItemPosition() + finalUnitValue;
                                int inch = in2.getSelectedItemPosition() + 0;
                                // with 0 feet the inch wheel starts at 4
                                int totalInches = feet * 12 + (in1.getSelectedItemPosition() == 0 ? inch + 4 : inch);
                                listener.onWheelSelect(totalInches);
                            }
                        }
                        dialog.dismiss();
                    }
                });
        height.setSoundEffect(true);
        dialog.show();
    }


    /**
     * Weight picker. Unit 2 lists pounds 44 to 441 (398 items), and anything else lists kilograms
     * 20 to 200 (181 items). index is the current value, and the listener gets position plus the
     * range start, so 70 kg maps to position 50 and back to 70.
     */
    public static void showWeightWheelDialog(Activity act, int index, int unit, final OnWheelSelectorListener listener) {
        final BaseBottomDialog dialog = new BaseBottomDialog(act, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_wheelalramview_weight);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().width = act.getWindowManager().getDefaultDisplay().getWidth();
        dialog.adjustNavigationLayout(dialog.findViewById(R.id.navigationView), act);
        final WheelView<String> wheelView = dialog.findViewById(R.id.wv_1);
        // As in the height picker, set and cancel are unclickable until the wheel reports state 0.
        wheelView.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onScrollStateChanged(int state) {
                if (state == 0) {
                    dialog.findViewById(R.id.set).setClickable(true);
                    dialog.findViewById(R.id.cancle).setClickable(true);
                } else {
                    dialog.findViewById(R.id.set).setClickable(false);
                    dialog.findViewById(R.id.cancle).setClickable(false);
                }
            }

            @Override
            public void onScrollStarted(int value) {

            }

            @Override
            public void onValueChanged(int oldValue, int newValue) {

            }

            @Override
            public void onScrollFinished(int value) {

            }
        });
        int unitValue1 = 0, unitValue2 = 0;
        final TextView unitTextView = dialog.findViewById(R.id.tv_unit);
        if (2 == unit) {
            unitValue1 = 44;
            unitValue2 = unitValue1 + 397;
            unitTextView.setText(R.string.unit_pound);
        } else {
            unitValue1 = 20;
            unitValue2 = unitValue1 + 180;
            unitTextView.setText(R.string.kg);
        }

        List<String> values = new ArrayList<>();
        for (int i = unitValue1; i <= unitValue2; i++) {
            values.add(String.valueOf(i));
        }
        wheelView.setData(values);
        // index must lie within the listed range so the position falls between 0 and the last
        // item.
        wheelView.setSelectedItemPosition(index - unitValue1);

        dialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Captures unitValue1, the range start, which the set handler adds back to the position.
        int finalUnitValue2 = unitValue1;
        dialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onWheelSelect(wheelView.getSelectedItemPosition() + finalUnitValue2);
                }
                dialog.dismiss();
            }
        });
        wheelView.setSoundEffect(true);
        dialog.show();
    }


    /**
     * Result of the date dialogs: year, month numbered from 1 (it is compared with Calendar.MONTH
     * + 1) and day of month. onCancel has an empty default, so implementers override it only when
     * they need the cancel event.
     */
    public interface OnBirthdaySelectListener {
        void onBirthdaySelect(int year, int month, int day);

        default void onCancel() {
        }
    }

    /**
     * Birthday picker with the full year range and outside-tap cancel enabled.
     */
    public static void showBirthdayDialog(Activity act, int[] currentValue, boolean isSex, final OnBirthdaySelectListener listener) {
        showBirthdayDialogWithOptions(act, currentValue, isSex, listener, true, true);
    }

    /**
     * Last-period picker with the given title, years up to the current one and outside-tap cancel
     * enabled.
     */
    public static void showTitledLastPeriodDialog(String title, Activity act, int[] currentValue, boolean isSex, final OnBirthdaySelectListener listener) {
        showLastPeriodDialog(title, act, currentValue, isSex, listener, true, true);
    }

    /**
     * Date picker titled by the caller; currentValue must hold at least year, month numbered from
     * 1, and day. The picker callback keeps the choice in the static selected fields, and set
     * passes them to the listener. Only the cancel button calls onCancel, so closing by back key
     * or outside tap skips it. cancelable controls outside taps only, since setCancelable(true)
     * keeps the back key active.
     */
    public static void showLastPeriodDialog(String title, Activity act, int[] currentValue, boolean isSex, final OnBirthdaySelectListener listener, boolean allowBelowAge, boolean cancelable) {
        final BaseBottomDialog dialog = new BaseBottomDialog(act, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_wheelview_last_period);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().width = act.getWindowManager().getDefaultDisplay().getWidth();
        dialog.adjustNavigationLayout(dialog.findViewById(R.id.navigationView), act);

        final DatePickerView datePickerView = (DatePickerView) dialog.findViewById(R.id.datePickerView);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        final MonthWheelView monthPickerView = datePickerView.getMonthWv();

        final DayWheelView dayPickerView = datePickerView.getDayWv();
        monthPickerView.setIntegerNeedFormat("%02d");
        dayPickerView.setIntegerNeedFormat("%02d");
        datePickerView.setVisibleItems(7);
        datePickerView.setCurvedRefractRatio((float) 0.8);
        datePickerView.setNormalItemTextColor(act.getResources().getColor(R.color.wheelview_out_color));
        datePickerView.setSelectedItemTextColor(act.getResources().getColor(R.color.lib_common_blue_button));
        datePickerView.setItemTextSize(act.getResources().getDimensionPixelSize(R.dimen.sw_dp_20), false);
        datePickerView.setItemSpacing(act.getResources().getDimensionPixelSize(R.dimen.sw_dp_11), false);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Years run from 100 years back to either this year or, when allowBelowAge is false, the
        // current year minus 18.
        datePickerView.setYearRange(currentYear - 100, !allowBelowAge ? currentYear - 18 : currentYear);
        // These static fields are shared with the birthday dialog, and seeding them here replaces
        // whatever that dialog held.
        selectedYear = currentValue[0];
        selectedMonth = currentValue[1];
        selectedDay = currentValue[2];

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        // When the seed falls in the current month the day wheel is capped at today; other months
        // get no cap here.
        if (year == selectedYear && month == selectedMonth) {
            dayPickerView.setMaxData(cal.get(Calendar.DAY_OF_MONTH));
        }

        datePickerView.setSelectedYear(selectedYear);
        datePickerView.setSelectedMonth(selectedMonth);
        datePickerView.setSelectedDay(selectedDay);
        // Each picker change overwrites the shared selection that the set button reports.
        datePickerView.setOnDateSelectedListener((DatePickerView picker, int year2, int month2, int day, Date date) -> {
                    selectedYear = year2;
                    selectedMonth = month2;
                    selectedDay = day;
                }

        );

        // One listener for all three wheels. Set is clickable only while the wheel that last
        // reported is idle (state 0), and cancel stays clickable.
        WheelView.OnWheelChangedListener changeListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onScrollStateChanged(int state) {
                if (state == 0) {
                    dialog.findViewById(R.id.set).setClickable(true);
                } else {
                    dialog.findViewById(R.id.set).setClickable(false);
                }
            }

            @Override
            public void onScrollStarted(int value) {

            }

            @Override
            public void onValueChanged(int oldValue, int newValue) {

            }

            @Override
            public void onScrollFinished(int value) {

            }
        };

        monthPickerView.setOnWheelChangedListener(changeListener);
        dayPickerView.setOnWheelChangedListener(changeListener);
        datePickerView.getYearWv().setOnWheelChangedListener(changeListener);

        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.findViewById(R.id.cancle).setOnClickListener((View v) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }

                    dialog.dismiss();
                }

        );
        dialog.findViewById(R.id.set).setOnClickListener((View v) -> {
                    if (listener != null) {
                        listener.onBirthdaySelect(selectedYear, selectedMonth, selectedDay);
                    }

                    dialog.dismiss();
                }

        );
        datePickerView.setSoundEffect(true);
        dialog.show();
    }


    /**
     * Birthday picker that works like the last-period picker and shares the same static selection.
     * When allowBelowAge is false it also caps the youngest allowed year, current year minus 18,
     * at today's month and day. Cancel and set behave the same as there.
     */
    public static void showBirthdayDialogWithOptions(Activity act, int[] currentValue, boolean isSex, final OnBirthdaySelectListener listener, boolean allowBelowAge, boolean cancelable) {
        final BaseBottomDialog dialog = new BaseBottomDialog(act, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_wheelview_birthday);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().width = act.getWindowManager().getDefaultDisplay().getWidth();
        dialog.adjustNavigationLayout(dialog.findViewById(R.id.navigationView), act);

        final DatePickerView datePickerView = (DatePickerView) dialog.findViewById(R.id.datePickerView);
        final MonthWheelView monthPickerView = datePickerView.getMonthWv();

        Calendar c1 = Calendar.getInstance();
        final int now_year = c1.get(Calendar.YEAR);
        final int now_month = c1.get(Calendar.MONTH) + 1;
        final int now_day = c1.get(Calendar.DAY_OF_MONTH);

        final DayWheelView dayPickerView = datePickerView.getDayWv();
        monthPickerView.setIntegerNeedFormat("%02d");
        dayPickerView.setIntegerNeedFormat("%02d");
        datePickerView.setVisibleItems(7);
        datePickerView.setCurvedRefractRatio((float) 0.8);
        datePickerView.setNormalItemTextColor(act.getResources().getColor(R.color.wheelview_out_color));
        datePickerView.setSelectedItemTextColor(act.getResources().getColor(R.color.lib_common_blue_button));
        datePickerView.setItemTextSize(act.getResources().getDimensionPixelSize(R.dimen.sw_dp_20), false);
        datePickerView.setItemSpacing(act.getResources().getDimensionPixelSize(R.dimen.sw_dp_11), false);

        datePickerView.setYearRange(now_year - 100, allowBelowAge ? now_year : now_year - 18);
        selectedYear = currentValue[0];
        selectedMonth = currentValue[1];
        selectedDay = currentValue[2];

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        // Same current-month cap on the seed as in the last-period picker.
        if (year == selectedYear && month == selectedMonth) {
            dayPickerView.setMaxData(cal.get(Calendar.DAY_OF_MONTH));
        }

        datePickerView.setSelectedYear(selectedYear);
        datePickerView.setSelectedMonth(selectedMonth);
        datePickerView.setSelectedDay(selectedDay);

        datePickerView.setOnDateSelectedListener((DatePickerView picker, int y, int m, int d, Date date) -> {
            // in the youngest allowed year, dates after today are not selectable
            if (allowBelowAge || y != now_year - 18) {
                dayPickerView.setMaxData(getDaysInMonth(y, m));
                monthPickerView.setMaxData(12);
            } else {
                monthPickerView.setMaxData(now_month);
                if (m < now_month) {
                    dayPickerView.setMaxData(getDaysInMonth(y, m));
                } else {
                    dayPickerView.setMaxData(now_day);
                }
            }
            selectedYear = y;
            // Month and day are read back from the picker after the caps change, not taken from m
            // and d, so the stored values follow the picker's current state.
            selectedMonth = datePickerView.getSelectedMonth();
            selectedDay = datePickerView.getSelectedDay();
        });

        WheelView.OnWheelChangedListener changeListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onScrollStateChanged(int state) {
                if (state == 0) {
                    dialog.findViewById(R.id.set).setClickable(true);
                } else {
                    dialog.findViewById(R.id.set).setClickable(false);
                }
            }

            @Override
            public void onScrollStarted(int value) {

            }

            @Override
            public void onValueChanged(int oldValue, int newValue) {

            }

            @Override
            public void onScrollFinished(int value) {

            }
        };

        monthPickerView.setOnWheelChangedListener(changeListener);
        dayPickerView.setOnWheelChangedListener(changeListener);
        datePickerView.getYearWv().setOnWheelChangedListener(changeListener);

        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.findViewById(R.id.cancle).setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onCancel();
            }

            dialog.dismiss();
        });

        dialog.findViewById(R.id.set).setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onBirthdaySelect(selectedYear, selectedMonth, selectedDay);
            }

            dialog.dismiss();
        });

        // Applies the youngest-year caps to the seeded date, so a date seeded in that year is
        // capped before the first change.
        if (!allowBelowAge && datePickerView.getSelectedYear() == now_year - 18) {
            monthPickerView.setMaxData(now_month);
            if (datePickerView.getSelectedMonth() < now_month) {
                dayPickerView.setMaxData(getDaysInMonth(datePickerView.getSelectedYear(), datePickerView.getSelectedMonth()));
            } else {
                dayPickerView.setMaxData(now_day);
            }
        }
        datePickerView.setSoundEffect(true);
        dialog.show();
    }

    /**
     * Returns the number of days in a month numbered from 1 by setting day 1 and then rolling the
     * day back by one. The roll wraps to the last day without changing month or year, so month 2
     * of a leap year gives 29 and month 4 gives 30. Setting day 1 first keeps today's day of month
     * from pushing the date into the next month, as a 31 would for month 4.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Builds the bind-failure prompt: the positive button opens the system Bluetooth settings and
     * the negative one dismisses. The dialog from builder.create is returned without a show call
     * here.
     */
    public static Dialog showBindFailedDialog(final Activity activity) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setVertical(false);
        builder.setTitle(R.string.air_bind_faild_title);
        builder.setMessage(R.string.link_bind_failed_msg);
        builder.setNegativeColor(R.color.lib_common_blue_button);
        builder.setPositiveColor(R.color.lib_common_blue_button);
        builder.setPositiveButton(R.string.air_bind_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            }
        });
        builder.setNegativeButton(R.string.air_bind_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        });
        Dialog dialog = builder.create();
        return dialog;
    }

    /**
     * 找到新设备弹窗
     */
    public static Dialog showFindNewDeviceDialog(Activity act, final List<Device> devices, final OnItemClickListener listener) {
        // Lists found devices in a grid inside a dialog at 80% of display width; tapping one
        // passes it to listener and closes. Returned unshown. The footer controls write the
        // preference keys FIND_DEVICE_NOTICE and FILTER_DEVICES.
        final WrapWinowHeightDialog dialog = new WrapWinowHeightDialog(act, R.style.dialog);
        dialog.setContentView(R.layout.dialog_find_new_device);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().width = (int) (act.getWindowManager().getDefaultDisplay().getWidth() * 0.8F);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.newDevicesRecyclerViewId);

        CommonRecyclerViewAdapter<Device> adapter = new CommonRecyclerViewAdapter<Device>(act, R.layout.dialog_find_new_device_item, devices) {
            @Override
            protected void onBindItem(CommonRecyclerViewHolder helper, Device device, int pos) {

                // Logs each device to the log directory as its item is bound.
                LogUtil.debugAndSave("\u4e3b\u754c\u9762\u626b\u63cf onScanFinished   Device:" + device, LogPath.logDir);

                // A non-empty transfer name is shown in place of the show name.
                if (TextUtils.isEmpty(device.getTransferName())) {
                    helper.setText(R.id.deviceNameTv, device.getShowName());
                } else {
                    helper.setText(R.id.deviceNameTv, device.getTransferName());
                }
                // The address line appears only when BLE scanning is off, showing the MAC or, if
                // that is empty, the uuid; with BLE scanning on it is hidden.
                if (!BusImpl.bleScanEnabled) {
                    if (!TextUtils.isEmpty(device.mac)) {
                        helper.setText(R.id.deviceMacTv, device.getMac());
                    } else {
                        helper.setText(R.id.deviceMacTv, device.uuid);
                    }
                } else {
                    helper.setVisible(R.id.deviceMacTv, false);
                }
                // With a known template, the image loads from the template URL with a named local
                // picture as placeholder. Otherwise it is loaded from the Bluetooth name.
                Device templateDevice = DeviceManager.getDeviceManagerFor((Context) act, device).resolveDevice(device);
                if (templateDevice != null) {
                    GlideHelper.loadImageWithPlaceholder(act, ImagePic.getImageByName(device.getName()), templateDevice.imageUrl, (ImageView) helper.findView(R.id.deviceImg));
                } else {
                    GlideHelper.loadImageWithConvertedUrl(act, (ImageView) helper.findView(R.id.deviceImg), device.getBluetoothName());
                }
            }
        };
        // Columns are min(3, devices.size()), so one or two devices fill the width. devices must
        // not be empty, because GridLayoutManager rejects a span count of 0.
        int itemCount = 3;

        if (devices.size() < 3) {
            itemCount = devices.size();
        }

        recyclerView.setLayoutManager(new GridLayoutManager(act, itemCount));
        recyclerView.addItemDecoration(new SpacingItemDecoration(act.getResources().getDimensionPixelSize(R.dimen.sw_dp_0), itemCount, false));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (listener != null) {
                    // The position indexes the same list the adapter was built on.
                    listener.onItem(devices.get(position));
                }
                dialog.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        // Turns off future notices and closes.
        dialog.findViewById(R.id.noNoticeButton).setOnClickListener((View v) -> {
            SPUtils.put("FIND_DEVICE_NOTICE", false);
            dialog.dismiss();
        });
        ((CheckBox) dialog.findViewById(R.id.no_remind_cb)).setOnCheckedChangeListener((CompoundButton compoundButton, boolean b) -> {
            // Checked means do not remind, so the stored flag is the inverse of the box.
            SPUtils.put("FIND_DEVICE_NOTICE", !b);
        });
        // Appends the stored filter list to devices, the list the adapter shows, and saves the
        // combined list as JSON under FILTER_DEVICES. An empty cache stores just the current
        // devices.
        dialog.findViewById(R.id.filterDeviceButton).setOnClickListener((View v) -> {
            String cacheData = SPUtils.get("FILTER_DEVICES", "");
            if (!TextUtils.isEmpty(cacheData)) {
                devices.addAll(GsonUtil.fromJsonList(cacheData, Device.class));
            }
            SPUtils.put("FILTER_DEVICES", GsonUtil.toJson(devices));
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * Receives the tapped Device as an Object.
     */
    public interface OnItemClickListener {
        void onItem(Object device);
    }

    /**
     * Wheel picker with a caller-supplied title, unit label and value strings. index is a position
     * in values, and the listener gets the selected position rather than the string, so the caller
     * maps it back through values.
     */
    public static void showMenstruationDialog(String title, Activity act, int index, String unitName, List<String> values, final OnWheelSelectorListener listener) {
        final BaseBottomDialog dialog = new BaseBottomDialog(act, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_wheelalramview_menstruation);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().width = act.getWindowManager().getDefaultDisplay().getWidth();
        dialog.adjustNavigationLayout(dialog.findViewById(R.id.navigationView), act);
        final WheelView<String> wv1 = dialog.findViewById(R.id.wv_1);
        wv1.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onScrollStateChanged(int state) {
                if (state == 0) {
                    dialog.findViewById(R.id.set).setClickable(true);
                    dialog.findViewById(R.id.cancle).setClickable(true);
                } else {
                    dialog.findViewById(R.id.set).setClickable(false);
                    dialog.findViewById(R.id.cancle).setClickable(false);
                }
            }

            @Override
            public void onScrollStarted(int value) {

            }

            @Override
            public void onValueChanged(int oldValue, int newValue) {

            }

            @Override
            public void onScrollFinished(int value) {

            }
        });
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_unit)).setText(unitName);
        wv1.setData(values);
        wv1.setSelectedItemPosition(index);

        dialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onWheelSelect(wv1.getSelectedItemPosition());
                }
                dialog.dismiss();
            }
        });

        wv1.setSoundEffect(true);

        dialog.show();
    }
}
