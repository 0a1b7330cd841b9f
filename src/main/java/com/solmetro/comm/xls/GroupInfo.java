/*
 * Builds a tree of data groups, each covering a half-open index range [startIndex, endIndex).
 * addGroup derives a child's value from a record, places it among its siblings using the shared
 * comparator, and then calls updateGroupIndex. That call widens the new node and every ancestor by
 * one and shifts each later sibling subtree along. getChildGroup finds a child by the string form
 * of its value, and filter tests whether a record belongs to a node.
 */
package com.solmetro.comm.xls;

import com.solmetro.comm.xls.config.HeadCellDefine;
import com.solmetro.comm.xls.config.HeadType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据分组信息
 */
public class GroupInfo{
	private static final Log logger=LogFactory.getLog(GroupInfo.class);
	//表头定义
	private HeadCellDefine headDefine;
	//分组的key
	private String key;
	//用于过滤的值，头中为静态或是静态的下级时候才有值
	private Object value;
	//起始行号和结束行号，合并时计算
	private int startIndex;
	private int endIndex;
	//父分组
	private GroupInfo parent;
	//下级行列表
	private ArrayList<GroupInfo> childsList=new ArrayList<GroupInfo>();
	//下级分组映射
	private HashMap<String,GroupInfo> childsMap=new HashMap<String,GroupInfo>();
	
	/**
	 * addGroup hands this to every child, so a whole tree uses one comparator.
	 */
	private Comparator<GroupInfo> comparator=new DefaultComparator();
	
	public int getStartIndex() {
		return startIndex;
	}
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	public int getEndIndex() {
		return endIndex;
	}
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	/**
	 * 添加分组数据，并调整相关分组的索引
	 * @param record
	 * @param rd
	 * @param level
	 * @return
	 */
	public GroupInfo addGroup(Object record,HeadCellDefine rd,int level,boolean isRow){
		try {
			Object groupVal=getGroupValueByDefine(record,rd);
			if(groupVal==null)
				return null;
			GroupInfo ngroup=new GroupInfo();
			ngroup.setHeadDefine(rd);
			ngroup.setValue(groupVal);
			ngroup.setParent(this);
			ngroup.setComparator(comparator);
			//查找下级列表中的插入位置
			GroupInfo other=null;
			//计算插入位置
			int p=0;
			// p stops at the first sibling the comparator ranks after the new group; when there is
			// none, p equals the size, other stays null and the group is appended.
			for(p=0;p<childsList.size();p++){
				other=childsList.get(p);
				if(compareGroupInfo(other,ngroup))
					break;
				other=null;
			}
			int startIdx=0;
			//按照指定位置插入
			childsList.add(p, ngroup);
			// The key is the value's string form; a later group with an equal string replaces the
			// map entry while both stay in the list.
			childsMap.put(groupVal.toString(), ngroup);
			if(other==null){
				//插入到末尾时，起始行号从父级结束行号开始
				if(childsList.size()>1 || level==0){
					// An appended group starts empty at the parent's end and grows in
					// updateGroupIndex: for a parent at [3,4) with one child, a second child
					// becomes [4,5) and the parent becomes [3,5).
					startIdx=this.getEndIndex();
					ngroup.setStartIndex(startIdx);
					ngroup.setEndIndex(ngroup.getStartIndex());
					//调整后续的兄弟分组的索引
					this.updateGroupIndex(ngroup);
				}
				else{
					// The first child below level 0 reuses the index its parent already holds,
					// [end-1, end), so nothing grows: a parent at [3,4) gives the child [3,4).
					startIdx=this.getEndIndex()-1;
					ngroup.setStartIndex(startIdx);
					ngroup.setEndIndex(ngroup.getStartIndex()+1);
				}
			}
			else{
				//新分组的起始行号取插入位置处原分组的起始行号
				startIdx=other.getStartIndex();
				ngroup.setStartIndex(startIdx);
				ngroup.setEndIndex(ngroup.getStartIndex());
				//调整后续的兄弟分组的索引
				this.updateGroupIndex(ngroup);
			}
			return ngroup;
		} catch (Exception e) {
			logger.error("\u83b7\u53d6\u6570\u636e", e);
		}
		return null;
	}
	
	//更新上级的兄弟节点的索引
	public void updateGroupIndex(GroupInfo groupInfo)
	{
		// The group grows by one, each later sibling subtree shifts by one, and the same repeats
		// on the parent, so every ancestor up to the root grows by one. A group missing from its
		// parent's list shifts nothing.
		groupInfo.setEndIndex(groupInfo.getEndIndex()+1);
		GroupInfo pg=groupInfo.getParent();
		GroupInfo t;
		if(pg!=null){
			int startIdx=pg.getChildsList().size();
			 for(int i=0;i<pg.getChildsList().size();i++){
				 if(pg.getChildsList().get(i)==groupInfo)
				 {
					 startIdx=i;
					 break;
				 }
			 }
			 for(int i=startIdx+1;i<pg.getChildsList().size();i++){
				 t=pg.getChildsList().get(i);
				 shiftGroup(t);
			 }
		}
		//调整父级
		pg=groupInfo.getParent();
		if(pg!=null){
			updateGroupIndex(pg);
		}
	}
	
