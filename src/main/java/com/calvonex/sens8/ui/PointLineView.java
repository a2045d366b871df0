/*
 * Draws an editable closed polygon: a filled circle at each vertex, a line from each vertex to the
 * next with the last joined back to the first, and a translucent fill over the outline. Vertices
 * come from addPointList or the deprecated initPoint, which both rebuild a ring in lineModelList
 * where edge i runs from point i to point i+1, wrapping to 0. A touch down picks the vertex under
 * the finger and moves drag it. On release, the two edges meeting at that vertex are tested
 * against every non-neighbouring edge, and if any cross, the vertex snaps back to where the drag
 * started. Sizes and bkgPath are set in onMeasure, so the view must be measured before points are
 * added.
 */
package com.calvonex.sens8.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calvonex.sens8.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PointLineView extends View {
    private int defCircleRadius;                                //圆点半径
    private int defLineLeight;

    private Paint circlePaint;
    private Paint linePaint;
    private Paint textPaint;

    private Paint pathPaint;
    /**
     * Hex RGB without the leading #; the paints prepend # (and two alpha digits for the fill)
     * before parsing.
     */
    private String colorStr = "489BFF";

    /**
     * Outline rebuilt in onDraw from the current points and filled with pathPaint; it is reset
     * before each invalidate this class issues, so the next draw starts from an empty path.
     */
    private Path bkgPath;

    private int xMax;
    private int yMax;

    private int xMin;
    private int yMin;

    private List<Point> circlePoints;                           //圆点坐标
    private List<LineModel> lineModelList = new ArrayList<>();  //边的关系
    /**
     * Loop bound for drawing and hit-testing; addPointList sets it to the list size, initPoint to
     * 8, and onMeasure to the list size or 8 when no list exists yet.
     */
    private int pointCount;                                     //圆点个数

    private int firstX;
    private int firstY;

    /**
     * Index of the vertex found by the last successful isTouchPoint; PointNeedBack reads it only
     * after such a hit, because it runs only when movePoint is non-null.
     */
    private int selectIndex;

    /**
     * The Point object inside circlePoints under the finger, not a copy, so writing its x and y
     * moves the vertex directly.
     */
    private Point movePoint;

    private Point oldPoint;

    public PointLineView(Context context) {
        super(context);
        initCirclePaint();
    }

    public PointLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCirclePaint();
    }

    private OnTouchMoveListener touchMoveListener;

    public void setTouchMoveListener(OnTouchMoveListener touchMoveListener) {
        this.touchMoveListener = touchMoveListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Radius 25 gives a hit box reaching 1.5 × 25 = 37.5 pixels either side of each centre in
        // isTouchPoint.
        defCircleRadius = 25;
        defLineLeight = 200;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        xMax = getMeasuredWidth();
        xMin = 0;
        // yMax comes from the display height, not this view's measured height, and firstY starts
        // there.
        yMax = display.getHeight();
        yMin = 0;
        firstX = xMax / 3;
        firstY = yMax;

        pointCount = circlePoints == null ? 8 : circlePoints.size();
        // Because the path is created here, addPointList and initPoint, which call
        // bkgPath.reset(), need a measure pass first; before it bkgPath is null.
        bkgPath = new Path();
    }

    private void initCirclePaint() {
        oldPoint = new Point();
        circlePaint = new Paint();
        circlePaint.setColor(Color.parseColor("#" + colorStr));
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#" + colorStr));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.FILL);

        pathPaint = new Paint();
        // The two extra hex digits in front become the alpha in #AARRGGBB form, so the fill has
        // the lines' hue but is see-through.
        pathPaint.setColor(Color.parseColor("#66" + colorStr));
        pathPaint.setAntiAlias(true);
        pathPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Replaces all vertices with the given ones in order; ArrayList.addAll stores the caller's
     * Point references, so later drags change those same objects. Example with 4 points: edges
     * become (0,1), (1,2), (2,3), (3,0).
     */
    public void addPointList(List<Point> list) {
        if (circlePoints != null) {
            circlePoints.clear();
            lineModelList.clear();
        } else {
            circlePoints = new ArrayList<>();
            lineModelList = new ArrayList<>();
        }
        bkgPath.reset();
        circlePoints.addAll(list);
        pointCount = circlePoints.size();
        for (int i = 0; i < pointCount; i++) {
            // The last point closes the ring back to 0, keeping edge i at list position i, which
            // the neighbour exclusion in PointNeedBack relies on.
            if (i + 1 >= pointCount) {
                lineModelList.add(new LineModel(i, 0));
            } else {
                lineModelList.add(new LineModel(i, i + 1));
            }
        }
        invalidate();
    }

    /**
     * Lays out 8 points clockwise on screen around a square of side 2 × defLineLeight from
     * (firstX, firstY). Example with width 900, so firstX = 300, and spacing 200: (300,Y),
     * (500,Y), (700,Y), (700,Y+200), (700,Y+400), (500,Y+400), (300,Y+400), (300,Y+200).
     */
    @Deprecated
    public void initPoint() {
        pointCount = 8;
        if (circlePoints != null) {
            circlePoints.clear();
            lineModelList.clear();
        } else {
            circlePoints = new ArrayList<>();
            lineModelList = new ArrayList<>();
        }
        bkgPath.reset();
        for (int i = 0; i < pointCount; i++) {
            Point point = new Point();
            if (i == 0) {
                point.x = firstX;
                point.y = firstY;
            } else if (i > 0 && i < 2) {
                point.x = firstX + defLineLeight * i;
                point.y = firstY;
            } else if (i >= 2 && i < 4) {
                point.x = firstX + defLineLeight * 2;
                point.y = firstY + defLineLeight * (i - 2);
            } else if (i >= 4 && i < 6) {
                point.x = firstX + defLineLeight * 2 - defLineLeight * (i - 4);
                point.y = firstY + defLineLeight * 2;
            } else if (i >= 6) {
                point.x = firstX + defLineLeight * 2 - defLineLeight * 2;
                point.y = firstY + defLineLeight * 2 - defLineLeight * (i - 6);
            }
            circlePoints.add(point);
            if (i + 1 >= pointCount) {
                lineModelList.add(new LineModel(i, 0));
            } else {
                lineModelList.add(new LineModel(i, i + 1));
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (circlePoints == null || circlePoints.size() == 0) {
            return;
        }
        // Each pass adds the vertex to the path, draws its circle and draws the line to the next
        // vertex, with the last vertex linking back to index 0.
        for (int i = 0; i < pointCount; i++) {
            Point point = circlePoints.get(i);
            if (i == 0) {
                bkgPath.moveTo(point.x, point.y);
            } else {
                bkgPath.lineTo(point.x, point.y);
            }
            //绘制圆
            canvas.drawCircle(point.x, point.y, defCircleRadius, circlePaint);
            if (i == pointCount - 1) {
                //绘制辅助线
                canvas.drawLine(point.x, point.y, circlePoints.get(0).x, circlePoints.get(0).y, linePaint);
            } else {
                //绘制辅助线
                canvas.drawLine(point.x, point.y, circlePoints.get(i + 1).x, circlePoints.get(i + 1).y, linePaint);
            }
        }

        // Closing the path joins the last vertex to the first; the fill is drawn last, so it lies
        // over the circles and lines.
        bkgPath.close();
        canvas.drawPath(bkgPath, pathPaint);
    }

    long downTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // The hit test on down fixes which vertex the rest of the gesture drags; a down that
            // misses sets movePoint to null, so the following moves change no vertex.
            case MotionEvent.ACTION_DOWN:
                if (touchMoveListener != null) {
                    touchMoveListener.moveStart();
                }

                downTime = System.currentTimeMillis();

                movePoint = isTouchPoint((int) event.getX(), (int) event.getY());
                if (movePoint != null) {
                    oldPoint.x = movePoint.x;
                    oldPoint.y = movePoint.y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMoveListener != null) {
                    touchMoveListener.moving();
                }

                if (movePoint != null) {
                    movePoint.x = (int) event.getX();
                    // Only y is clamped at 0; x may go negative or past the view width.
                    movePoint.y = (int) event.getY() < 0 ? 0 : (int) event.getY();
                }
                bkgPath.reset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (touchMoveListener != null) {
                    // Under 500 ms from down counts as a click however far the finger moved;
                    // otherwise moveDone is called. Both callbacks run before the crossing check,
                    // so at that moment the vertex still holds its dragged position even if it is
                    // then restored.
                    long subTime = System.currentTimeMillis() - downTime;
                    DebugLog.d("point line subtime ---> " + subTime + "," + downTime);
                    if (subTime < 500) {
                        touchMoveListener.viewClick();
                    } else {
                        touchMoveListener.moveDone();
                    }
                }
                if (movePoint != null && oldPoint != null) {
                    //判断线段是否交叉
                    if (PointNeedBack()) {
                        movePoint.x = oldPoint.x;
                        movePoint.y = oldPoint.y;

                        oldPoint = new Point();
                    }
                }
                bkgPath.reset();
                invalidate();
                break;
        }
        // Returning true for every event, including the down, keeps the rest of the gesture's move
        // and up events coming to this view.
        return true;
    }

    /**
     * Returns the first vertex in index order whose square of half-width 1.5 × radius contains (x,
     * y), using strict bounds, and stores its index in selectIndex; returns null when there are no
     * points or none is hit.
     */
    private Point isTouchPoint(int x, int y) {
        if (circlePoints == null || circlePoints.size() == 0) {
            return null;
        }
        for (int i = 0; i < pointCount; i++) {
            Point point = circlePoints.get(i);
            if (x > (point.x - defCircleRadius * 1.5) && x < (point.x + defCircleRadius * 1.5)
                    && y > (point.y - defCircleRadius * 1.5) && y < (point.y + defCircleRadius * 1.5)) {
                selectIndex = i;
                return point;
            }
        }
        return null;
    }

    /**
     * An edge as a pair of point indices, from index1 to index2.
     */
    private class LineModel {
        int index1;
        int index2;

        public LineModel(int index1, int index2) {
            this.index1 = index1;
            this.index2 = index2;
        }

        public int getIndex1() {
            return index1;
        }

        public int getIndex2() {
            return index2;
        }
    }

    private class DetectIntersectModel {
        Point point1;
        Point point2;

        int point1Index;
        int point2Index;

        public DetectIntersectModel(Point point1, Point point2, int point1Index, int point2Index) {
            this.point1 = point1;
            this.point2 = point2;
            this.point1Index = point1Index;
            this.point2Index = point2Index;
        }

        public Point getPoint1() {
            return point1;
        }

        public Point getPoint2() {
            return point2;
        }

        public int getPoint1Index() {
            return point1Index;
        }

        public int getPoint2Index() {
            return point2Index;
        }
    }

    /**
     * Returns true if either edge touching the selected vertex meets a non-neighbouring edge. For
     * each edge it finds the edge's list position sourceIndex, then gathers every edge except that
     * one and the one before and after it in the ring. Those neighbours share a vertex with it,
     * and intersect counts shared endpoints as crossing. Example with 8 points and selectIndex 0:
     * edge (7,0) at position 7 skips 6 and 0, and edge (0,1) at position 0 skips 1 and 7. With 3
     * points nothing is tested, so the result is false.
     */
    private boolean PointNeedBack() {

        List<DetectIntersectModel> detectList = new ArrayList<>();

        //判断前一个点与当前选中点的线段
        int preIndex = selectIndex - 1 < 0 ? circlePoints.size() - 1 : selectIndex - 1;
        // Neighbours wrap at the last index, so this matches the ring for any number of
        // points.
        int nextIndex = selectIndex + 1 > circlePoints.size() - 1 ? 0 : selectIndex + 1;
        int sourceIndex = 0;

        DetectIntersectModel detectIntersectModel = new DetectIntersectModel(circlePoints.get(preIndex), circlePoints.get(selectIndex), preIndex, selectIndex);
        for (int i = 0; i < lineModelList.size(); i++) {
            LineModel lineModel = lineModelList.get(i);
            if (detectIntersectModel.getPoint1Index() == lineModel.getIndex1() && detectIntersectModel.getPoint2Index() == lineModel.getIndex2()) {
                sourceIndex = i;
                break;
            }
        }

        for (int i = 0; i < lineModelList.size(); i++) {
            LineModel lineModel = lineModelList.get(i);
            if (i != sourceIndex) {
                // The three branches drop the two ring neighbours of sourceIndex, wrapping at the
                // first and last positions.
                if (sourceIndex == 0) {
                    if (i != sourceIndex + 1 && i != lineModelList.size() - 1) {
                        detectList.add(new DetectIntersectModel(circlePoints.get(lineModel.getIndex1()), circlePoints.get(lineModel.getIndex2()), lineModel.getIndex1(), lineModel.getIndex2()));
                    }
                } else if (sourceIndex == lineModelList.size() - 1) {
                    if (i != 0 && i != sourceIndex - 1) {
                        detectList.add(new DetectIntersectModel(circlePoints.get(lineModel.getIndex1()), circlePoints.get(lineModel.getIndex2()), lineModel.getIndex1(), lineModel.getIndex2()));
                    }
                } else {
                    if (i != sourceIndex + 1 && i != sourceIndex - 1) {
                        detectList.add(new DetectIntersectModel(circlePoints.get(lineModel.getIndex1()), circlePoints.get(lineModel.getIndex2()), lineModel.getIndex1(), lineModel.getIndex2()));
                    }
                }
            }
        }

        if (PointNeedBackResult(detectList, detectIntersectModel)) {
            return true;
        }

        detectList.clear();

        //判断当前选中点与后一个点的线段
        detectIntersectModel = new DetectIntersectModel(circlePoints.get(selectIndex), circlePoints.get(nextIndex), selectIndex, nextIndex);
        for (int i = 0; i < lineModelList.size(); i++) {
            LineModel lineModel = lineModelList.get(i);
            if (detectIntersectModel.getPoint1Index() == lineModel.getIndex1() && detectIntersectModel.getPoint2Index() == lineModel.getIndex2()) {
                sourceIndex = i;
                break;
            }
        }

        for (int i = 0; i < lineModelList.size(); i++) {
            LineModel lineModel = lineModelList.get(i);
            if (i != sourceIndex) {
                if (sourceIndex == 0) {
                    if (i != sourceIndex + 1 && i != lineModelList.size() - 1) {
                        detectList.add(new DetectIntersectModel(circlePoints.get(lineModel.getIndex1()), circlePoints.get(lineModel.getIndex2()), lineModel.getIndex1(), lineModel.getIndex2()));
                    }
                } else if (sourceIndex == lineModelList.size() - 1) {
                    if (i != 0 && i != sourceIndex - 1) {
                        detectList.add(new DetectIntersectModel(circlePoints.get(lineModel.getIndex1()), circlePoints.get(lineModel.getIndex2()), lineModel.getIndex1(), lineModel.getIndex2()));
                    }
                } else {
                    if (i != sourceIndex + 1 && i != sourceIndex - 1) {
                        detectList.add(new DetectIntersectModel(circlePoints.get(lineModel.getIndex1()), circlePoints.get(lineModel.getIndex2()), lineModel.getIndex1(), lineModel.getIndex2()));
                    }
                }
            }
        }

        return PointNeedBackResult(detectList, detectIntersectModel);
    }

    /**
     * Stops at the first edge that meets the given segment; an empty list gives false.
     */
    private boolean PointNeedBackResult(List<DetectIntersectModel> detectList, DetectIntersectModel detectIntersectModel) {
        boolean finalResult = false;
        for (int i = 0; i < detectList.size(); i++) {
            DetectIntersectModel model = detectList.get(i);
            boolean result = intersect(model.getPoint1(), model.getPoint2(), detectIntersectModel.getPoint1(), detectIntersectModel.getPoint2());
            if (result) {
                finalResult = true;
                break;
            }
        }
        return finalResult;
    }

    /**
     * 叉积
     */
    double mult(Point a, Point b, Point c) {
        // Cross product of (a − c) and (b − c); its sign tells which side of the line through c
        // and a the point b lies on, and it is zero when the three are collinear. Example: a =
        // (1,0), b = (0,1), c = (0,0) gives 1·1 − 0·0 = 1. The arithmetic is int before widening
        // to double.
        return (a.x - c.x) * (b.y - c.y) - (b.x - c.x) * (a.y - c.y);
    }

    /**
     * 判断线段p1p2 和 线段p3p4 是否相交
     */
    private boolean intersect(Point point1, Point point2, Point point3, Point point4) {
        // If the two segments' bounding boxes are apart on either axis, the segments cannot meet;
        // boxes that only touch at an edge pass on to the side tests.
        if (Math.max(point1.x, point2.x) < Math.min(point3.x, point4.x)) {//排斥实验
            return false;
        }
        if (Math.max(point1.y, point2.y) < Math.min(point3.y, point4.y)) {//排斥实验
            return false;
        }
        if (Math.max(point3.x, point4.x) < Math.min(point1.x, point2.x)) {//排斥实验
            return false;
        }
        if (Math.max(point3.y, point4.y) < Math.min(point1.y, point2.y)) {//排斥实验
            return false;
        }
        // The two mult calls use opposite orientations, so their product is negative only when p3
        // and p4 lie strictly on the same side of line p1p2; a zero, from an endpoint on that
        // line, is not rejected.
        if (mult(point3, point2, point1) * mult(point2, point4, point1) < 0) {//跨立实验
            return false;
        }
        if (mult(point1, point4, point3) * mult(point4, point2, point3) < 0) {//跨立实验
            return false;
        }
        // Reaching here covers proper crossings as well as touching or collinear overlap. Example:
        // (0,0)-(2,2) against (0,2)-(2,0) gives products (−4)·(−4) = 16 and 4·4 = 16, neither
        // negative, so the result is true.
        return true;
    }


    /**
     * Called from onTouchEvent: moveStart on each down, moving on each move, then on release
     * viewClick if under 500 ms after down, else moveDone; none fire when no listener is set.
     */
    public interface OnTouchMoveListener {
        void moveStart();

        void moving();

        void moveDone();

        void viewClick();
    }

    /**
     * Returns the live list, not a copy, and null until points are added; after a release its
     * points hold the final, possibly restored, positions.
     */
    public List<Point> getCirclePoints() {
        return circlePoints;
    }
}
