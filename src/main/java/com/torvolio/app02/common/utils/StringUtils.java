/*
 * Static, stateless string helpers: phone-number checks and cleanup, joining and splitting, regex
 * replacement, substring extraction, timestamp formatting and a relative "time ago" label.
 */
package com.torvolio.app02.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类名称：StringUtils
 * 类描述：字符工具类
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class StringUtils {

	/**
	 * 
	 * @Title: isPhoneNumber
	 * ＠Description: 判断手机号码是否正确
	 * @param phone
	 * @return
	 */
	public static boolean isPhoneNumber(final String phone){
		// Matches exactly 11 digits starting with 13, 15, 17 or 18; a null phone makes matcher()
		// throw.
		String patternPhone = "^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$";
		Pattern pattern = Pattern.compile(patternPhone);
		Matcher matcher = pattern.matcher(phone);
		if (matcher.matches()) {
			return true;
		} 	
			return false;
	}
	
	/**
	 * 
	 * @Title: replace
	 * ＠Description: 替换手机号码字符串
	 */
	public static String replace(String phone){
		String tempStr = "";
		try {
			// "+86" is removed last, so "+86 (12) 3-4" becomes "1234". Any exception, such as one
			// from a null phone, is swallowed and yields an empty string.
			tempStr = phone.replace(" ", "").replace("(", "").replace(")", "").replace("-", "").replace("#", "%23").replace("+86", "");
		} catch (Exception e) {
		}
		return tempStr;
	}
	
	/**
	 * 用逗号拼接字符串列表
	 * @param lst
	 * @return
	 */
	public static String listToString(List<String> lst) {
	    // A null list gives null and an empty list gives an empty string; the flag puts a comma
	    // before each element except the first, so [a, b] becomes "a,b".
	    if (null == lst)
	        return null;
	    StringBuilder result = new StringBuilder();
	    boolean flag = false;
	    for (String string : lst) {
	        if (flag) {
	            result.append(",");
	        } else {
	            flag = true;
	        }
	        result.append(string);
	    }
	    return result.toString();
	}
	
	//把字符按condition标记转化成数组
	 public static String[] getStrArray(String strUrl,String condition){
		 // condition is a regular expression, so "." or "|" must be escaped to split on it
		 // literally.
		 return strUrl.split(condition);
	 }
	 //时间戳转日期格式
	 @SuppressLint("SimpleDateFormat")
	public static String StringToDate(String strData,String strDataFormat) throws Exception{
		    SimpleDateFormat  sdf  =  new SimpleDateFormat(strDataFormat);   
			// strData holds seconds, scaled to milliseconds for Date, so "60" formats as one
			// minute after the epoch in the default time zone.
			long  l = Long.parseLong(strData);   
			return sdf.format(new java.util.Date(l*1000L));//转化成Long类型的就行 
	}
	 //正则替换
	 public static String strReplace(String str,String strHm,String strLm){
		 return str.replaceAll(strHm, strLm);
	 }
	 //切割截取处理
	 public static String wwwHttp(String str){
		 if(str!=null&&str.length()>0){
			 String strWwwHttp=str.substring(0,1);
			 if(strWwwHttp.equals("w")){
				return "http://"+str;
				
			 }else if(strWwwHttp.equals("h")){
				 return str;
			 }
		 }
		return  null;
		 
	 }
	 //判断为空
	 public static boolean isEmpty(String val)
	    {
	        // The text "null" in any letter case also counts as empty.
	        return val == null || val.isEmpty() || val.equalsIgnoreCase("null");
	    }
	 //正则替换第一个匹配
	 public static String strReplaceFirst(String str,String strHm,String strLm){
		 return str.replaceFirst(strHm, strLm);
	 }
	 //截取字符串
	 public static String strSubt(String str,String okSubt,String noSubt){
		 // The start is one past the first match of okSubt, so "a[bc]d" with "[" and "]" gives
		 // "bc".
		 return str.substring(str.indexOf(okSubt)+1, str.indexOf(noSubt));
	 }

	/**
	 * 判断网页请求时间有多少天,多少小时,多少分钟,多少秒
	 */
	 @SuppressLint("SimpleDateFormat")
	public static String strDataAge(String strDataAge){
		 SimpleDateFormat simpleDataForMat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		   try {
		    //当前时间(按格式截断到秒)
		    Date currentTime = simpleDataForMat.parse(simpleDataForMat.format(new Date()));
		    //传入的时间
		    Date startTime = simpleDataForMat.parse(strDataAge);
		    //获得两个时间的毫秒时间差异
		    long diff = currentTime.getTime() - startTime.getTime();
		    //计算差多少天
		    long day = diff / (24*60*60*1000);
		    //计算差多少小时
		    long hour = diff/(60*60*1000) - day*24;
		    //计算差多少分钟
		    long min = diff/(60*1000) - day*24*60-hour*60;
		    //计算差多少秒
		    long sec = (diff/1000) - day*24*60*60-hour*60*60-min*60;	    
		    StringBuffer sb = new StringBuffer();
		    // Only the largest nonzero unit is shown: a 3725-second gap gives hour 1, min 2 and
		    // sec 5, so the result is "1小时前". A zero or future gap gives an empty string, and so
		    // does an unparseable input.
		    if(day>0){
		    	sb.append(day+"天前");
		    }else if(hour>0){
		    	sb.append(hour+"小时前");
		    }else if(min>0){
		    	sb.append(min+"分钟前");
		    }else if(sec>0){
		    	sb.append(sec+"秒 "+"前");
		    }
		    return sb.toString();
		   } catch (ParseException e) {
		    e.printStackTrace();
		   }

		return "";
	}
	/**
	* 去除字符串中的特殊字符和空白
	*/
	
	public static String replaceBlank(String str) {
    String dest = "";
    if (str!=null) {
        // Removes "+86", each listed ASCII or full-width punctuation mark, and whitespace; null
        // gives an empty string.
        Pattern p = Pattern.compile("\\+86|[-`~!@#$%^&*()=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？+\\s\\t\\n\\r]");
        Matcher m = p.matcher(str);
        dest = m.replaceAll("");
    }
    return dest;
}

public static boolean addData(int i,int j){
   // True when i is not greater than j, so (3, 3) returns true.
   if(i<=j){
    return true;
}
   return false;
}

}
