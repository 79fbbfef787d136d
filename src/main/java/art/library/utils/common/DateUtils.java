/*
 * Static helpers that format millisecond timestamps and durations as text, parse them back, and
 * count calendar days or months between instants. The date pattern and the two-digit formatter are
 * shared static instances, so the formatting and parsing methods use the same "dd/MM/yyyy
 * HH:mm:ss" layout. Everything works in the default time zone except the UTC ISO 8601 formatter.
 */
package art.library.utils.common;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils 
{
  private static SimpleDateFormat formato1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
  private static DecimalFormat formato2 = new DecimalFormat("00");  
  
  public DateUtils(){}
    
  public static String getddMMyyyHHmmss(long time)
  { if (time>0) synchronized (formato1) { return formato1.format(time); }
    return "";
  }  
  
  /**
   * Expects the "dd/MM/yyyy HH:mm:ss" layout in the default time zone; unparseable text gives 0.
   */
  public  static long getTimestamp(String date)
  { try
    { synchronized (formato1) { return formato1.parse(date).getTime(); }
    }catch (Exception e){}  
    return 0;
  }  

  /**
   * Splits the elapsed time since `time` into days, hours, minutes and seconds by successive
   * subtraction. For example, 90061000 ms is 1 day plus 3661000 ms, which gives "1, 01:01:01". The
   * day part appears only when it is positive.
   */
  public static String getTimeDifference(long time)
  { long l = System.currentTimeMillis() - time;
    int dias  = (int)  (  l / (long) ( 86400000 ) ); 
    int horas = (int) ( (l - ( dias * (long) ( 86400000) )) / (long) ( 3600000 ) );
    int min   = (int)  ( (l - ( dias * (long) ( 86400000 ) ) - (horas * (long) ( 3600000 )) ) / (long) (  60000 )  );
    int seg   = (int)  ( (l - ( dias * (long) ( 86400000 ) ) - (horas * (long) ( 3600000 )) - (min * (long) (   60000 )) ) / (long) (  1000 )  );
    String resultado = "";
    if (dias > 0) resultado += dias + ", ";
    resultado += formato2.format(horas)  + ":";
    resultado += formato2.format(min   ) + ":";      
    resultado += formato2.format(seg   );
    return resultado.trim();
  }
  
  /**
   * Same layout as the one-argument form, measured from time1 to time2.
   */
  public static String getTimeDifference(long time1, long time2)
  { long l = time2 - time1;
    int dias  = (int)  (  l / (long) ( 86400000 ) ); 
    int horas = (int)  ( (l - ( dias * (long) ( 86400000) )) / (long) ( 3600000 ) );
    int min   = (int)  ( (l - ( dias * (long) ( 86400000 ) ) - (horas * (long) ( 3600000 )) ) / (long) (  60000 )  );
    int seg   = (int)  ( (l - ( dias * (long) ( 86400000 ) ) - (horas * (long) ( 3600000 )) - (min * (long) (   60000 )) ) / (long) (  1000 )  );
    String resultado = "";
    if (dias > 0) resultado += dias + ", ";
    resultado += formato2.format(horas)  + ":";
    resultado += formato2.format(min   ) + ":";      
    resultado += formato2.format(seg   );
    return resultado.trim();
  }
  
  /**
   * Seconds are dropped by integer division, not rounded. For example, 3719000 ms gives "01:01".
   * The day separator here has two spaces.
   */
  public static String getTimeddHHMM(long l)
  { 
    int dias  = (int)  (  l / (long) ( 86400000 ) ); 
    int horas = (int) ( (l - ( dias * (long) ( 86400000) )) / (long) ( 3600000 ) );
    int min   = (int)  ( (l - ( dias * (long) ( 86400000 ) ) - (horas * (long) ( 3600000 )) ) / (long) (  60000 )  );
    
    String resultado = "";
    if (dias > 0) resultado += dias + ",  ";
    resultado += formato2.format(horas)  + ":";
    resultado += formato2.format(min   );
    return resultado.trim();
  }
  
  /**
   * The hours field is omitted when it is zero, so 61000 ms gives "01:01", while 3661000 ms gives
   * "01:01:01".
   */
  public static String getTimeddHHMMSS(long l)
  { 
    int dias  = (int)  (  l / (long) ( 86400000 ) ); 
    int horas = (int) ( (l - ( dias * (long) ( 86400000) )) / (long) ( 3600000 ) );
    int min   = (int)  ( (l - ( dias * (long) ( 86400000 ) ) - (horas * (long) ( 3600000 )) ) / (long) (  60000 )  );
    int seg   = (int)  ( (l - ( dias * (long) ( 86400000 ) ) - (horas * (long) ( 3600000 )) - (min * (long) (   60000 )) ) / (long) (  1000 )  );
    String resultado = "";
    if (dias > 0)  resultado += dias + ", ";
    if (horas > 0) resultado += formato2.format(horas) + ":";    
    resultado += formato2.format(min   ) + ":";      
    resultado += formato2.format(seg   );
    return resultado.trim();
  }
  
  /**
   * Calendar numbers Sunday 1 to Saturday 7; subtracting 1 and mapping 0 to 7 gives Monday 1 to
   * Sunday 7.
   */
  public static int getDayOfWeek(Calendar calendar)
  { int dayofweek = calendar.get(Calendar.DAY_OF_WEEK)-1;
    if (dayofweek==0) dayofweek=7;
    return dayofweek;
  }
  
  /**
   * Counts calendar days inclusively after truncating both instants to local midnight. The same
   * day gives 1, Monday to Wednesday gives 3, and time1 on a later day than time2 gives 0. The
   * loop runs once per day.
   */
  public static int getNumberDifferentDays(long time1,long time2)
  { Calendar cal1=Calendar.getInstance();
    cal1.setTimeInMillis(time1); 
    cal1.set(Calendar.HOUR_OF_DAY, 0);
    cal1.set(Calendar.MINUTE, 0);
    cal1.set(Calendar.SECOND, 0);
    cal1.set(Calendar.MILLISECOND, 0);
    
    
    Calendar cal2=Calendar.getInstance();
    cal2.setTimeInMillis(time2); 
    cal2.set(Calendar.HOUR_OF_DAY, 0);
    cal2.set(Calendar.MINUTE, 0);
    cal2.set(Calendar.SECOND, 0);
    cal2.set(Calendar.MILLISECOND, 0);
  
    int ndays=0;
    while (cal1.getTimeInMillis()<=cal2.getTimeInMillis())
    {
      cal1.add(Calendar.DATE, +1);
      ndays++;
    }
    return ndays;
  }
  
  /**
   * Truncates both instants to the first of their month and counts months inclusively. For
   * example, 15 January to 2 March gives 3, and time1 in a later month gives 0.
   */
  public static int getNumberDifferentMonths(long time1,long time2)
  { Calendar cal1=Calendar.getInstance();
    cal1.setTimeInMillis(time1);
    cal1.set(Calendar.DAY_OF_MONTH, 1);
    cal1.set(Calendar.HOUR_OF_DAY, 0);
    cal1.set(Calendar.MINUTE, 0);
    cal1.set(Calendar.SECOND, 0);
    cal1.set(Calendar.MILLISECOND, 0);
    
    Calendar cal2=Calendar.getInstance();
    cal2.setTimeInMillis(time2); 
    cal2.set(Calendar.DAY_OF_MONTH, 1);
    cal2.set(Calendar.HOUR_OF_DAY, 0);
    cal2.set(Calendar.MINUTE, 0);
    cal2.set(Calendar.SECOND, 0);
    cal2.set(Calendar.MILLISECOND, 0);
  
    int nmonths=0;
    while (cal1.getTimeInMillis()<=cal2.getTimeInMillis())
    {
      cal1.add(Calendar.MONTH, +1);
      nmonths++;
    }
    return nmonths;
  }
  
   
  public static String getTimestampUTC(long timestamp)
  {
	 //To create an ISO 8601 formatted timestamp in UTC (without time zone):
	 SimpleDateFormat ISO8601DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	 // A new formatter is created on every call; the trailing Z is a literal, and the UTC zone set
	 // here makes it accurate.
	 ISO8601DATEFORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));

	 return ISO8601DATEFORMAT.format(new Date(timestamp)); 
  }

}
