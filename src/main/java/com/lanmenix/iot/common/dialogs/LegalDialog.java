/*
 * Shows a consent dialog whose message embeds clickable agreement and privacy-policy links, then
 * reports the user's choice. The constructor only stores the isRealFit flag. onCreate inflates the
 * layout, and setupViews does the rest: it picks the message template, finds each link text inside
 * the formatted message, and attaches a ClickableSpan to each that starts an in-app web view
 * activity with an integer extra. It also wires the two buttons. Register the listener with
 * addOnDisclaimerClickListener; either button calls it, if set, and then dismisses the dialog.
 */
package com.lanmenix.iot.common.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanmenix.iot.common.R;

public class LegalDialog extends WrapWinowHeightDialog {

    private TextView messageView;

    private TextView yesButton;
    private TextView noButton;

    /**
     * Chooses the template that contains only the policy link, and the extra value the policy link
     * sends. setupViews reads it, and so does the policy span at click time.
     */
    private boolean isRealFit;

    public interface OnDisclaimerClickListener {
        void onDecline();
        void onAccept();
    }

    private OnDisclaimerClickListener disclaimerListener;

    public LegalDialog(Context context, boolean isRealFit) {
        super(context, R.style.dialog);
        this.isRealFit = isRealFit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aiot_common_dialog_legal);

        setupViews();
        // With both set to false, neither the back key nor a touch outside closes the dialog, so
        // the buttons are the way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void setupViews() {
        messageView = findViewById(R.id.message);
        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);

        int agreementIndex;
        int policyIndex;
        String bindUserPrivacyAgreement = getContext().getString(R.string.comm_service_agreement);
        String authPrivacyPolicy = getContext().getString(R.string.realme_camera_privacy_policy);
        String content;
        // The RealFit template takes one argument, the policy text. The other takes the agreement
        // text and then the policy text, so the argument order must match the string resource's
        // placeholders.
        if (isRealFit) {
            content = String.format(getContext().getString(R.string.realme_common_read_privacy_agreement_realfit), authPrivacyPolicy);
        }else {
            content = String.format(getContext().getString(R.string.realme_common_read_privacy_agreement), bindUserPrivacyAgreement, authPrivacyPolicy);
        }

        // indexOf finds the first occurrence, so if the link text also appears earlier in the
        // template, the span lands there. A miss falls back to 0. In the RealFit case this index
        // is computed but not used.
        agreementIndex = content.indexOf(bindUserPrivacyAgreement);
        if (agreementIndex == -1) {
            agreementIndex = 0;
        }
        
        // A missing policy text falls back to the middle of the message; for example, a
        // 40-character message gives index 20.
        policyIndex = content.indexOf(authPrivacyPolicy);
        if (policyIndex == -1) {
            policyIndex = content.length() / 2;
        }

        SpannableString span = new SpannableString(content);
        ClickableSpan termOfUseLinkAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("INTENT_DATA_KEY",
                        1);
                intent.setAction("WebViewActivity");
                // Restricting the action-only intent to this app's package keeps it from resolving
                // to another app's activity.
                intent.setPackage(getContext().getPackageName());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link styling from super, then removes the underline and
                // applies the shared blue color. The policy span repeats the same styling.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getContext().getResources().getColor(R.color.lib_common_blue_button));
            }
        };

        ClickableSpan privacyPolicyAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent("WebViewActivity");
                intent.setPackage(getContext().getPackageName());
                Bundle bundle = new Bundle();
                // The extra depends on the RealFit flag: 9 when set and 2 otherwise. The agreement
                // span always sends 1.
                if (isRealFit) {
                    bundle.putInt("INTENT_DATA_KEY",
                            9);
                }else {
                    bundle.putInt("INTENT_DATA_KEY",
                            2);
                }

                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getContext().getResources().getColor(R.color.lib_common_blue_button));
            }
        };

        // When isRealFit is true, there is no user agreement, only the RealFit
        // privacy policy is displayed.
        if (!isRealFit) {
            span.setSpan(termOfUseLinkAgreement, agreementIndex,
                    agreementIndex + bindUserPrivacyAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        span.setSpan(privacyPolicyAgreement, policyIndex,
                policyIndex + authPrivacyPolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        messageView.setText(span);
        // Without LinkMovementMethod the TextView does not pass taps on to ClickableSpan.onClick,
        // so the links would not respond.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());


        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, the button only dismisses the dialog.
                if (disclaimerListener != null) {
                    disclaimerListener.onDecline();
                }
                dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disclaimerListener != null) {
                    disclaimerListener.onAccept();
                }
                dismiss();
            }
        });
    }

    /**
     * Holds a single listener: a later call replaces the earlier one, and passing null removes it.
     */
    public void addOnDisclaimerClickListener(OnDisclaimerClickListener onDisclaimerClickListener) {
        this.disclaimerListener = onDisclaimerClickListener;
    }
}
