/*
 * Runs the mapper DAOs against the test database. It covers batch steps and their parameters, role
 * paging with a total count, and audit log writing and listing. Ids carry the inherited uid, so
 * rows from other runs do not change the counts. A Page passed to a listing limits the rows and
 * comes back with its total count filled in.
 */
package com.solmetro.sys.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmetro.comm.enu.BizType;
import com.solmetro.comm.enu.ExecuteResult;
import com.solmetro.comm.enu.FunctionType;
import com.solmetro.db.Page;
import com.solmetro.sys.ServiceTestSupport;
import com.solmetro.sys.bean.AuditLogPo;
import com.solmetro.sys.bean.BatParamsPo;
import com.solmetro.sys.bean.BatchStepPo;
import com.solmetro.sys.bean.SysRolePo;
import com.solmetro.sys.service.AuditLogService;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class DaoPagingTest extends ServiceTestSupport {
	@Autowired
	private SysBatchDao batchDao;
	@Autowired
	private SysRoleDao roleDao;
	@Autowired
	private AuditLogDao auditLogDao;
	@Autowired
	private AuditLogService auditLogService;

	private BatchStepPo step(String batchId, int stepId) {
		BatchStepPo step = new BatchStepPo();
		step.setBatchId(batchId);
		step.setStepId(stepId);
		step.setStepName("Step " + stepId);
		step.setStepClass("com.example.Step" + stepId);
		return step;
	}

	@Test
	void batchSteps() {
		String batch = "B" + uid;
		// A batch with no steps yet has no highest step id, so the result is null rather than
		// zero.
		assertNull(batchDao.queryMaxStepId(batch));
		assertEquals(1, batchDao.insertMainStep(step(batch, 1)));
		assertEquals(1, batchDao.insertMainStep(step(batch, 2)));
		assertEquals(2, batchDao.queryMaxStepId(batch));
		assertEquals(2, batchDao.queryMainStep(map("batchId", batch)).size());
		// Other batches may exist, so the test only checks that this batch is among the ids.
		assertTrue(batchDao.queryAllBatchId().stream().anyMatch(b -> b.getBatchId().equals(batch)));

		BatchStepPo two = step(batch, 2);
		two.setStepName("Renamed");
		// The update matches on batch id and step id and changes exactly one row.
		assertEquals(1, batchDao.updateMainPo(two));
		assertEquals("Renamed", batchDao.qureyMainStepById(step(batch, 2)).getStepName());

		BatParamsPo param = new BatParamsPo();
		param.setBatchId(batch);
		param.setStepId(2);
		param.setParamName("date");
		param.setParamValue("20261217");
		batchDao.insertBatParam(param);
		// The parameter is read back with plain JDBC to show that the row really reached the
		// table.
		assertEquals("20261217", jdbc.queryForObject("select param_value from sys_bat_params where batch_id = ?", String.class, batch));

		assertEquals(1, batchDao.deleteMainStep(step(batch, 2)));
		// Deleting step 2 leaves step 1 as the highest.
		assertEquals(1, batchDao.queryMaxStepId(batch));
	}

	@Test
	void pageIsCutAndCounted() {
		for (int i = 0; i < 3; i++) {
			SysRolePo role = new SysRolePo();
			role.setRoleId("P" + uid + i);
			roleDao.insertRole(role);
		}
		Page page = new Page(1, 1);
		// The filter "P"+uid matches all three roles, whose ids start with it. Page(1, 1) skips
		// one row and takes one, so the second role, ending in 1, comes back while the total still
		// counts 3.
		List<SysRolePo> roles = roleDao.listRole(map("roleId", "P" + uid), page);
		assertEquals(1, roles.size());
		assertEquals("P" + uid + "1", roles.get(0).getRoleId());
		assertEquals(3, page.getTotalCount());
		// without a page, every row
		assertEquals(3, roleDao.listRole(map("roleId", "P" + uid), null).size());
	}

	@Test
	void auditLogIsWrittenAndListed() {
		auditLogService.addAuditLog(oper, BizType.SYS, "f1", "First", "c1", FunctionType.QUERY, ExecuteResult.SUCCESS);
		auditLogService.addAuditLog(oper, BizType.SYS, "f2", "Second", "c2", FunctionType.DELETE, ExecuteResult.FAIL);
		Page page = new Page(0, 1);
		List<AuditLogPo> logs = auditLogDao.listAuditLog(map("userId", oper.getUserID()), page);
		assertEquals(2, page.getTotalCount());
		AuditLogPo log = logs.get(0);
		// f2 was written second and heads the one-row page, so the listing is newest first. The
		// enum values come back as their names.
		assertEquals("f2", log.getFuncCode());
		assertEquals("DELETE", log.getFuncType());
		assertEquals("FAIL", log.getResult());
		assertEquals("Tester", log.getUserName());
		assertEquals("127.0.0.1", log.getIpAddress());
	}
}
