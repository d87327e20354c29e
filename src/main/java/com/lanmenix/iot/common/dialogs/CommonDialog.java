/*
 * Builds a centered confirm dialog in two ways. The constructors that take only a context or a
 * TYPE set one of three layouts, look up its views and route taps on the yes and no buttons to
 * small listener interfaces; setters then fill texts, image, title and an optional checkbox.
 * Builder instead makes the dialog with the theme-only constructor and inflates one of two layouts
 * itself. It fills title, message and buttons from its stored values, wires DialogInterface
 * listeners and hands the checkbox views to the dialog. Both paths size the window width from the
 * screen.
 */
package com.lanmenix.iot.common.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeKt;

public class CommonDialog extends WrapWinowHeightDialog {

  /**
   * Called from onCheckChanged, which bindListeners attaches only when checkBoxButton is non-null.
   */
  private onCheckBoxIgnoreListener checkBoxListener;
  private TextView yesButton;
  private TextView noButton;
  private TextView messageView;
  private TextView progressText;
  private TextView titleView;
  private TextView checkBoxTitleView;// 询问标题 文字
  private CheckBox checkBoxButton;
  private String yesText;
  private String noText;
  private String messageText;
  private String titleText;
  private onNoOnclickListener noListener;
  private onYesOnclickListener yesListener;
  /**
   * Chooses the layout and which optional views findViews looks up; the context-only constructor
   * keeps IMG_TEXT.
   */
  private TYPE type = TYPE.IMG_TEXT;
  private LinearLayout buttonsLayout;
  /**
   * Starts false, so a new dialog ignores taps outside it until setCancelableOnTouchOutside(true)
   * is called.
   */
  private boolean cancelableOnTouchOutside = false;
  private TextView dividerLine;
  private Context context;
  /**
   * Set only by Builder.create when a positive text is given; otherwise it stays null and
   * getPositiveButton returns null.
   */
  private TextView positiveButton;

  private ImageView image;

  private onBackPressListener backPressListener;
  private View checkBoxLayout;
  /**
   * Looked up for TITLE_TEXT or handed over by Builder.create, and null otherwise. In that case
   * isCheckBoxChecked reports false and setCheckBoxChecked does nothing.
   */
  private CheckBox checkBox;// 弹框询问的checkbox

  /**
   * Steps run in a fixed order: window width and gravity, then the IMG_TEXT layout, then
   * findViews, applyTexts and bindListeners. Each of the last three needs the views the layout has
   * just created.
   */
  public CommonDialog(Context context) {
    super(context, R.style.dialog);
    this.context = context;
    Window window = getWindow();
    window.setGravity(Gravity.CENTER);
    window.getAttributes().width = getDialogWidth(context);
    setContentView(R.layout.lx_dialog_custom_common);
    this.setCanceledOnTouchOutside(cancelableOnTouchOutside);
    findViews();
    applyTexts();
    bindListeners();
  }

  /**
   * Sets only the theme: no layout is set and no views are looked up, so Builder.create supplies
   * the content and the checkbox views itself.
   */
  public CommonDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public CommonDialog(Context context, TYPE type) {
    super(context, R.style.dialog);
    this.context = context;
    Window window = getWindow();
    window.getAttributes().width = getDialogWidth(context);
    window.setGravity(Gravity.CENTER);
    this.type = type;
    // TEXT and TITLE_TEXT share the title layout, but findViews binds the title and checkbox views
    // only for TITLE_TEXT.
    if (type == TYPE.IMG_TEXT) {
      setContentView(R.layout.lx_dialog_custom_common);
    } else if (this.type == TYPE.TEXT_CENTER) {
      setContentView(R.layout.lx_dialog_custom_text_center_common);
    } else {
      setContentView(R.layout.lx_dialog_custom_text_title_common);
    }
    this.setCanceledOnTouchOutside(cancelableOnTouchOutside);
    findViews();
    applyTexts();
    bindListeners();
  }

  public void setMessageGravity(int gravity) {
    if (messageView != null) {
      messageView.setGravity(gravity);
    }
  }

