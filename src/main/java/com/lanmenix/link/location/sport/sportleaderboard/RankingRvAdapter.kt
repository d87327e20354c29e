/*
 * Feeds a RecyclerView with leaderboard rows: an optional header view supplied from outside, one
 * row per RankingBean, and an optional footer. getItemViewType maps each adapter position to a
 * list index, shifted by one when a header is on. It gives beans with special == 1 their own
 * layout and treats any index past the list as the footer. onBindViewHolder then hands the bean,
 * or null for the footer, to RankingHolder.bindData. dataType picks the value format and unit: 1
 * steps, 2 distance, anything else calories.
 */
package com.lanmenix.link.location.sport.sportleaderboard

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.domain.UserInfoDomain
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.SportUtil
import com.lanmenix.link.location.R
import com.lanmenix.link.location.datamodel.RankingBean

/**
 * When userInfo's userId matches a row, userInfo overrides that row's name and avatar. Its
 * distUnit and gender also steer distance formatting, the unit label and the default avatar on
 * every row.
 */
class RankingRvAdapter(
    val context: Context,
    val dataList: MutableList<RankingBean>,
    var userInfo: UserInfoDomain?,
    val dataType: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before a header row is created, or onCreateViewHolder throws
     * UninitializedPropertyAccessException; the same view instance goes to every HeadHolder.
     */
    lateinit var headView: View
    private var normalType = 0
    private val viewTypeMine = 1
    private val viewTypeFooter = 2
    private val viewTypeHead = 3
    private var hasFooter = false
    private var hasHeader = false
    /**
     * -1 means no cap; once the list is longer, getItemCount returns this value without adding
     * header or footer rows, so 150 beans with maxCount 100 give 100 positions.
     */
    private var maxCount = -1

    fun setMaxCount(count: Int) {
        maxCount = count
    }

    fun setHasFooter(hasFooter: Boolean) {
        this.hasFooter = hasFooter
    }

    fun setHasHeader(has: Boolean) {
        this.hasHeader = has
    }

    override fun getItemViewType(position: Int): Int {
        var pos = position
        if (hasHeader) {
            if (pos == 0) {
                return viewTypeHead
            }
            pos -= 1
        }
        // Indexes past dataList land in the catch and become the footer type. With a header and 5
        // beans, position 0 is the head, positions 1 to 5 map to indices 0 to 4, and position 6 is
        // the footer.
        val bean = try {
            dataList[pos]
        } catch (e: Exception) {
            null
        }
        return if (bean != null) {
            if (bean.special == 1) viewTypeMine else normalType
        } else viewTypeFooter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeHead) {
            return HeadHolder(headView)
        }
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        val view =
            layoutInflater.inflate(
                if (viewType == viewTypeMine) {
                    R.layout.item_my_ranking_sport
                } else if (viewType == viewTypeFooter) {
                    R.layout.item_footer_ranking_sport
                } else {
                    R.layout.item_ranking_sport
                },
                parent,
                false
            )
        return RankingHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the same header shift as getItemViewType, so a footer position indexes past the
        // list and binds null.
        val pos = if (hasHeader) position - 1 else position
        if (holder is RankingHolder) {
            val bean = try {
                dataList[pos]
            } catch (e: Exception) {
                null
            }
            holder.bindData(bean)
            holder.itemView.setOnClickListener {
                if (::clickItem.isInitialized) {
                    // Passes the adapter position, which still counts the header row, not the
                    // dataList index.
                    clickItem.invoke(position, dataType)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        val count = dataList.size
        // Example: 20 beans with header and footer both on give 22 rows, and with only one of them
        // on give 21.
        if (maxCount == -1 || count <= maxCount) {
            return if (hasHeader && hasFooter) count + 2 else if (!hasHeader && !hasFooter) count else count + 1
        }
        return maxCount
    }

    fun setOnItemClickListener(it: (position: Int, type: Int) -> Unit) {
        clickItem = it
    }

    lateinit var clickItem: (position: Int, type: Int) -> Unit

    inner class HeadHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    }

    inner class RankingHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Lookups are nullable because the three row layouts share this holder and each may lack
         * some ids.
         */
        private val rankingImg: ImageView? = view.findViewById(R.id.rankingImg)
        private val rankingTv: TextView? = view.findViewById(R.id.rankingTv)
        private val userNameTv: TextView? = view.findViewById(R.id.userNameTv)
        private val deviceNameTv: TextView? = view.findViewById(R.id.deviceNameTv)
        private val dataTv: TextView? = view.findViewById(R.id.dataTv)
        private val dataUnit: TextView? = view.findViewById(R.id.dataUnit)
        private val userImg: ShapeableImageView? = view.findViewById(R.id.userImg)

        fun bindData(bean: RankingBean?) {
            if (bean != null) {
                var resource: Drawable? = null
                // Rank 0 shows "--", ranks 1 to 3 show a medal image instead of text, and higher
                // ranks show the number capped, so 12000 becomes "9999+".
                if (bean.rank == 0) {
                    rankingImg?.visibility = View.GONE
                    rankingTv?.visibility = View.VISIBLE
                    rankingTv?.text = "--"
                } else if (bean.rank in 1..3) {
                    rankingImg?.visibility = View.VISIBLE
                    rankingTv?.visibility = View.GONE

                    resource =
                        when (bean.rank) {
                            1 -> {
                                context.resources.getDrawable(R.drawable.ranking_one, null)
                            }

                            2 -> {
                                context.resources.getDrawable(R.drawable.ranking_two, null)
                            }

                            else -> {
                                context.resources.getDrawable(R.drawable.ranking_three, null)
                            }
                        }
                    rankingImg?.setImageDrawable(resource)
                } else {
                    rankingImg?.visibility = View.GONE
                    rankingTv?.visibility = View.VISIBLE
                    rankingTv?.text = if ((bean.rank ?: 0) > 9999) "9999+" else bean.rank.toString()
                }
                // Shared-preferences side effect: binding a row with rank 0 or a rank above 100
                // removes TYPE_PAGE, while ranks 1 to 100 leave it untouched.
                if ((bean.rank ?: 0) <= 100) {
                    if ((bean.rank ?: 0) == 0) {
                        SPUtils.remove("TYPE_PAGE")
                    }
                } else {
                    SPUtils.remove("TYPE_PAGE")
                }
                // For the matching user, showName wins and falls back to nickName; other rows and
                // a null userInfo use nickName.
                userNameTv?.text = userInfo?.let {
                    if (bean.userId == it.userId) {
                        it.showName ?: bean.nickName
                    } else {
                        bean.nickName ?: bean.nickName
                    }
                } ?: bean.nickName

                deviceNameTv?.text = if (TextUtils.isEmpty(bean.deviceName)) {
                    context.getString(R.string.sport_cell_phone)
                } else bean.deviceName

                dataTv?.text =
                    if (dataType == 2) {
                        // The raw data, 0 when null, goes through SportUtil.getDistance with
                        // distUnit defaulting to 1.
                        SportUtil.getDistance(bean.data ?: 0, userInfo?.distUnit ?: 1)
                            .toString()
                    } else {
                        bean.data.toString()
                    }
                // Follows the same rule as the name: the matching user's image first, else the
                // bean's image.
                val userImgUrl = userInfo?.let {
                    if (bean.userId == it.userId) {
                        it.image ?: bean.image
                    } else {
                        bean.image
                    }
                } ?: bean.image


                userImg?.let {
                    if (TextUtils.isEmpty(userImgUrl)) {
                        GlideHelper.loadImageRes(
                            it.context,
                            if (userInfo?.gender ?: 0 == 0) R.mipmap.rank_def_head else R.mipmap.rank_def_head_girl,
                            it
                        )
                    } else {
                        GlideHelper.loadImage(it.context, userImgUrl, it)
                    }
                }

                val imgCrown = try {
                    view.findViewById<ImageView>(R.id.crownImg)
                } catch (e: Exception) {
                    //忽略
                    null
                }
                // crownImg is null in layouts without it. The crown shows only on a rank-1 row
                // whose userId equals BusImpl's userId.
                if (imgCrown != null) {
                    if (
                        bean.rank == 1 &&
                        bean.userId == BusImpl.getInstance().userId
                    ) {
                        imgCrown.visibility = View.VISIBLE
                    } else {
                        imgCrown.visibility = View.GONE
                    }
                }


                dataUnit?.text = when (dataType) {
                    1 -> {
                        context.getString(R.string.realme_common_step_str)
                    }

                    2 -> {
                        // A distUnit of 1, or no userInfo, labels kilometres, and any other value
                        // labels miles, matching the getDistance call above.
                        if ((userInfo?.distUnit ?: 1) == 1) {
                            context.getString(R.string.realme_common_km)
                        } else {
                            context.getString(R.string.link_unit_mile)
                        }
                    }

                    else -> {
                        context.getString(R.string.realme_common_cal_str)
                    }
                }
            } else {
                // A null bean means the footer row, whose text fills the leaderboard template with
                // a fixed 100.
                val tvFooter = try {
                    view.findViewById<TextView>(R.id.rankFooter)
                } catch (e: Exception) {
                    null
                }
                if (tvFooter != null) {
                    val activity = tvFooter.context
                    val template = activity.getString(R.string.sport_leaderboard_only_show_previous_x_count)
                    val text = String.format(template, 100)
                    tvFooter.text = text
                }
            }
        }

    }
}
