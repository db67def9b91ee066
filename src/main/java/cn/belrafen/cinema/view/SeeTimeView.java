/*
 * Draws a line chart of viewing times. setData scales each value against the largest one into a
 * fraction from 0 to 1 and calls invalidate. onDraw turns the fractions into y positions and draws
 * five dashed grid lines, a red curve through one point per entry, circles labelled with the
 * rounded values, and each entry's date in the lowest band. The width is split into one column per
 * entry and the height into six bands. Nothing is drawn until setData has received a non-empty
 * entity.
 */
package cn.belrafen.cinema.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.SeeTimeEntity;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ResolutionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看时间曲线图
 */
public class SeeTimeView extends View {
    public SeeTimeView(Context context) {
        super(context);
        initPaints();
    }
    public SeeTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
    public SeeTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    /**
     * paint
     */
    private Paint textPaint;
    private Paint linePaint;
    private Paint dashPaint;
    private float pixelSpacing;

    private Path curvePath = new Path();
    private SeeTimeEntity entity;
    private int width;
    private int height;
    private ResolutionUtil resolutionUtil;
    private int itemWidth;
    private float itemHeight;
    public static final String TAG = "SeeTimeView";
    /**
     * setData replaces this with the entry count, and onDraw reads that many entries and y
     * positions.
     */
    private int pointCount = 6;//表示有多少个点
    private float minValue;
    private float maxValue;
    private float valueRange;
    private List<Float> yPositions=new ArrayList<>();//值对应在图中的 Y 坐标位置
    /**
     * Fractions from setData, converted to yPositions on every draw so that they follow the
     * current height.
     */
    private List<Double> normalizedValues = new ArrayList<>();

