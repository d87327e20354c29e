/*
 * Draws a donut chart of coloured sectors between two radii taken from styled attributes, and
 * shows a tooltip for the sector that is touched. setData turns each entry's percentage into outer
 * and inner arc angles, stored as SectorData and tied to the rectangles that onMeasure builds
 * around the view centre. onDraw fills each sector path and, once a touch has picked a sector that
 * has both tip strings, draws the tooltip at the touch point. Touch handling gets the finger's
 * distance and angle from the centre and matches the angle against each sector's outer arc range.
 */
package com.lanmenix.iot.common.widgets.chart

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import kotlin.math.PI
import kotlin.math.sqrt

/**
 *
 * @Desc：通过计算手指触摸的位置 来计算出手指触摸处与圆心的夹角以及与圆心的距离，
 */
class RingChart @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : BaseChart(context, attributeSet) {

    //小圆半径
    private var smallRadius: Float = 0F

    //大圆半径
    private var bigRadius: Float = 0F

    //两个扇形之间的间隔
    private var space: Float = 0F

    //起始角度
    private var startAngle: Float = 0F

    /**
     * Set in onMeasure, and shared by the ring hit test and the angle calculation.
     */
    private var centerX = 0F
    private var centerY = 0F

    /**
     * Shared by sectors and tooltip; each draw step sets its own colour first.
     */
    private val paint = Paint()

    private val path = Path()

    private val smallRect = RectF()

    private val bigRect = RectF()

    private var dataList: List<Data> = emptyList()

    /**
     * Rebuilt by setData, then read by drawSectors and by the touch angle matching.
     */
    private val sectorList: MutableList<SectorData>? = mutableListOf()

    init {
        paint.apply {
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            isDither = true
            color = Color.BLUE
        }
    }

    override fun getStyleableId(): IntArray {
        return R.styleable.RingChart
    }

    /**
     * Radii are dimensions defaulting to 10 and 15; space and start_angle are plain floats that
     * the arc calls use as degrees.
     */
    override fun setTypeArray(typedArray: TypedArray?) {
        super.setTypeArray(typedArray)
        typedArray?.let {
            smallRadius = it.getDimension(R.styleable.RingChart_r_small, 10F)
            bigRadius = it.getDimension(R.styleable.RingChart_r_big, 15F)
            space = it.getFloat(R.styleable.RingChart_space, 0F)
            startAngle = it.getFloat(R.styleable.RingChart_start_angle, 0F)
        }
    }

    /**
     * Replaced by the touched sector's strings, and drawn only while drawTip is true.
     */
    var tipTitle:String? = null
    var mTipContext:String? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawSectors(canvas)


