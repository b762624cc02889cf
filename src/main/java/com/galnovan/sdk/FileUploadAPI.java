/*
 * Gives callers one entry point for stored file uploads: saving, deleting, fetching and sending
 * FileUpload records. Each method fetches the 'uploadifyService' bean from Spring into a static
 * field on first use, then hands its arguments straight to it. Where the service needs the entity
 * type, the method passes FileUpload.class. getInstance returns one shared object built under a
 * lock, though the public constructor still allows more instances, and all of them share the same
 * service reference.
 */
package com.galnovan.sdk;

import com.galnovan.core.upload.model.FileUpload;
import com.galnovan.core.upload.service.FileUploadService;
import com.galnovan.core.util.SpringBeanUtil;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * 附件公共类
 *
 */
public class FileUploadAPI extends EngineAPI {

	
	private static FileUploadAPI instance = null;
	
	private static FileUploadService uploadifyService;

	private static Object lock = new Object();
	
	public FileUploadAPI(){
		
	}
	/**
	 * 实例化对象
	 * @return
	 */
	public static FileUploadAPI getInstance() {
		// The outer null test skips the lock once the instance exists. The inner test stops a
		// second thread that also saw null from building another instance.
		if (instance == null) {
			synchronized(lock){
				if(instance==null){
					instance = new FileUploadAPI();
				}
			}
		}
		return instance;
	}
	

	
	/**
	 * Makes the same service call as saveForPath.
	 */
	public FileUpload saveRichTxtForPath(File uploadify, String filePath,String uuid){
		if (uploadifyService == null) {
			SpringBeanUtil.getInstance();
			uploadifyService = (FileUploadService) SpringBeanUtil
					.getBean("uploadifyService");
		}
		return uploadifyService.saveForPath(uploadify, filePath, uuid);
	}
	
	public FileUpload save(File uploadify, String uploadifyFileName){
		if (uploadifyService == null) {
			SpringBeanUtil.getInstance();
			uploadifyService = (FileUploadService) SpringBeanUtil
					.getBean("uploadifyService");
		}
		return uploadifyService.save(uploadify, uploadifyFileName);
	}
	
	public FileUpload saveForPath(File uploadify, String filePath, String uuid){
		if (uploadifyService == null) {
			SpringBeanUtil.getInstance();
			uploadifyService = (FileUploadService) SpringBeanUtil
					.getBean("uploadifyService");
		}
		return uploadifyService.saveForPath(uploadify, filePath, uuid);
	}
	
	public boolean deleteFileUpload(Serializable id){
		if (uploadifyService == null) {
			SpringBeanUtil.getInstance();
			uploadifyService = (FileUploadService) SpringBeanUtil
					.getBean("uploadifyService");
		}
		return uploadifyService.deleteFileUpload(FileUpload.class, id);
	}
	
	/**
	 * Unlike deleteFileUpload, which takes one ID, this passes the whole ID string to the service
	 * as given.
	 */
	public boolean deleteAll(String ids){
		if (uploadifyService == null) {
			SpringBeanUtil.getInstance();
			uploadifyService = (FileUploadService) SpringBeanUtil
					.getBean("uploadifyService");
		}
		return uploadifyService.deleteAll(FileUpload.class, ids);
	}
	
	public FileUpload getFileUpload(Serializable id){
		if (uploadifyService == null) {
			SpringBeanUtil.getInstance();
			uploadifyService = (FileUploadService) SpringBeanUtil
					.getBean("uploadifyService");
		}
		return uploadifyService.getFileUpload(FileUpload.class,id);
	}
	
	/**
	 * Takes the same kind of ID string as deleteAll and returns the service's list for it.
	 */
	public List<FileUpload> getFileUploads(String ids){
		if (uploadifyService == null) {
			SpringBeanUtil.getInstance();
			uploadifyService = (FileUploadService) SpringBeanUtil
					.getBean("uploadifyService");
		}
		return uploadifyService.getFileUploads(FileUpload.class,ids);
	}
	
	public void downLoadFile(Serializable fileUUID,
			HttpServletResponse response){
		if (uploadifyService == null) {
			SpringBeanUtil.getInstance();
			uploadifyService = (FileUploadService) SpringBeanUtil
					.getBean("uploadifyService");
		}
		uploadifyService.downLoadFile(FileUpload.class, fileUUID, response);
	}
	
}
