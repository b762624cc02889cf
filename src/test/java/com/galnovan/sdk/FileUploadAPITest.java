/*
 * Exercises the attachment API against the sample database, with each test saving into its own
 * temporary folder. It checks where saved copies land and what is recorded, reuse of a UUID, and
 * deletion of rows and files. It also checks reads after a row is removed outside Hibernate, and
 * the download response.
 */
package com.galnovan.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galnovan.core.db.DBUtil;
import com.galnovan.core.upload.model.FileUpload;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.UUID;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletResponse;

public class FileUploadAPITest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final FileUploadAPI api = FileUploadAPI.getInstance();

	@BeforeClass
	public static void loadSampleData() throws Exception {
		SampleData.load();
	}

	@Before
	public void setUploadPath() {
		// This runs after the rule has created the folder; the service reads upload.path on each
		// save, so each test saves into its own folder.
		System.setProperty("upload.path", new File(folder.getRoot(), "upload").getPath());
	}

	private File upload(String text) throws Exception {
		// newFile gives the file a .tmp suffix, which saveForPath later keeps as the extension.
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	@Test
	public void saveStoresTheFileUnderANewUuid() throws Exception {
		FileUpload saved = api.save(upload("报告内容"), "报告.pdf");
		File stored = new File(saved.getFilepath());
		// The stored extension comes from the given name, not from the .tmp source.
		assertEquals(new File(System.getProperty("upload.path"), saved.getId() + ".pdf"), stored);
		assertEquals("报告内容", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
		FileUpload read = api.getFileUpload(saved.getId());
		assertEquals("报告.pdf", read.getFilename());
		assertEquals(Long.valueOf(stored.length()), read.getFilesize());
		assertNull(api.getFileUpload("no-such-id"));
	}

	@Test
	public void saveForPathUsesTheGivenFolderAndUuid() throws Exception {
		String dir = new File(folder.getRoot(), "rich").getPath();
		String first = UUID.randomUUID().toString();
		String second = UUID.randomUUID().toString();
		assertEquals(new File(dir, first + ".tmp"), new File(api.saveForPath(upload("a"), dir, first).getFilepath()));
		try {
			// Saving again under the same UUID is expected to fail with some RuntimeException.
			api.saveForPath(upload("a"), dir, first);
			fail();
		} catch (RuntimeException expected) {
		}
		api.saveRichTxtForPath(upload("b"), dir, second);
		assertTrue(new File(dir, second + ".tmp").exists());
		// The unknown id is skipped, leaving two records.
		assertEquals(2, api.getFileUploads(first + "," + second + ",no-such-id").size());
	}

	@Test
	public void deleteRemovesRecordsAndFiles() throws Exception {
		FileUpload first = api.save(upload("a"), "a.txt");
		FileUpload second = api.save(upload("b"), "b.txt");
		assertTrue(api.deleteFileUpload(first.getId()));
		assertFalse(new File(first.getFilepath()).exists());
		assertNull(api.getFileUpload(first.getId()));
		assertFalse(api.deleteFileUpload(first.getId()));
		// The unknown id makes the result false, yet the known id is still deleted.
		assertFalse(api.deleteAll(second.getId() + ",no-such-id"));
		assertFalse(new File(second.getFilepath()).exists());
		assertNull(api.getFileUpload(second.getId()));
		FileUpload third = api.save(upload("c"), "c.txt");
		Connection conn = DBUtil.open();
		// Deletes the row through plain JDBC, outside Hibernate's session.
		conn.createStatement().executeUpdate("DELETE FROM sys_file_upload WHERE id = '" + third.getId() + "'");
		DBUtil.close(conn, null, null);
		// Still null, because each getSession clears the session cache, so the read goes to the
		// database.
		assertNull(api.getFileUpload(third.getId()));
	}

	@Test
	public void downLoadFileWritesTheFileAsAnAttachment() throws Exception {
		FileUpload saved = api.save(upload("下载内容"), "下载 说明.txt");
		MockHttpServletResponse response = new MockHttpServletResponse();
		api.downLoadFile(saved.getId(), response);
		assertArrayEquals("下载内容".getBytes("UTF-8"), response.getContentAsByteArray());
		// The space becomes %20, and each Chinese character becomes its UTF-8 percent escapes.
		assertEquals("attachment;filename*=UTF-8''%E4%B8%8B%E8%BD%BD%20%E8%AF%B4%E6%98%8E.txt", response.getHeader("Content-Disposition"));
	}
}
