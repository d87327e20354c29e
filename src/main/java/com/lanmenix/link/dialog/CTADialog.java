/*
 * Builds the two first-start consent dialogs as platform AlertDialogs and leaves what each button
 * does to the caller's listeners. The agreement dialog fills its message with the service and
 * privacy names. It then passes the message through buildAgreementText, which colours and
 * underlines each place those names occur.
 */
package com.lanmenix.link.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.lanmenix.R;

/**
 * The consent dialogs of the first start: the agreement (agree or refuse), and after a refusal the
 * limited-mode dialog (continue with basic functions, or leave).
 */
public class CTADialog {

    public Dialog createAgreementDialog(Activity activity, DialogInterface.OnClickListener agreeListener,
                                        DialogInterface.OnClickListener refuseListener) {
        String service = activity.getString(R.string.start_cta_service_agreement);
        String privacy = activity.getString(R.string.start_cta_privacy_policy);
        // The two names fill the message's format arguments in this order, so buildAgreementText
        // can find them again in the finished text.
        String message = activity.getString(R.string.start_cta_agreement_message, service, privacy);
        // Not cancelable, so back or an outside tap can't close the dialog; the user must press
        // one of the two buttons.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.start_cta_agreement_title)
                .setMessage(buildAgreementText(activity, service, privacy, message))
                .setPositiveButton(R.string.start_cta_agree, agreeListener)
                .setNegativeButton(R.string.start_cta_refuse, refuseListener)
                .setCancelable(false)
                .create();
    }

    /**
     * The cancel button continues in limited mode; the confirm button leaves the app.
     */
    public static Dialog createLimitedDialog(Activity activity, DialogInterface.OnClickListener cancelListener,
                                             DialogInterface.OnClickListener confirmListener) {
        // Also not cancelable: the user must pick continue or exit.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.start_cta_limited_title)
                .setMessage(R.string.start_cta_limited_message)
                .setNegativeButton(R.string.start_cta_limited_continue, cancelListener)
                .setPositiveButton(R.string.start_cta_exit, confirmListener)
                .setCancelable(false)
                .create();
    }

    /**
     * Marks every occurrence of the service and privacy names in the agreement text.
     */
    public static SpannableString buildAgreementText(Activity activity, String service, String privacy, String agreement) {
        SpannableString text = new SpannableString(agreement);
        int color = activity.getResources().getColor(R.color.start_cta_link);
        // Each occurrence gets new span objects, because setting an already used span again moves
        // it instead of adding a second range.
        for (String name : new String[]{service, privacy}) {
            // Example: in "Read Terms or Terms", the name "Terms" is found at 5 and spanned 5 to
            // 10. The search resumes at 10, finds it at 14 and spans 14 to 19, and the next search
            // gives -1.
            int start = agreement.indexOf(name);
            // An empty name would be found again at the same index without advancing, so the loop
            // is skipped for it.
            while (start >= 0 && !name.isEmpty()) {
                int end = start + name.length();
                text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = agreement.indexOf(name, end);
            }
        }
        return text;
    }
}
