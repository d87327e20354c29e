/*
 * Binds a list of ComponentConfigVo entries into rows inflated from ac_ui_item_login_more. Each
 * row shows its entry's name string and reports its position to the click callback.
 */
package com.platform.usercenter.ui.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.platform.usercenter.account.R

class AccountLoginMoreAdapter(
    private val context: Context, dataList: List<ComponentConfigVo>,
    onItemClickListener: (Int)->Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Never reassigned after init, so the adapter keeps showing the list passed to the
     * constructor.
     */
    private var dataList: List<ComponentConfigVo>
    private val onItemClickListener: (Int)->Unit

    init {
        this.dataList = dataList
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.ac_ui_item_login_more, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myViewHolder = holder as MyViewHolder
        val bean: ComponentConfigVo = dataList[position]
        //设置内容
        myViewHolder.nameTv.setText(context.getString(bean.name))
        // The lambda captures the position at bind time. The callback receives that index into
        // dataList, not the entry itself.
        myViewHolder.loginMoreLl.setOnClickListener(View.OnClickListener { v -> onItemClickListener.invoke(position) })
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Looks up the row's container and name views once per holder, so binding does not repeat
     * findViewById calls.
     */
    class MyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val loginMoreLl: LinearLayout
        val nameTv: TextView

        init {
            loginMoreLl = itemView.findViewById(R.id.loginMore_ll)
            nameTv = itemView.findViewById(R.id.name_tv)
        }
    }
}
