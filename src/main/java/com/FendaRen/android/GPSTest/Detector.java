/*
 * Two static, stateless checks that can run in any order: one asks the package manager whether a
 * given app's launcher activity exists, the other resolves a hostname and flags a loopback answer.
 */
package com.FendaRen.android.GPSTest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import java.net.InetAddress;
import java.util.List;

public class Detector {
    private static final String ADFREE_PACKAGE_NAME = "com.bigtincan.android.adfree";
    private static final String ADFREE_MAIN_ACTIVITY = "com.bigtincan.android.adfree.FreeMe";
    
    public static boolean isAdFreeInstalled( Context context )
    {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent( Intent.ACTION_MAIN, null );
        mainIntent.setClassName( ADFREE_PACKAGE_NAME, ADFREE_MAIN_ACTIVITY );
        mainIntent.addCategory( Intent.CATEGORY_LAUNCHER );
        // The intent names an exact package and class marked as a launcher, so the result is false
        // unless exactly one activity matches.
        List< ResolveInfo > apps = pm.queryIntentActivities( mainIntent, 0 );
        return ( apps.size() == 1 );
    }
    
    // Checks whether the given host resolves to a loopback address
    public static boolean isHostAltered(Context context, String hostname) { 
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        boolean hostAltered = false;
        try { 
        InetAddress addr = InetAddress.getByName(hostname);
        if (addr.getHostAddress().equals("127.0.0.1") || (addr.getHostAddress().startsWith("127.")))
        { 
          hostAltered = true;
        }
        } 
        catch (Exception e) {
          // A failed lookup, such as an unknown host, is logged and leaves the result false.
          e.printStackTrace();
        } 
        return hostAltered;
      }
}