  /**
   * A null text hides the button and the divider line. The listener is stored either way, and
   * onNoClicked skips a null one. Example: setNoButton(null, l) leaves only the yes button and no
   * divider.
   */
  public void setNoButton(String text, onNoOnclickListener listener) {
    if (text != null) {
      this.noText = text;
      noButton.setText(noText);
      noButton.setVisibility(View.VISIBLE);
    } else {
      noButton.setVisibility(View.GONE);
      dividerLine.setVisibility(View.GONE);
    }
    noListener = listener;
  }

  /**
   * Mirrors setNoButton: a null text hides the yes button and the divider line, and the listener
   * is kept even then.
   */
  public void setYesButton(String text, onYesOnclickListener listener) {
    if (text != null) {
      this.yesText = text;
      yesButton.setText(yesText);
      yesButton.setVisibility(View.VISIBLE);
    } else {
      yesButton.setVisibility(View.GONE);
      dividerLine.setVisibility(View.GONE);
    }
    yesListener = listener;
  }

  /**
   * 弹框点击外部收起
   */
  public void setCancelableOnTouchOutside(boolean cancelable) {
    // Kept in the field and applied to the dialog at once, so the new setting holds for this
    // dialog straight away.
    cancelableOnTouchOutside = cancelable;
    this.setCanceledOnTouchOutside(cancelableOnTouchOutside);
  }

  /**
   * Clicks go through small methods that read the listener fields at tap time, so setYesButton and
   * setNoButton can replace listeners later without rebinding the views.
   */
  private void bindListeners() {
    yesButton.setOnClickListener(v -> onYesClicked(v));
    noButton.setOnClickListener(v -> onNoClicked(v));
    if (checkBoxButton != null) {
      checkBoxButton.setOnCheckedChangeListener((buttonView, isChecked) ->
          onCheckChanged(buttonView, isChecked));
    }
  }

  private void onYesClicked(View v) {
    if (yesListener != null) {
      yesListener.onYesClick();
    }
  }

  private void onNoClicked(View v) {
    if (noListener != null) {
      noListener.onNoClick();
    }
  }

