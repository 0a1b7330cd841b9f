/*
 * Service-level tests over menus, function resources and their grants, plus the registration of
 * this instance in Redis. Grants are saved per role and only affect right checks after
 * syncService.syncAuthMeta reloads the security metadata. An authority of the form ROLE/<roleId>
 * stands for a role, and AdminAuthority is offered every item in the grant lists. Names and ids
 * carry the inherited uid so that runs stay apart.
 */
package com.solmetro.sys.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmetro.db.Page;
import com.solmetro.monitor.bean.BaseInfoAppPo;
import com.solmetro.sys.Constants;
import com.solmetro.sys.MyServletContextListener;
import com.solmetro.sys.ServiceTestSupport;
import com.solmetro.sys.bean.ArcGrantModel;
import com.solmetro.sys.bean.FunctionModel;
import com.solmetro.sys.bean.MenuGrantNodePo;
import com.solmetro.sys.bean.ResGrantNodePo;
import com.solmetro.sys.bean.SysMenuPo;
import com.solmetro.sys.bean.SysResource;
import com.solmetro.sys.mapper.SysMenuDao;
import com.solmetro.sys.security.AdminAuthority;
import com.solmetro.sys.security.SecurityMetadataService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

class MenuResourceGrantTest extends ServiceTestSupport {
	@Autowired
	private MenuService menuService;
	@Autowired
	private MenuGrantService menuGrantService;
	@Autowired
	private ResourceService resourceService;
	@Autowired
	private ResourceGrantService resourceGrantService;
	@Autowired
	private IArcGrantService arcGrantService;
	@Autowired
	private SyncService syncService;
	@Autowired
	private SecurityMetadataService metadata;
	@Autowired
	private SysMenuDao menuDao;
	@Autowired
	private RedisTemplate<String, Object> redisTemplate;

	private SysMenuPo item(String menuId, String nodeId, String parent) {
		SysMenuPo m = new SysMenuPo();
		m.setMenuId(menuId);
		m.setNodeId(nodeId);
		m.setNodeName("Node " + nodeId);
		m.setParentNode(parent);
		return m;
	}

	@Test
	void menuTreeIsCutToRunRightsAndGrantsAreListed() throws Exception {
		// the grant lists read menu "sys"; the test works on it alone
		jdbc.update("delete from sys_menu where menu_id = 'sys'");
		// The root goes in through the DAO with no parent. The children go through the service,
		// which sets the root's has-child flag to "1".
		menuDao.insertMenuItem(item("sys", "root", null));
		menuService.addMenuItem(oper, item("sys", "a", "root"));
		menuService.addMenuItem(oper, item("sys", "b", "root"));
		assertEquals("1", menuService.getMenuItem(item("sys", "root", null)).getHasChildFlag());
		// Adding a node id that already exists in the menu fails.
		assertThrows(RuntimeException.class, () -> menuService.addMenuItem(oper, item("sys", "a", "root")));

		String role = "m" + uid;
		List<GrantedAuthority> admin = Collections.singletonList(new AdminAuthority());
		Page page = new Page(0, 1);
		// One item is shown, but the total counts both children a and b. The root itself is not
		// among the grantable items.
		List<MenuGrantNodePo> nodes = menuGrantService.list(oper, map("roleId", role), page, admin);
		assertEquals(2, page.getTotalCount());
		assertEquals("a", nodes.get(0).getNodeId());
		// The path name holds " / " and the node's own name, without the root's name.
		assertEquals(" / Node a", nodes.get(0).getAbsolutePathName());
		assertFalse(nodes.get(0).getRunFlag());

		nodes.get(0).setRunFlag(true);
		nodes.get(0).setAssFlag(false);
		// saveAuth returns 1 for the one node it saved.
		assertEquals(1, menuGrantService.saveAuth(oper, nodes, role));
		assertTrue(menuGrantService.list(oper, map("roleId", role), new Page(0, 1), admin).get(0).getRunFlag());
		// a role without the assign right is offered no item
		assertTrue(menuGrantService.list(oper, map("roleId", role), new Page(0, 10),
				Collections.singletonList(new SimpleGrantedAuthority("ROLE/" + role))).isEmpty());

		// The metadata is reloaded first, so the new run right on a counts when the tree is cut.
		syncService.syncAuthMeta();
		List<GrantedAuthority> user = Collections.singletonList(new SimpleGrantedAuthority("ROLE/" + role));
		// A user holding only the run right on a sees the root with a alone, and b is cut away.
		// The admin below sees both children.
		SysMenuPo tree = menuService.getSysMenuModel("sys", user);
		assertEquals("root", tree.getNodeId());
		assertEquals(1, tree.getChilds().size());
		assertEquals("a", tree.getChilds().get(0).getNodeId());
		assertEquals(2, menuService.getSysMenuModel("sys", admin).getChilds().size());
		assertEquals(1, menuService.getChildMenuItem(item("sys", "root", null), user).size());
		// With null authorities getChildMenuItem applies no cut and returns both children.
		assertEquals(2, menuService.getChildMenuItem(item("sys", "root", null), null).size());

		SysMenuPo a = menuService.getMenuItem(item("sys", "a", null));
		a.setNodeName("Renamed");
		menuService.updateMenuItem(oper, a);
		assertEquals("Renamed", menuService.getMenuItem(a).getNodeName());

		// Deleting b leaves a, so the root stays "1". Deleting a as well turns the flag to "0".
		menuService.deleteMenuItem(oper, menuService.getMenuItem(item("sys", "b", null)));
		assertEquals("1", menuService.getMenuItem(item("sys", "root", null)).getHasChildFlag());
		menuService.deleteMenuItem(oper, menuService.getMenuItem(item("sys", "a", null)));
		assertNull(menuService.getMenuItem(item("sys", "a", null)));
		assertEquals("0", menuService.getMenuItem(item("sys", "root", null)).getHasChildFlag());
	}

