/*
 * Shows a month calendar as a 6-row by 7-day grid in a dialog, lets the user page between months,
 * and on a day tap writes that date into a caller's TextView. The constructor only stores its
 * inputs. onCreate sizes the cells from the screen width, inflates the layout, builds the header
 * and the 42 DateWidgetDayCell views, aligns monthCalendar to the first grid cell and fills the
 * cells through updateCells. The day-cell and month-button listeners in this package use the
 * package-private fields and call moveToWeekStart, getGridEnd, daysBetween and updateCells to
 * repaint. monthCalendar is static, so every instance and those listeners share one grid-start
 * calendar.
 */
package com.bramedor.yy.novel.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.DateWidgetDayCell;
import com.bramedor.yy.ui.main.DateWidgetDayHeader;
import com.bramedor.yy.ui.main.DayCellCallback;
import com.bramedor.yy.ui.main.WeekdayUtils;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class CalendarDialog extends Dialog {
	
	/**
	 * Computed once when the class loads; callers scale it again by densityDpi/240 before use.
	 */
	private static final int HORIZONTAL_PADDING = DisplayHelper.dpToPx(26.0F) ;
	
	/**
	 * Static, so all dialog instances share it. After moveToWeekStart it holds the date of cell 0
	 * (top-left), which may fall in the previous month.
	 */
	public static Calendar monthCalendar = Calendar.getInstance();
    /**
     * Colour values loaded from resources at the end of each onCreate; they are static, so a later
     * dialog overwrites them for all.
     */
    public static int weekBgColor = 0,dayBgColor = 0,holidayBgColor = 0,unPresentMonthFontColor = 0,presentMonthFontColor = 0,todayBgColor = 0,todayColor = 0,specialReminderColor = 0,commonReminderColor = 0,weekFontColor = 0;
    private LinearLayout calendarLayout = null;
    /**
     * Holds the 42 day cells in row-major grid order; updateCells relies on index 0 being the
     * top-left cell and on each next index being the next day.
     */
    private ArrayList dayCells = new ArrayList();
    /**
     * Compared against each cell's date in updateCells to set isSelectedDay; onCreate later
     * replaces it with the copy from getSelectedDayStart.
     */
    Calendar selectedCalendar = Calendar.getInstance();
    private Calendar cellCalendar = Calendar.getInstance();
    /**
     * A time of 0 millis is treated as unset by prepareCalendar and updateCells.
     */
    Calendar originalCalendar = Calendar.getInstance();
    /**
     * Zero-based month (0 = January) and the year of the month being shown, set by moveToWeekStart
     * and changed by the month buttons.
     */
    int displayMonth = 0, displayYear = 0;
    private int firstDayOfWeek = Calendar.SUNDAY;
    private int gridWidth = 0;
    private int cellWidth = 0;
    TextView titleView = null;
    ImageButton previousButton = null, nextButton = null;
    LinearLayout rootLayout = null;
    /**
     * dateLabels, dateIndexMap and dateFlags drive highlighting in updateCells: for a flagged cell
     * index, dateIndexMap gives a position in dateLabels, and the cell is highlighted when that
     * label contains keyword.
     */
    ArrayList dateLabels = null;
    Hashtable dateIndexMap = new Hashtable();
    Boolean[] dateFlags = null;
    Calendar startDate = null, endDate = null;
    /**
     * Stays -1 until one of the lookup threads finds a matching key in dateIndexMap.
     */
    int currentDayIndex = -1;
    /**
     * An empty keyword matches every label, since String.contains("") is true.
     */
    String keyword = "";
    Context context;
    Date selectedDate;
    TextView targetView;
    private FlightAirportFragment callback;
    private MainActivity activity;
    private String dateText;
    public DisplayHelper displayUtil;
    private TextView currentDateView;
    private DayCellCallback cellClickListener = new DayCellClickListener(this);
    
    private int millisToDays(long millis)
    {
        // Rounds to the nearest whole number instead of truncating, so a quotient such as 2.96
        // counts as 3 rather than 2.
        return (int)Math.round(millis / (double)0x5265c00L);
    }

    /**
     * Whole days from start to end, negative when end is earlier. Both are cloned
     * first so the callers' calendars keep their time of day.
     */
    final int daysBetween(Calendar end, Calendar start)
    {
        end = (Calendar)end.clone();
        start = (Calendar)start.clone();
        // Zeroing the time on both makes the gap a whole number of days: start 23:00 on day 1 and
        // end 01:00 on day 3 give 2, not the 1 that the 26-hour raw gap would round to.
        clearTime(end);
        clearTime(start);
        return millisToDays(end.getTimeInMillis() - start.getTimeInMillis());
    }
	
	 /**
	  * Builds an empty LinearLayout that fills the parent's width; only horizontal rows get side
	  * margins, vertical rows get none.
	  */
	 private LinearLayout createRow(int orientation)
	    {
	        LinearLayout row = new LinearLayout(activity);
	        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        // HORIZONTAL_PADDING/2 is integer division done before scaling: 39/2 gives 19, which
	        // at densityDpi 480 becomes 38 pixels per side.
	        if(orientation == LinearLayout.HORIZONTAL)
	            layoutParams.setMargins((int)(HORIZONTAL_PADDING/2*(displayUtil.getDensityDpi()/240.0F)), 0, (int)(HORIZONTAL_PADDING/2*(displayUtil.getDensityDpi()/240.0F)), 0);
	        row.setLayoutParams(layoutParams);
	        row.setOrientation(orientation);
	        return row;
	    }

	    /**
	     * Mutates the calendar passed in, keeping its date and dropping the time of day.
	     */
	    private void clearTime(Calendar calendar)
	    {
	        calendar.set(Calendar.HOUR_OF_DAY, 0);
	        calendar.set(Calendar.MINUTE, 0);
	        calendar.set(Calendar.SECOND, 0);
	        calendar.set(Calendar.MILLISECOND, 0);
	    }
	    /**
	     * Builds the weekday header row. It holds seven DateWidgetDayHeader views of width
	     * cellWidth and height 35 scaled by densityDpi/240. Each header gets its weekday from
	     * WeekdayUtils.shiftDay with firstDayOfWeek, the same week start that moveToWeekStart
	     * uses.
	     */
	    private View createWeekHeader()
	    {
	        LinearLayout headerRow = createRow(LinearLayout.HORIZONTAL);
	        for(int i = 0; i < 7; i++)
	        {
	            DateWidgetDayHeader dayHeader = new DateWidgetDayHeader(activity, cellWidth, (int)(35.0F*(displayUtil.getDensityDpi()/240.0F)));
	            int weekday = WeekdayUtils.shiftDay(i, firstDayOfWeek);
	            dayHeader.setData(weekday);
	            headerRow.addView(dayHeader);
	        }

	        return headerRow;
	    }

	    /**
	     * Assembles the header, a 1-pixel divider and six week rows into calendarLayout; cellWidth
	     * must already be set by onCreate.
	     */
	    private View createCalendarView()
	    {
	    	calendarLayout = createRow(LinearLayout.VERTICAL);
	        LinearLayout headerLayout = createRow(LinearLayout.VERTICAL);
	        headerLayout.addView(createWeekHeader());
	        View divider = new View(activity);
	        divider.setBackgroundColor(context.getResources().getColor(R.color.flight_date_setting_blue));
	        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
	        // These margins are raw pixels, not scaled by density.
	        layoutParams.setMargins(12, 4, 12, 4);
	        divider.setLayoutParams(layoutParams);
	        headerLayout.addView(divider);
	        calendarLayout.addView(headerLayout);
	        LinearLayout weeksLayout = createRow(LinearLayout.VERTICAL);
	        // Cleared first because createWeekRow only appends; without this a second build would
	        // leave more than 42 cells and updateCells would walk stale ones.
	        dayCells.clear();
	        for(int i = 0; i < 6; i++)
	            weeksLayout.addView(createWeekRow());

	        calendarLayout.addView(weeksLayout);
	        return calendarLayout;
	    }

	    private View createWeekRow()
	    {
	        LinearLayout weekRow = createRow(LinearLayout.HORIZONTAL);
	        for(int i = 0; i < 7; i++)
	        {
	            // Cell height is cellWidth less 3 scaled by densityDpi/240, for example 140 - 3 =
	            // 137 at densityDpi 240. Every cell shares the one cellClickListener.
	            DateWidgetDayCell dayCell = new DateWidgetDayCell(activity, cellWidth, (int)(cellWidth - 3.0F*(displayUtil.getDensityDpi()/240.0F)));
	            dayCell.setItemClick(cellClickListener);
	            dayCells.add(dayCell);
	            weekRow.addView(dayCell);
	        }

	        return weekRow;
	    }

	    /**
	     * Sets selectedCalendar to selectedDate and sets monthCalendar to originalCalendar, or to
	     * selectedDate when originalCalendar is at 0 millis. It then moves monthCalendar back to
	     * the grid start. onCreate sets originalCalendar first, so both branches use selectedDate
	     * there.
	     */
	    private Calendar prepareCalendar()
	    {
	    	selectedCalendar.setTimeInMillis(selectedDate.getTime());
	    	selectedCalendar.setFirstDayOfWeek(firstDayOfWeek);
	    	if(originalCalendar.getTimeInMillis() == 0L){
	    		monthCalendar.setTimeInMillis(selectedDate.getTime());
		        monthCalendar.setFirstDayOfWeek(firstDayOfWeek);
	    	}else{
	    		monthCalendar.setTimeInMillis(originalCalendar.getTimeInMillis());
		        monthCalendar.setFirstDayOfWeek(firstDayOfWeek);
	    	}
	        moveToWeekStart();
	        return monthCalendar;
	    }

	    // Moves monthCalendar back from the 1st of the month to the first cell of the grid
	    final void moveToWeekStart()
	    {
	        // Month and year are read before the calendar is moved back, because the grid start
	        // often falls in the previous month.
	        displayMonth = monthCalendar.get(Calendar.MONTH);
	        displayYear = monthCalendar.get(Calendar.YEAR);
	        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
	        monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
	        monthCalendar.set(Calendar.MINUTE, 0);
	        monthCalendar.set(Calendar.SECOND, 0);
	        // titleView must already be looked up, or this call throws.
	        updateTitle();
	        // leadingDays is the number of days the 1st falls after the week start. With a Sunday start and
	        // the 1st on a Wednesday (DAY_OF_WEEK 4), leadingDays is 3. With a Monday start and the 1st on a
	        // Sunday, 1 - 2 gives -1, which wraps to 6. Any other firstDayOfWeek leaves leadingDays at 0.
	        int weekStart = firstDayOfWeek;
	        int leadingDays = 0;
	        if(weekStart == Calendar.MONDAY){
	        	leadingDays = monthCalendar.get(Calendar.DAY_OF_WEEK) - 2;
	        	if(leadingDays < 0)
		            leadingDays = 6;
	        }
	        if(weekStart == Calendar.SUNDAY){
	        	leadingDays = monthCalendar.get(Calendar.DAY_OF_WEEK) - 1;
	        	if(leadingDays < 0)
		            leadingDays = 6;
	        }
	        // Adding to DAY_OF_WEEK shifts by whole days and rolls month and year, so the start
	        // can land in the previous month.
	        monthCalendar.add(Calendar.DAY_OF_WEEK, -leadingDays);
	    }

	    /**
	     * Repaints every cell for the 42 days from monthCalendar. It returns the cell showing
	     * originalCalendar's date, or null when that date is outside the grid or originalCalendar
	     * is at 0 millis. Example: a grid starting on the 26th of a 28-day previous month puts the
	     * 1st at index 3.
	     */
	    final DateWidgetDayCell updateCells()
	    {
	        boolean hasOriginal = false;
	        long millis = originalCalendar.getTimeInMillis();
	        if(millis != 0L)
	            hasOriginal = true;
	        DateWidgetDayCell originalCell = null;
	        boolean highlighted = false;
	        int originalYear = originalCalendar.get(Calendar.YEAR);
	        int originalMonth = originalCalendar.get(Calendar.MONTH);
	        int originalDay = originalCalendar.get(Calendar.DAY_OF_MONTH);
	        millis = monthCalendar.getTimeInMillis();
	        cellCalendar.setTimeInMillis(millis);
	        for(int index = 0; index < dayCells.size(); index++)
	        {
	            int year = cellCalendar.get(Calendar.YEAR);
	            int month = cellCalendar.get(Calendar.MONTH);
	            int day = cellCalendar.get(Calendar.DAY_OF_MONTH);
	            int dayOfWeek = cellCalendar.get(Calendar.DAY_OF_WEEK);
	            DateWidgetDayCell cell = (DateWidgetDayCell)dayCells.get(index);
	            boolean isSelectedDay;
	            boolean isWeekend;
	            boolean isHoliday;
	            boolean isOriginalDay;
	            // isSelectedDay marks the cell whose date equals selectedCalendar's date.
	            if(selectedCalendar.get(Calendar.YEAR) == year && selectedCalendar.get(Calendar.MONTH) == month && selectedCalendar.get(Calendar.DAY_OF_MONTH) == day)
	                isSelectedDay = true;
	            else
	                isSelectedDay = false;
	            // Saturday and Sunday count as weekend; isHoliday also counts 1 January.
	            if(dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY)
	                isWeekend = true;
	            else
	                isWeekend = false;
	            if(month == Calendar.JANUARY && day == 1)
	                isHoliday = true;
	            else
	                isHoliday = isWeekend;
	            if(hasOriginal && originalDay == day && originalMonth == month && originalYear == year)
	                isOriginalDay = true;
	            else
	                isOriginalDay = false;
	            highlighted = false;
	            // setSelected takes isOriginalDay while setData below takes isSelectedDay, so the
	            // two markings come from different calendars.
	            cell.setSelected(isOriginalDay);
	            // Once set, dateFlags must have at least as many entries as dayCells, since it is
	            // indexed by cell index.
	            if(dateFlags != null && dateFlags[index] && dateIndexMap != null && dateIndexMap.containsKey(index))
	                highlighted = ((String)dateLabels.get(((Integer)dateIndexMap.get(index)).intValue())).contains(keyword);
	            if(isOriginalDay)
	                originalCell = cell;
	            cell.setData(year, month, day, isSelectedDay, isHoliday, displayMonth, highlighted);
	            // Advancing after setData keeps cell index n on grid start plus n days.
	            cellCalendar.add(Calendar.DAY_OF_MONTH, 1);
	            cell.invalidate();
	        }

	        return originalCell;
	    }

	    private void updateTitle()
	    {
	        // Pads the one-based month to two digits: MONTH 2 gives "03", MONTH 10 gives "11".
	        String date=monthCalendar.get(Calendar.MONTH)+1<10?"0"+String.valueOf(monthCalendar.get(Calendar.MONTH)+1):String.valueOf(monthCalendar.get(Calendar.MONTH)+1);
	        String currentMonth=monthCalendar.get(Calendar.YEAR)+" 年 "+date+" 月";
	        titleView.setText(currentMonth);
	    }
    
    /**
     * Returns a new calendar at selectedDate with hour, minute and second zeroed and a Monday week
     * start; onCreate stores it in selectedCalendar for DayIndexThread.
     */
    public Calendar getSelectedDayStart()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar;
    }

    // Last day shown in the 6x7 grid
    public Calendar getGridEnd(Calendar start)
    {
    	Calendar end = Calendar.getInstance();
        end = (Calendar)start.clone();
        // Cell 0 plus 41 days reaches cell 41, the last of the 42.
        end.add(Calendar.DAY_OF_MONTH, 41);
        return end;
    }
    
    /**
     * Returns the grid start for the current month rather than selectedDate's month. It uses a
     * Monday week start regardless of firstDayOfWeek, with the same step-back as the Monday case
     * in moveToWeekStart.
     */
    public Calendar getGridStart()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int leadingDays = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        if(leadingDays < 0)
            leadingDays = 6;
        calendar.add(Calendar.DAY_OF_WEEK, -leadingDays);
        return calendar;
    }
	
	/**
	 * context must be a MainActivity, since it is cast to one; no views are touched until
	 * onCreate.
	 */
	public CalendarDialog(Context context,TextView targetView,String dateText,FlightAirportFragment callback,Date selectedDate) {
		super(context,R.style.myDialogTheme);
		this.context=context;
		activity = (MainActivity) this.context;
		this.targetView=targetView;
		this.dateText=dateText;
		this.callback=callback;
		this.selectedDate=selectedDate;
		displayUtil = DisplayHelper.getInstance(this.context);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // Grid width is 95% of the screen width less HORIZONTAL_PADDING scaled by densityDpi/240.
        gridWidth = (int)((double)(activity.getWindowManager().getDefaultDisplay().getWidth()) * 0.95D - HORIZONTAL_PADDING*(displayUtil.getDensityDpi()/240.0F));
        double doubleValue=gridWidth * 1.0 / 7.0;
        // When the seventh part has a fraction above 0.5, it is raised by densityDpi/240 before
        // truncating: a gridWidth of 1000 gives 142.857, which becomes 143 at densityDpi 240
        // instead of 142.
        if(doubleValue-((int)doubleValue)>0.5){
        	doubleValue+=1.0F*(displayUtil.getDensityDpi()/240.0F);
        }
        cellWidth = (int)doubleValue;
		rootLayout = (LinearLayout)this.getLayoutInflater().inflate(R.layout.vr_flight_calendar_select_layout, null);
        setContentView(rootLayout);
       
        currentDateView=(TextView) findViewById(R.id.flight_current_date_textview);
        currentDateView.setText(dateText);
        titleView = (TextView)findViewById(R.id.Top_Date);
        previousButton = (ImageButton)findViewById(R.id.btn_pre_month);
        nextButton = (ImageButton)findViewById(R.id.btn_next_month);
        previousButton.setOnClickListener(new PreviousMonthClickListener(this));
        nextButton.setOnClickListener(new NextMonthClickListener(this));
        
        // Setting originalCalendar before prepareCalendar makes it non-zero, so monthCalendar
        // starts in selectedDate's month and updateCells can mark that day.
        originalCalendar.setTime(selectedDate);
        monthCalendar = prepareCalendar();
        // The cells must exist before updateCells, which fills whatever dayCells holds.
        rootLayout.addView(createCalendarView());
        DateWidgetDayCell originalCell = updateCells();
        if(originalCell != null)
            originalCell.requestFocus();
        // startDate, selectedCalendar and endDate are all set before DayIndexThread starts,
        // because its run reads selectedCalendar and startDate.
        startDate = getGridStart();
        selectedCalendar = getSelectedDayStart();
        endDate = getGridEnd(startDate);
        (new DayIndexThread(this)).start();
        
        weekBgColor=activity.getResources().getColor(R.color.Calendar_WeekBgColor);
        dayBgColor=activity.getResources().getColor(R.color.Calendar_DayBgColor);
        holidayBgColor=activity.getResources().getColor(R.color.isHoliday_BgColor);
        unPresentMonthFontColor=activity.getResources().getColor(R.color.unPresentMonth_FontColor);
        presentMonthFontColor=activity.getResources().getColor(R.color.isPresentMonth_FontColor);
        todayBgColor=activity.getResources().getColor(R.color.isToday_BgColor);
        todayColor=activity.getResources().getColor(R.color.today_color);
        specialReminderColor=activity.getResources().getColor(R.color.specialReminder);
        commonReminderColor=activity.getResources().getColor(R.color.commonReminder);
        weekFontColor=activity.getResources().getColor(R.color.Calendar_WeekFontColor);
	}
	@Override
	protected void onStop() {
		// callback must be non-null here; setDateDialog receives null whenever the dialog stops.
		Logger.debug("TAG", "onStop");
		callback.setDateDialog(null);
	}
}
