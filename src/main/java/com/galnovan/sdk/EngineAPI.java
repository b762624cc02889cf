/*
 * Reads records of metadata-described entities and of form instances for code outside the engine.
 * queryBDDataList and queryBDDataListSize look up an entity's metadata, build a native SQL SELECT
 * over its mapped columns, and check each WHERE and ORDER BY field name against those columns
 * through checkField before running the query through Hibernate. The form methods go from an
 * instance ID to its form ID through sys_engine_form_bind and sys_instance_data over plain JDBC.
 * From the form they reach its metadata and entity table, then read the field values into a map.
 * All DAOs and services sit in static fields that are filled lazily from Spring by bean name, so
 * every instance shares them.
 */
package com.galnovan.sdk;

import com.galnovan.core.db.DBUtil;
import com.galnovan.core.engine.constant.EngineConstants;
import com.galnovan.core.engine.iform.dao.SysEngineFormBindDAO;
import com.galnovan.core.engine.iform.dao.SysEngineIFormDAO;
import com.galnovan.core.engine.iform.dao.SysEngineSubformDAO;
import com.galnovan.core.engine.iform.model.SysEngineFormBind;
import com.galnovan.core.engine.iform.model.SysEngineIform;
import com.galnovan.core.engine.iform.model.SysEngineSubform;
import com.galnovan.core.engine.iform.service.IFormService;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataDAO;
import com.galnovan.core.engine.metadata.dao.SysEngineMetadataMapDAO;
import com.galnovan.core.engine.metadata.model.ConditionModel;
import com.galnovan.core.engine.metadata.model.OrderByModel;
import com.galnovan.core.engine.metadata.model.SysEngineMetadata;
import com.galnovan.core.engine.metadata.model.SysEngineMetadataMap;
import com.galnovan.core.util.HibernateUtil;
import com.galnovan.core.util.SpringBeanUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Keeps no per-instance state: every method works through the static references below, so any
 * instance behaves the same.
 */
public class EngineAPI  {
	

	/**
	 * Each reference starts null. It is fetched from the Spring context by bean name the first
	 * time a method that needs it runs, and every instance reuses it after that.
	 */
	private static SysEngineMetadataMapDAO sysEngineMetadataMapDAO;
	private static IFormService iformService;
	private static SysEngineIFormDAO sysEngineIFormDAO;
	private static SysEngineSubformDAO sysEngineSubformDAO; 
	private static SysEngineMetadataDAO sysEngineMetadataDAO;
	private static SysEngineFormBindDAO sysEngineFormBindDAO;
	/**条件中字段名后允许的比较符*/
	private static final String EXPRESSION = "\\s*(=|<>|!=|<=?|>=?|(NOT\\s+)?LIKE)";
	/**排序字段名后允许的排序方向*/
	private static final String ORDER = "(\\s+(ASC|DESC))?";
	