  private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
    if (checkBoxListener != null) {
      checkBoxListener.onChecked(isChecked);
    }
  }

  /**
   * Copies stored texts into their views and skips null ones, so the layout's own strings remain
   * where nothing was set.
   */
  private void applyTexts() {
    if (messageText != null) {
      messageView.setText(messageText);
    }
    if (yesText != null) {
      yesButton.setText(yesText);
    }

    if (noText != null) {
      noButton.setText(noText);
    }
  }

  /**
   * The yes, no, divider, message, progress and button-row views are looked up for every type. The
   * image is looked up only for IMG_TEXT, and the title and checkbox views only for TITLE_TEXT, so
   * the setters for those views check for null.
   */
  private void findViews() {
    yesButton = (TextView) findViewById(R.id.yes);
    noButton = (TextView) findViewById(R.id.no);

    if (type == TYPE.IMG_TEXT) {
      image = (ImageView) findViewById(R.id.iv_imge);
    } else if (type == TYPE.TITLE_TEXT) {
      titleView = (TextView) findViewById(R.id.titleTv);
      checkBoxLayout = findViewById(R.id.llCheck);
      checkBox = (CheckBox) findViewById(R.id.ckAsk);
      checkBoxTitleView = (TextView) findViewById(R.id.tvCkTitle);

    }
    dividerLine = (TextView) findViewById(R.id.line);
    messageView = (TextView) findViewById(R.id.message);
    progressText = (TextView) findViewById(R.id.progress_tv);
    buttonsLayout = (LinearLayout) findViewById(R.id.ll_bottom_yesno);
  }

  /**
   * 询问框的标题，只有类型为title_text才争取
   */
  public void setCheckBoxTitle(String title) {
    // A null or empty title changes nothing. Otherwise the text is set and the checkbox row shown,
    // and each step is skipped when its view is absent.
    if (!TextUtils.isEmpty(title)) {
      if (checkBoxTitleView != null) {
        checkBoxTitleView.setText(title);
      }
      if (checkBoxLayout != null) {
        checkBoxLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * 获取询问按钮是否选中
   */
  public boolean isCheckBoxChecked() {
    if (checkBox != null) {
      return checkBox.isChecked();
    }
    return false;
  }

  /**
   * 设置弹窗询问按钮是否选中
   */
  public void setCheckBoxChecked(boolean isChecked) {

    if (checkBox != null) {
      checkBox.setChecked(isChecked);
    }
  }


  /**
   * 只有类型设置为IMG_TEXT 才有效
   */
  public void setImage(int res) {
    // Dialogs of other types have no image view, so the call does nothing there.
    if (image != null) {
      image.setVisibility(View.VISIBLE);
      image.setImageResource(res);
    }
  }


  public void setTitle(String titleText) {
    // The text is stored even when this dialog type has no title view to show it.
    this.titleText = titleText;
    if (titleView != null) {
      titleView.setText(titleText);
    }
  }

  /**
   * Unlike most setters this has no null check, so messageView must exist in the layout. The view
   * is returned so callers can style it further.
   */
  public TextView setMessage(String text) {
    this.messageText = text;
    messageView.setText(text);
    return this.messageView;
  }

  public TextView setMessageWithLinks(CharSequence text) {
    // Leaves messageText unchanged; only the view shows the new text.
    this.messageView.setText(text);
    // A transparent highlight keeps a tapped link from leaving a colored background.
    this.messageView.setHighlightColor(ContextCompat.getColor(messageView.getContext(),
        android.R.color.transparent));
    // LinkMovementMethod is what lets clickable spans in the text receive taps.
    this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
    return messageView;
  }

  /**
   * 显示和隐藏否取消按钮
   */
  public void setNoButtonVisible(boolean visible) {
    if (noButton != null) {
      noButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * IMG_TEXT and TEXT_CENTER each have their own layout, while TEXT and TITLE_TEXT share the title
   * layout.
   */
  public enum TYPE {TEXT, IMG_TEXT, TITLE_TEXT, TEXT_CENTER}

  /**
   * 关于checkbox
   */

  public void setCheckBoxLayout(View checkBoxLayout) {
    // Builder.create uses this to hand over the row it inflated, so setCheckBoxTitle can later
    // show it.
    this.checkBoxLayout = checkBoxLayout;
  }

  public CheckBox getCheckBox() {
    return checkBox;
  }

  public void setCheckBox(CheckBox checkBox) {
    this.checkBox = checkBox;
  }


  public TextView getPositiveButton() {
    return positiveButton;
  }


  /**
   * 监听对话框的返回键的点击
   */
  @Override
  public void onBackPressed() {
    // The base handling runs first, so a cancelable dialog is already cancelled when the listener
    // runs. The listener is called whether or not the dialog was cancelable.
    super.onBackPressed();
    if (backPressListener != null) {
      backPressListener.onBackPress();
    }
  }

  /**
   * 获得dialog框宽度 竖屏时比例为0.8
   */
  private int getDialogWidth(Context context) {
    // Phone mode applies only on a tablet whose context is an Activity that supports it. In that
    // mode the target window size replaces the screen size.
    boolean isPhoneMode =
        PhoneInfoUtil.isTablet(context) && context instanceof Activity &&
            PhoneModeKt.isPhoneModeSupported((Activity) context);
    // Example: in portrait, a 1080 px wide screen gives 864 px. In landscape the screen height is
    // returned without scaling.
    if (context.getResources().getConfiguration().orientation ==
        Configuration.ORIENTATION_LANDSCAPE) {
      return isPhoneMode ? PhoneModeKt.getTargetWindowHeight() : ScreenUtil.getScreenHeight(context);
    }
    return (int) ((isPhoneMode ? PhoneModeKt.getTargetWindowWidth()
        : ScreenUtil.getScreenWidth(context)) * 0.8f);
  }

  public interface onBackPressListener {

    void onBackPress();
  }

  public interface onYesOnclickListener {

    public void onYesClick();
  }

  public interface onNoOnclickListener {

    public void onNoClick();
  }

  public interface onCheckBoxIgnoreListener {

    public void onChecked(boolean isChecked);
  }

  /**
   * Collects settings and applies them all in create. Each setter returns the builder for chaining
   * and has no effect on dialogs already created.
   */
  public static class Builder {

    private CharSequence message;
    private String title;
    private CheckBox checkBox;
    private boolean checkBoxVisible;
    private String positiveText;
    private String negativeText;
    private Context context;
    private int messageGravity;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private onBackPressListener backPressListener;
    private View customView;
    private boolean linkable;
    private boolean vertical = false;
    private boolean cancelable;
    /**
     * A value of -1 marks a color as unset, so create keeps the layout's color; the same holds for
     * the three colors below.
     */
    private int negativeColor = -1;
    private int positiveColor = -1;
    private int titleColor = -1;
    private int messageColor = -1;
    private boolean autoDismiss = true;
    private boolean landscape;
    /**
     * Any value other than VISIBLE is applied to the button row in create.
     */
    int buttonsVisibility = View.VISIBLE;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setTitle(int title) {
      // Resource ids are resolved right away with the builder's context, so later changes to the
      // context's locale are not reflected.
      this.title = context.getString(title);
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setMessage(int message) {
      this.message = context.getString(message);
      return this;
    }

    public Builder setMessage(CharSequence message) {
      this.message = message;
      return this;
    }

    public Builder enableMessageLinks() {
      this.linkable = true;
      return this;
    }

    public Builder setNegativeColor(int colorRes) {
      // The resource id is resolved to a color value here, so create compares a color, not an id,
      // against -1.
      this.negativeColor = context.getResources().getColor(colorRes);
      return this;
    }

    public Builder setPositiveColor(int colorRes) {
      this.positiveColor = context.getResources().getColor(colorRes);
      return this;
    }

    /** 0 keeps the layout's gravity. */
    public Builder setMessageGravity(int messageGravity) {
      this.messageGravity = messageGravity;
      return this;
    }

    /** Sizes the dialog for a landscape screen even while the configuration still says portrait. */
    public Builder setLandscape(boolean landscape) {
      this.landscape = landscape;
      return this;
    }

    public Builder setVertical(boolean vertical) {
      this.vertical = vertical;
      return this;
    }

    public Builder setBackPressListener(onBackPressListener backPressListener) {
      this.backPressListener = backPressListener;
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public Builder setPositiveButton(String positiveText,
                                     DialogInterface.OnClickListener listener) {
      this.positiveText = positiveText;
      this.positiveListener = listener;
      return this;
    }

    public Builder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
      this.positiveText = context.getString(positiveText);
      this.positiveListener = listener;
      return this;
    }

    public Builder setNegativeButton(String negativeText,
                                     DialogInterface.OnClickListener listener) {
      this.negativeText = negativeText;
      this.negativeListener = listener;
      return this;
    }

    public Builder setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
      this.negativeText = context.getString(negativeText);
      this.negativeListener = listener;
      return this;
    }

    /**
     * Determine if the dialog should automatically dismiss when the positive
     * button is clicked.
     */
    public Builder setAutoDismiss(boolean autoDismiss) {
      this.autoDismiss = autoDismiss;
      return this;
    }

    /**
     * The layout is inflated and set first because every later lookup searches it. When the
     * message is empty and a customView is present, that view replaces the content area's children
     * and fills it (-1 is MATCH_PARENT).
     */
    public CommonDialog create() {
      LayoutInflater inflater = LayoutInflater.from(context);
      final CommonDialog dialog = new CommonDialog(context, R.style.lib_dialog);
      View layout = inflater.inflate(
          vertical ? R.layout.lib_common_dialog_vertical_layout :
              R.layout.lib_common_dialog_layout, null);
      dialog.setContentView(layout);
      dialog.setCancelable(cancelable);
      dialog.backPressListener = backPressListener;
      // Vertical layouts keep the theme's window width; only the horizontal layout is sized here.
      if (!vertical) {
        dialog.getWindow().getAttributes().width = calculateDialogWidth(context);
      }

      // The inflated checkbox and its row go to the dialog, since the theme-only constructor
      // looked up no views of its own.
      checkBox = layout.findViewById(R.id.checkbox);
      View checkboxLayout = layout.findViewById(R.id.llCheck);
      dialog.setCheckBoxLayout(checkboxLayout);
      dialog.setCheckBox(checkBox);

      // The row is shown only on request; otherwise the layout decides whether it is visible.
      if (checkBoxVisible && checkboxLayout != null) {
        checkboxLayout.setVisibility(View.VISIBLE);
      }
      if (buttonsVisibility != View.VISIBLE) {
        View buttons = layout.findViewById(R.id.llButtom);
        if (buttons != null) {
          buttons.setVisibility(buttonsVisibility);
        }
      }
      // set the title
      if (!TextUtils.isEmpty(title)) {
        ((TextView) layout.findViewById(R.id.title)).setText(title);
        if (titleColor != -1) {
          ((TextView) layout.findViewById(R.id.title)).setTextColor(titleColor);
        }
      } else {
        // An empty or null title hides the title view instead of leaving a blank line.
        layout.findViewById(R.id.title).setVisibility(View.GONE);
      }
      // set the content message
      if (!TextUtils.isEmpty(message)) {
        ((TextView) layout.findViewById(R.id.message)).setText(message);
        // Without LinkMovementMethod, clickable spans in the message would not respond to taps.
        if (linkable) {
          ((TextView) layout.findViewById(R.id.message))
              .setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (messageColor != -1) {
          ((TextView) layout.findViewById(R.id.message)).setTextColor(messageColor);
        }
        if (messageGravity != 0) {
          ((TextView) layout.findViewById(R.id.message)).setGravity(messageGravity);
        }
      } else if (customView != null) {
        ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
        ((LinearLayout) layout.findViewById(R.id.content))
            .addView(customView, new LinearLayout.LayoutParams(-1, -1));
      }

      // set the confirm button
      if (!TextUtils.isEmpty(positiveText)) {
        // Stored on the dialog so getPositiveButton can return it. It stays null when no positive
        // text was given.
        dialog.positiveButton = layout.findViewById(R.id.positiveButton);
        dialog.positiveButton.setText(positiveText);
        dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The dialog is dismissed before the listener, and only when autoDismiss is true. A
            // listener that checks input can keep the dialog open if autoDismiss was turned off.
            if (autoDismiss) {
              dialog.dismiss();
            }
            if (positiveListener != null) {
              positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
          }
        });
        if (positiveColor != -1) {
          dialog.positiveButton.setTextColor(positiveColor);
        }
      } else {
        // A missing positive button also hides the bottom_line divider.
        layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        layout.findViewById(R.id.bottom_line).setVisibility(View.GONE);
      }
      // set the cancel button
      if (!TextUtils.isEmpty(negativeText)) {
        ((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
        layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The negative button always dismisses, whatever autoDismiss says.
            dialog.dismiss();
            if (negativeListener != null) {
              negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
          }
        });
        if (negativeColor != -1) {
          ((TextView) layout.findViewById(R.id.negativeButton)).setTextColor(negativeColor);
        }
      } else {
        // Hiding either button hides bottom_line, so a single remaining button shows no divider.
        layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        layout.findViewById(R.id.bottom_line).setVisibility(View.GONE);
      }
      return dialog;
    }

    /**
     * 询问的checkbox是否要显示出来
     */
    public Builder setCheckBoxVisible(boolean checkBoxVisible) {
      this.checkBoxVisible = checkBoxVisible;
      return this;
    }

    /**
     * @deprecated this option has no effect.
     */
    @Deprecated
    public Builder ignoreLegacyOption(int config) {
      return this;
    }


    /**
     * 获得dialog框宽度 正常比例为0.8
     */
    private int calculateDialogWidth(Context context) {
      boolean isPhoneMode =
          PhoneInfoUtil.isTablet(context) && context instanceof Activity &&
              PhoneModeKt.isPhoneModeSupported((Activity) context);
      int screenWidth = 0;
      // setLandscape forces this branch even when the configuration reports portrait. Taking the
      // smaller of height and width picks the short side either way.
      if (landscape || context.getResources().getConfiguration().orientation ==
          Configuration.ORIENTATION_LANDSCAPE) {
        // The short side: the screen height once the configuration is landscape.
        screenWidth = isPhoneMode ? PhoneModeKt.getTargetWindowHeight()
            : Math.min(ScreenUtil.getScreenHeight(context), ScreenUtil.getScreenWidth(context));
      } else {
        // In portrait the width is 0.8 of the screen width, so a 1080 px wide screen gives 864 px.
        screenWidth = isPhoneMode ? PhoneModeKt.getTargetWindowWidth() : ScreenUtil.getScreenWidth(context);
      }
      return (int) (screenWidth * 0.8f);
    }
  }


}
