-- 示例数据：订单对象(每种字段类型各一个)及其明细子表，实例1为DEM类型，实例2无表单数据；状态视图只有一个字段
DROP TABLE IF EXISTS demo_order;
CREATE TABLE demo_order (id BIGINT PRIMARY KEY, name VARCHAR(64), price DECIMAL(10,2), qty INT, orderdate DATE, created DATETIME, remark TEXT, status VARCHAR(16));
INSERT INTO demo_order VALUES
	(1, '苹果', 3.50, 10, '2026-01-05', '2026-01-05 08:30:00', '第一单', 'A'),
	(2, 'O''Brien', 12.25, 2, '2026-02-01', '2026-02-01 09:00:00', NULL, 'B'),
	(3, '香蕉', 1.20, 30, '2026-03-10', '2026-03-10 10:15:00', '第三单', 'A');
DROP TABLE IF EXISTS demo_order_item;
CREATE TABLE demo_order_item (id BIGINT PRIMARY KEY, item VARCHAR(64), amount INT);
INSERT INTO demo_order_item VALUES (1, '红苹果', 6), (2, '青苹果', 4), (3, '香蕉', 30);
CREATE OR REPLACE VIEW demo_order_status AS SELECT status FROM demo_order;
REPLACE INTO sys_engine_metadata VALUES (901, 'demo_order'), (902, 'demo_order_item'), (903, 'demo_order_status');
REPLACE INTO sys_engine_metadata_map VALUES
	(9011, 901, 'id', 'LONG', '20'), (9012, 901, 'name', '字符', '64'), (9013, 901, 'price', '数值', '10,2'),
	(9014, 901, 'qty', '数值', '10'), (9015, 901, 'orderdate', '日期', NULL), (9016, 901, 'created', '日期时间', NULL),
	(9017, 901, 'remark', '文本', NULL), (9018, 901, 'status', '单选', NULL),
	(9021, 902, 'id', 'LONG', '20'), (9022, 902, 'item', '字符', '64'), (9023, 902, 'amount', '数值', '10'),
	(9031, 903, 'status', '单选', NULL);
REPLACE INTO sys_engine_iform VALUES (91, 901), (92, 902);
REPLACE INTO sys_engine_subform VALUES (91, 91, 'items', 92);
REPLACE INTO sys_instance_data VALUES (9001, 91, 1), (9002, 91, 2);
REPLACE INTO sys_engine_form_bind VALUES
	(90011, 901, 91, 1, 9001), (90012, 902, 92, 1, 9001), (90013, 902, 92, 2, 9001), (90021, 901, 91, 3, 9002);