        // The first text pass uses a transparent colour, so its real job is to make getTextBounds
        // fill mTipContextRect, which drawTipBackground needs to size the bubble; the second pass
        // draws visible text on top of the bubble and arrow.
        if (drawTip){
            drawTipText(true, canvas)
            drawTipBackground(canvas)
            drawTipArrow(canvas)
            drawTipText(false, canvas)
        }
    }

    /**
     * Anchor for the whole tooltip: the text, the bubble and the arrow are all placed relative to
     * it.
     */
    private val touchPoint = PointF()
    private val tipOffset = resources.getDimension(R.dimen.sw_dp_8)
    private var drawTip = false


    /**
     * Only ACTION_DOWN is handled; every sector whose outer range contains the angle overwrites
     * the tip strings, so the last match wins, and a touch outside the ring keeps the previous tip
     * state although the view still redraws.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN){
            if (isPointInRing(centerX,centerY,bigRadius,smallRadius,event.x,event.y)){
                touchPoint.set(event.x, event.y)
                val angle = calculateAngle(centerX, centerY, event.x, event.y)
                sectorList?.forEach {
                    if ( angle <= (it.bigStartAngle+it.bigSweepAngle) && angle >= it.bigStartAngle ) {
                        tipTitle = it.tipTitle
                        mTipContext = it.tipContext
                        drawTip = !(tipTitle.isNullOrEmpty() || mTipContext.isNullOrEmpty())
                        LogUtil.d("手指位置与圆心的夹角---》$angle      $drawTip    ${it.bigStartAngle}       ${it.bigSweepAngle}      ${it.percentage}", LogPath.logDir)
                    }
                }
            }
            invalidate()
        }

        return super.onTouchEvent(event)
    }


    /**
     * Gives degrees clockwise from the positive x axis, as Canvas arcs use them: with a reference
     * slope of 0 the formula reduces to atan(|dy/dx|), and screen y grows downward, so dx = 10, dy
     * = -10 gives 45 and then 315; points exactly level with or above the centre return 0.
     */
    private fun calculateAngle(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val slope1 = 0f
        val slope2 = (y2 - y1) / (x2 - x1)

        val tanValue = Math.abs(slope1 - slope2) / (1 + slope1 * slope2)

        val angle = (Math.atan(tanValue.toDouble()).toFloat() / PI * 180).toFloat()
        LogUtil.d("当前角度---》$angle", LogPath.logDir)
        return when{
            //第一象限
            x2 > x1 && y2 < y1 -> 360 - angle
            //第四象限
            x2 > x1 && y2 > y1 -> angle
            //第三象限
            x2 < x1 && y2 > y1 -> 180 - angle
            //第二象限
            x2 < x1 && y2 < y1 -> 180 + angle
            else -> 0F
        }

    }

    /**
     * Inclusive test on the distance from the centre, so radii 15 and 10 accept a distance of 12
     * and also exactly 10 or 15.
     */
    private fun isPointInRing(centerX:Float,centerY:Float,max:Float,min:Float, x: Float, y: Float): Boolean {
        val distance = sqrt(Math.abs(centerX - x) * Math.abs(centerX - x) + Math.abs(centerY - y) * Math.abs(centerY - y))
        return distance in min..max
    }


    /**
     * The centre uses integer division, so a width of 201 gives 100; each SectorData keeps these
     * same RectF objects, so a later measure also moves sectors that already exist.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        centerX = (this.measuredWidth / 2).toFloat()
        centerY = (this.measuredHeight / 2).toFloat()
        smallRect.left = (centerX - smallRadius)
        smallRect.top = (centerY - smallRadius)
        smallRect.right = (centerX + smallRadius)
        smallRect.bottom = (centerY + smallRadius)

        bigRect.left = (centerX - bigRadius)
        bigRect.top = (centerY - bigRadius)
        bigRect.right = (centerX + bigRadius)
        bigRect.bottom = (centerY + bigRadius)
    }


    /**
     * In the usual case arcTo joins the outer arc, running clockwise, to the backward inner arc
     * with a straight line, and close finishes the annular wedge; the 100 percent case uses addArc
     * instead, which starts each arc as its own contour.
     */
    private fun drawSectors(canvas: Canvas?) {
        sectorList?.forEach {
            path.reset()
            if (it.percentage == 100f) {
                //这个扇形占比百分之百
                path.addArc(it.bigRectF, it.bigStartAngle, it.bigSweepAngle)
                path.op(path, Path.Op.INTERSECT)
                path.addArc(it.smallRectF, it.smallStartAngle, it.smallSweepAngle)
            } else {
                path.arcTo(it.bigRectF, it.bigStartAngle, it.bigSweepAngle)
                path.arcTo(it.smallRectF, it.smallStartAngle, it.smallSweepAngle)
            }
            paint.color = it.bgColor
            path.close()
            canvas?.drawPath(path, paint)
        }
    }


    val mTipTitleRect = Rect()
    val mTipContextRect = Rect()
    var mTipBgRect = RectF()

    /**
     * Both lines are centred on the content text's width at the touch point: the content baseline
     * sits tipOffset above it, and the title one content height higher.
     */
    private fun drawTipText(drawTransparentBg: Boolean,canvas: Canvas?){
        paint.textSize = dpToPx(12f).toFloat()
        val tipContext = mTipContext
        tipContext?.let {
            paint.getTextBounds(tipContext, 0, tipContext.length, mTipContextRect)
        }

        if (drawTransparentBg){
            paint.color = Color.TRANSPARENT
        }else{
            paint.color = Color.parseColor("#D9000000")
        }
        mTipContext?.let {
            canvas?.drawText(it,touchPoint.x-(mTipContextRect.width()/2),touchPoint.y-tipOffset,paint)
        }

        if (drawTransparentBg){
            paint.color = Color.TRANSPARENT
        }else{
            paint.color = Color.parseColor("#8C000000")
        }
        tipTitle?.let {
            paint.getTextBounds(it, 0, it.length, mTipTitleRect)
            canvas?.drawText(it,touchPoint.x-(mTipContextRect.width()/2),
                touchPoint.y-mTipContextRect.height()-tipOffset,paint)
        }
    }

    private val tipPath = Path()

    /**
     * Width is the content width plus tipOffset on each side, and the bottom edge sits on the
     * touch point where the arrow starts; text 100x20 with tipOffset 8 at (300, 400) gives left
     * 242, right 358 and top 344.
     */
    private fun drawTipBackground(canvas: Canvas?){
        val radius = resources.getDimension(R.dimen.sw_dp_6)
        val width = mTipContextRect.width()
        val height = mTipContextRect.height()
        mTipBgRect.also {
            it.left = touchPoint.x-(width/2) - tipOffset
            it.top = touchPoint.y-height-height - (tipOffset*2)
            it.right = touchPoint.x+(width/2) + tipOffset
            it.bottom = touchPoint.y
        }

        tipPath.reset()
        paint.color = Color.parseColor("#D9FAFAFA")
        tipPath.addRoundRect(mTipBgRect,radius,radius,Path.Direction.CW)
        canvas?.drawPath(tipPath,paint)
    }


    /**
     * A downward triangle whose top edge lies on the bubble's bottom edge, with its tip radius
     * pixels below the touch point.
     */
    private fun drawTipArrow(canvas: Canvas?) {
        val radius = resources.getDimension(R.dimen.sw_dp_5)
        tipPath.reset()
        paint.color = Color.parseColor("#D9FAFAFA")
        // Set the triangle points
        tipPath.moveTo(touchPoint.x-radius, touchPoint.y )
        tipPath.lineTo(touchPoint.x, touchPoint.y + radius)
        tipPath.lineTo(touchPoint.x + radius, touchPoint.y)
        tipPath.close()
        canvas?.drawPath(tipPath,paint)
    }



    /**
     * 设置数据
     *
     * */
    fun setData(dataList: List<Data>) {
        // Posting defers the rebuild to the UI thread, so it reads bigRect and smallRect as they
        // stand then, not at call time.
        post {
            sectorList?.clear()
            this.dataList = dataList
            //两个扇形之间的间隔是一样的，在间隔共有相同圆心角的情况下，它们的圆弧的实际间隔是不一样大的，因大扇形圆弧的弧长更大，实际间隔也更大
            val diff = space / 2 * (bigRect.width() / 2) / (smallRect.width() / 2)
            val initialAngle = startAngle
            this.dataList.forEach {
                // Zero or negative entries add no sector and do not advance the start angle.
                if (it.percentage <= 0) {
                    return@forEach
                }
                // A percentage is a share of 360 degrees, so 25 sweeps 90; the inner arc starts at
                // the far end and sweeps backwards, which lets one path go out along the outer
                // edge and back along the inner edge.
                val sweepAngle = 3.6f * it.percentage
                // With start 0, a sweep of 90, space 4 and diff 3, the outer arc spans 2°→88° and
                // the inner arc spans 87°→3°.
                val sectorData = SectorData(
                    smallRect,
                    bigRect,
                    startAngle + sweepAngle - diff,
                    -sweepAngle + diff + diff,
                    startAngle + space / 2,
                    sweepAngle - space,
                    it.percentage,
                    it.color,
                    it.tipTitle,
                    it.tipContext
                )
                sectorList?.add(sectorData)
                // startAngle is the field itself; it is restored after the loop so a later
                // setData starts from the same angle.
                startAngle += sweepAngle
            }
            startAngle = initialAngle
            postInvalidate()
        }
    }

    /**
     * Data is an inner class, so code outside the chart builds entries through this method on a
     * chart instance.
     */
    fun createData(color: Int, percentage: Float,tipTitle: String?,tipContext: String?): Data {
        return Data(color, percentage,tipTitle,tipContext)
    }

    override fun initChart() {}

    /**
     *  扇形内容数据
     */
    inner class SectorData(
        var smallRectF: RectF,//小圆外接矩形
        var bigRectF: RectF,//大圆外接矩形
        var smallStartAngle: Float,//小圆弧开始角度
        var smallSweepAngle: Float,//小圆弧跨过的角度
        var bigStartAngle: Float,
        var bigSweepAngle: Float,
        var percentage: Float, //百分比
        var bgColor: Int,//背景色
        var tipTitle:String?,//提示标题文字
        var tipContext:String?,//提示详细文字

        ) {
        override fun toString(): String {
            return "SectorData(mSmallRectF=$smallRectF, mBigRectF=$bigRectF, mSmallStartAngle=$smallStartAngle, mSmallSweepAngle=$smallSweepAngle, mBigStartAngle=$bigStartAngle, mBigSweepAngle=$bigSweepAngle, mBgColor=$bgColor, mTipTitle=$tipTitle, mTipContext=$tipContext, mPercentage=$percentage)"
        }
    }

    /**
     * color is used directly as an ARGB paint colour, not as a resource id, and percentage is out
     * of 100.
     */
    inner class Data(var color: Int, var percentage: Float,var tipTitle: String?,var tipContext: String?)
}
