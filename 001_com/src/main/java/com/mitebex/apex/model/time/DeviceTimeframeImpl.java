package com.mitebex.apex.model.time;

import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.location.TimeZone;

import java.util.Calendar;
import java.util.Date;

/** The timeframe in which a device may be notified. */
public class DeviceTimeframeImpl extends TimeframeImpl implements DeviceTimeframe
{
    private static final long serialVersionUID = 1L;

    private Device device;

    public Device getDevice()
    {
        return device;
    }

    public void setDevice(Device device)
    {
        this.device = device;
    }

    /**
     * Creates a timeframe for the device that covers every moment: one daily, all-day pattern
     * starting today at midnight in the time zone.
     */
    public static DeviceTimeframe getDefaultTwentyFourSevenTimeframe(TimeZone tz, Device device)
    {
        DeviceTimeframeImpl timeframe = new DeviceTimeframeImpl();
        timeframe.setDevice(device);
        RepeatingPattern pattern = new RepeatingPattern();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date start = cal.getTime();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        pattern.setFrequency(ScheduleFrequency.DAILY);
        pattern.setInterval(1);
        pattern.setInitialStartDate(start);
        pattern.setInitialEndDate(cal.getTime());
        if (tz != null)
        {
            pattern.setTimeZone(tz);
        }
        timeframe.addIncludeRule(pattern);
        return timeframe;
    }
}
