/*
 * Checks the engine API against the sample rows loaded once for the class. It covers custom object
 * queries with conditions, ordering, paging and counting, and the rejection of unknown fields and
 * comparisons. It also covers instance and form lookups through binds, and the reading of form and
 * subform data.
 */
package com.galnovan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.engine.metadata.model.ConditionModel;
import com.galnovan.core.engine.metadata.model.OrderByModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class EngineAPITest {

	private static final Long DEM = EngineConstants.SYS_INSTANCE_TYPE_DEM;

	private final EngineAPI api = new EngineAPI();

	@BeforeClass
	public static void loadSampleData() throws Exception {
		SampleData.load();
	}

	private static ConditionModel condition(String name, String expression, Object data, String type) {
		ConditionModel condition = new ConditionModel();
		condition.setFieldName(name);
		condition.setFieldExpression(expression);
		condition.setFieldData(data);
		condition.setFieldType(type);
		return condition;
	}

	/**
	 * Every list query here sorts by id, so row positions in the assertions are stable.
	 */
	private static List<OrderByModel> byId() {
		OrderByModel orderBy = new OrderByModel();
		orderBy.setFieldName("id");
		return Collections.singletonList(orderBy);
	}

	private List<Long> ids(ConditionModel... conditions) {
		List<Long> ids = new ArrayList<Long>();
		for (HashMap row : api.queryBDDataList("demo_order", Arrays.asList(conditions), byId())) {
			// The id arrives as some Number type, so it is read through longValue.
			ids.add(((Number) row.get("id")).longValue());
		}
		return ids;
	}

	@Test
	public void queryBDDataListReadsEveryMappedField() {
		List<HashMap> rows = api.queryBDDataList("demo_order", null, byId());
		// Three rows with eight mapped fields each are expected; row 2's remark reads back as an
		// empty string, an unknown object gives an empty list, and demo_order_status maps only
		// status.
		assertEquals(3, rows.size());
		assertEquals("苹果", rows.get(0).get("name"));
		assertEquals(8, rows.get(0).size());
		assertEquals("", rows.get(1).get("remark"));
		assertTrue(api.queryBDDataList("no_such_object", null, null).isEmpty());
		assertEquals(Collections.singleton("status"), api.queryBDDataList("demo_order_status", null, null).get(0).keySet());
	}

	@Test
	public void queryBDDataListFiltersByEachConditionType() {
		// A single quote inside the value must be matched as plain data.
		assertEquals(Arrays.asList(2L), ids(condition("name", null, "O'Brien", "CHAR")));
		assertEquals(Arrays.asList(1L, 3L), ids(condition("qty", ">", 5, "NUMBER")));
		// Calendar months count from zero, so month 1 is the same day the text on the next line
		// spells out.
		assertEquals(Arrays.asList(2L), ids(condition("orderdate", null, new GregorianCalendar(2026, 1, 1).getTime(), "DATE")));
		assertEquals(Arrays.asList(3L), ids(condition("orderdate", ">", "2026-02-01", "DATE")));
		// With null data and no type, only row 2 is expected to match.
		assertEquals(Arrays.asList(2L), ids(condition("remark", null, null, null)));
		// Conditions combine with AND: status A matches rows 1 and 3, and qty > 10 drops row 1,
		// whose qty is 10.
		assertEquals(Arrays.asList(3L), ids(condition("status", null, "A", "CHAR"), condition("qty", ">", 10, "NUMBER")));
		assertEquals(Arrays.asList(1L), ids(condition("created", null, Timestamp.valueOf("2026-01-05 08:30:00"), "DATETIME")));
		assertEquals(Arrays.asList(2L), ids(condition("status", null, "B", null)));
		// A backslash is taken as data and matches nothing.
		assertTrue(ids(condition("name", null, "C:\\", "CHAR")).isEmpty());
	}

	@Test
	public void queryBDDataListPages() {
		// Arguments 1 and 1 return one row, the second by id.
		List<HashMap> rows = api.queryBDDataList("demo_order", null, byId(), 1, 1);
		assertEquals(1, rows.size());
		assertEquals("O'Brien", rows.get(0).get("name"));
	}

	@Test
	public void queryBDDataListSizeCountsMatchingRows() {
		assertEquals(2, api.queryBDDataListSize("demo_order", Arrays.asList(condition("status", null, "A", "CHAR")), byId()));
		assertEquals(0, api.queryBDDataListSize("no_such_object", null, null));
		// DATETIME also accepts text; exactly one row is expected at or after that moment.
		assertEquals(1, api.queryBDDataListSize("demo_order", Arrays.asList(condition("created", ">=", "2026-03-10 10:15:00", "DATETIME")), null));
	}

	@Test
	public void queryBDDataListTakesOnlyMappedFieldsAndComparisons() {
		OrderByModel orderBy = new OrderByModel();
		orderBy.setFieldName("id DESC");
		// A direction word after a known field is accepted and sorts the rows descending.
		assertEquals(3, ((Number) api.queryBDDataList("demo_order", null, Collections.singletonList(orderBy)).get(0).get("id")).intValue());
		orderBy.setFieldName("no_such");
		// An unknown condition field, an unlisted comparison, and an unknown sort field must each
		// throw IllegalArgumentException.
		for (Runnable call : Arrays.<Runnable>asList(() -> ids(condition("no_such", null, 1, "NUMBER")), () -> ids(condition("id", " in ", "(1)", "NUMBER")),
				() -> api.queryBDDataList("demo_order", null, Collections.singletonList(orderBy)))) {
			try {
				call.run();
				// fail() throws AssertionError, which this catch does not take, so a call that
				// returns normally fails the test.
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void getInstaceIdFindsTheBindOfThatType() {
		// Row 1 has a bind of type DEM; row 3 is bound only under type 2, so its DEM lookup yields
		// null.
		assertEquals(Long.valueOf(9001), api.getInstaceId("demo_order", 1L, DEM));
		assertEquals(Long.valueOf(9002), api.getInstaceId("demo_order", 3L, 2L));
		assertNull(api.getInstaceId("demo_order", 3L, DEM));
	}

	@Test
	public void getFormIdsOfAnInstance() {
		// Instance 9002 has no form of type DEM, so the single lookup is null and the list lookup
		// is empty.
		assertEquals(Long.valueOf(91), api.getFormIdByInstanceId(9001L, DEM));
		assertEquals(Arrays.asList(91L), api.getFormIdsByInstanceId(9001L, DEM));
		assertNull(api.getFormIdByInstanceId(9002L, DEM));
		assertTrue(api.getFormIdsByInstanceId(9002L, DEM).isEmpty());
	}

	@Test
	public void getFromDataReadsEachFieldByItsType() {
		HashMap data = api.getFromData(9001L);
		// assertEquals boxes each expected literal, so the values must come back as exactly Long,
		// Double, java.sql.Date or Timestamp.
		assertEquals(1L, data.get("id"));
		assertEquals("苹果", data.get("name"));
		assertEquals(3.5, data.get("price"));
		assertEquals(10L, data.get("qty"));
		assertEquals(java.sql.Date.valueOf("2026-01-05"), data.get("orderdate"));
		assertEquals(Timestamp.valueOf("2026-01-05 08:30:00"), data.get("created"));
		assertEquals("第一单", data.get("remark"));
		assertEquals("A", data.get("status"));
		// Instance 9002 is found only with its type, 2; without that type the result is null.
		assertEquals("香蕉", api.getFromData(9002L, 2L).get("name"));
		assertNull(api.getFromData(9002L));
	}

	@Test
	public void getFromSubDataReadsTheGridRowsOfTheInstance() {
		// Two grid rows are expected under key items; an unknown key gives null, not an empty
		// list.
		List<HashMap> rows = api.getFromSubData(9001L, "items", DEM);
		assertEquals(2, rows.size());
		assertEquals("红苹果", rows.get(0).get("item"));
		assertEquals(4, ((Number) rows.get(1).get("amount")).intValue());
		assertNull(api.getFromSubData(9001L, "no_such_key", DEM));
	}
}