	/**自定义对象取值方法
	 * 
	 * @param entityName
	 * @return
	 */
	public List<HashMap> queryBDDataList(String entityName,List<ConditionModel> conditionList ,List<OrderByModel> orderByList) {
		// Passing -1 for both paging arguments makes the paged overload skip setFirstResult and
		// setMaxResults, so all matching rows come back.
		return queryBDDataList(entityName, conditionList, orderByList,-1,-1);
		
	}
	
	
	/**自定义对象分页取值方法
	 * 
	 * @param entityName
	 * @param conditionList
	 * @param orderByList
	 * @param startRow
	 * @param pageSize
	 * @return
	 */
	public List<HashMap> queryBDDataList(String entityName,List<ConditionModel> conditionList ,List<OrderByModel> orderByList,int startRow,int pageSize) {
		if(sysEngineMetadataDAO==null){
			SpringBeanUtil.getInstance();
			sysEngineMetadataDAO = (SysEngineMetadataDAO)SpringBeanUtil.getBean("sysEngineMetadataDAO");
		}
		if(sysEngineMetadataMapDAO==null){
			SpringBeanUtil.getInstance();
			sysEngineMetadataMapDAO = (SysEngineMetadataMapDAO) SpringBeanUtil.getBean("sysEngineMetadataMapDAO");
		}
		// An entity name with no metadata record yields an empty list without any query. Only
		// names that resolve here are appended as the FROM table.
		SysEngineMetadata sem = sysEngineMetadataDAO.getModel(entityName);
		List<HashMap> datalist = new ArrayList<HashMap>();
		if(sem!=null){
			// This field list fixes the SELECT column order and also which array position each map
			// key reads further down, so the same list must serve both steps.
			List<SysEngineMetadataMap>  list = sysEngineMetadataMapDAO.getDataList(sem.getId());
			StringBuffer sql= new StringBuffer();
			sql.append("SELECT ");
			int num = 0;
			// Commas go only between entries, so fields a, b and c give 'SELECT a,b,c'.
			for(SysEngineMetadataMap semm : list){
				sql.append(semm.getFieldname());
				num ++;
				if(num < list.size()){
					sql.append(",");
				}
			}
			sql.append(" FROM ").append(entityName);
			List<Object> params = new ArrayList<Object>();
			if(conditionList!=null && conditionList.size()>0){
				sql.append(" WHERE ");
				int conditionNum = 0;
				for(ConditionModel cm : conditionList){
					conditionNum ++;
					// A missing operator defaults to '=', and that default is written back into
					// the caller's ConditionModel.
					if(cm.getFieldExpression()==null){
						cm.setFieldExpression("=");
					}
					// A null value becomes 'field is null' with no placeholder and no parameter.
					// This keeps the parameter list one-to-one with the '?' marks appended in the
					// other branch.
					if(cm.getFieldData()==null){
						sql.append(checkField(cm.getFieldName(), list, "")).append(" is null ");
					}else{
						// 值以参数传入，防止SQL注入
						sql.append(checkField(cm.getFieldName() + cm.getFieldExpression(), list, EXPRESSION)).append("?");
						// The field type decides how the value is bound: CHAR forces a String, and
						// DATE and DATETIME go through DBUtil's short and long date conversions.
						// NUMBER, any other type or a null type bind the value as given.
						if(cm.getFieldType()!=null && cm.getFieldType().equals("CHAR")){
							params.add(String.valueOf(cm.getFieldData()));
						}else if(cm.getFieldType()!=null && cm.getFieldType().equals("NUMBER")){
							params.add(cm.getFieldData());
						}else if(cm.getFieldType()!=null && cm.getFieldType().equals("DATE")){
							params.add(DBUtil.convertShortDate(cm.getFieldData()));
						}else if(cm.getFieldType()!=null && cm.getFieldType().equals("DATETIME")){
							params.add(DBUtil.convertLongDate(cm.getFieldData()));
						}else{
							params.add(cm.getFieldData());
						}
					}
					// ' AND ' goes only between conditions, so a value condition on a followed by
					// a null condition on b gives 'a=? AND b is null '.
					if(conditionNum < conditionList.size())
					
						sql.append(" AND ");
					
				}
			}
			if(orderByList!=null && orderByList.size()>0){
				sql.append(" ORDER BY ");
				int orderNum = 0;
				for(OrderByModel obm : orderByList){
					orderNum ++;
					if(obm.getFieldName()!=null){
						// The entry may carry its direction, such as 'name DESC', which the ORDER
						// suffix accepts. A name that is not a mapped field throws
						// IllegalArgumentException before any query runs.
						sql.append(checkField(obm.getFieldName(), list, ORDER)).append(" ");
					}
					if(orderNum < orderByList.size())
						sql.append(",");
				}
			}
			// The native query runs on the session HibernateUtil supplies; this method neither
			// closes nor commits it.
			Session session = HibernateUtil.getSession();
			Query query = session.createSQLQuery(sql.toString());
			// Parameters are bound by position, in the order the conditions added them.
			for(int i=0;i<params.size();i++){
				query.setParameter(i+1, params.get(i));
			}
			// Paging applies only when both startRow and pageSize differ from -1; setting just one
			// of them returns every row.
			if(startRow!=-1&& pageSize!=-1){
				query.setFirstResult(startRow);
				query.setMaxResults(pageSize);
			}
			List querylist = query.list();
			for(int i=0;i<querylist.size();i++){
				// A query selecting a single column returns plain values instead of Object[] rows,
				// so each value is wrapped in a one-element array to keep the index lookup below
				// uniform.
				Object[] obj = querylist.get(i) instanceof Object[] ? (Object[]) querylist.get(i) : new Object[]{querylist.get(i)};
				if(obj!=null){
					HashMap hash = new HashMap();
					for(int j=0;j<list.size();j++){
						SysEngineMetadataMap semm =list.get(j);
						// Position j in the row matches position j in the metadata list because
						// the SELECT listed the columns in that order. SQL NULL is stored as an
						// empty string.
						Object data = obj[j];
						if(data==null){
							data="";
						}
						hash.put(semm.getFieldname(), data);
					}
					datalist.add(hash);
				}
			}
			return datalist;
		}
		
		return datalist;
	}
	
