/*
 * Sends SDK log messages to Android's logcat, adding a shared prefix to each caller's tag. Every
 * public level method passes its level, tag and message to one private print helper, so tag
 * formatting happens in one place. Init does nothing, so the other methods need no setup call
 * first.
 */
package com.miletra.sdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * 自定义日志输出
 */

public class LogUtil
{
	// 设置要用到的变量
	private static final int    BUFFER_SIZE  = 1 * 1024 * 1024; // 日志字符串最大长度(1M)，当前未使用
	/**
	 * Prefixed to every tag, so filtering logcat by this prefix picks up all output from these
	 * methods.
	 */
	private static final String GLOBAL_TAG   = "Unity-SDK";
	private static final boolean DEBUG       = false;

    /**
     * 初始化
     */
    public static void Init(Context context)
    {
    }
    
    /**
     * 日志输出
     * @param level 级别
     * @param msg 日志内容
     * @param debug 是否为调试日志（当前未使用）
     */
    private static void print(int level, String tag, String msg, boolean debug)
    {
    	// For tag "Pay" the logcat tag becomes "Unity-SDK-Pay".
    	Log.println(level, String.format("%s-%s", GLOBAL_TAG, tag), msg);
    }

    /**
     * 输出debug日志，以错误级别输出
     */
    public static void debug(String tag, String msg)
    {
		print(Log.ERROR, tag, msg, true);
    }

	/**
	 * 输出Log日志
	 */
	public static void v(String tag, String msg)
	{
		print(Log.VERBOSE, tag, msg, false);
	}
    /**
     * 输出Log日志
     */
    public static void d(String tag, String msg)
    {
    	print(Log.DEBUG, tag, msg, false);
    }

    /**
     * 输出Log日志
     */
    public static void i(String tag, String msg)
    {
    	print(Log.INFO, tag, msg, false);
    }


    /**
     * 输出警告信息
     */
    public static void w(String tag, String msg)
    {
    	print(Log.WARN, tag, msg, false);
    }
    
    /**
     * 输出错误信息
     */
    public static void e(String tag, String msg)
    {
    	print(Log.ERROR, tag, msg, false);
    }
    
    /**
     * 输出错误信息，内容为异常堆栈
     */
    public static void e(String tag, Exception e)
    {
    	// The formatted stack trace, including any cause chain, is logged as the message body.
    	print(Log.ERROR, tag,  Log.getStackTraceString(e), false);
    }

}
