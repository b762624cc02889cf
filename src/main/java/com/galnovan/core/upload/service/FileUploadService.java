/*
 * Copies uploaded files into a directory under a UUID-based name and records each copy as a
 * FileUpload row. It also looks rows up, deletes them along with their files, and streams a file
 * back over HTTP. Both public save methods go through one private save that copies the file first
 * and inserts the row second, and each write runs in its own transaction on the thread's Hibernate
 * session.
 */
package com.galnovan.core.upload.service;

import com.galnovan.core.upload.model.FileUpload;
import com.galnovan.core.util.HibernateUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.stereotype.Service;

/**
 * 附件服务，默认目录取系统属性upload.path，未设时为当前目录下的upload
 *
 */
@Service("uploadifyService")
public class FileUploadService {

	/**存到默认目录，以新UUID命名*/
	public FileUpload save(File uploadify, String uploadifyFileName) {
		// upload.path is read on every call, so changing the system property redirects later
		// saves; the relative default resolves against the working directory.
		return save(uploadify, System.getProperty("upload.path", "upload"), UUID.randomUUID().toString(), uploadifyFileName);
	}

	/**存到指定目录，以指定UUID命名*/
	public FileUpload saveForPath(File uploadify, String filePath, String uuid) {
		// Here the recorded name and the stored extension both come from the source file's own
		// name.
		return save(uploadify, filePath, uuid, uploadify.getName());
	}

	private FileUpload save(File uploadify, String filePath, String uuid, String fileName) {
		int dot = fileName.lastIndexOf('.');
		// The extension starts at the last dot: "report.pdf" is stored as uuid.pdf, "a.tar.gz" as
		// uuid.gz, and a name with no dot as the bare uuid.
		File target = new File(filePath, uuid + (dot < 0 ? "" : fileName.substring(dot)));
		try {
			Files.createDirectories(target.getParentFile().toPath());
			Files.copy(uploadify.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// The size is measured on the stored copy once copying is done.
		FileUpload model = new FileUpload(uuid, fileName, target.getPath(), target.length());
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		try {
			session.save(model);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		return model;
	}

	/**删除附件记录及文件，ID不存在时返回false*/
	public boolean deleteFileUpload(Class clazz, Serializable id) {
		FileUpload model = getFileUpload(clazz, id);
		if (model == null) {
			return false;
		}
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		try {
			session.delete(model);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		// The file is removed only after the delete commits, so a failed transaction leaves the
		// file in place; true is returned whatever File.delete reports.
		new File(model.getFilepath()).delete();
		return true;
	}

	/**删除逗号分隔的多个附件，有ID不存在时返回false*/
	public boolean deleteAll(Class clazz, String ids) {
		boolean result = true;
		for (String id : ids.split(",")) {
			// The non-short-circuit &= keeps deleting after a miss, so "a,missing" still deletes a
			// and returns false.
			result &= deleteFileUpload(clazz, id.trim());
		}
		return result;
	}

	public FileUpload getFileUpload(Class clazz, Serializable id) {
		// Session.get returns null for an unknown id; the result is cast to FileUpload, so clazz
		// must map to that type.
		return (FileUpload) HibernateUtil.getSession().get(clazz, id);
	}

	/**取逗号分隔的多个附件，跳过不存在的ID*/
	public List<FileUpload> getFileUploads(Class clazz, String ids) {
		List<FileUpload> list = new ArrayList<FileUpload>();
		for (String id : ids.split(",")) {
			FileUpload model = getFileUpload(clazz, id.trim());
			if (model != null) {
				list.add(model);
			}
		}
		return list;
	}

	/**以附件形式下载，文件名为原文件名*/
	public void downLoadFile(Class clazz, Serializable fileUUID, HttpServletResponse response) {
		FileUpload model = getFileUpload(clazz, fileUUID);
		try {
			if (model == null) {
				// A missing record is answered with 404 and nothing else.
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			response.setContentType("application/octet-stream");
			// URLEncoder writes spaces as "+", which filename* would read back as a literal plus,
			// so each "+" is swapped for %20.
			response.setHeader("Content-Disposition", "attachment;filename*=UTF-8''" + URLEncoder.encode(model.getFilename(), "UTF-8").replace("+", "%20"));
			response.setContentLengthLong(model.getFilesize());
			Files.copy(new File(model.getFilepath()).toPath(), response.getOutputStream());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
