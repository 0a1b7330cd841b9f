/*
 * Looks up enum items for the running application module and falls back to the shared SYS set when
 * the module has none.
 */
package com.solmetro.sys.service;

import com.solmetro.comm.enu.BizType;
import com.solmetro.sys.bean.SysEnumPo;
import com.solmetro.sys.mapper.SysEnumDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EnumServiceImpl implements EnumService {
	@Autowired
	private SysEnumDao enumDao;
	@Autowired
	private AppInfoService appInfoService;
	
	@Override
	public List<SysEnumPo> getEnum(String enumId) {
		BizType model=appInfoService.getAppModel();
		List<SysEnumPo> ret=enumDao.getEnumById(model.name(), enumId);
		// A null or empty result triggers the fallback; when the module is SYS itself there is
		// nothing else to try.
		if((ret==null||ret.size()==0)&&(model!=BizType.SYS)){
			ret=enumDao.getEnumById(BizType.SYS.name(), enumId);
		}
		return ret;
	}

}
