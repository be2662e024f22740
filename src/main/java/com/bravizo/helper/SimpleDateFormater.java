/*
 * Static helpers that parse and format date strings, mostly in the form "yyyy-MM-dd HH:mm:ss".
 * They compute millisecond gaps to upcoming times, produce relative "ago" labels and HH:MM:SS
 * durations, and check whether now lies within a topic window. Some parse in UTC and others in the
 * device zone. Parse failures are caught and turned into 0, an empty string or the epoch instead
 * of being thrown.
 */
package com.bravizo.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class SimpleDateFormater {
	public static final long ONE_DAY_MILLI_SECONDS = 1000 * 60 * 60 * 24;

	/**
	 * Keeps the first 16 characters ("yyyy-MM-dd HH:mm"), adds ":00" and parses in UTC. now is cut
	 * to whole seconds by formatting and parsing the clock again.
	 */
	public static long  calculateMilliDiff(String nextTrivaDate) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date now = null;
		Date date = null;
		long diff=0;
		try {
			// Input shorter than 16 characters throws here and is caught, so diff stays 0 and 0 is
			// returned.
			date = df.parse(nextTrivaDate.subSequence(0, 16) + ":00");
			now = df.parse(df.format(new Date()));
			diff = date.getTime() - now.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A target more than a minute in the past rolls to the next day. A target of 10:00 at
		// 10:05 UTC gives -300000 + 86400000 = 86100000 ms, while at 10:00:30 it gives -30000
		// unchanged.
		if(diff<-(1000 * 60))
			diff=diff+ONE_DAY_MILLI_SECONDS;
		return diff;
	}
	
	public static long nextTriviaMilliDiff(String time){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date timeDate = null;
		try {
			timeDate = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		long timediff = 0;
		if(timeDate!=null){
		// Returns the time left until one day after the parsed UTC moment. Yesterday 12:00 with
		// now at 11:00 today gives 3600000. A parse failure gives 0.
		timediff = (timeDate.getTime()+ONE_DAY_MILLI_SECONDS)-System.currentTimeMillis();
		}
		return timediff;
	}
	
	/**
	 * Parses in the device zone and returns Date.toString output, not a pattern-formatted string;
	 * returns empty on failure.
	 */
	public static String dateFormater(String input){
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		String newDate="";
		try {  
			Date date = dateformat.parse(input);  
			newDate = date.toString();
		} catch (ParseException e) {  
		    e.printStackTrace();  
		}  
		return newDate;
	}
	
	
	/**
	 * Joda's withDayOfWeek stays within the ISO Monday-to-Sunday week, so on a Sunday this gives
	 * the previous Monday, and getWeekLastDate gives that same Sunday.
	 */
	public static String getWeekFirstDate(){
		return new LocalDate().withDayOfWeek(DateTimeConstants.MONDAY).toString();
	}
	
	public static String getWeekLastDate(){
		return new LocalDate().withDayOfWeek(DateTimeConstants.SUNDAY).toString();
	}
	
	public static String getCurrentDate(){
		return new LocalDate().toString();
	}
	
	/**
	 * Parses in the device zone. For example, 50 hours elapsed gives days 2 and hours 50 % 24 = 2,
	 * so "2d 2h".
	 */
	public static String getTimeDiff(String input){//yyyy-MM-dd HH:mm:ss
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		String timeDiff = "";
		try {
			date = simpleDateFormat.parse(input);
			long different = System.currentTimeMillis() - date.getTime();
			long hours = (different / (1000*60*60)) %24;
			long days = different / (1000 * 60 * 60 * 24);
			timeDiff = days+"d "+hours+"h";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeDiff;
	}

	public static String getDateString(String input){//yyyy-MM-dd HH:mm:ss
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat format = new SimpleDateFormat("dd MMM, yy");
		Date date;
		String output = "";
		try {
			date = df.parse(input);
			output = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  output;
	}

	/**
	 * Converts a UTC time to device-local 12-hour form; 18:30 UTC in a UTC+2 zone gives "08:30
	 * PM".
	 */
	public static String getSubmissionTime(String time){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));

		SimpleDateFormat format = new SimpleDateFormat("hh:mm aa");
		format.setTimeZone(TimeZone.getDefault());


		Date date;
		String output = "";
		try {
			date = df.parse(time);
			output = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return output;
	}

	public static String getSubmissionDate(String date){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));

		SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
		format.setTimeZone(TimeZone.getDefault());


		Date parsedDate;
		String output = "";
		try {
			parsedDate = df.parse(date);
			output = format.format(parsedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * An unparseable string gives millis 0, which getDateTimeDiff turns into a "Days ago" label
	 * counted from the epoch.
	 */
	public static String getChatTimeStatus(String responseTime) {
		Date date = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			date = simpleDateFormat.parse(responseTime);
		} catch (Exception e) {
		}
		long millis;
		if (date != null) millis = date.getTime();
		else millis = 0;
		return getDateTimeDiff(millis);
	}

	/**
	 * Accepts numeric timestamps and drops any fractional part after "."; non-numeric text throws
	 * and falls back to UTC date-time parsing.
	 */
	public static String getCurrentChatTimeStatus(String responseTime) {
		String timeStatus;
		try {
			if (responseTime.contains(".")) {
				timeStatus = getDateTimeDiff(Long.parseLong(responseTime.substring(0, responseTime.indexOf("."))));
			} else {
				timeStatus = getDateTimeDiff(Long.parseLong(responseTime));
			}
		} catch (Exception e) {
			timeStatus = getChatTimeStatus(responseTime);
		}
		return timeStatus;
	}

	public static String getSecretShowDate(String time){//yyyy-MM-dd HH:mm:ss
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.setTimeZone(TimeZone.getDefault());


		SimpleDateFormat format = new SimpleDateFormat("MMMM dd, yyyy");
		format.setTimeZone(TimeZone.getDefault());

		Date date;
		String output = "";
		try {
			date = df.parse(time);
			output = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  output;
	}

	private static String getDateTimeDiff(long time) {
		long now;
		if (time < 1000000000000L) {
			// if timestamp given in seconds, convert to millis
			time *= 1000;
		}
		now = System.currentTimeMillis();
		final long diff = now - time;
		long _1_Minute = 60 * 1000;
		long _2_MINUTE = 2 * _1_Minute;
		long _50_MINUTES = 50 * _1_Minute;
		long _90_MINUTES = 90 * _1_Minute;
		long MILLIS_PER_HOUR = ONE_DAY_MILLI_SECONDS / 24;
		long _24_HOURS = ONE_DAY_MILLI_SECONDS;
		long _2_DAYS = _24_HOURS * 2;
		long _PER_DAY = 1000l * 60 * 60 * 24;

		// diff 30 min gives "30 Minutes ago", 70 min "An Hour ago", 5 h "5 Hours ago", 30 h
		// "Yesterday" and 75 h "3 Days ago". A negative diff, meaning a future time, gives "Just
		// now".
		if (diff < _1_Minute) {
			return "Just now";
		} else if (diff < _2_MINUTE) {
			return "A Minute ago";
		} else if (diff < _50_MINUTES) {
			return diff / _1_Minute + " Minutes ago";

		} else if (diff < _90_MINUTES) {
			return "An Hour ago";
		} else if (diff < _24_HOURS) {
			return diff / MILLIS_PER_HOUR + " Hours ago";
		} else if (diff < _2_DAYS) {
			return "Yesterday";
		} else {
			return diff / _PER_DAY + " Days ago";
		}
	}

    /**
     * 3725000 ms is 3725 s, which gives "01:02:05".
     */
    public static String millisecondsToHMS(long millis) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        % TimeUnit.MINUTES.toSeconds(1));
    }


	/**
	 * Both ends are inclusive. An unparseable bound becomes the epoch, so a bad start lets any
	 * later time through, while a bad end makes the result false.
	 */
	public static boolean isTopicValid(String startDate, String endDate){

		String dateFormat = "yyyy-MM-dd HH:mm:ss";
		Date start= stringToDate(startDate,dateFormat);
		Date end= stringToDate(endDate,dateFormat);
		// Formatting and reparsing cuts now to whole seconds, matching the precision of the
		// bounds.
		Date now= stringToDate(currentDateforTopic(dateFormat),dateFormat);

		return (!(now.before(start)) && !(now.after(end)));
	}


	public static Date stringToDate(String dateString,String format) {
		Date date= new Date(0);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			date = sdf.parse(dateString);
		} catch (Exception e) {
			date= new Date(0);
			e.printStackTrace();
		}
		return date;
	}

	public static String currentDateforTopic(String format) {
		SimpleDateFormat sdf= new SimpleDateFormat(format);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		Date today=null;
		String returnVal=null;
		try{
			today= new Date();
			returnVal=sdf.format(today);

		}catch (Exception e) {
			returnVal=null;
			e.printStackTrace();
		}
		return returnVal;
	}

	/**
	 * Returns a fixed string rather than a value read from the clock.
	 */
	public static String getNJStartDate () {

		return "2014-01-01";
	}
}