	/**自定义对象取数方第条数
	 * 
	 * @param entityName
	 * @param conditionList
	 * @param orderByList
	 * @return
	 */
	public int queryBDDataListSize(String entityName,List<ConditionModel> conditionList ,List<OrderByModel> orderByList){
		// Builds the same SQL as queryBDDataList, with the same field checks and ordering. It
		// counts matches by fetching every row and taking the list size, and an unknown entity
		// counts as 0.
		if(sysEngineMetadataDAO==null){
			SpringBeanUtil.getInstance();
			sysEngineMetadataDAO = (SysEngineMetadataDAO)SpringBeanUtil.getBean("sysEngineMetadataDAO");
		}
		if(sysEngineMetadataMapDAO==null){
			SpringBeanUtil.getInstance();
			sysEngineMetadataMapDAO = (SysEngineMetadataMapDAO) SpringBeanUtil.getBean("sysEngineMetadataMapDAO");
		}
		SysEngineMetadata sem = sysEngineMetadataDAO.getModel(entityName);
		int size =0; 
		if(sem!=null){
			List<SysEngineMetadataMap>  list = sysEngineMetadataMapDAO.getDataList(sem.getId());
			StringBuffer sql= new StringBuffer();
			sql.append("SELECT ");
			int num = 0;
			for(SysEngineMetadataMap semm : list){
				sql.append(semm.getFieldname());
				num ++;
				if(num < list.size()){
					sql.append(",");
				}
			}
			sql.append(" FROM ").append(entityName);
			List<Object> params = new ArrayList<Object>();
			if(conditionList!=null && conditionList.size()>0){
				sql.append(" WHERE ");
				int conditionNum = 0;
				for(ConditionModel cm : conditionList){
					conditionNum ++;
					if(cm.getFieldExpression()==null){
						cm.setFieldExpression("=");
					}
					if(cm.getFieldData()==null){
						sql.append(checkField(cm.getFieldName(), list, "")).append(" is null ");
					}else{
						// 值以参数传入，防止SQL注入
						sql.append(checkField(cm.getFieldName() + cm.getFieldExpression(), list, EXPRESSION)).append("?");
						if(cm.getFieldType()!=null && cm.getFieldType().equals("CHAR")){
							params.add(String.valueOf(cm.getFieldData()));
						}else if(cm.getFieldType()!=null && cm.getFieldType().equals("NUMBER")){
							params.add(cm.getFieldData());
						}else if(cm.getFieldType()!=null && cm.getFieldType().equals("DATE")){
							params.add(DBUtil.convertShortDate(cm.getFieldData()));
						}else if(cm.getFieldType()!=null && cm.getFieldType().equals("DATETIME")){
							params.add(DBUtil.convertLongDate(cm.getFieldData()));
						}else{
							params.add(cm.getFieldData());
						}
					}
					if(conditionNum < conditionList.size())
					
						sql.append(" AND ");
					
				}
			}
			if(orderByList!=null && orderByList.size()>0){
				sql.append(" ORDER BY ");
				int orderNum = 0;
				for(OrderByModel obm : orderByList){
					orderNum ++;
					if(obm.getFieldName()!=null){
						sql.append(checkField(obm.getFieldName(), list, ORDER)).append(" ");
					}
					if(orderNum < orderByList.size())
						sql.append(",");
				}
			}
			Session session = HibernateUtil.getSession();
			Query query = session.createSQLQuery(sql.toString());
			for(int i=0;i<params.size();i++){
				query.setParameter(i+1, params.get(i));
			}
			// No paging is applied here, so the count covers all matching rows.
			size = query.list().size();
			return size;
		}
		return size;
	}
	/**获取表单实例ID值
	 * 
	 * @param entityName，对象名称
	 * @param dataid，数据ID
	 * @return 实例ID
	 */
	public Long getInstaceId(String entityName,Long dataid,Long engineType){
		Long instanceId = null;
		if(sysEngineMetadataDAO == null){
			SpringBeanUtil.getInstance();
			sysEngineMetadataDAO = (SysEngineMetadataDAO) SpringBeanUtil.getBean("sysEngineMetadataDAO");
		}
		if(sysEngineFormBindDAO==null){
			SpringBeanUtil.getInstance();
			// The bind DAO is registered under the bean name 'iformBindDAO'.
			sysEngineFormBindDAO = (SysEngineFormBindDAO)SpringBeanUtil.getBean("iformBindDAO");
		}
		// Returns null when the entity has no metadata or when no bind record links that metadata
		// ID, data ID and engine type. Otherwise it returns the bind's instance ID.
		SysEngineMetadata metaDataModel = sysEngineMetadataDAO.getModel(entityName);
		if(metaDataModel!=null){
			SysEngineFormBind binddata = sysEngineFormBindDAO.getModel(metaDataModel.getId(),dataid,engineType);
			if(binddata!=null){
				instanceId = binddata.getInstanceid();
			}
		}
		return instanceId;
	}
	/**根据表单实例ID取表单ID
	 * 
	 * @param instanceId,实例ID
	 * @return 表单ID
	 */
	public Long getFormIdByInstanceId(Long instanceId,Long engineType){
		Long formId = null;
		// Engine type and instance ID are appended as literal values. A null argument appears as
		// the text null, which matches no rows, so the result is null.
		String sql = new StringBuilder("select s.formid from sys_engine_form_bind bind,sys_instance_data s where s.id = bind.instanceid and s.type = ").append(engineType).append(" and instanceId = ").append(instanceId).toString(); 
		Connection conn = DBUtil.open();
		Statement stmt = null;
		ResultSet rset = null;
		try{
			stmt = conn.createStatement();
			rset=stmt.executeQuery(sql);
			if(rset.next()){
				// Only the first matching row is read. getLong yields 0 when the column is SQL
				// NULL, so a found row with no form ID returns 0, not null.
				formId = rset.getLong("formid");
			}
		}catch(SQLException e){
			// A SQLException is printed and swallowed, leaving the result null. The finally block
			// closes the connection, statement and result set in every case.
			e.printStackTrace(System.err);
		}finally{
			DBUtil.close(conn, stmt, rset);
		}
		
		return formId;
	}
	
