/*
 * Exercises the parameter, enumeration, unit, data-range and server-time services against the
 * database through injected beans. Each test builds its own rows from ids containing uid, then
 * reads, updates and deletes them in order, so later assertions depend on the state earlier steps
 * left behind. The operator oper, the map helper and the assertion helpers come from
 * ServiceTestSupport. Mid-test, oper's data units are set to drive the unit filter.
 */
package com.solmetro.sys.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmetro.comm.enu.BizType;
import com.solmetro.db.Page;
import com.solmetro.sys.ServiceTestSupport;
import com.solmetro.sys.bean.SysDataCtlPo;
import com.solmetro.sys.bean.SysDataCtlUnitPo;
import com.solmetro.sys.bean.SysEnumPo;
import com.solmetro.sys.bean.SysEnums;
import com.solmetro.sys.bean.SysParamPo;
import com.solmetro.sys.bean.SysUnitPo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ParamEnumUnitTest extends ServiceTestSupport {
	@Autowired
	private ParamService paramService;
	@Autowired
	private EnumsService enumsService;
	@Autowired
	private EnumService enumService;
	@Autowired
	private UnitService unitService;
	@Autowired
	private DataCtlService dataCtlService;
	@Autowired
	private ServerTimeService serverTimeService;

	@Test
	void parameters() throws Exception {
		SysParamPo param = new SysParamPo();
		param.setParaRank("SYS");
		param.setParaId("P" + uid + "_1");
		param.setParaValue("one");
		paramService.addParam(oper, param);
		// A null business type still finds the SYS parameter. After the update, a read with
		// BizType.SYS returns the new value.
		assertEquals("one", paramService.getParam(null, param.getParaId()).getParaValue());
		param.setParaValue("two");
		paramService.updParam(oper, param);
		assertEquals("two", paramService.getParam(BizType.SYS, param.getParaId()).getParaValue());
		// the prefix is literal: "_" matches itself alone
		assertEquals(Arrays.asList(param.getParaId()), paramService.getParams(BizType.SYS, "P" + uid + "_")
				.stream().map(SysParamPo::getParaId).collect(Collectors.toList()));
		// The only parameter id is "P" + uid + "_1", so a prefix ending in X matches nothing and
		// gives an empty list rather than null.
		assertTrue(paramService.getParams(BizType.SYS, "P" + uid + "X").isEmpty());
		// Filtering by rank SYS and id prefix "P" + uid yields exactly the one parameter added
		// above.
		assertEquals(1, paramService.listParams(map("paraRank", "SYS", "paraId", "P" + uid), new Page(0, 10)).size());
		paramService.delParam(oper, param);
		assertNull(paramService.getParam(BizType.SYS, param.getParaId()));
		assertAudit("delParam", "SUCCESS");
	}

	@Test
	void enumTypesAndItems() throws Exception {
		SysEnums type = new SysEnums();
		type.setSysCode("SYS");
		type.setEnumType("E" + uid);
		type.setEnumTypeName("Colours");
		enumsService.addEnumType(oper, type);
		SysEnums dup = new SysEnums();
		dup.setSysCode("SYS");
		dup.setEnumType("E" + uid);
		// A second type with the same sysCode and enumType is refused with service error E0011,
		// and the failed add is audited with status UNKNOWN.
		assertServiceError("E0011", () -> enumsService.addEnumType(oper, dup));
		assertAudit("addEnumType", "UNKNOWN");

		// Each row is id, value and seqId. They are inserted as 2 then 1, so the ascending order
		// read back below comes from the query, not from insertion order.
		for (String[] kv : new String[][] { { "2", "green", "2" }, { "1", "red", "1" } }) {
			SysEnums item = new SysEnums();
			item.setSysCode("SYS");
			item.setEnumType("E" + uid);
			item.setEnumId(kv[0]);
			item.setEnumValue(kv[1]);
			item.setSeqId(kv[2]);
			enumsService.addEnums(oper, item);
			// addEnums fills the generated autoId into the very object it was given.
			assertNotNull(item.getAutoId());
		}
		List<SysEnumPo> items = enumService.getEnum("E" + uid);
		assertEquals(Arrays.asList("1", "2"), items.stream().map(SysEnumPo::getItemId).collect(Collectors.toList()));
		assertEquals("red", items.get(0).getItemValue());
		// An enum type that was never added gives an empty list.
		assertTrue(enumService.getEnum("none" + uid).isEmpty());

		List<SysEnums> rows = enumsService.listEnums(map("enumType", "E" + uid), new Page(0, 10));
		assertEquals(2, rows.size());
		// Rows are picked by enumId, so nothing relies on the order listEnums returns them in.
		SysEnums red = rows.stream().filter(r -> "1".equals(r.getEnumId())).findFirst().get();
		red.setEnumValue("crimson");
		enumsService.updEnums(oper, red);
		assertEquals("crimson", enumsService.getEnum(oper, red).getEnumValue());

		// listParent returns the type row itself, which carries the type name given at creation.
		SysEnums parent = enumsService.listParent(map("enumType", "E" + uid), new Page(0, 10)).get(0);
		assertEquals("Colours", parent.getEnumTypeName());
		assertTrue(enumsService.getListEnumParent().stream().anyMatch(e -> e.getAutoId().equals(parent.getAutoId())));
		parent.setEnumTypeName("Colors");
		enumsService.updateEnumType(oper, parent);
		assertEquals("Colors", enumsService.getEnum(oper, parent).getEnumTypeName());
		// the editor is stamped as the updater
		assertEquals(oper.getUserID(), enumsService.getEnum(oper, parent).getUpdUser());

		// Deleting red leaves one item (green). delEnumsByType then removes the type, so
		// listParent finds nothing.
		enumsService.delEnums(oper, red);
		assertEquals(1, enumService.getEnum("E" + uid).size());
		enumsService.delEnumsByType(oper, parent);
		assertTrue(enumsService.listParent(map("enumType", "E" + uid), new Page(0, 10)).isEmpty());
	}

	/**
	 * Adds a unit under the given parent (null for a top-level unit) and returns the same object
	 * for later updates and deletes.
	 */
	private SysUnitPo unit(String id, String parent) throws Exception {
		SysUnitPo unit = new SysUnitPo();
		unit.setUnitId(id);
		unit.setUnitName("Unit " + id);
		unit.setParentUnit(parent);
		unitService.addUnit(oper, unit);
		return unit;
	}

	@Test
	void unitsAndTheOperatorsDataRange() throws Exception {
		SysUnitPo top = unit("T" + uid, null);
		SysUnitPo sub1 = unit("T" + uid + "1", top.getUnitId());
		SysUnitPo sub2 = unit("T" + uid + "2", top.getUnitId());
		// sub1 has no children, so listUnit reports its leaf flag as "1".
		assertEquals("1", unitService.listUnit(map("unitId", sub1.getUnitId()), new Page(0, 10)).get(0).getLeafFlag());
		sub1.setUnitName("Renamed");
		unitService.updUnit(oper, sub1);
		assertEquals("Renamed", unitService.listUnit(map("unitId", sub1.getUnitId()), new Page(0, 10)).get(0).getUnitName());

		// the data range of a staff member, replaced as a whole
		String staff = "D" + uid;
		SysDataCtlPo d1 = new SysDataCtlPo();
		d1.setSysCode("SYS");
		d1.setDataUnit(sub1.getUnitId());
		SysDataCtlPo d2 = new SysDataCtlPo();
		d2.setSysCode("SYS");
		d2.setDataUnit(sub2.getUnitId());
		// save returns the number of rows written. listAll maps each business type to the
		// comma-joined unit ids, here sub1 then sub2.
		assertEquals(2, dataCtlService.save(oper, new ArrayList<SysDataCtlPo>(Arrays.asList(d1, d2)), staff, "SYS"));
		assertEquals(sub1.getUnitId() + "," + sub2.getUnitId(), dataCtlService.listAll(staff).get(BizType.SYS));
		SysDataCtlUnitPo probe = new SysDataCtlUnitPo();
		probe.setStaffId(staff);
		probe.setSysCode("SYS");
		probe.setUnitId(top.getUnitId());
		// Probing with top returns its two children, the first marked as controlled. list also
		// returns top itself, uncontrolled, because only the subunits were saved.
		List<SysDataCtlUnitPo> subs = dataCtlService.listSub(probe);
		assertEquals(2, subs.size());
		assertTrue(subs.get(0).getCtlFlag());
		assertTrue(dataCtlService.list(probe).stream().anyMatch(u -> u.getUnitId().equals(top.getUnitId()) && !u.getCtlFlag()));

		// a failed insert undoes the delete too
		SysDataCtlPo again = new SysDataCtlPo();
		again.setSysCode("SYS");
		again.setDataUnit(top.getUnitId());
		// The same object twice makes the second insert fail. The whole save rolls back, so the
		// previous range sub1,sub2 is still read below.
		assertThrows(RuntimeException.class, () -> dataCtlService.save(oper, Arrays.asList(again, again), staff, "SYS"));
		assertEquals(sub1.getUnitId() + "," + sub2.getUnitId(), dataCtlService.listAll(staff).get(BizType.SYS));
		// but its audit row stays
		assertAudit("updateDataCtl", "UNKNOWN");

		// an operator sees only the units of his data range; with none, none
		oper.setDataUnits(dataCtlService.listAll(staff));
		HashMap<String, Object> cond = new HashMap<String, Object>(map("SYS_TYPE", "SYS"));
		Page page = new Page(0, 1);
		// With a page of one, only sub1 is returned, yet the page records a total of 2, the size
		// of the whole data range.
		List<SysUnitPo> seen = unitService.filterUnit(oper, cond, page);
		assertEquals(sub1.getUnitId(), seen.get(0).getUnitId());
		assertEquals(2, page.getTotalCount());
		// With no data units, filterUnit returns nothing, even with empty conditions.
		oper.setDataUnits(null);
		assertTrue(unitService.filterUnit(oper, new HashMap<String, Object>(), new Page(0, 10)).isEmpty());

		// Saving an empty list writes 0 rows and clears the range, so listAll becomes empty.
		assertEquals(0, dataCtlService.save(oper, new ArrayList<SysDataCtlPo>(), staff, "SYS"));
		assertTrue(dataCtlService.listAll(staff).isEmpty());
		unitService.delUnit(oper, sub2);
		assertTrue(unitService.listUnit(map("unitId", sub2.getUnitId()), new Page(0, 10)).isEmpty());
		assertAudit("deleteUnit", "SUCCESS");
	}

	@Test
	void serverTime() {
		long now = System.currentTimeMillis();
		// Both times must lie within 5000 ms of the local clock.
		assertTrue(Math.abs(serverTimeService.getBizTime().getTime() - now) < 5000);
		assertTrue(Math.abs(serverTimeService.getSysTime().getTime() - now) < 5000);
	}
}
