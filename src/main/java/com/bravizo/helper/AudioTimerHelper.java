package com.bravizo.helper;

public class AudioTimerHelper {

	/**
	 * Function to get Progress percentage
	 * @param currentDuration
	 * @param totalDuration
	 * */
	public int getProgressPercentage(long currentDuration, long totalDuration){
		// Example: 30,000 ms of 120,000 ms gives 30 s / 120 s = 25.
		Double percentage = (double) 0;

		long currentSeconds = (int) (currentDuration / 1000);
		// Both values are truncated to whole seconds first; a total under 1000 ms gives zero
		// seconds and a division by zero in double arithmetic.
		long totalSeconds = (int) (totalDuration / 1000);

		// calculating percentage
		percentage =(((double)currentSeconds)/totalSeconds)*100;

		// return percentage
		return percentage.intValue();
	}
	
	/**
	 * Function to change progress to timer
	 */
	public int progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		totalDuration = totalDuration / 1000;
		// Example: progress 25 of a 120,000 ms track gives 30 s, returned as 30,000 ms; the result
		// is in whole seconds.
		currentDuration = (int) ((((double)progress) / 100) * totalDuration);		
		return currentDuration * 1000;
	}

	
	/**
	 * Function to convert milliseconds time to Timer Format
	 * Hours:Minutes:Seconds
	 */
	public String milliSecondsToTimer(long milliseconds) {
		String finalTimerString = "";
		String secondsString = "";
		
		// Convert total duration into time
	      int hours = (int)( milliseconds / (1000 * 60 * 60));
	      // Example: 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds, formatted as "1:2:05".
	      int minutes = (int)(milliseconds % (1000 * 60 * 60)) / (1000 * 60);
	      int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
	      // Add hours if there
	      if(hours > 0){
	          finalTimerString = hours + ":";
	      }
	     
	      // Prepending 0 to seconds if it is one digit
	      if(seconds < 10){ 
	          secondsString = "0" + seconds;
	      }else{
	          secondsString = "" + seconds;}
	     
	      // Zero minutes prints "00", but other minute values are not zero-padded, so 65 s gives
	      // "1:05" and 5 s gives "00:05".
	      if(minutes==0)
	    	  finalTimerString = finalTimerString + "00" + ":" + secondsString;
	      else
	    	  finalTimerString = finalTimerString + minutes + ":" + secondsString;
	      
	      // return timer string
	      return finalTimerString;
	}	
}
