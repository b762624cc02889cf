/*
 * Maps one attachment row; an instance is built complete by the four-argument constructor and has
 * no setters afterwards.
 */
package com.galnovan.core.upload.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 附件
 *
 */
@Entity
@Table(name = "sys_file_upload")
public class FileUpload {

	/**附件UUID*/
	@Id
	private String id;
	/**原文件名*/
	private String filename;
	/**存放路径*/
	private String filepath;
	private Long filesize;

	/**
	 * Hibernate needs a no-argument constructor to load rows; making it protected keeps other code
	 * on the full constructor.
	 */
	protected FileUpload() {
	}

	public FileUpload(String id, String filename, String filepath, Long filesize) {
		this.id = id;
		this.filename = filename;
		this.filepath = filepath;
		this.filesize = filesize;
	}

	public String getId() {
		return id;
	}

	public String getFilename() {
		return filename;
	}

	public String getFilepath() {
		return filepath;
	}

	public Long getFilesize() {
		return filesize;
	}
}