	@Test
	void functionResourcesAndTheirGrants() throws Exception {
		SysResource res = new SysResource();
		res.setResType("FUNCTION");
		res.setResCode("SYS/f" + uid);
		res.setResName("Function");
		res.setSysCode("SYS");
		resourceService.addFuncRes(oper, res);
		// A second add with the same code fails with E0011, and the failure is audited under
		// addResource.
		assertServiceError("E0011", () -> resourceService.addFuncRes(oper, res));
		assertAudit("addResource", "FAIL");
		res.setResName("Function 2");
		resourceService.updFuncRes(oper, res);
		assertEquals("Function 2", resourceService.listFuncRes(map("resCode", res.getResCode()), new Page(0, 10)).get(0).getResName());

		String role = "f" + uid;
		// A page of 1000 rows lets the new resource be found among all the listed ones.
		Page page = new Page(0, 1000);
		List<ResGrantNodePo> nodes = resourceGrantService.list(oper, map("roleId", role), page,
				Collections.singletonList(new AdminAuthority()));
		ResGrantNodePo node = nodes.stream().filter(n -> n.getResCode().equals(res.getResCode())).findFirst().get();
		assertFalse(node.getRunFlag());
		node.setRunFlag(true);
		node.setAssFlag(true);
		assertEquals(1, resourceGrantService.saveAuth(oper, Arrays.asList(node), role));
		// Saving the same node a second time is accepted and again counts one.
		assertEquals(1, resourceGrantService.saveAuth(oper, Arrays.asList(node), role));

		List<ArcGrantModel> grants = arcGrantService.getAllGrant();
		// getAllGrant includes the new run and assign grant, while the role-specific lookups below
		// give nothing for this role.
		assertTrue(grants.stream().anyMatch(g -> g.getPrincipalCode().equals(role) && g.getRunFlag() && g.getAssFlag()));
		assertTrue(arcGrantService.getGrantOfRole(role).isEmpty());
		assertNull(arcGrantService.getUserRoleAssign(role));

		// the grant counts only once the metadata is reloaded
		SimpleGrantedAuthority granted = new SimpleGrantedAuthority("ROLE/" + role);
		// The function is named by its code without the SYS/ prefix and by its system code SYS.
		FunctionModel fn = new FunctionModel("f" + uid, "SYS");
		assertFalse(metadata.hasRunRight(granted, fn));
		syncService.syncAuthMeta();
		assertTrue(metadata.hasRunRight(granted, fn));
		// A role without the grant stays denied after the reload.
		assertFalse(metadata.hasRunRight(new SimpleGrantedAuthority("ROLE/other"), fn));

		resourceService.delFuncRes(oper, res);
		assertTrue(resourceService.listFuncRes(map("resCode", res.getResCode()), new Page(0, 10)).isEmpty());
	}

	@Test
	void instanceIsRegisteredAndRemovedAgain() throws Exception {
		// This is the field key that register() writes in this test environment. The finally
		// removes it, so the shared Redis map is left as it was.
		String key = "127.0.0.1:null";
		try {
			syncService.register();
			BaseInfoAppPo info = (BaseInfoAppPo) redisTemplate.opsForHash().get(Constants.REDIS_REGISTER_MAP, key);
			assertEquals("SYS", info.getAppModel());
			assertEquals("127.0.0.1", info.getMachineIp());
			// the web app's start and stop do the same through the listener
			MyServletContextListener listener = new MyServletContextListener();
			// Both listener calls accept a null event here. Destroying removes the entry and
			// initialising writes it again.
			listener.contextDestroyed(null);
			assertFalse(redisTemplate.opsForHash().hasKey(Constants.REDIS_REGISTER_MAP, key));
			listener.contextInitialized(null);
			assertTrue(redisTemplate.opsForHash().hasKey(Constants.REDIS_REGISTER_MAP, key));
		} finally {
			redisTemplate.opsForHash().delete(Constants.REDIS_REGISTER_MAP, key);
		}
	}
}
