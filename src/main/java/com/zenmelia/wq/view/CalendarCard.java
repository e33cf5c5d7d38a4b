/*
 * Draws a month as a six-by-seven grid of day numbers, with weekday labels along the top row and
 * up to three colored bars per day for finished, in-progress and unfinished counts, and passes a
 * tapped day's date to a listener. fillDate turns the month in the static mShowDate into Row and
 * Cell objects, tagging each cell with a state flag and with counts from the list given to
 * setStatusDates. onDraw then has each row draw its cells at sizes set in onSizeChanged. leftSlide
 * and rightSlide move the month and call update, which refills and redraws. Because mShowDate is
 * static, every instance and the static getters share one month.
 */
package com.zenmelia.wq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.WorkCount;

import java.text.DecimalFormat;
import java.util.List;

public class CalendarCard extends View {
    private static final int TOTAL_COL = 7; // 7列
    private static final int TOTAL_ROW = 6; // 6行

    private OnCellClickListener mCellClickListener; // 单元格点击回调事件
    private Paint mTextPaint; // 绘制日期文本画笔
    private Paint mTodayCirclePaint; // 标记今天画笔
    private Paint borderPaint; // 绘制边框
    private Paint eventBgPaint; // 绘制事件背景画笔
    private Paint eventTextPaint; // 绘制事件文本
    /**
     * Indexed as rows[row].cells[column]. fillDate replaces every Row and Cell on each call, and
     * both onDraw and measureClickCell read it.
     */
    private Row rows[] = new Row[TOTAL_ROW]; // 行数组,每个元素代表一行
    /**
     * Static, so one shown month serves every instance and the static getters. Each constructor
     * replaces it through initDate, and the slide methods change its fields in place.
     */
    private static CustomDate mShowDate; // 自定义的日期，包括year,month,day
    private int mViewWidth; // 视图的宽度
    private int mViewHeight; // 视图的高度
    private int mCellWidth; // 单元格宽度
    private int mCellHeight; // 单元格高度
    /**
     * Copy of the cell last tapped, kept with its own row and column so the next tap can put it
     * back into the grid. It is null before any tap and after each fillDate.
     */
    private Cell mClickCell;
    /**
     * Down position, kept until ACTION_UP both to measure how far the finger moved and to pick the
     * tapped cell.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Set by fillDate; it only decides whether a cell may be marked TODAY.
     */
    private boolean isCurrentMonth = false; // 判断是否是本月
    /**
     * One label per column, drawn only in row 0; columns 0 and 6 are the ones fillDate flags as
     * weekend.
     */
    private String[] weekText = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Movement below this many pixels on both axes counts as a tap.
     */
    private int touchSlop;

    /**
     * Held by reference from setStatusDates, not copied. fillDate empties it after reading, so the
     * counts last for one refill.
     */
    private List<WorkCount> workCounts;

    public CalendarCard(Context context) {
        super(context);
        init(context);
    }

    public CalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only this constructor sets the click listener; without one a tap calls nothing.
     */
    public CalendarCard(Context context, OnCellClickListener listener) {
        super(context);
        mCellClickListener = listener;
        init(context);
    }

