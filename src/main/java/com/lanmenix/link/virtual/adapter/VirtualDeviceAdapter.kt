/*
 * Shows a list of virtual devices in a RecyclerView, each row with a name, an image and a fixed
 * virtual-device tip, plus a power switch for Wi-Fi-protocol devices. The caller fills the list
 * with updateDevices, and onBindViewHolder then looks up a device manager for each row and wires
 * the click, long-click and switch listeners. Tapping the switch plays a Lottie animation, and on
 * its final frame asks the manager to toggle power or, for clean robots, change the home status.
 * Clean robots also get a second switch, set up by bindCleanRobotStatus, whose icons come from
 * setCleanRobotStatusIcons. When a status call's callback runs, the row is rebound so it shows the
 * new state.
 */
package com.lanmenix.link.virtual.adapter

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanmenix.R
import com.lanmenix.databinding.MainDeviceItemBinding
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.homestatus.IHomeStatusManager
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.common.utils.ImagePic
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.link.devices.DeviceManager
import com.lanmenix.link.devices.IProductDeviceManager

class VirtualDeviceAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var clickListener: ItemClickListener? = null
    /**
     * The adapter keeps its own copy of the list, so later changes to the list a caller passed in
     * do not reach the rows.
     */
    private val devices: MutableList<Device> = ArrayList()
    private var longClickListener: ItemClickListener? = null
    /**
     * Created lazily on the first vibration and then reused for the life of the adapter.
     */
    private var vibrator: Vibrator? = null

    class ViewHolder(val binding: MainDeviceItemBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)

    fun interface ItemClickListener {
        fun onClick(v: View, device: Device, position: Int)
    }

    override fun getItemCount(): Int = devices.size

    /**
     * Replaces the whole list and rebinds every row without diffing, so an empty list leaves the
     * adapter with no rows.
     */
    fun updateDevices(data: List<Device>) {
        devices.clear()
        devices.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        inflateViewHolder(parent, viewType)

    /**
     * viewType is ignored because every row uses the same layout; the view is not attached to the
     * parent here, because RecyclerView attaches it itself.
     */
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = MainDeviceItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder_: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        val holder = holder_ as ViewHolder
        val device = devices[position]
        val textPaint = holder.binding.deviceName.paint
        textPaint.isFakeBoldText = true
        // A non-null transferName takes precedence, and device.name is used only when it is null.
        val customName = device.transferName
        holder.binding.deviceName.text = if (customName != null) {
            customName
        } else {
            device.name
        }

        GlideHelper.loadImage(
            context, ImagePic.getImageByName(device.name), device.imageUrl, holder.binding.deviceImage
        )

        val tipBinding = holder.binding.deviceTipStub
        tipBinding.tvDes.visibility = View.VISIBLE
        tipBinding.tvDes.text =
            context.getString(R.string.realme_virtual_device)

        // Listeners capture the device and position from this bind, and a later bind replaces
        // them.
        holder.binding.rootLayout.setOnClickListener { v ->
            if (clickListener != null) {
                clickListener!!.onClick(v, device, position)
            }
        }
        holder.binding.rootLayout.setOnLongClickListener { v ->
            if (longClickListener != null) {
                longClickListener!!.onClick(v, device, position)
            }
            // Returning false leaves the long press unconsumed, so normal long-press handling
            // still runs after the listener.
            false
        }
        // May be null, and every use below checks for that before calling the manager.
        val deviceManager =
            DeviceManager.getDeviceManagerFor(LibApp.getContext(), device)
        val deviceType = device.deviceType
        val awRelativeBinding = holder.binding.laAwRelativeStub
        if (deviceType.isWifiProtocol()) {
            awRelativeBinding.switchContainer.visibility = View.VISIBLE
            awRelativeBinding.imageView.visibility = View.VISIBLE
            awRelativeBinding.imageView.setImageDrawable(getPowerDrawable(device.deviceType.toInt()))
            // The selected state of the icon doubles as the current on/off state that the tap
            // handler reads and inverts.
            awRelativeBinding.imageView.isSelected =
                (deviceManager != null) && deviceManager.isSupported(device)
            awRelativeBinding.lottieView.visibility = View.GONE
            awRelativeBinding.switchContainer.setOnClickListener { v ->

                performVibration(false)
                // Read before the animation starts, so the request sends the opposite of the state
                // shown at tap time.
                val isOn = awRelativeBinding.imageView.isSelected
                awRelativeBinding.imageView.visibility = View.GONE
                awRelativeBinding.lottieView.visibility = View.VISIBLE
                awRelativeBinding.lottieView.playAnimation()
                // Clears listeners left by earlier taps on this view, so only the listener added
                // next reacts to this run.
                awRelativeBinding.lottieView.removeAllUpdateListeners()
                // Handle the end of the animation only once
                var isAddListener = false
                awRelativeBinding.lottieView.addAnimatorUpdateListener { valueAnimator: ValueAnimator ->
                    val animatedValue = valueAnimator.animatedFraction

                    // Update callbacks can report a fraction of 1 more than once, and the flag
                    // above makes the request go out only on the first.
                    if (animatedValue == 1f) {
                        if (isAddListener) {
                            return@addAnimatorUpdateListener
                        }

                        isAddListener = true
                        // Clean robots toggle between two status codes: status 1 sends 702 and any
                        // other status sends 1. For example, a robot reporting 702 is sent 1. The
                        // row is rebound once the returned call emits.
                        if (DeviceType.CLEAN_ROBOT.toInt() == device.deviceType.toInt()) {
                            val cleanRobotDriver: IHomeStatusManager? =
                                deviceManager?.getHomeStatusManager(device)
                            if (cleanRobotDriver != null) {
                                val status = cleanRobotDriver.getHomeStatus(device)
                                cleanRobotDriver.setDeviceStatus(
                                    device, if (status == 1) 702 else 1
                                ).subscribe { notifyItemChanged(position) }
                            }
                        } else {
                            // Other devices are asked to switch to the inverse of isOn, and the
                            // row is rebound in the completion callback.
                            deviceManager?.notifyPowerOnChange(
                                device,
                                !isOn
                            ) { notifyItemChanged(position) }
                        }
                    }
                }
            }
            // Clean robots reuse lottieView for a status-driven animation. Other devices load the
            // on/off animation opposite to their current state and hide the second switch.
            if (device.deviceType == DeviceType.CLEAN_ROBOT) {
                // Without a manager the clean robot row gets no status-driven animations or
                // second-switch listener.
                if (deviceManager != null) {
                    bindCleanRobotStatus(holder, deviceManager, device, position)
                }
            } else {
                // The animation is chosen at bind time to match the transition a tap would cause:
                // a selected (on) icon loads the off animation.
                awRelativeBinding.lottieView.setAnimation(
                    if (awRelativeBinding.imageView.isSelected) "home_off.json" else "home_on.json"
                )
                holder.binding.flSwitch2Stub.rootContainer.visibility = View.GONE
            }
        } else {
            // INVISIBLE keeps the switch's space in the layout, so rows without a switch line up
            // with rows that have one.
            holder.binding.laAwRelativeStub.switchContainer.visibility = View.INVISIBLE
            holder.binding.flSwitch2Stub.rootContainer.visibility = View.GONE
        }
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        clickListener = listener
    }

    private fun performVibration(isLongPress: Boolean) {
        // The stored preference defaults to true, so vibration stays on until the user turns it
        // off.
        val isOpenStatus = SPUtils.get(context, "KEY_VIBRATION_SWITCH", true) as Boolean

        if (isOpenStatus) {
            try {
                if (vibrator == null) {
                    vibrator =
                        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }
                // The pattern starts with no delay and then vibrates for 100 ms on a long press or
                // 50 ms otherwise; -1 means the pattern does not repeat.
                if (isLongPress) {
                    vibrator?.vibrate(
                        longArrayOf(0, 100), -1
                    )
                } else {
                    vibrator?.vibrate(
                        longArrayOf(0, 50), -1
                    )
                }
            } catch (e: Exception) {
                // Failures are only logged, so a missing or failing vibrator never interrupts the
                // tap handling.
                LogUtil.saveDebug("showVibrator exception: " + e.message)
            }
        }
    }

    private fun getPowerDrawable(deviceTypecode: Int): Drawable? =
        if (DeviceType.CLEAN_ROBOT.toInt() == deviceTypecode) {
            ContextCompat.getDrawable(context, R.drawable.ic_power_selector_cleanrobot)
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_power_selector)
        }

    /**
     * Resets the second switch to its static icon and hides both Lottie views. It then loads
     * animations that match the robot's current status. Status 705 and unknown codes hide the
     * second switch.
     */
    private fun bindCleanRobotStatus(
        holder: ViewHolder, deviceManager: IProductDeviceManager<*>, device: Device,
        position: Int,
    ) {
        val lavSwitch = holder.binding.flSwitch2Stub.lavSwitch2
        val lavOn = holder.binding.laAwRelativeStub.lottieView
        val ivTimeDisplay = holder.binding.laAwRelativeStub.imageView
        val ivSwitch = holder.binding.flSwitch2Stub.ivSwitch2
        val flSwitch = holder.binding.flSwitch2Stub.rootContainer
        ivSwitch.visibility = View.VISIBLE
        lavOn.visibility = View.GONE
        lavSwitch.visibility = View.GONE
        // A null status manager leaves only the visibility changes above in place.
        val manager: IHomeStatusManager? = deviceManager.getHomeStatusManager(device)
        if (manager != null) {
            val status: Int = manager.getHomeStatus(device)
            LogUtil.debugCallerAndSave("getCleanRobotStatus $status", LogPath.logDir)
            setCleanRobotStatusIcons(status, ivTimeDisplay, ivSwitch)
            when (status) {
                1 -> {
                    lavOn.setAnimation("sweeping_play2pause.json")
                    lavSwitch.setAnimation("sweeping_charging.json")
                    flSwitch.visibility = View.VISIBLE
                }

                702 -> {
                    lavOn.setAnimation("sweeping_pause2play.json")
                    lavSwitch.setAnimation("sweeping_charging.json")
                    flSwitch.visibility = View.VISIBLE
                }

                703 -> {
                    lavOn.setAnimation("sweeping_pause2play.json")
                    lavSwitch.setAnimation("sweeping_charging.json")
                    flSwitch.visibility = View.VISIBLE
                }

                704 -> {
                    lavOn.setAnimation("sweeping_start.json")
                    lavSwitch.setAnimation("sweeping_tocharging2pause.json")
                    flSwitch.visibility = View.VISIBLE
                }

                705 -> {
                    lavOn.setAnimation("sweeping_start.json")
                    lavSwitch.setAnimation("sweeping_play2pause.json")
                    flSwitch.visibility = View.GONE
                }

                707 -> {
                    lavOn.setAnimation("sweeping_start.json")
                    lavSwitch.setAnimation("sweeping_charging.json")
                    flSwitch.visibility = View.VISIBLE
                }

                708 -> {
                    lavOn.setAnimation("sweeping_start.json")
                    lavSwitch.setAnimation("sweeping_charging.json")
                    flSwitch.visibility = View.VISIBLE
                }

                else -> flSwitch.visibility = View.GONE
            }

            // Code 704 sends 703 and every other status sends 704. For example, status 1 sends
            // 704, while a robot already at 704 is sent 703.
            val targetStatus = if (status == 704) 703 else 704
            flSwitch.setOnClickListener { v: View? ->

                performVibration(false)
                ivSwitch.visibility = View.GONE
                lavSwitch.visibility = View.VISIBLE
                lavSwitch.playAnimation()
                lavSwitch.removeAllUpdateListeners()

                // Handle the end of the animation only once
                var isAddListener = false
                lavSwitch.addAnimatorUpdateListener { valueAnimator: ValueAnimator ->
                    val animatedValue = valueAnimator.animatedFraction

                    // Only the final frame continues past this point, and the flag below lets it
                    // act just once per tap.
                    if (animatedValue != 1f) return@addAnimatorUpdateListener

                    if (isAddListener) return@addAnimatorUpdateListener

                    isAddListener = true
                    // Unlike the main switch, the row is rebound straight away instead of waiting
                    // for the status call to emit.
                    manager.setDeviceStatus(device, targetStatus).subscribe()
                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * 设置清洁机器人状态的显示图标
     *
     * @param status           当前状态
     * @param ivTimeDisplay    状态显示图标
     * @param statusIconDetail 状态详情图标
     */
    private fun setCleanRobotStatusIcons(
        status: Int,
        ivTimeDisplay: ImageView,
        statusIconDetail: ImageView,
    ) {
        LogUtil.debugCallerAndSave(" initCleanRobotStatus $status", LogPath.logDir)

        // Codes 702 and 703 share the play and lightning pair, and 704 shows the floor and pause
        // icons. Any unlisted code falls back to the floor and lightning icons, for example 705.
        when (status) {
            704 -> {
                ivTimeDisplay.setImageResource(R.mipmap.sweep_the_floor)
                statusIconDetail.setImageResource(R.mipmap.pause)
            }

            702, 703 -> {
                ivTimeDisplay.setImageResource(R.mipmap.play)
                statusIconDetail.setImageResource(R.mipmap.lightning)
            }

            1 -> {
                ivTimeDisplay.setImageResource(R.mipmap.pause)
                statusIconDetail.setImageResource(R.mipmap.lightning)
            }

            else -> {
                ivTimeDisplay.setImageResource(R.mipmap.sweep_the_floor)
                statusIconDetail.setImageResource(R.mipmap.lightning)
            }
        }
    }
}
