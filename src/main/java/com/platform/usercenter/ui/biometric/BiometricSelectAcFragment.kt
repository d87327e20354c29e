/*
 * Shows the list of biometric account bindings for switching accounts and turns taps into login
 * choices on view models shared with the host activity. The list fills from
 * OneKeyViewModel.mRecord, and each emission adds its entries to the adapter and logs their user
 * IDs. Tapping a row stores its position as selectRecentLogin, then does one of two things. If the
 * entry is unbound, it presets the country code and phone in SessionViewModel and requests full
 * login; if it is bound, it returns the enclosing panel to its first panel. The fragment must be
 * hosted by a BiometricSelectAcPanelFragment, because parent() casts to that type.
 */
package com.platform.usercenter.ui.biometric

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.NearPanelPreferenceLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lfp.lfp_base_recycleview_library.MultiItemTypeAdapter
import com.platform.usercenter.account.BiometricTrace
import com.platform.usercenter.account.R
import com.platform.usercenter.data.request.BiometricBatchQueryBind
import com.platform.usercenter.tech_support.visit.annotation.VisitPage
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.ui.BaseInjectFragment
import com.platform.usercenter.viewmodel.BiometricViewModel
import com.platform.usercenter.viewmodel.OneKeyViewModel
import com.platform.usercenter.viewmodel.SessionViewModel
import com.platform.usercenter.widget.MaxHeightRecyclerView
import javax.inject.Inject

@VisitPage(pid = "BiometricSelectAcFragment")
class BiometricSelectAcFragment : BaseInjectFragment() {

    /**
     * Divider views, shown only when the list holds more than three entries.
     */
    private lateinit var viewLineTop: View
    private lateinit var viewLine: View
    private lateinit var oneKeyViewModel: OneKeyViewModel
    private lateinit var biometricViewModel: BiometricViewModel
    private lateinit var sessionViewModel: SessionViewModel

    private lateinit var selectAcAdapter: SelectAcAdapter

    /**
     * onCreate reads this factory, so it must be injected before onCreate runs.
     */
    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All three view models are scoped to the activity, so they are the instances that other
        // fragments get from the same activity and factory.
        oneKeyViewModel =
            ViewModelProviders.of(requireActivity(), mFactory).get(OneKeyViewModel::class.java)
        biometricViewModel =
            ViewModelProviders.of(requireActivity(), mFactory).get(BiometricViewModel::class.java)
        sessionViewModel =
            ViewModelProviders.of(requireActivity(), mFactory).get(SessionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_biometric_select_ac, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLineTop = view.findViewById(R.id.view_line_top)
        viewLine = view.findViewById(R.id.view_line)

        view.findViewById<TextView>(R.id.full_login_btn).setOnClickListener {
            oneKeyViewModel.mFullLogin.value = true
            AutoTrace.get()
                .upload(BiometricTrace.changeAccountPageClick("login_other"))
        }
        // Deletes all biometric bindings and all login records, then switches to full login.
        view.findViewById<TextView>(R.id.del_txt).setOnClickListener {
            biometricViewModel.deleteAllBiometric()
            oneKeyViewModel.deleteAllLoginRecord()
            oneKeyViewModel.mFullLogin.value = true
            AutoTrace.get()
                .upload(BiometricTrace.changeAccountPageClick("clear_all"))
        }

        // Starts empty; rows arrive only through the mRecord observer below.
        selectAcAdapter = SelectAcAdapter(
            requireContext(),
            R.layout.item_select_ac, arrayListOf()
        )
        view.findViewById<MaxHeightRecyclerView>(R.id.ac_list).apply {
            layoutManager = NearPanelPreferenceLinearLayoutManager(
                requireActivity(),
                RecyclerView.VERTICAL,
                false
            )
            adapter = selectAcAdapter
        }

        selectAcAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // The index is stored before the branch, so it is set even when the row leads to
                // full login. BiometricMainPanelFragment.onShow later passes it to
                // BiometricLoginFragment.updateAc.
                oneKeyViewModel.selectRecentLogin = position
                // The cast requires every list item to be a BiometricBatchQueryBind.Response, the
                // same assumption the mRecord observer makes.
                val biometricBind = selectAcAdapter.dataList[position] as BiometricBatchQueryBind.Response
                // If bindStatus is false, the row only seeds the full-login form. If it is true,
                // the sheet goes back to the first panel, where onShow picks up the new index.
                if (!biometricBind.bindStatus) {
                    sessionViewModel.mInputCountryCode = biometricBind.countryCode
                    sessionViewModel.mInputPhone = biometricBind.accountName
                    oneKeyViewModel.mFullLogin.value = true
                } else {
                    parent().back()
                }
                AutoTrace.get()
                    .upload(BiometricTrace.changeAccountPageClick(biometricBind.userId))
            }
        })

        // Builds a comma-separated user ID log; for IDs a, b and c it uploads "a, b, c", because
        // the index check keeps a separator off the front.
        oneKeyViewModel.mRecord.observe(viewLifecycleOwner) {
            var userIdLog = StringBuilder()
            it.forEachIndexed(action = { index, biometricBind ->
                if (index > 0) {
                    userIdLog.append(", ")
                }
                userIdLog.append((biometricBind as BiometricBatchQueryBind.Response).userId)
            })
            AutoTrace.get()
                .upload(BiometricTrace.changeAccountPage(userIdLog.toString()))
            selectAcAdapter.addAll(it)
            // The dividers depend on the size of this emission. Four or more entries show both
            // lines, and three or fewer remove them with GONE.
            if (it.size > 3) {
                viewLineTop.visibility = View.VISIBLE
                viewLine.visibility = View.VISIBLE
            } else {
                viewLineTop.visibility = View.GONE
                viewLine.visibility = View.GONE
            }
        }
    }

    /**
     * The cast throws ClassCastException if this fragment is hosted by anything other than a
     * BiometricSelectAcPanelFragment.
     */
    private fun parent(): BiometricSelectAcPanelFragment {
        return parentFragment as BiometricSelectAcPanelFragment
    }
}
