/*
 * Shows the outcome screen for a real-name verification or a removal of real-name info, driven by
 * a result type and an optional error JSON string read from the fragment's arguments.
 * onViewCreated sets up the toolbar and then calls filter, which picks the title, icon, message
 * and button text for the type and applies them once at the end. For a failed verification, filter
 * parses the error data and hands its currentBinding accounts to BindInfoAdapter, whose view
 * holders show an avatar and account name per row. Back press, toolbar navigation and the confirm
 * button all call close, which finishes the host activity.
 */
package com.platform.usercenter.verify.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heytap.nearx.uikit.widget.NearRecyclerView
import com.heytap.nearx.uikit.widget.NearToolbar
import com.platform.usercenter.tools.datastructure.Lists
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.verify.R
import com.platform.usercenter.verify.data.AuthResultType
import com.platform.usercenter.verify.data.request.VerifyRealNameBean
import com.platform.usercenter.verify.ui.widget.VerifySuitableFontButton
import com.platform.usercenter.verify.ui.widget.VerifyViewExt
import com.platform.usercenter.tools.json.JsonUtil

class VerifyResultFragment : Fragment() {

    companion object {
        private val TAG = VerifyResultFragment::class.java.simpleName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this fragment as lifecycle owner keeps the callback active only while the
        // fragment is started and removes it on destroy. Enabled as true, it takes the back press
        // instead of letting the dispatcher pop the back stack.
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                close()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.verify_fragment_verify_real_name_result, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This default title is overwritten later in filter for REMOVE_AUTH_INFO_SUCCESS only.
        requireView().findViewById<NearToolbar>(R.id.toolbar).setTitle(R.string.ac_vefity_auth_realname_title)
        requireView().findViewById<NearToolbar>(R.id.toolbar).setNavigationIcon(R.drawable.verify_color_actionbar_back_white)
        requireView().findViewById<NearToolbar>(R.id.toolbar).setNavigationOnClickListener {
            close()
        }
        // filter runs here and not in onCreateView because every lookup in it goes through
        // requireView, which throws until onCreateView has returned a view.
        filter()
    }

