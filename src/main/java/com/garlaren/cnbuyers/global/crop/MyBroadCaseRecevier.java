/*
 * Handles JPush broadcasts by comparing the intent action against four JPush action constants.
 * Custom messages and notification arrivals are printed to standard output. Opening a notification
 * is reported back to JPush and then starts AddressEditActivity with the broadcast's extras.
 */
package com.garlaren.cnbuyers.global.crop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.garlaren.cnbuyers.mine.activity.AddressEditActivity;

public class MyBroadCaseRecevier extends BroadcastReceiver {
	 @Override    
     public void onReceive(Context context, Intent intent) {    
          
         Bundle bundle = intent.getExtras();    
            
         // Registration-ID broadcasts match this branch but nothing is done with them.
         if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {               
                 
         } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {    
        	 
        	 System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
              
         } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {    
        	 System.out.println("收到了通知");    
         } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {    
        	
        	 System.out.println("用户点击打开了通知");
        	
        	 // Reports the opened message's id to JPush so the open is counted against that push.
        	 JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
        	
             // 这个记录用户所点的通知。
             	Intent i = new Intent(context, AddressEditActivity.class);    
        	 	// Copies every extra from the broadcast so the started activity receives the push
        	 	// payload.
        	 	i.putExtras(bundle);    
        	 	// 从广播中启动 activity 要添加 NEW_TASK flag
        	 	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
                 context.startActivity(i);   
           
         } 
     }    
    
}
