/*
 * Converts between epoch milliseconds and date strings using caller-supplied or default
 * "yyyy-MM-dd HH:mm:ss" formats, and renders durations as day, hour, minute and second text.
 */
package com.zenmelia.wq.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static String getStringToData(Long l, SimpleDateFormat sdf) {
    	if(l==null||sdf==null){
    		return "";
    	}
        return sdf.format(new Date(l));
    }
    
    
    
    /**
     * Returns 0 for null input or an unparsable string, so a result of 0 cannot be told apart from
     * the epoch itself.
     */
    public static long getDataToLong(String s,SimpleDateFormat sdf) {
    	if(s==null||sdf==null){
    		return 0;
    	}
    	Date date=new Date();
    	try {
			date=sdf.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
        return date.getTime();
    }
    
    
    public static String changeFormat(String time,SimpleDateFormat old_sdf,SimpleDateFormat new_sdf){
    	if(time==null||old_sdf==null||new_sdf==null){
    		return "";
    	}
    	try {
			return new_sdf.format(old_sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return "";
    }
    
    /**
     * The String overloads parse the text as a decimal millisecond count; Long.parseLong throws
     * NumberFormatException for non-numeric text, and nothing here catches it.
     */
    public static String getStringToData(String l, SimpleDateFormat sdf) {
        return getStringToData(Long.parseLong(l), sdf);
    }

    public static String getStringToData(String l) {
        return getStringToData(Long.parseLong(l), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }

    public static String getStringToData(Long l) {
        return getStringToData(l, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 将毫秒数格式化为天、小时、分、秒。
     * @param longTime 毫秒数
     * @return 返回处理后的字符串
     */
    public static String formatTime(Long longTime) {
	    Integer ss = 1000;
	    Integer mi = ss * 60;
	    Integer hh = mi * 60;
	    Integer dd = hh * 24;
	    // Example: 90061000 ms gives day 1, hour 1, minute 1, second 1, so "1天1小时1分1秒"; zero units
	    // are omitted and anything under 1000 ms yields an empty string.
	    Long day = longTime / dd;
	    Long hour = (longTime - day * dd) / hh;
	    Long minute = (longTime - day * dd - hour * hh) / mi;
	    Long second = (longTime - day * dd - hour * hh - minute * mi) / ss;
	    StringBuffer sb = new StringBuffer();
	    if (day > 0) {
	        sb.append(day + "天");
	    }
	    if (hour > 0) {
	        sb.append(hour + "小时");
	    }
	    if (minute > 0) {
	        sb.append(minute + "分");
	    }
	    if (second > 0) {
	        sb.append(second + "秒");
	    }
	    return sb.toString();
	}
}
