/*
 * Uploads one local file to an FTP server through the Apache Commons Net FTPClient kept in
 * mFTPClient. ftpConnectAndSend creates a new client, connects, logs in and sets binary passive
 * transfers. It then changes to the target directory and stores the file in one pass. ftpUpload
 * and ftpChangeDirectory reuse whatever client that call left in mFTPClient, so it must have run
 * first. Every failure is logged and returned as false instead of being thrown.
 */
package com.FendaRen.android.GPSTest;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FileTransfert {
    
    private static final String TAG = null;
    /**
     * Null until the first ftpConnectAndSend call, which replaces it each time; ftpUpload and
     * ftpChangeDirectory read it.
     */
    public FTPClient mFTPClient = null;
    public boolean ftpConnectAndSend (String server, String user, String password, int port, String srcFilePath,  String desFileName, String desDirectory)
    {
        try {
            mFTPClient = new FTPClient();
             // connecting to the host
             mFTPClient.connect(InetAddress.getByName(server), port);
             // status is reassigned at the upload step, so the value returned depends only on the
             // directory change and the store.
             boolean status = mFTPClient.login(user, password);

             // Binary type sends the file's bytes unchanged, and passive mode makes the client
             // open the data connection to the server.
             mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
             mFTPClient.enterLocalPassiveMode();

             mFTPClient.setConnectTimeout(9000);
             mFTPClient.setDataTimeout(9000);
             mFTPClient.setKeepAlive(true);


             System.out.println("status :: " +mFTPClient.getStatus());


             try
             {
                    File f = new File(srcFilePath);
                    FileInputStream srcFileStream = new FileInputStream(f);

                    // The && short-circuits, so storeFile runs only after the directory change
                    // succeeds; otherwise false is returned and nothing is sent.
                    status = ftpChangeDirectory(desDirectory) && mFTPClient.storeFile(desFileName, srcFileStream);

                    System.out.println("status :: " +mFTPClient.getStatus());


                    srcFileStream.close();
                    return status;
                    }
             catch (Exception e)
             {
                    Log.d(TAG, "upload failed" + e.toString() + e.getStackTrace());
                    return false;
                    }

    } catch (SocketException e)
    {
        Log.d("FTP", "Error: could not connect to socket "+server);
    }catch (IOException e)
    {
        Log.d("FTP", "Error: could not connect to host "+server);
    } catch (Exception e) {
    	Log.d("FTP", "Error: AUTRE Exception "+server);
	}

return false;
    }
	
    public boolean ftpUpload(String srcFilePath, String desFileName, String desDirectory)
    {
        boolean status = false;
        
        // The prefix has no leading slash, so "track.txt" becomes "mnt/sdcard/track.txt" and is
        // resolved against the process working directory.
        srcFilePath="mnt/sdcard/"+srcFilePath;
        
        Log.e("FTP----srcFilePath",srcFilePath);
        Log.e("FTP----desFileName",desFileName);
        Log.e("FTP----desDirectory",desDirectory);

        try
        {
            File f = new File(srcFilePath);
            FileInputStream srcFileStream = new FileInputStream(f);

            // changing to the destination directory
            if(ftpChangeDirectory(desDirectory))
            {
                status = mFTPClient.storeFile(desFileName, srcFileStream);
                System.out.println("status :: " +mFTPClient.getStatus());
            }

           srcFileStream.close();
        }
        catch (Exception e)
        {
            Log.d(TAG, "upload failed" + e.toString() + e.getStackTrace());
        }

        return status;
    }

    /**
     * Returns the server's answer to the directory change; any exception, including the
     * NullPointerException thrown when no client exists yet, is logged and returned as false.
     */
    public boolean ftpChangeDirectory(String directory_path) {
        try {
            return mFTPClient.changeWorkingDirectory(directory_path);

        } catch(Exception e) {
            Log.d(TAG, "Error: could not change directory to "+directory_path);
        }

        return false;
    }
}