    /**
     * 根据类型更改UI样式
     */
    private fun filter() {
        // requireArguments throws IllegalStateException when the fragment was created without a
        // bundle.
        val args = VerifyResultFragmentArgs.fromBundle(requireArguments())
        // These defaults are the success values. Each branch overrides only what differs, e.g.
        // AUTH_FAIL sets the fail title, confirm text and failed icon. A type that matches no
        // branch keeps all three defaults and leaves the message view as the layout defines it.
        var authTitle = R.string.ac_vefity_auth_complete_realname_auth
        var buttonText = R.string.complete
        var result = R.drawable.verify_icon_register_successed
        when (args.type) {
            AuthResultType.AUTH_SUCCESS -> {
                // 认证成功
                UCLogUtil.i(TAG, "showAuthSuccess")
                requireView().findViewById<TextView>(R.id.fas_tv_auth_message).visibility = View.GONE
            }

            AuthResultType.AUTH_FAIL -> {
                // 认证失败
                UCLogUtil.i(TAG, "showAuthFail")
                authTitle = R.string.ac_vefity_auth_fail
                requireView().findViewById<TextView>(R.id.fas_tv_auth_message).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.fas_tv_auth_message).setText(R.string.ac_vefity_auth_fail_bind_other_account)
                buttonText = R.string.ac_ui_uc_confirm
                result = R.drawable.auth_icon_failed
                // authError is a JSON string. The parsed result may be null, and initRecyclerView
                // handles that by leaving the list empty.
                val authError = args.authError
                initRecyclerView(JsonUtil.stringToClass(authError, VerifyRealNameBean.AuthErrorData::class.java))
            }

            AuthResultType.REMOVE_AUTH_INFO_SUCCESS -> {
                // 取消应用实名并删除信息成功
                UCLogUtil.i(TAG, "showRemoveAuthInfoSuccess")
                // This is the only branch that changes the toolbar title set in onViewCreated.
                requireView().findViewById<NearToolbar>(R.id.toolbar).setTitle(R.string.ac_vefity_auth_title_remove_realname)
                authTitle = R.string.ac_vefity_auth_success_remove_heytap_info
                requireView().findViewById<TextView>(R.id.fas_tv_auth_message).visibility = View.GONE
                buttonText = R.string.complete
                result = R.drawable.verify_icon_register_successed
            }

            AuthResultType.REMOVE_AUTH_INFO_FAIL_DEVELOPER -> {
                // 取消应用实名失败-应用方失败
                UCLogUtil.i(TAG, "showRemoveAuthInfoFailDev")
                authTitle = R.string.ac_vefity_auth_fail_remove_realname
                requireView().findViewById<TextView>(R.id.fas_tv_auth_message).visibility = View.VISIBLE
                buttonText = R.string.ac_vefity_back
                result = R.drawable.auth_icon_failed
                val definitLog = getString(R.string.ac_vefity_fail_message_developer)
                // Unlike the other branches, this message is fetched with getString and assigned
                // as text rather than passed to setText as a resource id.
                requireView().findViewById<TextView>(R.id.fas_tv_auth_message).text = definitLog
            }

            AuthResultType.REMOVE_AUTH_INFO_FAIL_UNBIND_MOBILE -> {
                // 取消应用实名失败-未绑定手机号
                UCLogUtil.i(TAG, "showRemoveAuthInfoFailUnBindMobile")
                authTitle = R.string.ac_vefity_auth_fail_remove_realname
                requireView().findViewById<TextView>(R.id.fas_tv_auth_message).visibility = View.VISIBLE
                // The label differs per type, but the click handler set after the when only calls
                // close, here as for every other type.
                buttonText = R.string.ac_vefity_go_to_bind
                requireView().findViewById<TextView>(R.id.fas_tv_auth_message).setText(R.string.ac_vefity_auth_fail_message_unbind_mobile)
                result = R.drawable.auth_icon_failed
            }

        }
        // All three views are filled in after the when, so each branch only has to choose values.
        requireView().findViewById<TextView>(R.id.fas_tv_auth_result).setText(authTitle)
        requireView().findViewById<ImageView>(R.id.fas_iv_auth_img).setImageResource(result)
        requireView().findViewById<VerifySuitableFontButton>(R.id.fas_btn_confirm).setText(buttonText)
        requireView().findViewById<VerifySuitableFontButton>(R.id.fas_btn_confirm).setOnClickListener { close() }
    }

    private fun initRecyclerView(authErrorData: VerifyRealNameBean.AuthErrorData?) {
        // The list is set up only when the data parsed and currentBinding has at least one entry.
        // Otherwise the RecyclerView never gets an adapter or layout manager and shows nothing.
        if (authErrorData != null && !Lists.isNullOrEmpty(authErrorData.currentBinding)) {
            UCLogUtil.i(TAG, "errorData:$authErrorData")
            requireView().findViewById<NearRecyclerView>(R.id.fas_recyclerview).setHasFixedSize(true)
            requireView().findViewById<NearRecyclerView>(R.id.fas_recyclerview).layoutManager = LinearLayoutManager(requireActivity())
            val bindInfoAdapter = BindInfoAdapter()
            bindInfoAdapter.updateItemList(authErrorData.currentBinding)
            requireView().findViewById<NearRecyclerView>(R.id.fas_recyclerview).adapter = bindInfoAdapter
        }
    }

    /**
     * The whole activity is finished rather than this fragment being popped, so no earlier screen
     * of the flow is shown again.
     */
    private fun close() {
        requireActivity().finish()
    }


    private class BindInfoAdapter : RecyclerView.Adapter<BindInfoViewHolder>() {

        /**
         * The adapter keeps its own list, so replacing or clearing the caller's list object does
         * not change what is drawn.
         */
        private val currentBindingList: MutableList<VerifyRealNameBean.AuthCurrentBinding> = Lists.newArrayList()

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BindInfoViewHolder {
            val rootView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_verify_bind_info, viewGroup, false)
            return BindInfoViewHolder(rootView)
        }

        override fun onBindViewHolder(bindInfoViewHolder: BindInfoViewHolder, i: Int) {
            // Skips binding for a negative position, e.g. RecyclerView.NO_POSITION (-1).
            if (i >= 0) {
                bindInfoViewHolder.bindData(currentBindingList[i])
            }
        }

        override fun getItemCount(): Int {
            return currentBindingList.size
        }

        /**
         * A null list clears the rows. notifyDataSetChanged then rebinds every row, because the
         * old and new lists are not diffed.
         */
        fun updateItemList(list: List<VerifyRealNameBean.AuthCurrentBinding>?) {
            currentBindingList.clear()
            list?.let {
                currentBindingList.addAll(list)
            }
            notifyDataSetChanged()
        }
    }

    private class BindInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Both views are nullable until init runs initView. bindData's !! then relies on
         * item_verify_bind_info containing aibi_tv_account.
         */
        private var mAvatarView: ImageView? = null
        private var mAccountView: TextView? = null

        init {
            initView(itemView)
        }

        fun bindData(authCurrentBinding: VerifyRealNameBean.AuthCurrentBinding) {
            // The avatar view is passed through as nullable, and the URL is loaded into it as a
            // circular image.
            VerifyViewExt.setCircularImage(mAvatarView, authCurrentBinding.avatarUrl)
            mAccountView!!.text = authCurrentBinding.accountName
        }

        private fun initView(itemView: View) {
            mAvatarView = itemView.findViewById(R.id.aibi_iv_avatar)
            mAccountView = itemView.findViewById(R.id.aibi_tv_account)
        }
    }
}
