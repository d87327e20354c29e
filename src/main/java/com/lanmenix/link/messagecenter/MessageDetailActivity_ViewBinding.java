/*
 * Binds the activity's eight annotated view fields to views found by id in the given source view,
 * and clears them again on unbind.
 */
package com.lanmenix.link.messagecenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  /**
   * findRequiredViewAsType fails when a view is missing or of the wrong type, and its message
   * names the field, such as field 'titleTv'.
   */
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.message_detail_title, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.message_detail_time, "field 'timeTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.message_detail_content, "field 'contentTv'", TextView.class);
    target.disagreeTv = Utils.findRequiredViewAsType(source, R.id.tv_disagree, "field 'disagreeTv'", TextView.class);
    target.agreeTv = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'agreeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusTv'", TextView.class);
    target.joinTv = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'joinTv'", TextView.class);
    target.llDeviceMsgHandle = Utils.findRequiredViewAsType(source, R.id.ll_device_msg_handle, "field 'llDeviceMsgHandle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    // Unbind works only once: the first call nulls target, so any later call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views after unbinding.
    target.titleTv = null;
    target.timeTv = null;
    target.contentTv = null;
    target.disagreeTv = null;
    target.agreeTv = null;
    target.statusTv = null;
    target.joinTv = null;
    target.llDeviceMsgHandle = null;
  }
}
