package com.almevel.android.samsung.mdm;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
* 
* 这是一个文件服务的操纵类 
*  
*/  
public class FileService {
	public static final String TAG = "FileService";
	private Context context;  
	     
	     /** 
	     * 通过Activity的到一个Context参数 
	     */  
	    public FileService(Context context){  
	        this.context = context;  
	    }  
	    
	    /**
	      * 从手机内存中获取  
	      * 
	      */  
    public String read(String filename) throws Exception{  
        
        // A ".txt" suffix is added when missing, so "config" and "config.txt" name the same
        // private file; save applies the same rule.
        if(!filename.endsWith(".txt")){
               filename+=".txt";  
        }
        FileInputStream inStream = context.openFileInput(filename);  
        ByteArrayOutputStream stream = new ByteArrayOutputStream();  
        byte[] buffer = new byte[1024];  
        int len = 0;  
        try{
        while( (len=inStream.read(buffer))!=-1){  
          stream.write(buffer, 0, len);  
        }  
        }finally{
        inStream.close();  
        }
        stream.close();
        // Bytes are decoded with the platform default charset, the same one save uses to encode.
        return stream.toString();
        
         
    }

    /** 
     *  将数据直接保存到手机内存中
     *  
     *  
     */  
    public void save(String filename, String data) throws Exception{  
        if(!filename.endsWith(".txt")){
            filename+=".txt";  
     }
        Log.d(TAG, filename);
        // MODE_PRIVATE overwrites any existing content of the file instead of appending.
        FileOutputStream outStream = context.openFileOutput(filename,Context.MODE_PRIVATE);  
        try{
        outStream.write(data.getBytes());
        }finally{
         outStream.close(); 
        }
         
    }
}