    /**
     * Only colors, styles and stroke widths are set here; text sizes depend on the cell width and
     * are set in onSizeChanged.
     */
    private void init(Context context) {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTodayCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTodayCirclePaint.setStrokeWidth(5);
        mTodayCirclePaint.setStyle(Paint.Style.FILL);
        mTodayCirclePaint.setColor(getResources().getColor(R.color.colorPrimary));
        eventBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eventBgPaint.setStyle(Paint.Style.FILL);
        eventTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eventTextPaint.setColor(Color.WHITE);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.line_bg));
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Builds the grid at once, so rows is filled before the first draw.
        initDate();
    }

    private void initDate() {
        mShowDate = new CustomDate();
        fillDate();
    }

    /**
     * 填充日期数据
     */
    private void fillDate() {
        // monthDay is the cutoff day number: days of the shown month above it become UNREACH_DAY,
        // and when the shown month is the current one, the day equal to it becomes TODAY.
        int monthDay = CalendarUtil.getCurrentMonthDay();
        int lastMonthDays = CalendarUtil.getMonthDays(mShowDate.year, mShowDate.month - 1);
        int currentMonthDays = CalendarUtil.getMonthDays(mShowDate.year, mShowDate.month);
        // Number of leading cells before day 1, so day 1 lands at grid position firstDayWeekDay.
        int firstDayWeekDay = CalendarUtil.getWeekDayFromDate(mShowDate.year, mShowDate.month);

        if (CalendarUtil.isCurrentMonth(mShowDate)) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }

        // Counts days of the shown month as their cells are reached, so it runs from 1 to
        // currentMonthDays.
        int day = 0;
        // The rows are built anew, so a copy of a cell from the old rows must not be written back.
        mClickCell = null;
        for (int j = 0; j < TOTAL_ROW; j++) {
            rows[j] = new Row(j);
            for (int i = 0; i < TOTAL_COL; i++) {
                // Row-major index from 0 to 41. With firstDayWeekDay 3 and a 30-day month,
                // positions 3 to 32 hold days 1 to 30, positions 0 to 2 hold the previous month,
                // and positions 33 to 41 hold the next.
                int position = i + j * TOTAL_COL;//单元格位置
                // 这个月的
                if (position >= firstDayWeekDay && position < firstDayWeekDay + currentMonthDays) {
                    day++;
                    // One States object is shared by the replacement cells below. Each check
                    // assigns STATE rather than adding a flag, so the last match wins: TODAY over
                    // weekend, weekend over UNREACH_DAY, and UNREACH_DAY over CURRENT_MONTH_DAY.
                    States states = new States();
                    states.STATE = States.CURRENT_MONTH_DAY;
                    rows[j].cells[i] = new Cell(CustomDate.modifiDayForObject(mShowDate, day), states, i, j);

                    //单元格上的日期大于当前日期
                    if (day > monthDay) {
                        // Compares only the day number with monthDay, so this holds for whichever
                        // month is shown.
                        states.STATE = States.UNREACH_DAY;
                        rows[j].cells[i] = new Cell(CustomDate.modifiDayForObject(mShowDate, day), states, i, j);
                    }
                    if (i == 0 || i == 6) {
                        states.STATE = States.IS_WEEKEND;
                        CustomDate date = CustomDate.modifiDayForObject(mShowDate, day);
                        rows[j].cells[i] = new Cell(date, states, i, j);
                    }
                    //单元格上的日期为当前日期
                    if (isCurrentMonth && day == monthDay) {
                        states.STATE = States.TODAY;
                        CustomDate date = CustomDate.modifiDayForObject(mShowDate, day);
                        rows[j].cells[i] = new Cell(date, states, i, j);
                    }

                    // Counts start at zero, so a day without a matching entry draws no bars.
                    rows[j].cells[i].finishedNum = 0;
                    rows[j].cells[i].unfinishNum = 0;
                    rows[j].cells[i].processingNum = 0;
                    // 填充数据(填充任务数量)
                    if (workCounts != null && !workCounts.isEmpty()) {
                        CustomDate customDate = rows[j].cells[i].date;
                        // Key in year-MM-dd form, matched against getServiceItem; month 3 and day
                        // 7 give a key ending in -03-07.
                        String realDate = customDate.getYear() + "-" + getRealNum(customDate.getMonth())
                                + "-" + getRealNum(customDate.getDay());
                        for (int serviceItemIndex = 0; serviceItemIndex < workCounts.size(); serviceItemIndex++) {
                            // The first entry with an equal key supplies all three counts; later
                            // duplicates are ignored.
                            if (realDate.equals(workCounts.get(serviceItemIndex).getServiceItem())) {
                                rows[j].cells[i].finishedNum = workCounts.get(serviceItemIndex)
                                        .getDone();
                                rows[j].cells[i].unfinishNum = workCounts.get(serviceItemIndex)
                                        .getUndone();
                                rows[j].cells[i].processingNum = workCounts.get(serviceItemIndex)
                                        .getDoing();
                                break;
                            }
                        }
                    }
                } else if (position < firstDayWeekDay) {// 前一个月
                    States states = new States();
                    if (i == 0 || i == 6) {
                        // Combined flags need their own cases in drawSelf, which switches on the
                        // exact value.
                        states.STATE = States.IS_WEEKEND | States.PAST_MONTH_DAY;
                    } else {
                        states.STATE = States.PAST_MONTH_DAY;
                    }
                    // Counts back from the previous month's last day: with firstDayWeekDay 3 and a
                    // 31-day previous month, positions 0, 1 and 2 get days 29, 30 and 31.
                    rows[j].cells[i] = new Cell(new CustomDate(mShowDate.year, mShowDate.month - 1, lastMonthDays
                            - (firstDayWeekDay - position - 1)), states, i, j);
                } else if (position >= firstDayWeekDay + currentMonthDays) {// 后一个月
                    States states = new States();
                    if (i == 0 || i == 6) {
                        states.STATE = States.IS_WEEKEND | States.PAST_MONTH_DAY;
                    } else {
                        states.STATE = States.NEXT_MONTH_DAY;
                    }
                    // Counts forward from 1: with firstDayWeekDay 3 and a 30-day month, position
                    // 33 gets day 1 and position 41 gets day 9.
                    rows[j].cells[i] = new Cell(new CustomDate(mShowDate.year, mShowDate.month + 1, position
                            - firstDayWeekDay - currentMonthDays + 1), states, i, j);
                }
            }
        }
        // Empties the caller's list, so the next refill shows no counts unless setStatusDates is
        // given fresh data first.
        if (workCounts != null) {
            workCounts.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rows are drawn in order, and each cell draws its own border, text and bars.
        for (int i = 0; i < TOTAL_ROW; i++) {
            if (rows[i] != null) {
                rows[i].drawCells(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // Integer division drops any remainder: a 700 by 600 view gives 100 by 100 cells, and a
        // 705-pixel width leaves 5 pixels unused at the right.
        mCellWidth = mViewWidth / TOTAL_COL;
        mCellHeight = mViewHeight / TOTAL_ROW;

        // Text scales with cell width: a 100-pixel cell gives day text size 33 and count text size
        // 19 (100 / 4 - 6).
        mTextPaint.setTextSize(mCellWidth / 3);
        eventTextPaint.setTextSize(mCellWidth / 4 - 6);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 手指按下时的坐标
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float disX = event.getX() - mDownX;
                float disY = event.getY() - mDownY;
                // 判断是否为点击事件
                if (Math.abs(disX) < touchSlop && Math.abs(disY) < touchSlop) {
                    // The cell comes from the down position: x 250 with 100-pixel cells gives
                    // column 2.
                    int col = (int) (mDownX / mCellWidth);
                    int row = (int) (mDownY / mCellHeight);
                    measureClickCell(col, row);
                }
                break;
        }
        // Returns true for every event, so this view keeps receiving the stream after ACTION_DOWN
        // and sees the matching ACTION_UP.
        return true;
    }

    /**
     * 计算点击的单元格
     *
     * @param col
     * @param row
     */
    private void measureClickCell(int col, int row) {
        // Only the upper bounds are checked. A tap in the strip left over by integer division
        // gives column 7 or row 6, lands here and is dropped.
        if (col >= TOTAL_COL || row >= TOTAL_ROW)
            return;
        if (mClickCell != null) {
            // Puts the saved copy back at its own row and column before saving the new one.
            rows[mClickCell.row].cells[mClickCell.column] = mClickCell;
        }
        if (rows[row] != null) {
            // The copy shares the original's date and state objects and copies the three counts,
            // so it draws the same as the cell it replaces.
            mClickCell = new Cell(rows[row].cells[col].date, rows[row].cells[col].state,
                    rows[row].cells[col].column, rows[row].cells[col].row);
            mClickCell.unfinishNum = rows[row].cells[col].unfinishNum;
            mClickCell.processingNum = rows[row].cells[col].processingNum;
            mClickCell.finishedNum = rows[row].cells[col].finishedNum;
            CustomDate date = rows[row].cells[col].date;
            if (mCellClickListener != null) {
                // The listener gets the cell's date, which for leading or trailing cells belongs
                // to the previous or next month.
                mCellClickListener.clickDate(date);
            }
        }

        return;
    }

    /**
     * 点击每个单元格 回调的接口
     */
    public interface OnCellClickListener {
        void clickDate(CustomDate date);//点击day回调
    }

    /**
     * 单元格
     */
    class Cell {
        public CustomDate date; // 这个单元格的日期
        public States state; // 单元格的状态
        public int column; // 单元格属于第几列
        public int row; // 单元格属于第几行
        public int finishedNum; // 该日期所对应的完成事件个数
        public int processingNum; // 该日期所对应的进行中事件个数
        public int unfinishNum; // 该日期所对应的未完成事件个数

        public Cell(CustomDate date, States state, int column, int row) {
            super();
            this.date = date;
            this.state = state;
            this.column = column;
            this.row = row;
        }

        public void drawSelf(Canvas canvas) {
            // Sets the text color from the state, then draws the border, the day number, any count
            // bars and, in row 0, the weekday label. All positions are derived from mCellWidth and
            // mCellHeight.
            String day = date.day + "";
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            float fontHeight = metrics.descent - metrics.ascent;

            // Switches on the exact STATE value, so flag combinations need their own cases. The
            // chosen color also applies to the weekday label drawn below.
            switch (state.STATE) {
                case States.CURRENT_MONTH_DAY: // 当前月日期
                    mTextPaint.setColor(getResources().getColor(
                            R.color.un_reach)); // 文本颜色
                    break;
                case States.PAST_MONTH_DAY: // 过去一个月
                case States.NEXT_MONTH_DAY: // 下一个月
                    mTextPaint.setColor(getResources().getColor(
                            R.color.previous_next));
                    break;
                case States.UNREACH_DAY:
                    mTextPaint.setColor(getResources().getColor(
                            R.color.un_reach));
                    break;
                case States.IS_WEEKEND:
                    mTextPaint.setColor(getResources().getColor(
                            R.color.calendar_unfinished));
                    break;
                case States.TODAY: { // 今天
                    mTextPaint.setColor(getResources().getColor(
                            R.color.un_reach));
                    break;
                }
                case States.IS_WEEKEND | States.PAST_MONTH_DAY:
                case States.IS_WEEKEND | States.NEXT_MONTH_DAY:
                case States.IS_WEEKEND | States.UNREACH_DAY:
                    mTextPaint.setColor(getResources().getColor(
                            R.color.unreached_week));
                    break;
            }
            // 绘制边框
            RectF rect = new RectF(column * mCellWidth, row * mCellHeight,
                    (column + 1) * mCellWidth, (row + 1) * mCellHeight);
            canvas.drawRect(rect, borderPaint);
            // The baseline sits a tenth of a cell down plus half the font height: a 100-pixel cell
            // in row 2 with font height 40 puts it at y 230, and x is a tenth of the column width
            // in.
            canvas.drawText(day, (float) ((column + 0.1) * mCellWidth), (float) ((row + 0.1)
                    * mCellHeight + fontHeight / 2), mTextPaint);
            // Each band spans 15% of the cell height and is pushed down by the font height. For
            // row 0, cell height 100 and font height 40, this finished band runs from y 45 to 60,
            // with its count baseline at 51.
            if (finishedNum > 0) {
                // 完成的事件条目
                eventBgPaint.setColor(getResources().getColor(R.color.calendar_finished));
                RectF eventRect = new RectF(column * mCellWidth, (row + 0.05f) * mCellHeight + fontHeight, (column + 1) * mCellWidth, (row + 0.2f) * mCellHeight + fontHeight);
                canvas.drawRect(eventRect, eventBgPaint);
                canvas.drawText(finishedNum + "", (float) ((column + 0.1) * mCellWidth), (float) ((row + 0.31)
                        * mCellHeight + fontHeight / 2), eventTextPaint);
            }
            // Sits 20% of a cell below the finished band, at the same place whether or not that
            // band is drawn.
            if (processingNum > 0) {
                // 处理中的事件条目
                eventBgPaint.setColor(getResources().getColor(R.color.calendar_processing));
                RectF eventRect = new RectF(column * mCellWidth, (row + 0.25f) * mCellHeight + fontHeight, (column + 1) * mCellWidth, (row + 0.4f) * mCellHeight + fontHeight);
                canvas.drawRect(eventRect, eventBgPaint);
                canvas.drawText(processingNum + "", (float) ((column + 0.1) * mCellWidth), (float) ((row + 0.51)
                        * mCellHeight + fontHeight / 2), eventTextPaint);
            }
            // Lowest band, again 20% further down; its count baseline uses 0.71 so the number sits
            // inside the band like the others.
            if (unfinishNum > 0) {
                // 未完成的事件条目
                eventBgPaint.setColor(getResources().getColor(
                        R.color.calendar_unfinished));
                RectF eventRect = new RectF(column * mCellWidth, (row + 0.45f) * mCellHeight + fontHeight, (column + 1) * mCellWidth, (row + 0.6f) * mCellHeight + fontHeight);
                canvas.drawRect(eventRect, eventBgPaint);
                canvas.drawText(unfinishNum + "", (float) ((column + 0.1) * mCellWidth), (float) ((row + 0.71)
                        * mCellHeight + fontHeight / 2), eventTextPaint);
            }
            // Every case computes the same position. The label is right-aligned a tenth of a cell
            // from the column's right edge (x 90 minus the text width for column 0 with 100-pixel
            // cells) and sits on the day number's baseline.
            if (row == 0) {
                switch (column) {
                    case 0:
                        canvas.drawText(weekText[column], (float) ((column + 1 - 0.1) * mCellWidth) - mTextPaint.measureText(weekText[column]), (float) ((row + 0.1)
                                * mCellHeight + fontHeight / 2), mTextPaint);
                        break;
                    case 1:
                        canvas.drawText(weekText[column], (float) ((column + 1 - 0.1) * mCellWidth) - mTextPaint.measureText(weekText[column]), (float) ((row + 0.1)
                                * mCellHeight + fontHeight / 2), mTextPaint);
                        break;
                    case 2:
                        canvas.drawText(weekText[column], (float) ((column + 1 - 0.1) * mCellWidth) - mTextPaint.measureText(weekText[column]), (float) ((row + 0.1)
                                * mCellHeight + fontHeight / 2), mTextPaint);
                        break;
                    case 3:
                        canvas.drawText(weekText[column], (float) ((column + 1 - 0.1) * mCellWidth) - mTextPaint.measureText(weekText[column]), (float) ((row + 0.1)
                                * mCellHeight + fontHeight / 2), mTextPaint);
                        break;
                    case 4:
                        canvas.drawText(weekText[column], (float) ((column + 1 - 0.1) * mCellWidth) - mTextPaint.measureText(weekText[column]), (float) ((row + 0.1)
                                * mCellHeight + fontHeight / 2), mTextPaint);
                        break;
                    case 5:
                        canvas.drawText(weekText[column], (float) ((column + 1 - 0.1) * mCellWidth) - mTextPaint.measureText(weekText[column]), (float) ((row + 0.1)
                                * mCellHeight + fontHeight / 2), mTextPaint);
                        break;
                    case 6:
                        canvas.drawText(weekText[column], (float) ((column + 1 - 0.1) * mCellWidth) - mTextPaint.measureText(weekText[column]), (float) ((row + 0.1)
                                * mCellHeight + fontHeight / 2), mTextPaint);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 行元素
     */
    class Row {
        public int index;
        public Cell[] cells = new Cell[TOTAL_COL];

        Row(int i) {
            this.index = i;
        }

        /**
         * Skips null slots; fillDate fills every slot of each row.
         */
        public void drawCells(Canvas canvas) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    cells[i].drawSelf(canvas);
                }
            }
        }
    }

    /**
     * Bit flags: TODAY 1, CURRENT_MONTH_DAY 2, PAST_MONTH_DAY 4, NEXT_MONTH_DAY 8, UNREACH_DAY 16
     * and IS_WEEKEND 32, so IS_WEEKEND | PAST_MONTH_DAY is 36.
     */
    class States {
        private int STATE = 0;
        private static final int CURRENT_MONTH_DAY = 0x1 << 1; // 当前月日期
        private static final int PAST_MONTH_DAY = 0x1 << 2; // 过去一个月
        private static final int NEXT_MONTH_DAY = 0x1 << 3; // 下一个月
        private static final int IS_WEEKEND = 0x1 << 5; // 是否是周末
        private static final int UNREACH_DAY = 0x1 << 4; // 大于当前日期
        private static final int TODAY = 0x1; // 今天
    }

    /**
     * 跳到上一月.
     */
    public void leftSlide() {
        // Wraps January back to December of the previous year before refilling.
        if (mShowDate.month == 1) {
            mShowDate.month = 12;
            mShowDate.year -= 1;
        } else {
            mShowDate.month -= 1;
        }
        update();
    }

    /**
     * 点击右侧月份跳到下一月.
     */
    public void rightSlide() {
        // Wraps December to January of the next year.
        if (mShowDate.month == 12) {
            mShowDate.month = 1;
            mShowDate.year += 1;
        } else {
            mShowDate.month += 1;
        }
        update();
    }

    /**
     * Refills the grid from mShowDate and the pending counts, then invalidates so onDraw runs with
     * the new rows.
     */
    public void update() {
        fillDate();
        invalidate(); // 更新日历界面
    }

    /**
     * The counts take effect only at the next fillDate, so call update after this. The list is
     * kept by reference and later cleared.
     */
    public void setStatusDates(List<WorkCount> workCounts) {
        this.workCounts = workCounts;
    }

    /**
     * 获得当前显示的年月.
     *
     * @return 返回"年-月"格式的字符串.
     */
    public static String getShowDate() {
        // Pads single-digit months: month 3 gives the year then -03, and month 11 gives -11.
        StringBuffer sb = new StringBuffer();
        sb.append(mShowDate.year);
        if (mShowDate.month < 10) {
            sb.append("-0" + mShowDate.month);
        } else {
            sb.append("-" + mShowDate.month);
        }
        return sb.toString();
    }

    /**
     * mShowDate is assigned only by a constructor, so these static getters need a CalendarCard to
     * exist first.
     */
    public static int getShowDateYear() {
        return mShowDate.year;
    }

    public static int getShowDateMonth() {
        return mShowDate.month;
    }

    /**
     * 将数字格式化为两位, 不足补零.
     */
    private String getRealNum(int realNum) {
        // Pads to at least two digits: 7 gives 07, and 12 stays 12.
        return new DecimalFormat("00").format(realNum);
    }
}