	/**
	 * 根据表单实例ID取所有不同的表单ID
	 * @param instanceId
	 * @param engineType
	 * @return
	 */
	public List<Long> getFormIdsByInstanceId(Long instanceId,Long engineType){
		List<Long> list = new ArrayList<Long>();
		String sql = new StringBuilder("select distinct s.formid from sys_engine_form_bind bind,sys_instance_data s where s.id = bind.instanceid and s.type = ").append(engineType).append(" and instanceId = ").append(instanceId).toString(); 
		Connection conn = DBUtil.open();
		Statement stmt = null;
		ResultSet rset = null;
		try{
			stmt = conn.createStatement();
			rset=stmt.executeQuery(sql);
			while(rset.next()){
				list.add(rset.getLong("formid"));
			}
			// Returning inside try still runs finally, so resources close on success too. After a
			// SQLException the list holds whatever rows were read before it.
			return list;
		}catch(SQLException e){
			e.printStackTrace(System.err);
		}finally{
			DBUtil.close(conn, stmt, rset);
		}
		
		return list;
	}
	
	/**获取表单数据，默认DEM类型
	 * 
	 * @param instanceId，实例ID
	 * @return
	 */
	public HashMap getFromData(Long instanceId){
		// Uses the DEM instance type for both the form lookup and the data read; when no form ID
		// is found, null is returned.
		Long formId = getFormIdByInstanceId(instanceId,EngineConstants.SYS_INSTANCE_TYPE_DEM);
		HashMap hashdata=null;
		try
		{
			if(formId!=null){
				hashdata = getFromData(instanceId, formId,EngineConstants.SYS_INSTANCE_TYPE_DEM);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
		}
		return hashdata;
	}
	
	/**
	 * Same as the one-argument form but with a caller-given engine type. An exception from the
	 * read is printed and null is returned.
	 */
	public HashMap getFromData(Long instanceId , Long engineType){
		Long formId = getFormIdByInstanceId(instanceId,engineType);
		HashMap hashdata=null;
		try
		{
			if(formId!=null){
				hashdata = getFromData(instanceId, formId,engineType);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
		}
		return hashdata;
	}
	
	/**获取表单数据
	 * 
	 * @param instanceId，实例ID
	 * @param formId，表单ID
	 * @return 表单对应数据
	 */
	public HashMap getFromData(Long instanceId,Long formId,Long engineType){

		// Resolves the form ID to the form model, then to its metadata ID, metadata record and
		// mapped field list. A missing link anywhere in that chain makes the result null.
		HashMap hashdata=null;
		
		if(this.sysEngineIFormDAO==null){
			SpringBeanUtil.getInstance();
			this.sysEngineIFormDAO = (SysEngineIFormDAO)SpringBeanUtil.getBean("sysEngineIFormDAO");
		}
		if(sysEngineMetadataDAO==null){
			SpringBeanUtil.getInstance();
			sysEngineMetadataDAO = (SysEngineMetadataDAO)SpringBeanUtil.getBean("sysEngineMetadataDAO");
		}
		if(this.sysEngineMetadataMapDAO==null){
			SpringBeanUtil.getInstance();
			this.sysEngineMetadataMapDAO =  (SysEngineMetadataMapDAO) SpringBeanUtil.getBean("sysEngineMetadataMapDAO");
		}
		
		// The fields are static, so the this-qualified accesses reach the same shared references.
		// This test fails only if a Spring lookup returned null.
		if(this.sysEngineIFormDAO!=null && this.sysEngineMetadataMapDAO!=null && this.sysEngineMetadataDAO!=null){
			SysEngineIform formmodel = this.sysEngineIFormDAO.getSysEngineIformModel(formId);
			if(formmodel!=null){
				Long metadataid = formmodel.getMetadataid();
				if(metadataid==null){
					return null;
				}
				SysEngineMetadata metadataModel = sysEngineMetadataDAO.getModel(metadataid);
				if(metadataModel==null){
					return null;
				}
				List<SysEngineMetadataMap> list = this.sysEngineMetadataMapDAO.getDataList(metadataid);
				if(list!=null){
					hashdata = new HashMap();
					Connection conn = DBUtil.open();
					Statement stmt = null;
					ResultSet rs = null;
					StringBuffer sql = new StringBuffer();
					// The entity table name comes from the metadata record and the IDs are
					// appended as literals. Rows with id 0 are excluded, and rows arrive highest
					// ID first.
					sql.append("select oa.* from sys_engine_form_bind it ,").append(metadataModel.getEntityname()).append(" oa where it.dataid = oa.id and it.instanceid = ").append(instanceId).append(" and oa.id<>0 and it.formid=").append(formId).append(" order by oa.id desc");
					try{
						stmt =conn.createStatement();
						rs = stmt.executeQuery(sql.toString());
						String value;
						// Every row writes into the same map, so a later row overwrites an earlier
						// one's keys. With the descending order, the values left are those of the
						// lowest-ID row, and no rows leave an empty map.
						while(rs.next()){
							for(SysEngineMetadataMap model:list){
								// Types are matched by their exact stored labels. Text-like types
								// and any unrecognized type are read as strings with null replaced
								// by an empty string, while date and timestamp values can stay
								// null.
								if(model.getFieldtype().equals("字符")){
									value = rs.getString(model.getFieldname());
									if(value==null){
										value = "";
									}
									hashdata.put(model.getFieldname(), value);
								}else if(model.getFieldtype()
										.equals("LONG")){
									hashdata.put(model.getFieldname(), rs.getLong(model.getFieldname()));
								}else
								if(model.getFieldtype().equals("数值")){
									// A numeric field whose length holds a comma, such as '10,2',
									// is read as a double. A length such as '10' reads as a long,
									// where getLong turns SQL NULL into 0.
									if(model.getFieldLength().split(",").length>1){
										hashdata.put(model.getFieldname(), rs.getDouble(model.getFieldname()));
									}else{
										hashdata.put(model.getFieldname(), rs.getLong(model.getFieldname()));
									}
								}else if(model.getFieldtype().equals("日期")){
									hashdata.put(model.getFieldname(), rs.getDate(model.getFieldname()));
								}else if(model.getFieldtype().equals("日期时间")){
									hashdata.put(model.getFieldname(), rs.getTimestamp(model.getFieldname()));
								}else if(model.getFieldtype().equals("文本")){
									value = rs.getString(model.getFieldname());
									if(value==null){
										value = "";
									}
									hashdata.put(model.getFieldname(), value);
								}else{
									value = rs.getString(model.getFieldname());
									if(value==null){
										value = "";
									}
									hashdata.put(model.getFieldname(), value);
								}
							}
						}
						return hashdata;
					}catch(SQLException e){
						// A SQLException is printed and the map built so far is returned; finally
						// closes the JDBC resources either way.
						e.printStackTrace(System.err);
					}finally{
						DBUtil.close(conn, stmt, rs);
					}
				}
			}
			
		}
		return hashdata;
	}
	/**获取子表数据
	 * 
	 * @param instanceId，实例ID
	 * @param subformkey,子表标识
	 * @param engineType,引擎类型
	 * @return 子表数据，List<HashMap>
	 */
	public List<HashMap> getFromSubData(Long instanceId,String subformkey,Long engineType){
		
		List<HashMap> datalist = null;
		Long formId = getFormIdByInstanceId(instanceId,engineType);
		if(this.sysEngineSubformDAO==null){
			SpringBeanUtil.getInstance();
			this.sysEngineSubformDAO = (SysEngineSubformDAO)SpringBeanUtil.getBean("sysEngineSubformDAO");
		}

		List<SysEngineSubform> subformList = this.sysEngineSubformDAO.getSubFormListforFormKey(formId, subformkey);
		if(subformList!=null&&subformList.size()>0){
			// When several subforms share the key, only the first in the DAO's list is used. Null
			// is returned when no subform or no subform ID is found.
			SysEngineSubform model =  subformList.get(0);
			Long subformId = model.getSubformid();
			if(subformId!=null){
				if(iformService==null)
				{
					SpringBeanUtil.getInstance();
					iformService = (IFormService)SpringBeanUtil.getBean("iformService");
				}
				datalist = iformService.getGridData(subformId,instanceId);
			}
		}
		
		return datalist;
	}
	
	/**text须为对象的某个字段名加上suffix所允许的内容，否则抛出IllegalArgumentException*/
	private static String checkField(String text, List<SysEngineMetadataMap> list, String suffix){
		for(SysEngineMetadataMap semm : list){
			// The match uses the trimmed text and ignores case. The field name is quoted so that
			// regex characters in it count literally. For example, 'Age >=' against field 'age'
			// with EXPRESSION matches, while 'age; x' matches no field and throws.
			if(text.trim().matches("(?i)" + Pattern.quote(semm.getFieldname()) + suffix)){
				// The original untrimmed text is returned, so any surrounding spaces reach the SQL
				// unchanged.
				return text;
			}
		}
		// An empty field list, or text that matches no field, throws IllegalArgumentException with
		// the text as its message.
		throw new IllegalArgumentException(text);
	}
	
}
