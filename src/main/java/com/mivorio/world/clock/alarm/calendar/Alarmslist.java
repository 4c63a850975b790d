/*
 * Plain holder for one saved alarm, with defaults for a new one.
 */
package com.mivorio.world.clock.alarm.calendar;

public class Alarmslist
{
	public int Alarmid=0;
	public String AlarmName="";
	public int AlarmType=0;
	public String AlarmDateTime="";
	public String AlarmBell="";
	public boolean AlarmStatus=true;
}
