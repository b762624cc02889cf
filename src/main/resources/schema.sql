-- 自定义对象元数据
CREATE TABLE IF NOT EXISTS sys_engine_metadata (
	id BIGINT PRIMARY KEY,
	entityname VARCHAR(64) NOT NULL UNIQUE
);
-- 自定义对象字段；fieldlength 数值型带小数时为"长度,小数位"
CREATE TABLE IF NOT EXISTS sys_engine_metadata_map (
	id BIGINT PRIMARY KEY,
	metadataid BIGINT NOT NULL,
	fieldname VARCHAR(64) NOT NULL,
	fieldtype VARCHAR(32) NOT NULL,
	fieldlength VARCHAR(32)
);
-- 表单
CREATE TABLE IF NOT EXISTS sys_engine_iform (
	id BIGINT PRIMARY KEY,
	metadataid BIGINT
);
-- 子表单
CREATE TABLE IF NOT EXISTS sys_engine_subform (
	id BIGINT PRIMARY KEY,
	formid BIGINT NOT NULL,
	subformkey VARCHAR(64) NOT NULL,
	subformid BIGINT
);
-- 表单实例，type 为引擎类型
CREATE TABLE IF NOT EXISTS sys_instance_data (
	id BIGINT PRIMARY KEY,
	formid BIGINT NOT NULL,
	type BIGINT NOT NULL
);
-- 表单实例与对象数据的绑定
CREATE TABLE IF NOT EXISTS sys_engine_form_bind (
	id BIGINT PRIMARY KEY,
	metadataid BIGINT NOT NULL,
	formid BIGINT NOT NULL,
	dataid BIGINT NOT NULL,
	instanceid BIGINT NOT NULL
);
-- 附件
CREATE TABLE IF NOT EXISTS sys_file_upload (
	id VARCHAR(64) PRIMARY KEY,
	filename VARCHAR(255) NOT NULL,
	filepath VARCHAR(1024) NOT NULL,
	filesize BIGINT
);
