/*
 * File-system helpers for removing files, pruning a directory by age, locating external storage
 * and measuring the bitmap cache directory, whose total size is pushed into CommonUtil's
 * current-memory counter.
 */
package com.torlatec.purchase.utils;

import android.os.Environment;

import com.torlatec.purchase.volley.RequestManager;

import java.io.File;

public class FileManager {
	
	public static boolean deleteFile(String name) {

		File file = new File(name);
		if (!file.exists()) {
			return false;
		}
		// A missing file yields false without any delete attempt; otherwise the result of delete
		// is returned.
		return file.delete();
	}
	
	public static boolean deleteFile(File file) {
		if (!file.exists()) {
			return false;
		}
		return file.delete();
	}

	public static void delete(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles(); 
			 // Children are removed first because a directory must be empty before it can itself
			 // be deleted.
			 for (int i = 0; i < files.length; i++) {
				 delete(files[i]);
			 } 
			 file.delete(); 
			}
		}
	}

	/** 按修改时间排序后删除较旧的一半文件 */
	public static void deleteFiles(String name){
		File fileDirs = new File(name);
		if(fileDirs.exists()){
			final File[] files = fileDirs.listFiles();
			// Swap sort by last-modified time, oldest first. The first half is then deleted, so 7
			// files lose the 3 oldest.
			for(int i=0;i<files.length;i++){
				for(int k=i;k<files.length;k++){
					if(files[i].lastModified()>files[k].lastModified()){
						File temp  = files[i];
						files[i] = files[k];
						files[k] = temp;
					}
				}
			}
			for(int i=0;i<files.length/2;i++){
				files[i].delete();
			}
		}

	}

	
	public static String getSaveFilePath(){
		String filePath = null;
		if(hasSDCard()){
			filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return filePath;
	}

	/** 判断是否存在SD卡 */
	public static boolean hasSDCard() {
		String status = android.os.Environment.getExternalStorageState();
		return status.equals(android.os.Environment.MEDIA_MOUNTED);
	}
	
	public static long correction(){
		long conut = -1;
		// Returns -1 when external storage is not mounted or the cache directory is missing.
		// Otherwise it sums the lengths of the directory's direct entries and stores the total in
		// CommonUtil.
		if(!CommonUtil.isEmpty(getSaveFilePath())){
			File file = RequestManager.getBitmapLruCache().getFile();
			if(file.exists()){
				conut=0l;
				File[] files = file.listFiles();
				for(int i=0;i<files.length;i++){
					conut = conut +files[i].length();
				}
				CommonUtil.setCurrMemory(conut);
			}
		}
		return conut;
	}
	
	
}