	/**
	 * Moves a group and all its descendants one index further, keeping their widths.
	 */
	private void shiftGroup(GroupInfo t) {
		t.setStartIndex(t.getStartIndex()+1);
		t.setEndIndex(t.getEndIndex()+1);
		if(t.getChildsList().size()>0){
			GroupInfo one=null;
			for(int i=0;i<t.getChildsList().size();i++){
				one=t.getChildsList().get(i);
				shiftGroup(one);
			}
		}
	}
	
	public ArrayList<GroupInfo> getChildsList() {
		return childsList;
	}
	public HashMap<String, GroupInfo> getChildsMap() {
		return childsMap;
	}

	
	/**
	 * 返回下级分组中，key=定义中getKey或FieldName的值
	 * @param hcd
	 * @param record
	 * @return
	 */
	public GroupInfo getChildGroup(HeadCellDefine hcd,Object record)
	{
		// Define mode is used, so a STATIC definition looks up its key value and not the record's
		// field.
		Object val=this.getGroupValueByDefine(record, hcd);
		if(val==null)
			return null;
		return childsMap.get(val.toString());
	}
	public int getLength(){
		 return 0;
	}
	public GroupInfo getParent() {
		return parent;
	}
	public void setParent(GroupInfo parent) {
		this.parent = parent;
	}
	/**
	 * 获取分组字段值
	 * @param record
	 * @param rd
	 * @return
	 */
	public Object getGroupValueByDefine(Object record,HeadCellDefine rd){
		return _getGroupValue(record,rd,true);
	}
	public Object getGroupValue(Object record,HeadCellDefine rd){
		return _getGroupValue(record,rd,false);
	}
	/**
	 * A CONST definition always yields its content, and in define mode a STATIC one yields its key
	 * value. Otherwise a definition without a field name yields its content, and one with a field
	 * name reads that bean property from the record, giving null when the read fails.
	 */
	private Object _getGroupValue(Object record,HeadCellDefine rd,boolean defineOrData){
		 if(rd.getType()== HeadType.CONST)
			 return rd.getContent();
		 else if(defineOrData && rd.getType()==HeadType.STATIC){
			 return rd.getKeyValue();
		 }
		 if(rd.getFieldName()==null)
			 return rd.getContent();
		 else{
			 Object groupVal;
			try {
				groupVal = PropertyUtils.getProperty(record,rd.getFieldName());
			} catch (Exception e) {
				
				logger.debug("\u8bb0\u5f55\u4e2d\u672a\u5305\u542b\u57df\u540d["+rd.getFieldName()+"],\u65e0\u6548\u8bb0\u5f55["+record.toString()+"]");
				return null;
			}
			 return groupVal;
		 }
	}
	
	/**
	 * 获取包含的记录索引
	 * @return
	 */
	public List<Integer> getContainIdxs()
	{
		ArrayList<Integer> list=new ArrayList<Integer>();
		// Start 2 and end 5 give 2, 3 and 4; the list is empty when end does not exceed start.
		for(int i=this.startIndex;i<this.endIndex;i++){
			list.add(new Integer(i));
		}
		return list;
	}
	
	/**
	 * 过滤方法，根据模型定义和记录，测试记录是否符合静态定义
	 * @param record
	 * @return
	 */
	public boolean filter(Object record){
		// A record passes when the definition has no cell, is CONST, or is STATIC or DYNC without
		// a field name. With a field name, the record's field read in data mode must equal this
		// group's value. Any other type fails.
		boolean ret=false;
		if(headDefine.getCell()==null)
			return true;
		else if(headDefine.getType()==HeadType.CONST){
			ret=true;
		}
		else if(headDefine.getType()==HeadType.STATIC || headDefine.getType()==HeadType.DYNC){
			if(headDefine.getFieldName()==null){
					ret=true;
			}
			else{
				Object  val=getGroupValue(record,headDefine);
				if(val!=null && val.equals(value))
					ret=true;
			}
		}
		return ret;
	}

	
	public HeadCellDefine getHeadDefine() {
		return headDefine;
	}
	public void setHeadDefine(HeadCellDefine headDefine) {
		this.headDefine = headDefine;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}

	public Comparator<GroupInfo> getComparator() {
		return comparator;
	}

	public void setComparator(Comparator<GroupInfo> comparator) {
		// A null comparator is ignored and the current one is kept.
		if(comparator!=null)
			this.comparator = comparator;
	}

	private boolean compareGroupInfo(GroupInfo other, GroupInfo ngroup) {
		// The new group is passed first, so true means the comparator ranks the existing sibling
		// after it.
		int x=comparator.compare(ngroup,other);
		if(x>0)
			return true;
		return false;
	}
	 public String toString()
	 {
		 return "GroupInfo["+value+":"+startIndex+","+endIndex+"]";
	 }
}
