/*
 * Holds a city name and its time text as plain fields.
 */
package com.mivorio.world.clock.alarm.calendar;

public class worldtimelist 
{
String CityName;
String CityTime;
  worldtimelist()
  {
	  
  }
}