    private void initPaints() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
        resolutionUtil=ResolutionUtil.getInstance(getContext());
        textPaint = new Paint();
        linePaint = new Paint();
        pixelSpacing = resolutionUtil.px2dp2pxWidth(6);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ResolutionUtil.sp2px(getContext(),10));
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));

        linePaint.setAntiAlias(true);
        /**
         * 空心，只画图形边框
         */
        linePaint.setStyle(Paint.Style.STROKE);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //线条颜色
        dashPaint.setColor(Color.parseColor("#2a2a2a"));
        //空心，只画图形边框
        dashPaint.setStyle(Paint.Style.STROKE);
        //线条大小
        dashPaint.setStrokeWidth(3);
        //虚线效果
        dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
    }
    /**
     * Only the largest value is used, because the lower bound is fixed at 0. The range is that
     * maximum, or 1 when every value is 0, so setData never divides by zero. For example, times
     * 30, 60 and 90 give a range of 90 and fractions 1/3, 2/3 and 1.
     */
    private void computeRange(SeeTimeEntity value) {
        float maxValue = 0;
        float minValue = 1000000;
        for (int i = 0; i < value.getData().size(); i++) {
            //获取当前模块中列表点值的最大值，用于计算图表上各个节点的 Y 值
            if (value.getData().get(i).getSeetime() > maxValue) {
                maxValue = value.getData().get(i).getSeetime();
            }
            if (value.getData().get(i).getSeetime() < minValue) {
                minValue = value.getData().get(i).getSeetime();
            }
        }

        this.maxValue = maxValue;
        this.minValue = 0;
        valueRange = this.maxValue - this.minValue;
        if (valueRange == 0) {
            valueRange = 1;
        }
        //用最大值减去最小值作为 range, 然后用于计算每一个点的 Y 轴偏移；
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        // Both splits use integer division: a width of 600 with 6 entries gives columns of 100,
        // and a height of 300 gives bands of 50.
        itemWidth = width / pointCount;
        itemHeight = height / 6;

        if (normalizedValues.size() > 0) {
            /**
             * 根据比例得到实际在y轴上的坐标并保存，曲线占用总高度的4/5
             */
            yPositions.clear();
            for (int i = 0; i < normalizedValues.size(); i++) {
                // With bands of 50, a fraction of 1 maps to y = 250 - 200 = 50 and a fraction of 0
                // maps to y = 250, the lowest grid line.
                float percentageOffset = (float) ( 4 * itemHeight * normalizedValues.get(i));
                yPositions.add(5 * itemHeight - percentageOffset);
            }
        }

        // This stays empty until setData has succeeded, so neither the grid nor the labels appear
        // before that.
        if(yPositions.size()==0){
            return;
        }
        //画虚线
        for (int i = 1; i < 6; i++) {
            canvas.drawLine(0, itemHeight * i, getWidth(), itemHeight * i, dashPaint);
        }

        //画曲线
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(resolutionUtil.px2dp2pxWidth(2));
        curvePath.reset();
        for (int i = 0; i < pointCount; i++) {
            float xAxis = (float)((width / pointCount) * (i + 0.5));
            float xAxisNext= (float) ((width / pointCount * (i + 1.5)));
            canvas.drawText(entity.getData().get(i).getDate(), xAxis - textPaint.measureText(entity.getData().get(i).getDate()) / 2, height - itemHeight / 2.0f, textPaint);
            // Point 0 joins point 1 with a quadratic curve, middle points join their successors
            // with cubics, and the last pair gets its own quadratic started by moveTo. With three
            // points only the two quadratics are drawn, and with one point there is no curve, only
            // its circle.
            if(i==0&&pointCount>1){
                //第一个点：用二次贝塞尔曲线连到下一个点
                curvePath.moveTo(xAxis,yPositions.get(i));
                // This reads the point at i+1, so it runs only when there are at least two points.
                curvePath.quadTo(xAxis+(float) (width/pointCount/2),yPositions.get(i+1),xAxisNext,yPositions.get(i+1));

            }else if(i<pointCount-2){//中间的点
                // Both control points sit at the midpoint x, one at this point's y and one at the
                // next point's y, so the curve leaves and enters each point level.
                curvePath.cubicTo(xAxis+(float) (width/pointCount/2),yPositions.get(i),xAxis+(float) (width/pointCount/2),yPositions.get(i+1),xAxisNext,yPositions.get(i+1));
            }else if(i==pointCount-2){
                curvePath.moveTo(xAxis,yPositions.get(i));
                curvePath.quadTo(xAxis+(float) (width/pointCount/2),yPositions.get(i),xAxisNext,yPositions.get(i+1));
            }
        }
        canvas.drawPath(curvePath,linePaint);
        //画圆点
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(resolutionUtil.px2dp2pxWidth(8));
        for(int i=0;i<pointCount;i++){
            float xAxis = (float) ((width / pointCount) * (i + 0.5));
            canvas.drawCircle(xAxis,yPositions.get(i),resolutionUtil.px2dp2pxWidth(4),linePaint);
            String currText=String.valueOf(Math.round(entity.getData().get(i).getSeetime()));//观看时间
            Log.d(TAG, String.valueOf("time "+currText));
            currText=currText+"分";
            // The value label is centred on the point's x using half its measured width and sits
            // 20 scaled units above the point.
            canvas.drawText(currText, xAxis - textPaint.measureText(currText) / 2,yPositions.get(i)-resolutionUtil.px2dp2pxWidth(20), textPaint);
        }
    }
    /**
     * A null or empty entity is ignored, leaving the earlier data and drawing as they were.
     */
    public void setData(SeeTimeEntity value) {
        if(value==null||value.getData().size()==0){
            return;
        }
        this.entity = value;
        pointCount = value.getData().size();
        computeRange(value);
        normalizedValues.clear();
        for (int i = 0; i < value.getData().size(); i++) {
            // minValue here is the field, which computeRange has set to 0, so each fraction is the
            // value divided by the range.
            double normalizedValue = (value.getData().get(i).getSeetime() - minValue) / valueRange;
            normalizedValues.add(normalizedValue);
        }
        invalidate();
    }
}
