/*
 * A main method that prints each SDK result as it goes; it needs the database named in
 * hibernate.properties, and it loads the schema and sample rows before querying.
 */
package com.galnovan.sdk;

import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.engine.metadata.model.ConditionModel;
import com.galnovan.core.engine.metadata.model.OrderByModel;
import com.galnovan.core.upload.model.FileUpload;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * 示例：装入示例数据，查询自定义对象、表单实例数据和子表，上传并读取附件
 *
 */
public class Example {

	public static void main(String[] args) throws Exception {
		SampleData.load();
		EngineAPI api = new EngineAPI();

		ConditionModel condition = new ConditionModel();
		condition.setFieldName("status");
		condition.setFieldData("A");
		condition.setFieldType("CHAR");
		OrderByModel orderBy = new OrderByModel();
		orderBy.setFieldName("price");
		System.out.println("status=A, order by price: " + api.queryBDDataList("demo_order", Collections.singletonList(condition), Collections.singletonList(orderBy)));
		System.out.println("form data of instance 9001: " + api.getFromData(9001L));
		System.out.println("subform items of instance 9001: " + api.getFromSubData(9001L, "items", EngineConstants.SYS_INSTANCE_TYPE_DEM));

		File file = File.createTempFile("galnovan", ".txt");
		Files.write(file.toPath(), "hello 附件".getBytes("UTF-8"));
		// The given name, not the temp file's name, is stored as filename and supplies the .txt of
		// the stored copy.
		FileUpload saved = FileUploadAPI.getInstance().save(file, "说明.txt");
		FileUpload read = FileUploadAPI.getInstance().getFileUpload(saved.getId());
		System.out.println("attachment " + read.getId() + ": " + read.getFilename() + ", " + read.getFilesize() + " bytes at " + read.getFilepath());
		// Hibernate连接池的校验线程不会自行结束
		System.exit(0);
	}
}
