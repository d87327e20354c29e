/*
 * Builds a consent dialog that back and outside taps cannot close. The given content goes into the
 * message field, and a legal line with one or two clickable document links is appended below it. A
 * checkbox enables or disables the accept button. Both buttons dismiss the dialog before calling
 * their listener, and the window width is 0.8 of the screen width.
 */
package com.lanmenix.iot.common.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.widgets.MediumTextView;

public class GDPRDialog extends WrapWinowHeightDialog {

  /**
   * Private, so instances come only from Builder.create.
   */
  private GDPRDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {
    private String content;
    private String title;
    private String negativeText;
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Sent as the intent extra of the second link; the first link always sends 1.
     */
    private int linkType = 2;
    /**
     * When false, the legal line names only the second document and gets a single link.
     */
    private boolean showServiceAgreement = true;
    private Context context;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setContent(String content) {
      this.content = content;
      return this;
    }

    public Builder setLinkType(int type) {
      this.linkType = type;
      return this;
    }

    public Builder setPositiveListener(DialogInterface.OnClickListener positiveListener) {
      this.positiveListener = positiveListener;
      return this;
    }

    public Builder setNegativeListener(DialogInterface.OnClickListener negativeListener) {
      this.negativeListener = negativeListener;
      return this;
    }

    public Builder setShowServiceAgreement(boolean showServiceAgreement) {
      this.showServiceAgreement = showServiceAgreement;
      return this;
    }

    private void appendLegalText(TextView textView) {
      // The two names fill the format string and are also the substrings addLink searches for to
      // place the links.
      String content = context.getString(R.string.comm_service_agreement);
      String content1 = context.getString(R.string.realme_common_info_protection);
      String toDetail;
      if (showServiceAgreement) {
        toDetail =
            String.format(context.getResources().getString(R.string.comm_read_privacy_agreement),
                content, content1);
      } else {
        toDetail = String.format(context.getResources().getString(R.string.comm_read_privacy),
            content1);
      }
      // Spans are placed on this string alone, so their offsets stay correct when it is appended
      // after any text already in the view.
      SpannableString spannString = new SpannableString(toDetail);
      if (showServiceAgreement) {
        addLink(spannString, content, 1);
      }
      addLink(spannString, content1, linkType);
      textView.append(spannString);
      // Needed so the clickable spans react to taps.
      textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Marks the first occurrence of subString as a link that starts an in-app screen with linkType
     * as its extra. If the name is not found, the span falls back to the start, so a 10-character
     * name then covers characters 0 to 10.
     */
    private void addLink(SpannableString spanableInfo, String subString, final int linkType) {
      ClickableSpan span = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          // The implicit action is limited to this app's package, so only the app's own components
          // can handle it.
          Intent intent = new Intent("WebViewActivity");
          intent.setPackage(widget.getContext().getPackageName());
          Bundle bundle = new Bundle();
          bundle.putInt("INTENT_DATA_KEY", linkType);
          intent.putExtras(bundle);
          context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          // Links are drawn without underline in the lib_common_blue_button color.
          ds.setUnderlineText(false);
          ds.setColor(context.getResources().getColor(R.color.lib_common_blue_button));
        }
      };
      int start = spanableInfo.toString().indexOf(subString);
      if (start == -1) {
        start = 0;
      }
      int end = start + subString.length();
      spanableInfo.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    public GDPRDialog create() {
      LayoutInflater inflater = LayoutInflater.from(context);
      final GDPRDialog dialog = new GDPRDialog(context, R.style.lib_dialog);
      View layout = inflater.inflate(R.layout.dialog_gdpr, null);
      dialog.setContentView(layout);
      // Only the two buttons can close the dialog.
      dialog.setCancelable(false);
      if (!TextUtils.isEmpty(title)) {
        ((TextView) layout.findViewById(R.id.title)).setText(title);
      }
      if (!TextUtils.isEmpty(negativeText)) {
        ((MediumTextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
      }
      if (!TextUtils.isEmpty(positiveText)) {
        ((MediumTextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
      }
      // The attributes are changed and then set back so the new width takes effect. For example, a
      // 1080 px wide screen gives 864 px.
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      int width = (int) (ScreenUtil.getScreenWidth(context) * 0.8f);
      params.width = width;
      dialog.getWindow().setAttributes(params);
      ((EditText) layout.findViewById(R.id.message)).setText(content);
      appendLegalText(layout.findViewById(R.id.tv_legal));
      final MediumTextView positiveButton = layout.findViewById(R.id.positiveButton);
      ((CheckBox) layout.findViewById(R.id.cb))
          .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // The accept button follows the checkbox. Its state before the first change comes
              // from the layout.
              positiveButton.setEnabled(isChecked);
            }
          });
      positiveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The dialog is dismissed first, so the listener runs with the dialog already closing.
          dialog.dismiss();
          if (positiveListener != null) {
            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
          }
        }
      });

      layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          if (negativeListener != null) {
            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
          }
        }
      });
      return dialog;
    }
  }
}
